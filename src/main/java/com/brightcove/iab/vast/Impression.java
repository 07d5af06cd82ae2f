/*
 * Parses an Impression element. It keeps only the id attribute and passes any other attribute name
 * to processUnexpectedAttribute, then reads the element text and ends with finish.
 */
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Impression extends XppBase {

    private String id;
    private String text;
    private URI textAsUri;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public URI getTextAsUri() {
        return textAsUri;
    }

    public Impression(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attribute = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            if (attribute.equals("id")) {
                id = value;
            } else {
                processUnexpectedAttribute(attribute);
            }
        }

        // Get text
        int eventType = getNextTextEvent();
        text = getXppText();
        // Empty text skips validateUri and leaves textAsUri null; non-empty text is converted by
        // validateUri.
        textAsUri = !text.isEmpty() ? validateUri("Impression", text) : null;

        // Validate end by checking event and element name
        finish(eventType, "Impression");
    }
}
