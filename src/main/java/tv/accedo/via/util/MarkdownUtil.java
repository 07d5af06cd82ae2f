/*
 * Converts Markdown into a styled HTML page and shows it in a WebView. getMarkdown parses the
 * input with strikethrough support and renders HTML through an attribute provider that tags
 * elements with font families. It then appends a style block with the color scheme and an
 * @font-face rule for each configured font. The provider and the style block use the same
 * family-name constants, and each font is applied only when its asset path is non-empty.
 */
package tv.accedo.via.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brightcove.player.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.AttributeProvider;
import org.commonmark.renderer.html.AttributeProviderContext;
import org.commonmark.renderer.html.AttributeProviderFactory;
import org.commonmark.renderer.html.HtmlRenderer;

import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;

public final class MarkdownUtil {

    private final static String PARAGRAPH_BOLD_FONT_FAMILY_NAME = "ParagraphBoldFamily";
    private final static String PARAGRAPH_FONT_FAMILY_NAME = "ParagraphFamily";
    private final static String HEADLINE_FONT_FAMILY_NAME = "HeadlineFamily";

    private MarkdownUtil() {
    }

    public static void showMarkDownText(String markdown, final WebView webView) {
        final String markDownText = getMarkdown(markdown);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.loadDataWithBaseURL(null, markDownText, "text/html", "UTF-8", null);
        // Scroll is reset to the top both when the page finishes loading and again 300 ms after
        // this call, through the delayed runnable.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.scrollTo(0, 0);
            }
        });
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, 0);
            }
        }, 300);
    }

    public static String getMarkdown(String markdown) {
        // The same extension list goes to the parser and the renderer, so strikethrough nodes
        // parsed here are also rendered as HTML.
        List<Extension> extensions = Arrays.asList(StrikethroughExtension.create());
        Parser parser = Parser.builder().extensions(extensions).build();
        Node document = parser.parse(markdown);
        HtmlRenderer renderer = HtmlRenderer.builder()
                .extensions(extensions)
                .attributeProviderFactory(new AttributeProviderFactory() {
                    @Override
                    public AttributeProvider create(AttributeProviderContext context) {
                        return new CustomAttributeProvider();
                    }
                })
                .build();

        StringBuilder style = new StringBuilder();
        style.append("<style> ");
        style.append("pre{white-space: pre-wrap;} ");
        // Long words break within the page width instead of overflowing sideways.
        style.append(" body{word-wrap:break-word; ");
        style.append("background-color:").append(ColorScheme.getBackgroundColorForMarkdown()).append("; ");
        style.append("color:").append(ColorScheme.getForegroundColorForMarkdown());
        style.append("}");

        // Each @font-face points at a file in the app's assets and is written only when its path
        // is non-empty; of the three, only the paragraph font also becomes the body default.
        if (!StringUtil.isEmpty(Fonts.getHeadlineFontPath())) {
            style.append("@font-face {");
            style.append("font-family:").append(HEADLINE_FONT_FAMILY_NAME).append(";");
            style.append("src: url('file:///android_asset/").append(Fonts.getHeadlineFontPath()).append("');}");
        }

        if (!StringUtil.isEmpty(Fonts.getParagraphFontPath())) {
            style.append("@font-face {");
            style.append("font-family:").append(PARAGRAPH_FONT_FAMILY_NAME).append(";");
            style.append("src: url('file:///android_asset/").append(Fonts.getParagraphFontPath()).append("');}");

            style.append("body {");
            style.append("font-family: ").append(PARAGRAPH_FONT_FAMILY_NAME).append(";}");
        }

        if (!StringUtil.isEmpty(Fonts.getParagraphBoldFontPath())) {
            style.append("@font-face {");
            style.append("font-family:").append(PARAGRAPH_BOLD_FONT_FAMILY_NAME).append(";");
            style.append("src: url('file:///android_asset/").append(Fonts.getParagraphBoldFontPath()).append("');}");
        }

        style.append("</style>");

        // The style element is appended after the rendered HTML; CSS in a style element applies to
        // the whole document wherever it appears.
        return renderer.render(document) + style.toString();
    }

    /**
     * Puts an inline font-family style on every rendered element. Headings get the headline
     * family, strong emphasis gets the bold paragraph family, and anything else gets the paragraph
     * family, each only if its font path is set. A heading falls through to the paragraph family
     * when there is no headline font.
     */
    private static class CustomAttributeProvider implements AttributeProvider {
        public CustomAttributeProvider() {
        }

        @Override
        public void setAttributes(Node node, String tagName, Map<String, String> attributes) {
            if (node instanceof Heading && !StringUtil.isEmpty(Fonts.getHeadlineFontPath())) {
                attributes.put("style", "font-family:" + HEADLINE_FONT_FAMILY_NAME);
            } else if (node instanceof StrongEmphasis && !StringUtil.isEmpty(Fonts.getParagraphBoldFontPath())) {
                attributes.put("style", "font-family:" + PARAGRAPH_BOLD_FONT_FAMILY_NAME);
            } else if (!StringUtil.isEmpty(Fonts.getParagraphFontPath())) {
                attributes.put("style", "font-family:" + PARAGRAPH_FONT_FAMILY_NAME);
            }

            // Links lose their href, so they render as styled text with no navigation target.
            if (node instanceof Link) {
                if (attributes != null) {
                    attributes.remove("href");
                }
            }
        }
    }
}
