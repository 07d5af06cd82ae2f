/*
 * Static helpers for playback screens: filling an item card, picking the playable content item,
 * converting seconds through an ad plugin's TimeProvider, deciding resume positions and end of
 * content, and building the metadata handed to video ad plugins. isEndMarkerReached chains both
 * time conversions, and the resume helpers feed sanitizeResumePosition. Resume values are in
 * milliseconds and fall back to 0 when unusable.
 */
package app.playback;


import kotlin.text.StringsKt;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.ads.TimeProvider;
import app.binding.BindingFactory;
import app.binding.PrimaryElement;
import app.device.BindingContextKt;
import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;
import app.player.PluginLoader;

import kotlin.Pair;
import kotlin.Unit;

import repositories.ContentItemHolder;

import tv.accedo.one.app.playback.features.WatchNextManager;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.Advertisement;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.model.content.PlaybackDescriptor;
import tv.accedo.one.core.plugins.interfaces.VideoAds;

public final class PlaybackUtilsKt {
    /**
     * Episodes show their show title, other items their own title. The metadata view is shown and
     * filled only when both season and episode numbers exist; otherwise its visibility is left as
     * it was. The image URL is resolved from imageUrlPath against the item's binding context and
     * loaded with the loader's placeholder and no-op callbacks.
     */
    public static final void bindItemCard(ContentItem contentItem, TextView titleTextView, ImageView imageView, String imageUrlPath, TextView metadataTextView) {
        BindingContext bindingContext = BindingFactory.createContext(contentItem);

        if (Intrinsics.areEqual(contentItem.getDictionary().get("subtype"), "TV_SHOW_EPISODE")) {
            titleTextView.setText(contentItem.getTvShowTitle());
        } else {
            titleTextView.setText(contentItem.getTitle());
        }
        Integer seasonNumber = contentItem.getTvShowSeasonSeasonNumber();
        Integer episodeNumber = contentItem.getEpisodeNumber();
        if (seasonNumber != null && episodeNumber != null) {
            metadataTextView.setVisibility(View.VISIBLE);
            metadataTextView.setText(bindingContext.translate("bingeWatching.episode.metadata"));
        }

        String urlForKeyPath = BindingContextKt.urlForKeyPath(bindingContext, imageUrlPath);
        ResourceLoader.INSTANCE.loadInto(imageView, urlForKeyPath, CollectionsKt.emptyList(), false, ResourceLoader.INSTANCE.getPlaceholder(), true, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
    }
    /**
     * Returns the holder's content item, or its fallback item when the content item is null.
     */
    public static final ContentItem resolveContentItem(ContentItemHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "<this>");
        ContentItem item = holder.getContentItem();
        if (item == null) {
            item = holder.getFallbackItem();
        }

        return item;
    }

    /**
     * Converts with getContentTimeSecond of the first VideoAds plugin that is also a TimeProvider;
     * with a null bundle, a null ad list or no such plugin the input comes back unchanged, so 42
     * stays 42.
     */
    public static final int toContentTimeSecond(PluginLoader.PlayerBundle playerBundle, int second) {
        int result = second;
        List<VideoAds> videoAds;

        if (playerBundle != null && (videoAds = playerBundle.getVideoAds()) != null) {
            Iterable iterable = videoAds;
            Collection timeProviders = (Collection) (new ArrayList());
            Iterator iterator = iterable.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof TimeProvider) {
                    timeProviders.add(item);
                }
            }

