/*
 * Defines the contract for a video ads plugin and the value types it passes around. A Factory
 * builds the plugin from a Context and a key. Callers give it a VideoPlayer with an S3Config,
 * attach AdsExtension instances, and supply MediaMetadata for the current media. Registered
 * VideoAdsListener instances receive AdEvent values with an AdInfo, plus cue point changes.
 * MediaMetadata, AdInfo and CompanionAd2 are immutable holders with field-by-field equals,
 * hashCode and toString. Their mask constructors and copy$default helpers treat each bit of an int
 * mask as selecting one parameter, which is then replaced by a default or by the current field
 * value.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.Advertisement;
import tv.accedo.one.core.model.content.ContentItem;

/**
 * A 'VideoAds' plugin
 */
public interface VideoAds {
    /**
     * Creates the plugin for a context and key.
     */
    interface Factory {
        /**
         * Returns a plugin for the given Android Context and key string.
         */
        VideoAds create(Context context, String key);
    }

    /**
     * Callback type passed to addListener and removeListener; implementers must supply onAdEvent
     * and onCuePointsChanged, while onAdPositionUpdate has a default body.
     */
    interface VideoAdsListener {

        /**
         * Receives the plugin that raised the event, which of the five AdEvent kinds occurred, and
         * the AdInfo for the ad concerned.
         */
        void onAdEvent(VideoAds videoAds, AdEvent adEvent, VideoAds.AdInfo adInfo);


        /**
         * Receives cue points as Integer values, whereas MediaMetadata.cuePoints holds Long
         * values.
         */
        void onCuePointsChanged(List<Integer> cuePoints);

        /**
         * The default body delegates to DefaultImpls, whose method is empty, so a listener that
         * ignores position updates need not override this.
         */
        default void onAdPositionUpdate(int position) {
            DefaultImpls.onAdPositionUpdate(this, position);
        }

        /**
         * Static home of the empty default body, so Java implementers can reach the default
         * behaviour explicitly.
         */
        final class DefaultImpls {
            public static void onAdPositionUpdate(VideoAds.VideoAdsListener videoAdsListener, int value) {
            }
        }
    }

    /**
     * The five event kinds delivered through VideoAdsListener.onAdEvent.
     */
    enum AdEvent {
        AD_POD_START, AD_POD_COMPLETE, AD_START, AD_COMPLETE, AD_SKIPPED;
    }

    /**
     * Set the Media metadata for the Ad plugin.
     *
     * @param metadata
     */
    void setMediaMetadata(MediaMetadata metadata);

    /**
     * Adds an extension to the Ads plugin.
     */
    void addExtension(AdsExtension adsExtension);

    /**
     * The Player that the ads will decorate.
     */
    void setVideoPlayer(VideoPlayer videoPlayerPlugin, S3Config config);

    /**
     * Metadata of the media the ads are played for.
     */
    final class MediaMetadata {
        /**
         * This and adId get an empty string from the mask constructor when their bit (1, 2 or 4)
         * is set.
         */
        public final String videoId;
        public final String videoTitle;
        public final String adId;
        /**
         * Stored as an int, while progress below is a long; hashCode adds duration directly and
         * hashes progress with Long.hashCode.
         */
        public final int duration;
        public final String rating;
        public final List<String> genres;
        /**
         * Cue points are Longs here but reach listeners as Integers through onCuePointsChanged.
         */
        public final List<Long> cuePoints;
        public final long progress;
        public final ContentItem contentItem;
        /**
         * Declared as List<Advertisement> although the constructor accepts List<? extends
         * Advertisement>; see the cast in the constructor.
         */
        public final List<Advertisement> advertisements;

        /**
         * Stores each argument as given, with no copying of lists and no null checks; hashCode
         * dereferences videoId, videoTitle, adId, rating, genres, cuePoints, contentItem and
         * advertisements, so a null in any of them makes hashCode throw.
         */
        public MediaMetadata(
                String videoId,
                String videoTitle,
                String adId,
                int duration,
                String rating,
                List<String> genres,
                List<Long> cuePoints,
                long progress,
                ContentItem contentItem,
                List<? extends Advertisement> advertisements
        ) {
            this.videoId = videoId;
            this.videoTitle = videoTitle;
            this.adId = adId;
            this.duration = duration;
            this.rating = rating;
            this.genres = genres;
            this.cuePoints = cuePoints;
            this.progress = progress;
            this.contentItem = contentItem;
            // The unchecked cast keeps the same list object; every element read from it is an
            // Advertisement, which is what the field's type promises to readers.
            this.advertisements = (List<Advertisement>) advertisements;
        }

