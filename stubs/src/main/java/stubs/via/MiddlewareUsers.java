package stubs.via;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user side of the middleware stand-in (see MiddlewareServer): the users of
 * stubs/via/users.json, each known by the session token that a login hands out (the login itself
 * is not served here), with their offers; the playback authorisation of an asset; and the
 * bookmarks and favourites that each user's requests store, in memory, per user.
 */
final class MiddlewareUsers {
    private final Map<String, JSONObject> mUsersByToken = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> mBookmarks = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> mFavorites = new LinkedHashMap<>();

    MiddlewareUsers(JSONArray users) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            mUsersByToken.put(users.getJSONObject(i).getString("token"), users.getJSONObject(i));
        }
    }

    /** The user of the token, or null. */
    synchronized JSONObject user(String token) {
        return token == null ? null : mUsersByToken.get(token);
    }

    /** account/offers: the offers of the token's user, as {"data": [...]}. */
    synchronized JSONObject offers(JSONObject user) throws JSONException {
        return new JSONObject().put("data", user.getJSONArray("offers"));
    }

    /**
     * Whether the user (null without a token) may play the item: free items to all, items for
     * signed-in users to any user, premium items to a user with an entitled offer that gives full
     * access or one of the item's packages.
     */
    boolean mayPlay(JSONObject user, JSONObject item) throws JSONException {
        JSONObject attributes = item.getJSONObject("attributes");
        String entitlements = attributes.optString("entitlements");
        if ("Free".equals(entitlements)) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if ("Authenticated".equals(entitlements)) {
            return true;
        }
        List<String> packages = new ArrayList<>();
        JSONArray itemPackages = new JSONArray(attributes.optString("packages", "[]"));
        for (int i = 0; i < itemPackages.length(); i++) {
            packages.add(itemPackages.getString(i));
        }
        JSONArray offers = user.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (!offer.optBoolean("entitled")) {
                continue;
            }
            if (offer.optBoolean("fullAccess")) {
                return true;
            }
            JSONArray offerPackages = offer.getJSONArray("packages");
            for (int j = 0; j < offerPackages.length(); j++) {
                if (packages.contains(offerPackages.getString(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * user/{id}/bookmarks|favorites[/{ids}]: GET lists the entries (all, newest first, or those
     * of the comma-separated ids), POST stores the JSON entry of the body under its id, DELETE
     * removes the given ids or all. Returns the answer body, a JSON array or {"result": ...}.
     */
    synchronized Object entries(String kind, String userId, String ids, String method, String body) throws JSONException {
        Map<String, Map<String, JSONObject>> store = "bookmarks".equals(kind) ? mBookmarks : mFavorites;
        Map<String, JSONObject> entries = store.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        switch (method) {
            case "POST":
                JSONObject entry = new JSONObject(body);
                entries.remove(entry.getString("id"));
                entries.put(entry.getString("id"), entry);
                return new JSONObject().put("result", true);
            case "DELETE":
                if (ids == null) {
                    entries.clear();
                } else {
                    for (String id : ids.split(",")) {
                        entries.remove(id);
                    }
                }
                return new JSONObject().put("result", true);
            default:
                JSONArray list = new JSONArray();
                List<JSONObject> newestFirst = new ArrayList<>(entries.values());
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    JSONObject listed = newestFirst.get(i);
                    if (ids == null || List.of(ids.split(",")).contains(listed.getString("id"))) {
                        list.put(listed);
                    }
                }
                return list;
        }
    }
}
