// Stand-in for the Brightcove player SDK (not served by any registry here): the format of a caption file.
package com.brightcove.player.captioning;

public class BrightcoveCaptionFormat {
    private final String type;
    private final String language;
    private final String label;

    private BrightcoveCaptionFormat(String type, String language, String label) {
        this.type = type;
        this.language = language;
        this.label = label;
    }

    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language, String label) {
        return new BrightcoveCaptionFormat(type, language, label);
    }

    public String type() { return type; }
    public String language() { return language; }
    public String label() { return label; }
}
