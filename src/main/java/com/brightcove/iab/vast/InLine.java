/*
 * Parses an InLine ad element by looping over its child start tags. The text of AdSystem, AdTitle,
 * Description, Advertiser, Pricing and Survey goes into single-valued fields, and every other
 * child is handed to the inherited BaseAd parse with InLine as the parent name. Survey is also
 * converted with validateUri. The loop stops on the first event that is not a start tag, which
 * finish then checks.
 */
package com.brightcove.iab.vast;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InLine extends BaseAd {

    /**
     * 1
     */
    private String adSystem;

    /**
     * 1
     */
    private String adTitle;

    /**
     * 0-1
     */
    private String description;

    /**
     * 0-1
     */
    private String advertiser;

    /**
     * 0-1
     */
    private String pricing;

    /**
     * 0-1
     */
    private String survey;
    private URI surveyAsUri;

    /**
     * Overrides the BaseAd accessor, so callers holding a BaseAd get the AdSystem text read here.
     */
    @Override
    public String getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getPricing() {
        return pricing;
    }

    public String getSurvey() {
        return survey;
    }

    public URI getSurveyAsUri() {
        return surveyAsUri;
    }

    public InLine(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();

        while (eventType == XmlPullParser.START_TAG) {
            String elementName = xpp.getName();
            if (elementName.equals("AdSystem")) {
                adSystem = getElement("AdSystem", adSystem);
            } else if (elementName.equals("AdTitle")) {
                adTitle = getElement("AdTitle", adTitle);
            } else if (elementName.equals("Description")) {
                description = getElement("Description", description);
            } else if (elementName.equals("Advertiser")) {
                advertiser = getElement("Advertiser", advertiser);
            } else if (elementName.equals("Pricing")) {
                pricing = getElement("Pricing", pricing);
            } else if (elementName.equals("Survey")) {
                survey = getElement("Survey", survey);
                // Recomputed on each Survey element, so surveyAsUri stays in step with the stored
                // survey string.
                surveyAsUri = validateUri("InLine", survey);
            } else {
                // Children not matched above fall through to the shared BaseAd parsing, which gets
                // InLine as the parent name.
                parse("InLine");
            }
            eventType = getNextElementEvent();
        }

        // Validate end by checking event and element name
        finish(eventType, "InLine");
    }
}
