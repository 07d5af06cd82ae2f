/*
 * Holds one bookmark entry (an id, a type, a bookmark value kept as a string, and a completion
 * flag) and converts it to and from org.json objects. create and createList read the same four
 * keys with the same defaults. toJSON writes the values back under those keys, so a parsed entry
 * round-trips with any missing keys filled in.
 */
package tv.accedo.via.model.bookmarks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark {
    private final String mId;
    private final String mType;
    private final boolean mIsCompleted;
    private String mBookmark;

    public Bookmark(String id, String type, String bookmark, boolean isCompleted) {
        mId = id;
        mType = type;
        mBookmark = bookmark;
        mIsCompleted = isCompleted;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getBookmark() {
        return mBookmark;
    }

    public void setBookmark(String bookmark) { mBookmark = bookmark; }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    /**
     * Missing keys fall back to "" for id and type, "0" for bookmark and false for completed, so
     * the result never holds null from absent keys.
     */
    public static Bookmark create(JSONObject bookmarkJSON) {
        return new Bookmark(bookmarkJSON.optString("id", ""),
                bookmarkJSON.optString("type", ""),
                bookmarkJSON.optString("bookmark", "0"),
                bookmarkJSON.optBoolean("completed", false));
    }

    public JSONObject toJSON() {
        JSONObject bookmark = new JSONObject();
        try {
            // If any put in the chain throws, the exception is swallowed and the object keeps only
            // the keys added before it.
            bookmark.put("id", getId())
                    .put("type", getType())
                    .put("bookmark", getBookmark())
                    .put("completed", isCompleted());
        } catch (JSONException e) { /* ignore */ }

        return bookmark;
    }

    public static List<Bookmark> createList(JSONArray bookmarksJSON) {
        final List<Bookmark> bookmarks = new ArrayList<>();

        if ( bookmarksJSON.length() > 0 ) {
            for ( int i = 0; i < bookmarksJSON.length(); i++ ) {
                try {
                    // getJSONObject throws when element i is not an object; that element is
                    // skipped and the loop goes on, so the list can be shorter than the array.
                    final JSONObject bookmarkJSON = bookmarksJSON.getJSONObject(i);
                    // This repeats the parsing in create with the same keys and defaults; a change
                    // to one must be made to the other.
                    final Bookmark bookmark = new Bookmark(
                            bookmarkJSON.optString("id", ""),
                            bookmarkJSON.optString("type", ""),
                            bookmarkJSON.optString("bookmark", "0"),
                            bookmarkJSON.optBoolean("completed", false));
                    bookmarks.add(bookmark);

                } catch (JSONException e) { /* ignore */ }
            }
        }

        return bookmarks;
    }
}
