/*
 * Keeps the Android TV Watch Next row in step with playback by reading, inserting, updating and
 * deleting rows through the TvContractCompat content provider. getWatchNextPrograms2 loads every
 * row and is the lookup step for the other methods, which match rows by content id.
 * upsertWatchNext picks the first enabled Watch Next config and evaluates its templated properties
 * against a BindingContext. It then writes one row and deletes other rows whose stored series id
 * matches. The series id travels in each row's internal provider data as a small JSON object,
 * which the cleanup step parses back, and failures are logged rather than thrown.
 */
package tv.accedo.one.app.playback.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.device.BindingContextKt;

import com.fexy.gousatv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.Charsets;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.config.WatchNext;

import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

@SuppressLint("RestrictedApi")
public final class WatchNextManager {

    /**
     * Shared instance. The synchronized methods lock on the instance they are called on, so writes
     * through INSTANCE run one at a time; getWatchNextPrograms2 itself is not synchronized.
     */
    public static final WatchNextManager INSTANCE = new WatchNextManager();

    // <editor-fold defaultstate="collapsed" desc="Manager Functions">
    public final List<WatchNextProgram> getWatchNextPrograms2(Context context) {
        // Returned even when the query fails or yields no cursor, so callers always get a list,
        // possibly empty.
        List<WatchNextProgram> watchNextProgramList = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver()
                    .query(TvContractCompat.WatchNextPrograms.CONTENT_URI, WatchNextProgram.PROJECTION, null, null, null);

            // moveToFirst returns false for an empty result, which skips the loop and leaves the
            // list empty. Each row is converted while the cursor sits on it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    watchNextProgramList.add(WatchNextProgram.fromCursor(cursor));
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any error during the query or the iteration is logged, and the rows collected so far
            // are returned.
            Logger.error(e, "Failed to perform getWatchNextPrograms()");
        }
        return watchNextProgramList;
    }

    /**
     * Durations are in milliseconds. Example: duration 90000 with position 4000000 fails the first
     * test (90000 <= 120000) and the second (90000 < 0.03 * 4000000 = 120000), so it returns
     * false. Any duration over 120000 returns true regardless of position.
     */
    public final boolean isWatchedEnough(int duration, int playbackPosition) {
        // Criteria 1: Media is longer than 2 minutes
        if (duration > 2 * 60 * 1000) {
            return true;
        }

        // Criteria 2: Duration is at least 3% of the playback position
        if (duration >= 0.03 * playbackPosition) {
            return true;
        }

        return false;
    }

    /**
     * Deletes only the first row whose content id equals itemId, so a second row with the same id
     * would stay. Errors from the read or the delete are logged, not thrown.
     */
    public final synchronized void removeFromWatchNext(Context context, String itemId) {
        try {
            Logger.debug("Removing content from watch next: " + itemId);
            WatchNextProgram program = null;
            for (WatchNextProgram it : getWatchNextPrograms2(context)) {
                if (Objects.equals(it.getContentId(), itemId)) {
                    program = it;
                    break;
                }
            }
            if (program != null) {
                // The provider row is addressed by its row id, not by its content id.
                Uri programUri = TvContractCompat.buildWatchNextProgramUri(program.getId());
                int deletedRow = context.getContentResolver().delete(programUri, null, null);
                if (deletedRow == 1) {
                    Logger.debug("Content successfully removed from watch next");
                }
            } else {
                Logger.warn("No program found in Watch Next with content Id: " + itemId);
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to perform removeFromWatchNext(" + itemId + ")");
        }
    }

    /**
     * Applies the default for weight when bit 32 of mask is set, then delegates. Every other mask
     * bit and marker are ignored, so duration and position are always passed as given.
     */
    public static /* synthetic */ void upsertWatchNext$default(
        WatchNextManager watchNextManager,
        Context context,
        BindingContext bindingContext,
        S3Config s3Config,
        int duration,
        int playbackPosition,
        int weight,
        int mask,
        Object marker
    ) {
        if ((mask & 32) != 0) {
            weight = 0;
        }
        watchNextManager.upsertWatchNext(context, bindingContext, s3Config, duration, playbackPosition, weight);
    }
    public final synchronized void upsertWatchNext(Context context, BindingContext bindingContext, S3Config s3Config, int duration, int playbackPosition, int weight) {
        try {
            // Zero or negative durations and negative positions leave the row untouched; a
            // position of exactly 0 is accepted.
            if (playbackPosition < 0 || duration <= 0) {
                Logger.debug("The Watch Next item may have invalid duration (" + duration + ") or playback position (" + playbackPosition + ").");
                return;
            }

            WatchNext watchNextConfigWrapper = null;
            // The first enabled entry wins. With none enabled, or with one that has no properties,
            // default properties are used.
            for (WatchNext it : s3Config.getFeatures().getWatchNext()) {
                if (it.getEnabled()) {
                    watchNextConfigWrapper = it;
                    break;
                }
            }
            WatchNext.Properties configData = watchNextConfigWrapper != null ? watchNextConfigWrapper.getProperties() : null;
            if (configData == null) {
                // All properties take their default values
                configData = new WatchNext.Properties();
            }

            String itemId = BindingContext.evaluate$default(bindingContext, configData.getItemId(), null, 2, null);
            String type = BindingContext.evaluate$default(bindingContext, configData.getSubType(), null, 2, null);
            // Type strings other than the four listed keep the value 4, and only the value 3 later
            // gets season fields.
            int subType = 4;
            switch (type) {
                case "VIDEO":
                    subType = 0;
                    break;
                case "TV_SHOW":
                    subType = 1;
                    break;
                case "TV_SHOW_EPISODE":
                    subType = 3;
                    break;
                case "LIVE_CHANNEL":
                    subType = 6;
                    break;
            }
            String seriesId = BindingContext.evaluate$default(bindingContext, configData.getSeriesId(), null, 2, null);
            String seasonTitle = BindingContext.evaluate$default(bindingContext, configData.getSeasonTitle(), null, 2, null);
            String seasonNumberString = BindingContext.evaluate$default(bindingContext, configData.getSeasonNumber(), null, 2, null);
            // Stays -1 when the evaluated text is empty or not an integer. For example, "2" gives
            // 2, but "S2" logs a warning and keeps -1.
            int seasonNumber = -1;
            try {
                if (seasonNumberString.length() > 0) {
                    seasonNumber = Integer.parseInt(seasonNumberString);
                }
            } catch (Exception e) {
                Logger.warn("Parsing the season number has failed: " + seasonNumberString);
            }

            // Read once before the write and reused by the series cleanup below, so the row
            // written here is not in this list.
            List<WatchNextProgram> existingWatchNextPrograms = getWatchNextPrograms2(context);
            WatchNextProgram existingWatchNextProgram = null;
            for (WatchNextProgram it : existingWatchNextPrograms) {
                if (Objects.equals(it.getContentId(), itemId)) {
                    existingWatchNextProgram = it;
                    break;
                }
            }

            final WatchNextProgram.Builder builder;
            if (existingWatchNextProgram == null) {
                builder = new WatchNextProgram.Builder();
            } else {
                // Copying the existing row keeps any of its fields that the setters below do not
                // overwrite.
                builder = new WatchNextProgram.Builder(existingWatchNextProgram);
            }

            builder.setContentId(itemId);
            builder.setType(subType);
            builder.setTitle(BindingContext.evaluate$default(bindingContext, configData.getTitle(), null, 2, null));
            builder.setDescription(BindingContext.evaluate$default(bindingContext, configData.getDescription(), null, 2, null));
            String posterUrl = BindingContextKt.urlForKeyPath(bindingContext, configData.getPosterImage());
            builder.setPosterArtUri(Uri.parse(posterUrl));
            builder.setWatchNextType(0);
            builder.setReleaseDate(BindingContext.evaluate$default(bindingContext, configData.getReleaseDate(), null, 2, null));
            builder.setDurationMillis(duration);
            builder.setLastPlaybackPositionMillis(playbackPosition);
            // The episode number is always written as 0, and the season number may be -1 from the
            // parse above.
            if (subType == 3) {
                builder.setEpisodeNumber(0);
                builder.setSeasonNumber(seasonNumber);
                builder.setSeasonTitle(seasonTitle);
            }

            // Engagement time is refreshed on every upsert, for new and updated rows alike.
            builder.setLastEngagementTimeUtcMillis(System.currentTimeMillis());
            builder.setWeight(weight);

            s3Config.getGeneral().getDeeplink();
            // The scheme comes from a string resource. The path comes from a fixed template
            // evaluated against the binding context, independent of the configured properties.
            builder.setIntentUri(new Uri.Builder().scheme(context.getString(R.string.deeplink_appscheme))
                    .appendEncodedPath(BindingContext.evaluate$default(bindingContext, "playback/{{item.type | downcase}}/{{item.id}}", null, 2, null))
                    .build());

            // Stores the series id, even when empty, as a JSON object in UTF-8 bytes. The cleanup
            // step below reads the seriesId key back from other rows.
            JsonObjectBuilder objectBuilder = new JsonObjectBuilder();
            JsonElementBuildersKt.put(objectBuilder, "seriesId", seriesId);

            byte[] internalProviderData = objectBuilder.build().toString().getBytes(Charsets.UTF_8);
            builder.setInternalProviderData(internalProviderData);

            WatchNextProgram program = builder.build();

            // Update existing watch next row
            if (existingWatchNextProgram != null) {
                // Updates address the existing row by its provider id, so its content id stays the
                // lookup key for later calls.
                Uri existingProgramUri = TvContractCompat.buildWatchNextProgramUri(existingWatchNextProgram.getId());
                context.getContentResolver().update(existingProgramUri, program.toContentValues(), null, null);
                Logger.debug("Updated program in watch next row: " + program);
            } else { // Add program to watch next row
                try {
                    context.getContentResolver().insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, program.toContentValues());
                    Logger.debug("Added program to watch next row: " + program);
                } catch (IllegalArgumentException e) {
                    Logger.warn("Unable to add program to watch next row");
                }
            }

            // Remove other episodes from same series
            if (seriesId.length() > 0) {
                        // Example: the current item e2 is in series s1, and earlier rows are e1
                        // (s1), e2 (s1) and e3 (s2). Only e1 is deleted, because e2 matches the
                        // current content id and e3 has another series id. An empty seriesId skips
                        // cleanup entirely.
                        Logger.debug("Checking if any episode from the same series exist (id: " + seriesId + ").");
                        List<WatchNextProgram> episodesFromSameSeries = new ArrayList<>();
                        for (WatchNextProgram it : existingWatchNextPrograms) {
                                    boolean sameSeries = false;
                                    if (!Objects.equals(it.getContentId(), program.getContentId())) {
                                        byte[] internalProviderDataByteArray = it.getInternalProviderDataByteArray();
                                        if (internalProviderDataByteArray != null) {
                                            String internalProviderDataString = new String(internalProviderDataByteArray, Charsets.UTF_8);
                                            if (internalProviderDataString.length() != 0) {
                                                try {
                                                    // Rows with no data, empty data, invalid JSON or no
                                                    // seriesId key are never treated as the same series,
                                                    // so they are kept.
                                                    String seriesIdContent = (new JSONObject(internalProviderDataString)).getString("seriesId");
                                                    sameSeries = Objects.equals(seriesIdContent, seriesId);
                                                } catch (JSONException e) {
                                                    Logger.warn("Internal provider data parse has failed.");
                                                }
                                            }
                                        }
                                    }
                                    if (sameSeries) {
                                        episodesFromSameSeries.add(it);
                                    }
                        }
                        // Matches are gathered first and deleted after the scan. Each delete uses
                        // the row id from the list read before the write.
                        for (WatchNextProgram episodeFromSameSeries : episodesFromSameSeries) {
                            Logger.debug("Episode from same series found. Removing the other episode (" + episodeFromSameSeries.getTitle() + ") from the same series (" + seriesId + ").");
                            Uri existingProgramUri = TvContractCompat.buildWatchNextProgramUri(episodeFromSameSeries.getId());
                            int deletedRow = context.getContentResolver().delete(existingProgramUri, null, null);
                            if (deletedRow == 1) {
                                Logger.debug("Content successfully removed from watch next");
                            }
                        }
                    }
        } catch (Exception e) {
            // The item id for the log is evaluated with a second template as fallback, so the log
            // line does not depend on the id resolving.
            Logger.error(e, "Failed to perform upsertWatchNext() for item: " + bindingContext.evaluate("'{{item.id}}'", "''"));
        }
    }

    /**
     * Uses the same config selection and item id rule as upsertWatchNext. Returns null when no
     * row matches; read errors surface as no match.
     */
    public final synchronized WatchNextProgram findProgram(Context context, BindingContext bindingContext, S3Config s3Config) {
        WatchNext watchNextConfigWrapper = null;
        for (WatchNext it : s3Config.getFeatures().getWatchNext()) {
            if (it.getEnabled()) {
                watchNextConfigWrapper = it;
                break;
            }
        }
        WatchNext.Properties configData = watchNextConfigWrapper != null ? watchNextConfigWrapper.getProperties() : null;
        if (configData == null) {
            // All properties take their default values
            configData = new WatchNext.Properties();
        }

        String itemId = BindingContext.evaluate$default(bindingContext, configData.getItemId(), null, 2, null);
        // Scans rows in provider order and returns the first whose content id equals the evaluated
        // item id.
        for (WatchNextProgram p : getWatchNextPrograms2(context)) {
            if (Objects.equals(p.getContentId(), itemId)) {
                return p;
            }
        }
        return null;
    }
    // </editor-fold>
}