        // Applies the default values selected by the mask
        public MediaMetadata(
                String videoId,
                String videoTitle,
                String adId,
                int duration,
                String rating,
                List<String> genres,
                List<Long> cuePoints,
                long progress,
                ContentItem contentItem,
                List<? extends Advertisement> advertisements,
                int mask,
                DefaultConstructorMarker defaultConstructorMarker
        ) {
            // Bits 1, 2 and 4 give videoId, videoTitle and adId an empty string, bit 64 gives
            // cuePoints an empty list, bit 128 gives progress 0, and bit 512 gives advertisements
            // an empty list. Duration, rating, genres and contentItem have no default here and
            // always take the passed value. For example, mask 129 (1 plus 128) yields videoId ""
            // and progress 0, with all else unchanged.
            this((mask & 1) != 0 ? "" : videoId, (mask & 2) != 0 ? "" : videoTitle, (mask & 4) != 0 ? "" : adId, duration, rating, genres, (mask & 64) != 0 ? CollectionsKt.emptyList() : cuePoints, (mask & 128) != 0 ? 0L : progress, contentItem, (mask & 512) != 0 ? CollectionsKt.emptyList() : advertisements);
        }

        /**
         * Builds a fresh instance from all ten arguments; the receiver's own fields play no part,
         * so callers wanting to keep current values go through copy$default.
         */
        public final MediaMetadata copy(String videoId, String videoTitle, String adId, int duration, String rating, List<String> genres, List<Long> cuePoints, long progress, ContentItem contentItem, List<? extends Advertisement> advertisements) {
            // Each name = name expression assigns a parameter to itself, and its value is the
            // argument, so this is a plain positional constructor call.
            return new MediaMetadata(videoId = videoId, videoTitle = videoTitle, adId = adId, duration = duration, rating = rating, genres = genres, cuePoints = cuePoints, progress = progress, contentItem = contentItem, advertisements = advertisements);
        }


        // Copies the metadata, taking the current values for the fields selected by the mask
        public static MediaMetadata copy$default(MediaMetadata metadata, String videoId, String videoTitle, String adId, int duration, String rating, List genres, List cuePoints, long progress, ContentItem contentItem, List advertisements, int mask, Object handler) {
            // Each set bit replaces the matching argument with the current field of metadata
            // before copying. Bits map in declaration order, from 1 for videoId up to 512 for
            // advertisements. Mask 1023 sets all ten bits and yields an equal copy; mask 895 (1023
            // minus 128) keeps every field but takes the passed progress.
            if ((mask & 1) != 0) {
                videoId = metadata.videoId;
            }

            if ((mask & 2) != 0) {
                videoTitle = metadata.videoTitle;
            }

            if ((mask & 4) != 0) {
                adId = metadata.adId;
            }

            // Unlike the mask constructor, copy$default maps all ten bits, including duration,
            // rating, genres and contentItem.
            if ((mask & 8) != 0) {
                duration = metadata.duration;
            }

            if ((mask & 16) != 0) {
                rating = metadata.rating;
            }

            if ((mask & 32) != 0) {
                genres = metadata.genres;
            }

            if ((mask & 64) != 0) {
                cuePoints = metadata.cuePoints;
            }

            if ((mask & 128) != 0) {
                progress = metadata.progress;
            }

            if ((mask & 256) != 0) {
                contentItem = metadata.contentItem;
            }

            if ((mask & 512) != 0) {
                advertisements = metadata.advertisements;
            }

            // By now every parameter holds either the caller's value or the current field, so copy
            // receives the final values in order.
            return metadata.copy(videoId, videoTitle, adId, duration, rating, genres, cuePoints, progress, contentItem, advertisements);
        }


