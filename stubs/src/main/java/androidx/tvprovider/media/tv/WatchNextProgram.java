// Stand-in for androidx.tvprovider (not served by the registries here): a Watch Next row of the TV
// provider as the project reads and writes it, kept as the provider's column values.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract.WatchNextPrograms;
import android.net.Uri;

public final class WatchNextProgram {
    /** The preview programs' weight column, which Watch Next rows carry too. */
    private static final String COLUMN_WEIGHT = "weight";

    public static final String[] PROJECTION = {
            WatchNextPrograms._ID, WatchNextPrograms.COLUMN_CONTENT_ID, WatchNextPrograms.COLUMN_TYPE,
            WatchNextPrograms.COLUMN_TITLE, WatchNextPrograms.COLUMN_SHORT_DESCRIPTION,
            WatchNextPrograms.COLUMN_POSTER_ART_URI, WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE,
            WatchNextPrograms.COLUMN_RELEASE_DATE, WatchNextPrograms.COLUMN_DURATION_MILLIS,
            WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER,
            WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, WatchNextPrograms.COLUMN_SEASON_TITLE,
            WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, COLUMN_WEIGHT,
            WatchNextPrograms.COLUMN_INTENT_URI, WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_DATA,
    };

    private final ContentValues values;

    private WatchNextProgram(ContentValues values) {
        this.values = values;
    }

    public static WatchNextProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        int blob = cursor.getColumnIndex(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_DATA);
        if (blob >= 0 && !cursor.isNull(blob)) {
            values.put(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_DATA, cursor.getBlob(blob));
        }
        return new WatchNextProgram(values);
    }

    public long getId() {
        Long id = values.getAsLong(WatchNextPrograms._ID);
        return id == null ? -1 : id;
    }

    public String getContentId() {
        return values.getAsString(WatchNextPrograms.COLUMN_CONTENT_ID);
    }

    public String getTitle() {
        return values.getAsString(WatchNextPrograms.COLUMN_TITLE);
    }

    /**
     * A missing duration gives 0 in this stub, whereas the androidx class returns -1.
     */
    public int getDurationMillis() {
        Integer duration = values.getAsInteger(WatchNextPrograms.COLUMN_DURATION_MILLIS);
        return duration == null ? 0 : duration;
    }

    /**
     * A missing playback position gives 0 here, whereas the androidx class returns -1.
     */
    public int getLastPlaybackPositionMillis() {
        Integer position = values.getAsInteger(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS);
        return position == null ? 0 : position;
    }

    public byte[] getInternalProviderDataByteArray() {
        return values.getAsByteArray(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_DATA);
    }

    /** The values to insert or update, without the row id. */
    public ContentValues toContentValues() {
        ContentValues copy = new ContentValues(values);
        copy.remove(WatchNextPrograms._ID);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchNextProgram{" + values + "}";
    }

    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder(WatchNextProgram other) {
            values = new ContentValues(other.values);
        }

        public Builder setContentId(String contentId) {
            values.put(WatchNextPrograms.COLUMN_CONTENT_ID, contentId);
            return this;
        }

        public Builder setType(int type) {
            values.put(WatchNextPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(WatchNextPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public Builder setPosterArtUri(Uri posterArtUri) {
            values.put(WatchNextPrograms.COLUMN_POSTER_ART_URI, posterArtUri == null ? null : posterArtUri.toString());
            return this;
        }

        public Builder setWatchNextType(int watchNextType) {
            values.put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            return this;
        }

        public Builder setReleaseDate(String releaseDate) {
            values.put(WatchNextPrograms.COLUMN_RELEASE_DATE, releaseDate);
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            values.put(WatchNextPrograms.COLUMN_DURATION_MILLIS, durationMillis);
            return this;
        }

        public Builder setLastPlaybackPositionMillis(int position) {
            values.put(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position);
            return this;
        }

        public Builder setEpisodeNumber(int episodeNumber) {
            values.put(WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, String.valueOf(episodeNumber));
            return this;
        }

        public Builder setSeasonNumber(int seasonNumber) {
            values.put(WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, String.valueOf(seasonNumber));
            return this;
        }

        public Builder setSeasonTitle(String seasonTitle) {
            values.put(WatchNextPrograms.COLUMN_SEASON_TITLE, seasonTitle);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long time) {
            values.put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, time);
            return this;
        }

        public Builder setWeight(int weight) {
            values.put(COLUMN_WEIGHT, weight);
            return this;
        }

        public Builder setIntentUri(Uri intentUri) {
            values.put(WatchNextPrograms.COLUMN_INTENT_URI, intentUri == null ? null : intentUri.toString());
            return this;
        }

        public Builder setInternalProviderData(byte[] data) {
            values.put(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_DATA, data);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(new ContentValues(values));
        }
    }
}