            TimeProvider timeProvider = (TimeProvider)CollectionsKt.firstOrNull((List)timeProviders);
            if (timeProvider != null) {
                result = timeProvider.getContentTimeSecond(second);
            }
        }

        return result;
    }

    /**
     * Finished progress resumes at 0; otherwise seconds are widened to long before multiplying so
     * large values cannot overflow int, e.g. 90 s gives 90000 ms.
     */
    public static final long resumePositionMillis(PlaybackDescriptor.Watched watched) {
        Intrinsics.checkNotNullParameter(watched, "<this>");
        return watched.getProgress().getFinished() ? 0L : (long)watched.getProgress().getSeconds() * 1000L;
    }

    /**
     * Same lookup as toContentTimeSecond but calls getStreamTimeSecond, with the same
     * unchanged-input fallback.
     */
    public static final int toStreamTimeSecond(PluginLoader.PlayerBundle playerBundle, int second) {
        int result = second;
        List<VideoAds> videoAds;

        if (playerBundle != null && (videoAds = playerBundle.getVideoAds()) != null) {
            Iterable iterable = videoAds;
            Collection timeProviders = (Collection)(new ArrayList());
            Iterator iterator = iterable.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof TimeProvider) {
                    timeProviders.add(item);
                }
            }

            TimeProvider timeProvider = (TimeProvider) CollectionsKt.firstOrNull((List)timeProviders);
            if (timeProvider != null) {
                result = timeProvider.getStreamTimeSecond(second);
            }
        }

        return result;
    }
    /**
     * Reads a resume point only on TV-only devices, from the watch-next program WatchNextManager
     * finds for this binding context; other devices or a missing program give 0, otherwise the
     * program's position and duration go through sanitizeResumePosition.
     */
    @SuppressLint("RestrictedApi")
    public static final long resolveResumePosition(Context context,
                                                   S3Config s3Config,
                                                   BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(s3Config, "s3Config");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        if (!DeviceUtils.isTvOnly(context)) {
            return 0L;
        } else {
            androidx.tvprovider.media.tv.WatchNextProgram program = WatchNextManager.INSTANCE.findProgram(context, bindingContext, s3Config);
            if (program == null) {
                return 0L;
            }

            long watchNextResumeMillis = program.getLastPlaybackPositionMillis();
            long durationMillis = program.getDurationMillis();
            return sanitizeResumePosition(durationMillis, watchNextResumeMillis);
        }
    }
    
    public static final boolean isSingleItem(List<ContentItem> list) {
        return list != null && list.size() == 1;
    }
    
    /**
     * Player values in milliseconds are truncated to whole seconds, and media of one second or
     * less never counts as ended. The target is fullyWatched if set, else end, or without markers
     * the duration mapped to content time; it is then mapped to stream time before comparing with
     * the position.
     */
    public static final boolean isEndMarkerReached(PluginLoader.PlayerBundle pluginBundle, PlaybackDescriptor.Markers markers) {
        boolean endReached = false;

        if (pluginBundle != null) {
            int duration = pluginBundle.getVideoPlayer().getDuration() / 1000;
            if (duration > 1) {
                int value = pluginBundle.getVideoPlayer().getCurrentPosition() / 1000;
                // With no TimeProvider plugin, a duration of 3600000 ms gives 3600 s; null markers
                // put the end at 3600, while fullyWatched 3500 counts as reached once the position
                // is 3500 s or more.
                int end = markers != null ? (markers.getFullyWatched() != null ? markers.getFullyWatched() : markers.getEnd()) : toContentTimeSecond(pluginBundle, duration);
                endReached = value >= toStreamTimeSecond(pluginBundle, end);
            }
        }

        return endReached;
    }

    /**
     * A null list counts as size 0, so it returns false.
     */
    public static final boolean hasMultipleItems(List<ContentItem> list) {
        boolean hasMultipleItems;
        if ((list != null ? list.size() : 0) > 1) {
            hasMultipleItems = true;
        } else {
            hasMultipleItems = false;
        }
        
        return hasMultipleItems;
    }
    
    /**
     * Returns 0 when either value is not positive or the resume point lies in the last 1% of the
     * duration; with a 100000 ms duration, 99000 gives 0 while 98999 is kept.
     */
    public static final long sanitizeResumePosition(long durationMillis, long watchNextResumeMillis) {
        return durationMillis <= 0L || watchNextResumeMillis <= 0L || (double)watchNextResumeMillis >= (double)durationMillis * 0.99 ? 0L : watchNextResumeMillis;
    }
    
    /**
     * Builds ad request metadata from the holder's resolved item, its binding variables and the
     * playback info's advertisements; position is passed through unchanged.
     */
    public static final VideoAds.MediaMetadata buildAdRequest(ContentItemHolder holder, long position) {
        Intrinsics.checkNotNullParameter(holder, "<this>");
        BindingContext bindingContext = PrimaryElement.INSTANCE.withBinding(resolveContentItem(holder));
        List emptyRatings = CollectionsKt.emptyList();
        // A key path is evaluated through the binding context only when it contains a {{ template;
        // these literal paths have none, so each is used as is, split on dots and looked up in the
        // binding variables.
        String ratingsKey = StringsKt.contains("item.video.parentalRatings", "{{", false)
                ? BindingContext.evaluate$default(bindingContext, "item.video.parentalRatings", null, 2, null) : "item.video.parentalRatings";
        Object ratingsValue = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(ratingsKey, new String[]{"."}, false, 0));
        List ratings = (List)(ratingsValue instanceof List ? ratingsValue : null);
        // A missing or non-list ratings value becomes an empty list.
        List parentalRatings = ratings != null ? ratings : emptyRatings;

        ContentItem item = resolveContentItem(holder);
        String id = item.getId();
        String title = item.getTitle();
        if (title == null) {
            title = "";
        }

        String durationKey = StringsKt.contains("item.video.duration", "{{", false)
                ? BindingContext.evaluate$default(bindingContext, "item.video.duration", null, 2, null) : "item.video.duration";
        Object durationValue = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(durationKey, new String[]{"."}, false, 0));
        Integer value = (Integer)(durationValue instanceof Integer ? durationValue : null);
        // Duration falls back to 0 when the value is missing or not an Integer.
        int duration = value != null ? value : 0;

        Pair<String, String> parentalGuidanceRating = ConfigUtilsKt.getParentalGuidanceRating(parentalRatings);
        String contentRating;
        // The content rating is the second element of the parental guidance pair, or an empty
        // string when there is no pair or no value.
        if (parentalGuidanceRating == null || (contentRating = parentalGuidanceRating.getSecond()) == null) {
            contentRating = "";
        }

        List emptyGenres = CollectionsKt.emptyList();
        String genresKey = StringsKt.contains("item.genres", "{{", false)
                ? BindingContext.evaluate$default(bindingContext, "item.genres", null, 2, null) : "item.genres";
        Object genresValue = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(genresKey, new String[]{"."}, false, 0));
        List genres = (List)(genresValue instanceof List ? genresValue : null);
        if (genres == null) {
            genres = emptyGenres;
        }

        List<Advertisement> advertisements = holder.getPlaybackInfo().getAdvertisements();
        return new VideoAds.MediaMetadata(
            id,
            title,
            null,
            duration,
            contentRating,
            genres,
            null,
            position,
            item,
            advertisements,
            68,
            null
        );
    }
}
