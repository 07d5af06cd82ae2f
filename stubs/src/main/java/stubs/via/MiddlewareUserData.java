package stubs.via;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the search and the user data (bookmarks, favourites) of the "via" middleware,
 * served by MiddlewareServer: search filters the catalogue's items by their title; each user's
 * bookmarks (the watch history) and favourites are kept in memory, added, read and removed as the
 * program asks. Search and the enriched lists answer as Content messages (given here as their
 * JSON, with paging), other lists, lookups and changes as JSON.
 */
final class MiddlewareUserData {
    private final Map<String, JSONObject> mItems;
    private final Map<String, Map<String, JSONObject>> mStores = new LinkedHashMap<>();

    MiddlewareUserData(Map<String, JSONObject> items) {
        mItems = items;
    }

    private synchronized Map<String, JSONObject> store(String user, String kind) {
        return mStores.computeIfAbsent(user + "/" + kind, key -> new LinkedHashMap<>());
    }

    /**
     * The answer to "search?text=…" or to "user/{user}/bookmarks|favorites[/{ids}]": a Content
     * message's JSON (it has "item"; the search, and the lists asked for in the enriched format),
     * a JSON array of entries, or {"result": …}.
     */
    synchronized Object answer(String method, String[] path, Map<String, String> query, String rawQuery,
                               byte[] body, String base, boolean enriched) throws JSONException {
        if (path[0].equals("search")) {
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
        Map<String, JSONObject> store = store(path[1], path[2]);
        List<String> ids = path.length > 3 ? Arrays.asList(decode(path[3]).split(",")) : null;
        switch (method) {
            case "POST":
                JSONObject entry = new JSONObject(new String(body, StandardCharsets.UTF_8));
                // The latest entry goes last, as the most recent.
                store.remove(entry.getString("id"));
                store.put(entry.getString("id"), entry);
                return new JSONObject().put("result", true);
            case "DELETE":
                if (ids == null) {
                    store.clear();
                } else {
                    store.keySet().removeAll(ids);
                }
                return new JSONObject().put("result", true);
            default:
                if (ids != null) {
                    JSONArray entries = new JSONArray();
                    for (String id : ids) {
                        if (store.containsKey(id)) {
                            entries.put(store.get(id));
                        }
                    }
                    return entries;
                }
                List<JSONObject> items = new ArrayList<>();
                JSONArray entries = new JSONArray();
                for (String id : store.keySet()) {
                    entries.put(store.get(id));
                    if (mItems.containsKey(id)) {
                        items.add(mItems.get(id));
                    }
                }
                if (!enriched) {
                    return entries;
                }
                if ("desc".equals(query.get("sortOrder"))) {
                    Collections.reverse(items);
                }
                return page(items, query, rawQuery, base + String.join("/", path));
        }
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
