/*
 * Parses a Wrapper ad element. It keeps the VASTAdTagURI text and its URI from validateUri, and
 * hands every other child to the inherited BaseAd parse with Wrapper as the parent name. The loop
 * ends on the first event that is not a start tag, which finish then checks.
 */
package com.brightcove.iab.vast;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Wrapper extends BaseAd {

    private String text;
    private URI textAsUri;

    public String getText() {
        return text;
    }

    public URI getTextAsUri() {
        return textAsUri;
    }

    public Wrapper(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();

        while (eventType == XmlPullParser.START_TAG) {
            String elementName = xpp.getName();
            if (elementName.equals("VASTAdTagURI")) {
                text = getElement("VASTAdTagURI", text);
                // Recomputed on each VASTAdTagURI, so textAsUri always matches the stored text.
                textAsUri = validateUri("Wrapper", text);
            } else {
                parse("Wrapper");
            }
            eventType = getNextElementEvent();
        }

        // Validate end by checking event and element name
        finish(eventType, "Wrapper");
    }
}
