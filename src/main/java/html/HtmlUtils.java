/*
 * Parses an HTML string into a jsoup Document, using an empty base URI.
 */
package html;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class HtmlUtils {

    @NotNull
    public static Document parse(@NotNull String htmlString) {
        return Parser.parse(htmlString, "");
    }

}
