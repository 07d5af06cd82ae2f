/*
 * Holds one headline and one paragraph font name as a fixed pair; a null name makes Fonts fall
 * back to the platform default.
 */
package tv.accedo.via.configuration.font;

public class FontFamily {
    private final String mHeadlineFont;
    private final String mParagraphFont;

    public FontFamily(String headlineFont, String paragraphFont) {
        this.mHeadlineFont = headlineFont;
        this.mParagraphFont = paragraphFont;
    }

    public String getHeadlineFont() {
        return mHeadlineFont;
    }

    public String getParagraphFont() {
        return mParagraphFont;
    }
}
