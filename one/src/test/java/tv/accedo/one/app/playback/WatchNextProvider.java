/*
 * An in-memory ContentProvider with a single SQLite table. Its columns follow
 * WatchNextProgram.PROJECTION, with _ID as an auto-increment key. Query and insert pass straight
 * to the table. Update and delete act only on the row whose id ends the URI and ignore the
 * selection they are given.
 */
package tv.accedo.one.app.playback;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract.WatchNextPrograms;
import android.net.Uri;

import androidx.tvprovider.media.tv.WatchNextProgram;

/**
 * Stand-in for the TV provider of an Android TV device, which Robolectric's host lacks: its Watch
 * Next table ("watch_next_program" under the "android.media.tv" authority), rows by id.
 */
public class WatchNextProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so rows last only as long as this provider
        // instance.
        database = SQLiteDatabase.create(null);
        // _ID is declared once as the key, and the loop skips it so it is not declared twice. The
        // other columns get no declared type, which SQLite accepts.
        StringBuilder columns = new StringBuilder(WatchNextPrograms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : WatchNextProgram.PROJECTION) {
            if (!column.equals(WatchNextPrograms._ID)) {
                columns.append(", ").append(column);
            }
        }
        database.execSQL("CREATE TABLE watch_next_program (" + columns + ")");
        return true;
    }

    private static String[] row(Uri uri) {
        // parseId reads the last path segment. A URI without one gives -1, which matches no row,
        // and a non-numeric segment throws.
        return new String[]{String.valueOf(ContentUris.parseId(uri))};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query("watch_next_program", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A failed insert returns -1, and that -1 is appended to the URI as the id.
        return ContentUris.withAppendedId(uri, database.insert("watch_next_program", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update("watch_next_program", values, WatchNextPrograms._ID + " = ?", row(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete("watch_next_program", WatchNextPrograms._ID + " = ?", row(uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
