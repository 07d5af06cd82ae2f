/*
 * Parses an IconClicks element by looping over its child start tags. It keeps at most one
 * IconClickThrough string and an ordered list of IconClickTracking strings, each paired with the
 * URI that validateUri returns for it. Any other child goes to throwException, and finish checks
 * the event that ended the loop against the IconClicks name.
 */
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconClicks extends XppBase {

    private static final String ELEMENT_NAME = "IconClicks";
    private static final String ELEMENT_ICON_CLICK_THROUGH = "IconClickThrough";
    private static final String ELEMENT_ICON_CLICK_TRACKING = "IconClickTracking";

    /**
     * 0-1
     */
    private String iconClickThrough;
    private URI iconClickThroughAsUri;

    /**
     * 0-*
     */
    private List<String> iconClickTrackingList = new ArrayList<>();
    /**
     * Kept index-aligned with iconClickTrackingList. Both lists are appended together, and only
     * when the text and its URI are both non-null, so entry i of one always matches entry i of the
     * other.
     */
    private List<URI> iconClickTrackingAsUriList = new ArrayList<>();

    public IconClicks(XmlPullParser xpp) {
        super(xpp);
    }

    public String getIconClickThrough() {
        return iconClickThrough;
    }

    public URI getIconClickThroughAsUri() {
        return iconClickThroughAsUri;
    }

    public List<String> getIconClickTrackingList() {
        return iconClickTrackingList;
    }

    public List<URI> getIconClickTrackingAsUriList() {
        return iconClickTrackingAsUriList;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();

        // Any event other than a start tag ends the loop and is handed to finish for the closing
        // check.
        while (eventType == XmlPullParser.START_TAG) {
            switch (xpp.getName()) {
                case ELEMENT_ICON_CLICK_THROUGH:
                    iconClickThrough = getElement(ELEMENT_ICON_CLICK_THROUGH, iconClickThrough);
                    iconClickThroughAsUri = validateUri(ELEMENT_NAME, iconClickThrough);
                    break;
                case ELEMENT_ICON_CLICK_TRACKING:
                    // Passes null as the prior value because this element may repeat, unlike
                    // IconClickThrough, which passes its current field.
                    String text = getElement(ELEMENT_ICON_CLICK_TRACKING, null);
                    URI uri = validateUri(ELEMENT_NAME, text);
                    // An entry whose text or URI is null is dropped, so neither list ever holds
                    // null.
                    if (text != null && uri != null) {
                        iconClickTrackingList.add(text);
                        iconClickTrackingAsUriList.add(uri);
                    }
                    break;
                default:
                    String elementName = xpp.getName();
                    throwException(String.format("Unexpected element enountered: <%s>", elementName));
            }
            eventType = getNextElementEvent();
        }

        // Validate end by checking event and element name
        finish(eventType, ELEMENT_NAME);
    }
}
