/*
 * Parses a NonLinear element in two phases. First, processAttributes fills the raw attribute
 * strings and their derived numbers. Then parse checks width and height as required and loops over
 * child start tags. The three resource kinds share one union group named resource, matching the
 * one-of choice noted on their fields, and AdParameters has a group of its own. Click-tracking
 * children accumulate in a list through processInlineElementList, and the click-through text is
 * stored with its URI. Any unknown child goes to throwException, and finish checks the closing
 * event.
 */
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NonLinear extends XppBase {

    // Attributes
    private String id;
    private String width;
    private String height;
    private String expandedWidth;
    private String expandedHeight;
    private String scalable;
    private String maintainAspectRatio;
    private String minSuggestedDuration;
    private String apiFramework;
    /**
     * minSuggestedDuration's value converted to us
     */
    private long minSuggestedDurationUs;

    // Attributes as int where available
    private int widthAsInt;
    private int heightAsInt;
    private int expandedWidthAsInt;
    private int expandedHeightAsInt;

    // Elements 0-*
    private List<NonLinearClickTracking> nonLinearClickTrackingList = new ArrayList<>();

    // Elements, one of (choice) StaticResource, IFrameResource and HtmlResource
    private StaticResource staticResource;
    private IFrameResource iFrameResource;
    private HTMLResource htmlResource;

    private String nonLinearClickThrough;
    private URI nonLinearClickThroughAsUri;

    private AdParameters adParameters;

    public String getId() {
        return id;
    }

    public String getWidth() {
        return width;
    }

    public int getWidthAsInt() {
        return widthAsInt;
    }

    public String getHeight() {
        return height;
    }

    public int getHeightAsInt() {
        return heightAsInt;
    }

    public String getExpandedWidth() {
        return expandedWidth;
    }

    public int getExpandedWidthAsInt() {
        return expandedWidthAsInt;
    }

    public String getExpandedHeight() {
        return expandedHeight;
    }

    public int getExpandedHeightAsInt() {
        return expandedHeightAsInt;
    }

    public String getScalable() {
        return scalable;
    }

    public String getMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    public String getMinSuggestedDuration() {
        return minSuggestedDuration;
    }

    public long getMinSuggestedDurationUs() {
        return minSuggestedDurationUs;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public StaticResource getStaticResource() {
        return staticResource;
    }

    public IFrameResource getIFrameResource() {
        return iFrameResource;
    }

    public HTMLResource getHtmlResource() {
        return htmlResource;
    }

    public String getNonLinearClickThrough() {
        return nonLinearClickThrough;
    }

    public URI getNonLinearClickThroughAsUri() {
        return nonLinearClickThroughAsUri;
    }

    public NonLinear(XmlPullParser xpp) {
        super(xpp);
    }

    public List<NonLinearClickTracking> getNonLinearClickTrackingList() {
        return nonLinearClickTrackingList;
    }

    public AdParameters getAdParameters() {
        return adParameters;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Must run before getNextElementEvent below, while the parser is still on the NonLinear
        // start tag, since XmlPullParser exposes attributes only there.
        processAttributes("NonLinear");

        // Validate required attributes
        Map<String, String> requiredAttributes = new HashMap<>();
        requiredAttributes.put("width", width);
        requiredAttributes.put("height", height);
        checkRequiredAttributes(requiredAttributes);

        // Registered before the loop because each getElementUnion call below names one of these
        // groups.
        registerUnionElements("resource", "StaticResource", "IFrameResource", "HTMLResource");
        registerUnionElements("adParameters", "AdParameters");

        int eventType = getNextElementEvent();

        while (eventType == XmlPullParser.START_TAG) {
            String elementName = xpp.getName();

            switch (elementName) {
                case "StaticResource":
                    staticResource = getElementUnion("resource", elementName, StaticResource.class);
                    break;
                case "IFrameResource":
                    iFrameResource = getElementUnion("resource", elementName, IFrameResource.class);
                    break;
                case "HTMLResource":
                    htmlResource = getElementUnion("resource", elementName, HTMLResource.class);
                    break;
                case "AdParameters":
                    adParameters = getElementUnion("adParameters", elementName, AdParameters.class);
                    break;
                case "NonLinearClickThrough":
                    nonLinearClickThrough = getElement(elementName, nonLinearClickThrough);
                    // Recomputed on each NonLinearClickThrough, keeping the URI in step with the
                    // stored string.
                    nonLinearClickThroughAsUri = validateUri("NonLinear", nonLinearClickThrough);
                    break;
                case "NonLinearClickTracking":
                    // Passes the existing list rather than assigning a new one, so repeated
                    // NonLinearClickTracking children are collected into it.
                    processInlineElementList(elementName, NonLinearClickTracking.class, nonLinearClickTrackingList);
                    break;
                default:
                    throwException(String.format("Unexpected element enountered: <%s>", elementName));
            }
            eventType = getNextElementEvent();
        }

        // Validate end by checking event and element name
        finish(eventType, "NonLinear");
    }

    /**
     * Parse attributes
     *
     * @param elementName - elementName, used for exception reporting
     * @throws XmlPullParserException
     */
    private void processAttributes(String elementName) throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attribute = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);

            switch (attribute) {
                case "id":
                    id = value;
                    break;
                case "width":
                    width = value;
                    // The raw string and its int form are set together, so getWidth and
                    // getWidthAsInt come from the same attribute.
                    widthAsInt = validateInt(elementName, attribute, value, true);
                    break;
                case "height":
                    height = value;
                    heightAsInt = validateInt(elementName, attribute, value, true);
                    break;
                case "expandedWidth":
                    expandedWidth = value;
                    expandedWidthAsInt = validateInt(elementName, attribute, value, false);
                    break;
                case "expandedHeight":
                    expandedHeight = value;
                    expandedHeightAsInt = validateInt(elementName, attribute, value, false);
                    break;
                case "scalable":
                    scalable = value;
                    break;
                case "maintainAspectRatio":
                    maintainAspectRatio = value;
                    break;
                case "minSuggestedDuration":
                    minSuggestedDuration = value;
                    // Only a non-null value reaches validateDurationUs; its microsecond result
                    // backs both getMinSuggestedDurationUs and getMinSuggestedDurationAsPosition.
                    if (minSuggestedDuration != null) {
                        minSuggestedDurationUs = validateDurationUs("NonLinear", "minSuggestedDuration", minSuggestedDuration);
                    }
                    break;
                case "apiFramework":
                    apiFramework = value;
                    break;
                default:
                    // An unknown attribute's value is neither stored nor converted; only its name
                    // goes to processUnexpectedAttribute.
                    processUnexpectedAttribute(attribute);
            }
        }
    }

    /**
     * Get the minimum suggested duration in milliseconds.
     */
    public int getMinSuggestedDurationAsPosition() {
        // Convert us to ms
        return (int) (minSuggestedDurationUs / 1000L);
    }
}
