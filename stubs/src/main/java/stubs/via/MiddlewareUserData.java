package stubs.via;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the search of the "via" middleware, served by MiddlewareServer: it filters the
 * catalogue's items by their title and answers a Content message (given here as its JSON, with
 * paging). Each user's bookmarks and favourites are MiddlewareUsers' part.
 */
final class MiddlewareUserData {
    private final Map<String, JSONObject> mItems;

    MiddlewareUserData(Map<String, JSONObject> items) {
        mItems = items;
    }

    /** The answer to "search?text=…": a Content message's JSON, one page of the items whose title holds the text. */
    synchronized JSONObject search(Map<String, String> query, String rawQuery, String base) throws JSONException {
        String text = decode(query.getOrDefault("text", "")).toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : mItems.values()) {
            String title = item.getJSONObject("attributes").optString("title", "");
            if (!text.isEmpty() && title.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(item);
            }
        }
        return page(found, query, rawQuery, base + "search");
    }

    /**
     * One page of the items (the "page" parameter, from 1) with the links to the others, which
     * repeat the request's parameters.
     */
    private static JSONObject page(List<JSONObject> items, Map<String, String> query, String rawQuery,
                                   String url) throws JSONException {
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "25")));
        int number = Integer.parseInt(query.getOrDefault("page", "1"));
        int last = Math.max(1, (items.size() + size - 1) / size);
        String params = rawQuery.replaceAll("&?page=\\d+", "").replaceAll("&locale=[^&]*", "");
        JSONObject links = new JSONObject()
                .put("first", url + "?" + params + "&page=1")
                .put("last", url + "?" + params + "&page=" + last);
        if (number < last) {
            links.put("next", url + "?" + params + "&page=" + (number + 1));
        }
        if (number > 1) {
            links.put("previous", url + "?" + params + "&page=" + (number - 1));
        }
        JSONArray shown = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            shown.put(items.get(i));
        }
        return new JSONObject().put("item", shown).put("paginationMetadata", new JSONObject()
                .put("pageNumber", number).put("pageSize", size).put("totalCount", items.size())
                .put("links", links));
    }

    private static String decode(String value) {
        return java.net.URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
