/*
 * Parses a Tracking element in four steps. It reads the event and offset attributes, requires
 * event and validates it against the Type enum, converts offset to microseconds, and reads the
 * element text as a URI. Type maps XML event strings to constants through a static lookup map, and
 * any unknown or absent string becomes UNSUPPORTED. The offset is tried first as a duration and,
 * if that fails, as an integer multiplied by 1000000. A null or empty offset is stored as -1,
 * which getOffsetAsPosition passes through unchanged.
 */
package com.brightcove.iab.vast;

import android.text.TextUtils;

import com.brightcove.iab.impl.XppBase;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Element: Tracking
 * Attributes: event, offset
 */
public class Tracking extends XppBase {

    private String event;
    private String offset;
    /**
     * Microseconds, or -1 when offset is null or empty or when duration parsing fails before the
     * integer fallback runs.
     */
    private long offsetUs;
    private String text;
    private URI textAsUri;

    public enum Type {
        UNSUPPORTED("unsupported"),
        CREATIVE_VIEW("creativeView"),
        START("start"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        MUTE("mute"),
        UNMUTE("unmute"),
        PAUSE("pause"),
        REWIND("rewind"),
        RESUME("resume"),
        FULLSCREEN("fullscreen"),
        EXIT_FULLSCREEN("exitFullscreen"),
        EXPAND("expand"),
        COLLAPSE("collapse"),
        ACCEPT_INVITATION("acceptInvitation"),
        CLOSE("close"),
        SKIP("skip"),
        PROGRESS("progress");
        /**
         * Built once when the enum class initialises. Enum static fields initialise after the
         * constants, which works here because the constructor never reads this map.
         */
        private static Map<String, String> textMap = getTextMap();
        String text;

        public String getText() {
            return text;
        }

        /**
         * Keys are the XML event strings and values are the constant names that Enum.valueOf
         * expects; each pair repeats the text given to that constant.
         */
        private static Map<String, String> getTextMap() {
            Map<String, String> data = new HashMap<>();
            data.put("unsupported", "UNSUPPORTED");
            data.put("creativeView", "CREATIVE_VIEW");
            data.put("start", "START");
            data.put("firstQuartile", "FIRST_QUARTILE");
            data.put("midpoint", "MIDPOINT");
            data.put("thirdQuartile", "THIRD_QUARTILE");
            data.put("complete", "COMPLETE");
            data.put("mute", "MUTE");
            data.put("unmute", "UNMUTE");
            data.put("pause", "PAUSE");
            data.put("rewind", "REWIND");
            data.put("resume", "RESUME");
            data.put("fullscreen", "FULLSCREEN");
            data.put("exitFullscreen", "EXIT_FULLSCREEN");
            data.put("expand", "EXPAND");
            data.put("collapse", "COLLAPSE");
            data.put("acceptInvitation", "ACCEPT_INVITATION");
            data.put("close", "CLOSE");
            data.put("skip", "SKIP");
            data.put("progress", "PROGRESS");
            return data;
        }

        public static Type getType(String type) {
            Type value;
            try {
                // An unknown or null string makes textMap.get return null, so Enum.valueOf throws
                // and the catch yields UNSUPPORTED. For example, getType("foo") gives UNSUPPORTED,
                // while getType("midpoint") looks up "MIDPOINT" and gives MIDPOINT.
                value = Enum.valueOf(Type.class, textMap.get(type));
            } catch (Exception e) {
                value = UNSUPPORTED;
            }
            return value;
        }

        Type(String text) {
            this.text = text;
        }
    }

    public String getEvent() {
        return event;
    }

    public String getOffset() {
        return offset;
    }

    public long getOffsetUs() {
        return offsetUs;
    }

    public String getText() {
        return text;
    }

    public URI getTextAsUri() {
        return textAsUri;
    }

    public Tracking(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attribute = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            switch (attribute) {
                case "event":
                    event = value;
                    break;
                case "offset":
                    offset = value;
                    break;
                default:
                    processUnexpectedAttribute(attribute);
            }
        }

        // Validate required attributes
        Map<String, String> requiredAttributes = new HashMap<>();
        requiredAttributes.put("event", event);
        checkRequiredAttributes(requiredAttributes);
        // Runs after the required-attribute check and passes both the mapped enum and the raw
        // event string.
        validateType("Tracking", getEventAsEnum(), event);

        // Validate offset only if it is not empty
        if (TextUtils.isEmpty(offset)) {
            offsetUs = -1;
        } else {
            // A failed duration parse is caught and marked -1, which sends the value on to the
            // integer path below.
            try {
                offsetUs = validateDurationUs("Tracking", "offset", offset);
            } catch (XmlPullParserException e) {
                offsetUs = -1;
            }
            if (offsetUs == -1) {
                // Multiplying by the long 1000000L makes the product a long, so it cannot overflow
                // int. An offset of "30" that fails duration parsing becomes 30000000
                // microseconds.
                offsetUs = validateInt("Tracking", "offset", offset, false, 0 ) * 1000000L;
            }
        }

        // Get text
        int eventType = getNextTextEvent();
        text = getXppText();
        // Unlike Impression and MediaFile, this passes the text to validateUri even when it is
        // empty.
        textAsUri = validateUri("Tracking", text);

        // Validate end by checking event and element name
        finish(eventType, "Tracking");
    }

    /**
     * Get the event as an enum value. Events not represented in this enum will be reported as UNSUPPORTED
     */
    public Type getEventAsEnum() {
        // Recomputed from the current event string on each call rather than cached.
        return Type.getType(event);
    }

    /**
     * Get the offset (if it is set) in milliseconds or -1 if unavailable.
     */
    public int getOffsetAsPosition() {
        // Integer division by 1000 turns microseconds into milliseconds, so 30000000 becomes
        // 30000; -1 is returned as is rather than divided.
        return (int) (offsetUs == -1 ? -1 : offsetUs / 1000);
    }
}
