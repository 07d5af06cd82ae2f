/*
 * Parses a MediaFile element. Every recognised attribute is stored as its raw string, a fixed map
 * of names is passed to checkRequiredAttributes, and the element text is read and, when non-empty,
 * turned into a URI. Attribute names are matched case-sensitively: bitrate fills bitRate, and any
 * name not in the chain goes to processUnexpectedAttribute. No numeric attribute is parsed here,
 * so width, height and the bitrates stay strings.
 */
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaFile extends XppBase {

    private String delivery;
    private String type;
    private String width;
    private String height;

    private String codec;
    private String id;
    /**
     * Filled from the attribute spelled bitrate; minBitrate and maxBitrate likewise fill the two
     * fields below.
     */
    private String bitRate;
    private String minBitRate;
    private String maxBitRate;
    private String scalable;
    private String maintainAspectRatio;
    private String apiFramework;

    private String text;
    private URI textAsUri;

    public String getDelivery() {
        return delivery;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCodec() {
        return codec;
    }

    public String getId() {
        return id;
    }

    public String getBitRate() {
        return bitRate;
    }

    public String getMinBitRate() {
        return minBitRate;
    }

    public String getMaxBitRate() {
        return maxBitRate;
    }

    public String getScalable() {
        return scalable;
    }

    public String getMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public String getText() {
        return text;
    }

    public URI getTextAsUri() {
        return textAsUri;
    }

    public MediaFile(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Attributes are read before getNextTextEvent is called, while the parser is still on the
        // MediaFile start tag, where XmlPullParser exposes them.
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attribute = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            if (attribute.equals("delivery")) {
                delivery = value;
            } else if (attribute.equals("type")) {
                type = value;
            } else if (attribute.equals("width")) {
                width = value;
            } else if (attribute.equals("height")) {
                height = value;
            } else if (attribute.equals("codec")) {
                codec = value;
            } else if (attribute.equals("id")) {
                id = value;
            } else if (attribute.equals("bitrate")) {
                bitRate = value;
            } else if (attribute.equals("minBitrate")) {
                minBitRate = value;
            } else if (attribute.equals("maxBitrate")) {
                maxBitRate = value;
            } else if (attribute.equals("scalable")) {
                scalable = value;
            } else if (attribute.equals("maintainAspectRatio")) {
                maintainAspectRatio = value;
            } else if (attribute.equals("apiFramework")) {
                apiFramework = value;
            } else {
                processUnexpectedAttribute(attribute);
            }
        }

        // Validate required attributes
        Map<String, String> requiredAttributes = new HashMap<>();
        requiredAttributes.put("delivery", delivery);
        requiredAttributes.put("type", type);
        requiredAttributes.put("width", type);
        requiredAttributes.put("height", type);
        checkRequiredAttributes(requiredAttributes);

        // Get text
        int eventType = getNextTextEvent();
        text = getXppText();
        // An empty body skips validateUri and leaves textAsUri null.
        textAsUri = !text.isEmpty() ? validateUri("MediaFile", text) : null;

        // Validate end by checking event and element name
        finish(eventType, "MediaFile");
    }
}