        @Override
        public String toString() {
            // Prints all ten fields in declaration order; lists and contentItem appear through
            // their own toString.
            return "MediaMetadata(videoId=" + this.videoId + ", videoTitle=" + this.videoTitle + ", adId=" + this.adId + ", duration=" + this.duration + ", rating=" + this.rating + ", genres=" + this.genres + ", cuePoints=" + this.cuePoints + ", progress=" + this.progress + ", contentItem=" + this.contentItem + ", advertisements=" + this.advertisements + ")";
        }


        @Override
        public int hashCode() {
            // Folds the same ten fields that equals compares, in the same order, multiplying by 31
            // at each step, so equal instances get equal hashes; a null reference field throws
            // here.
            int result = this.videoId.hashCode();
            result = result * 31 + this.videoTitle.hashCode();
            result = result * 31 + this.adId.hashCode();
            result = result * 31 + this.duration;
            result = result * 31 + this.rating.hashCode();
            result = result * 31 + this.genres.hashCode();
            result = result * 31 + this.cuePoints.hashCode();
            result = result * 31 + Long.hashCode(this.progress);
            result = result * 31 + this.contentItem.hashCode();
            result = result * 31 + this.advertisements.hashCode();
            return result;
        }


        @Override
        public boolean equals(Object other) {
            // Checks fields in declaration order and returns false at the first mismatch;
            // Intrinsics.areEqual treats two nulls as equal, while duration and progress are
            // compared with !=.
            if (this == other) {
                return true;
            } else if (!(other instanceof MediaMetadata)) {
                return false;
            } else {
                MediaMetadata that = (MediaMetadata)other;
                if (!Intrinsics.areEqual(this.videoId, that.videoId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.videoTitle, that.videoTitle)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.adId, that.adId)) {
                    return false;
                } else if (this.duration != that.duration) {
                    return false;
                } else if (!Intrinsics.areEqual(this.rating, that.rating)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.genres, that.genres)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.cuePoints, that.cuePoints)) {
                    return false;
                } else if (this.progress != that.progress) {
                    return false;
                } else if (!Intrinsics.areEqual(this.contentItem, that.contentItem)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.advertisements, that.advertisements);
                }
            }
        }


        /**
         * Only advertisements, contentItem and progress have getters; the other fields are read
         * through their public final fields.
         */
        public final List<Advertisement> getAdvertisements() {
            return this.advertisements;
        }


        public final ContentItem getContentItem() {
            return this.contentItem;
        }


        public final long getProgress() {
            return this.progress;
        }
    }

    /**
     * Reports whether the plugin is currently playing ads.
     */
    boolean isAdsBeingPlayed();

    /**
     * AdsExtension declares the same overlay query.
     */
    boolean isOverlayShowing();

    /**
     * Counterpart of addListener for detaching a VideoAdsListener.
     */
    void removeListener(VideoAdsListener eventHandler);

    /**
     * Registers a listener for ad events, cue point changes and position updates.
     */
    void addListener(VideoAdsListener eventHandler);

    /**
     * Return the view of the ads.
     */
    View getView();

    //Name of the Plugin
    String getName();

    /**
     * Describes one ad and is handed to VideoAdsListener.onAdEvent; the no-argument constructor
     * fills every field with an empty string, zero or an empty list.
     */
    final class AdInfo {
        /**
         * Static instance of the memberless Companion class, built through its marker constructor.
         */
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        public final String adId;
        public final String adTitle;
        public final String adPodId;
        public final String adType;
        public final String adSystem;
        public final long adDurationMillis;
        public final String creativeAdId;
        /**
         * Companion ads attached to this ad; no getter exists for this field.
         */
        public final List<AdInfo.CompanionAd2> companionAds;

        /**
         * Value holder for one entry of AdInfo.companionAds; its toString labels itself
         * CompanionAd rather than CompanionAd2.
         */
        public static final class CompanionAd2 {
            public final String apiFramework;
            public final String resourceValue;
            public final int width;
            public final int height;

            public CompanionAd2() {
                // Mask 15 is 1 plus 2 plus 4 plus 8, which selects all four parameters, so the
                // nulls and zeros passed here become "", "", 0 and 0.
                this(null, null, 0, 0, 15, null);
            }

            /**
             * Stores the arguments as given; a null apiFramework or resourceValue makes hashCode
             * throw later.
             */
            public CompanionAd2(
                    String apiFramework,
                    String resourceValue,
                    int width,
                    int height
            ) {
                this.apiFramework = apiFramework;
                this.resourceValue = resourceValue;
                this.width = width;
                this.height = height;
            }

            // Applies the default values selected by the mask
            public CompanionAd2(String apiFramework, String resourceValue, int width, int height, int mask, DefaultConstructorMarker marker) {
                // Bits 1 and 2 give the two strings an empty string, and bits 4 and 8 give width
                // and height 0.
                this((mask & 1) != 0 ? "" : apiFramework, (mask & 2) != 0 ? "" : resourceValue, (mask & 4) != 0 ? 0 : width, (mask & 8) != 0 ? 0 : height);
            }


            @Override
            public String toString() {
                return "CompanionAd(apiFramework=" + this.apiFramework + ", resourceValue=" + this.resourceValue + ", width=" + this.width + ", height=" + this.height + ")";
            }


            @Override
            public int hashCode() {
                // For the no-argument instance, both empty strings hash to 0 and width and height
                // add 0, so the result is 0.
                int result = this.apiFramework.hashCode();
                result = result * 31 + this.resourceValue.hashCode();
                result = result * 31 + this.width;
                result = result * 31 + this.height;
                return result;
            }


            @Override
            public boolean equals(Object other) {
                // Compares both strings with Intrinsics.areEqual, then width and height as ints,
                // stopping at the first difference.
                if (this == other) {
                    return true;
                } else if (!(other instanceof CompanionAd2)) {
                    return false;
                } else {
                    CompanionAd2 that = (CompanionAd2)other;
                    if (!Intrinsics.areEqual(this.apiFramework, that.apiFramework)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.resourceValue, that.resourceValue)) {
                        return false;
                    } else if (this.width != that.width) {
                        return false;
                    } else {
                        return this.height == that.height;
                    }
                }
            }
        }

        /**
         * Holds no members besides its two constructors.
         */
        public static final class Companion {
            public Companion() {
            }

            /**
             * The marker parameter is ignored; it only gives AdInfo's static field a distinct
             * constructor to call.
             */
            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Stores the arguments as given; a null in any string field or in companionAds makes
         * hashCode throw, while adDurationMillis is a primitive.
         */
        public AdInfo(
                String adId,
                String adTitle,
                String adPodId,
                String adType,
                String adSystem,
                long adDurationMillis,
                String creativeAdId,
                List<AdInfo.CompanionAd2> companionAds
        ) {
            this.adId = adId;
            this.adTitle = adTitle;
            this.adPodId = adPodId;
            this.adType = adType;
            this.adSystem = adSystem;
            this.adDurationMillis = adDurationMillis;
            this.creativeAdId = creativeAdId;
            this.companionAds = companionAds;
        }

        public AdInfo() {
            // Mask 255 sets bits 1 through 128, covering all eight parameters, so every null
            // becomes "", 0L or an empty list; two instances built this way compare equal.
            this((String)null, (String)null, (String)null, (String)null, (String)null, 0L, (String)null, (List)null, 255, (DefaultConstructorMarker)null);
        }

        // Applies the default values selected by the mask
        public AdInfo(
                String adId,
                String adTitle,
                String adPodId,
                String adType,
                String adSystem,
                long adDurationMillis,
                String creativeAdId,
                List companionAds,
                int mask,
                DefaultConstructorMarker marker
        ) {
            // Bits 1, 2, 4, 8, 16 and 64 give the six string fields an empty string, bit 32 gives
            // adDurationMillis 0, and bit 128 gives companionAds an empty list.
            this((mask & 1) != 0 ? "" : adId, (mask & 2) != 0 ? "" : adTitle, (mask & 4) != 0 ? "" : adPodId, (mask & 8) != 0 ? "" : adType, (mask & 16) != 0 ? "" : adSystem, (mask & 32) != 0 ? 0L : adDurationMillis, (mask & 64) != 0 ? "" : creativeAdId, (mask & 128) != 0 ? CollectionsKt.emptyList() : companionAds);
        }


        /**
         * Returns a new AdInfo from the eight arguments alone; none of the receiver's fields are
         * read.
         */
        public final AdInfo copy(
                String adId,
                String adTitle,
                String adPodId,
                String adType,
                String adSystem,
                long adDurationMillis,
                String creativeAdId,
                List<AdInfo.CompanionAd2> companionAds
        ) {
            return new AdInfo(adId, adTitle, adPodId, adType, adSystem, adDurationMillis, creativeAdId, companionAds);
        }


        // Copies the info, taking the current values for the fields selected by the mask
        public static AdInfo copy$default(
                AdInfo adInfo,
                String adId,
                String adTitle,
                String adPodId,
                String adType,
                String adSystem,
                long adDurationMillis,
                String creativeAdId,
                List companionAds,
                int mask,
                Object handler
        ) {
            // Each set bit swaps the matching argument for adInfo's current field, from bit 1 for
            // adId up to bit 128 for companionAds. Mask 223 (255 minus 32) keeps every current
            // field but takes the passed adDurationMillis.
            if ((mask & 1) != 0) {
                adId = adInfo.adId;
            }

            if ((mask & 2) != 0) {
                adTitle = adInfo.adTitle;
            }

            if ((mask & 4) != 0) {
                adPodId = adInfo.adPodId;
            }

            if ((mask & 8) != 0) {
                adType = adInfo.adType;
            }

            if ((mask & 16) != 0) {
                adSystem = adInfo.adSystem;
            }

            if ((mask & 32) != 0) {
                adDurationMillis = adInfo.adDurationMillis;
            }

            if ((mask & 64) != 0) {
                creativeAdId = adInfo.creativeAdId;
            }

            if ((mask & 128) != 0) {
                companionAds = adInfo.companionAds;
            }

            // All eight locals now hold either caller values or current fields, so copy builds the
            // result from them.
            return adInfo.copy(adId, adTitle, adPodId, adType, adSystem, adDurationMillis, creativeAdId, companionAds);
        }


        @Override
        public String toString() {
            // Prints all eight fields in declaration order, including the companion ad list
            // through its own toString.
            return "AdInfo(adId=" + this.adId + ", adTitle=" + this.adTitle + ", adPodId=" + this.adPodId + ", adType=" + this.adType + ", adSystem=" + this.adSystem + ", adDurationMillis=" + this.adDurationMillis + ", creativeAdId=" + this.creativeAdId + ", companionAds=" + this.companionAds + ")";
        }


        @Override
        public int hashCode() {
            // Folds the eight fields compared by equals with a multiplier of 31. For AdInfo(),
            // every string and the zero duration contribute 0, and the empty list contributes its
            // List hash of 1, so the result is 1.
            int result = this.adId.hashCode();
            result = result * 31 + this.adTitle.hashCode();
            result = result * 31 + this.adPodId.hashCode();
            result = result * 31 + this.adType.hashCode();
            result = result * 31 + this.adSystem.hashCode();
            result = result * 31 + Long.hashCode(this.adDurationMillis);
            result = result * 31 + this.creativeAdId.hashCode();
            result = result * 31 + this.companionAds.hashCode();
            return result;
        }


        @Override
        public boolean equals(Object other) {
            // Checks fields in declaration order and returns at the first mismatch;
            // adDurationMillis uses != and every other field uses Intrinsics.areEqual, which
            // accepts two nulls as equal.
            if (this == other) {
                return true;
            } else if (!(other instanceof AdInfo)) {
                return false;
            } else {
                AdInfo that = (AdInfo)other;
                if (!Intrinsics.areEqual(this.adId, that.adId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.adTitle, that.adTitle)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.adPodId, that.adPodId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.adType, that.adType)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.adSystem, that.adSystem)) {
                    return false;
                } else if (this.adDurationMillis != that.adDurationMillis) {
                    return false;
                } else if (!Intrinsics.areEqual(this.creativeAdId, that.creativeAdId)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.companionAds, that.companionAds);
                }
            }
        }


        /**
         * Getters cover every field except companionAds, which is read through its public field.
         */
        public final String getAdId() {
            return this.adId;
        }


        public final String getAdPodId() {
            return this.adPodId;
        }


        public final String getAdSystem() {
            return this.adSystem;
        }


        public final String getAdTitle() {
            return this.adTitle;
        }


        public final String getAdType() {
            return this.adType;
        }


        public final long getAdDurationMillis() {
            return this.adDurationMillis;
        }


        public final String getCreativeAdId() {
            return this.creativeAdId;
        }
    }
}
