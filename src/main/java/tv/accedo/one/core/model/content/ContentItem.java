/*
 * Wraps a decoded content record as a String-keyed map and exposes typed getters over its fields.
 * Top-level fields are read straight from the map. Nested ones are reached by chaining the
 * get(source, key) and get(source, index) helpers, which hand each step to
 * BindingElementLookups.LookupDelegates. Getters cast or parse on every read, so a value of the
 * wrong type comes back as null, or as an empty string for type and id. The Map overrides route
 * Object-keyed calls to String-keyed variants that reach HashMap directly.
 */
package tv.accedo.one.core.model.content;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.binding.BindingElementLookups;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.Serializable;

@Serializable(with = ContentItemSerializer.class)
public final class ContentItem extends HashMap<String, Object> implements BindingElementLookups {
    public static final String SUBTYPE_GENERIC = "GENERIC";

    public static final String SUBTYPE_LIVE_CHANNEL = "LIVE_CHANNEL";

    public static final String SUBTYPE_LIVE_PROGRAM = "LIVE_PROGRAM";

    public static final String SUBTYPE_TV_SHOW = "TV_SHOW";

    public static final String SUBTYPE_TV_SHOW_EPISODE = "TV_SHOW_EPISODE";

    public static final String SUBTYPE_TV_SHOW_SEASON = "TV_SHOW_SEASON";

    public static final String SUBTYPE_VIDEO = "VIDEO";

    public static final String TYPE_COLLECTION = "COLLECTION";

    public static final String TYPE_ITEM = "ITEM";

    /**
     * Points at this map itself, so every getter reads the item's own entries through
     * getDictionary.
     */
    private final ContentItem dictionary = this;

    /**
     * Subtypes that isLive treats as live; the same set is exposed through
     * Companion.getLIVE_SUBTYPES.
     */
    private static final Set<String> LIVE_SUBTYPES = SetsKt.setOf(new String[] { "LIVE_CHANNEL", "LIVE_PROGRAM" });

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public final Set<String> getLIVE_SUBTYPES() {
            return LIVE_SUBTYPES;
        }

        /**
         * Returns the single ContentItemSerializer instance, the same serializer named in the
         * class annotation.
         */
        public final KSerializer<ContentItem> serializer() {
            return ContentItemSerializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ContentItem() {
    }

    /**
     * putAll copies the mappings at construction time, so later changes to contentMap do not show
     * here; a null map makes putAll throw NullPointerException.
     */
    public ContentItem(Map<String, ? extends Object> contentMap) {
        this();

        this.putAll(contentMap);
    }

    @Override
    public String getRootKey() {
        // Fixed root key reported to the binding lookups, the same for every item.
        return "item";
    }

    @Override
    public ContentItem getDictionary() {
        return this.dictionary;
    }

    public final String getType() {
        Object value = getDictionary().get("type");
        String type = (value instanceof String) ? (String) value : null;
        // A missing or non-String type yields an empty string, never null, unlike most of the
        // other text getters.
        if (type == null) {
            type = "";
        }
        return type;
    }

    public final String getSubtype() {
        Object value = getDictionary().get("subtype");
        // Subtype stays null when missing, which isLive then reads as not live.
        String subtype = (value instanceof String) ? (String) value : null;
        return subtype;
    }

    public final String getTitle() {
        Object value = getDictionary().get("title");
        String title = (value instanceof String) ? (String) value : null;
        return title;
    }

    public final String getDescription() {
        Object value = getDictionary().get("description");
        String description = (value instanceof String) ? (String) value : null;
        return description;
    }

    public final Integer getEpisodeNumber() {
        // Reads episode.number; toString then parseInt accepts either a numeric or a text value,
        // so 7 and "7" both give 7, while text such as "7.0" makes parseInt throw
        // NumberFormatException.
        Object value = get(getDictionary().get("episode"), "number");
        String text = (value == null) ? null : value.toString();
        Integer number = (text == null) ? null : Integer.parseInt(text);
        return number;
    }

    public final String getId() {
        Object value = getDictionary().get("id");
        String text = (value instanceof String) ? (String) value : null;
        // Like getType, a missing or non-String id becomes an empty string.
        String id = (text == null) ? "" : text;
        return id;
    }

    public final Object getImagePoster() {
        // Path is images.poster.portrait[0].url: index 0 takes the first portrait entry, and the
        // raw value is returned without a cast.
        Object value = get(get(get(get(getDictionary().get("images"), "poster"), "portrait"), 0), "url");
        return value;
    }

    public final Object getImageStill() {
        // Same walk as getImagePoster, but through the still group and its landscape list.
        Object value = get(get(get(get(getDictionary().get("images"), "still"), "landscape"), 0), "url");
        return value;
    }

    public final Object getImageThumbnail() {
        Object value = get(get(get(get(getDictionary().get("images"), "thumbnail"), "portrait"), 0), "url");
        return value;
    }

    public final Integer getSeasonNumber() {
        // season.number and season.episodeCount are both read from the same season object, each
        // parsed independently.
        Object value = get(getDictionary().get("season"), "number");
        String text = (value == null) ? null : value.toString();
        Integer number = (text == null) ? null : Integer.parseInt(text);
        return number;
    }

    public final Integer getSeasonEpisodeCount() {
        Object value = get(getDictionary().get("season"), "episodeCount");
        String text = (value == null) ? null : value.toString();
        Integer count = (text == null) ? null : Integer.parseInt(text);
        return count;
    }

    public final Integer getShowSeasonCount() {
        Object value = get(getDictionary().get("show"), "seasonCount");
        String text = (value == null) ? null : value.toString();
        Integer count = (text == null) ? null : Integer.parseInt(text);
        return count;
    }

    public final String getTvShowId() {
        Object value = get(getDictionary().get("tvShow"), "id");
        String id = (value instanceof String) ? (String) value : null;
        return id;
    }

    public final String getTvShowTitle() {
        Object value = get(getDictionary().get("tvShow"), "title");
        String title = (value instanceof String) ? (String) value : null;
        return title;
    }

    public final Integer getTvShowSeasonSeasonNumber() {
        // Two levels deep, tvShowSeason.season.number, parsed the same way as getEpisodeNumber.
        Object value = get(get(getDictionary().get("tvShowSeason"), "season"), "number");
        String text = (value == null) ? null : value.toString();
        Integer number = (text == null) ? null : Integer.parseInt(text);
        return number;
    }

    public final String getVideoPlayback() {
        Object value = get(getDictionary().get("video"), "playback");
        String playback = (value instanceof String) ? (String) value : null;
        return playback;
    }

    public final List<String> getVideoEntitlementTags() {
        Object value = get(getDictionary().get("video"), "entitlementTags");
        // The cast only checks that the value is a List; its elements are not checked to be
        // strings here.
        List<String> tags = (value instanceof List) ? (List<String>) value : null;
        return tags;
    }

    public final Integer getVideoDuration() {
        Object value = get(getDictionary().get("video"), "duration");
        String text = (value == null) ? null : value.toString();
        Integer duration = (text == null) ? null : Integer.parseInt(text);
        return duration;
    }

    /**
     * Returns progress for content. Defaults are returned if no progress data exists.
     */
    public final PlaybackDescriptor.Watched.Progress getProgress() {
        // progressData is the video.watched.progress object; when it is absent the no-argument
        // Progress defaults are used instead.
        Object progressData = get(get(getDictionary().get("video"), "watched"), "progress");
        PlaybackDescriptor.Watched.Progress progress;
        if (progressData != null) {
            Object percentageValue = get(progressData, "percentage");
            // Only an Integer counts: a number held as Long or Double, or as text, falls back to 0
            // just like a missing field.
            Integer percentage = (percentageValue instanceof Integer) ? (Integer) percentageValue : null;
            Object secondsValue = get(progressData, "seconds");
            Integer seconds = (secondsValue instanceof Integer) ? (Integer) secondsValue : null;
            Object finishedValue = get(progressData, "finished");
            Boolean finished = (finishedValue instanceof Boolean) ? (Boolean) finishedValue : null;
            // Each missing field takes its own default, so progress data of {percentage: 40} gives
            // Progress(40, 0, false).
            progress = new PlaybackDescriptor.Watched.Progress(percentage != null ? percentage : 0,
                    seconds != null ? seconds : 0, finished != null ? finished : false);
        } else {
            progress = new PlaybackDescriptor.Watched.Progress();
        }
        return progress;
    }

    public final String getVideoWatchedDate() {
        Object value = get(get(getDictionary().get("video"), "watched"), "date");
        String date = (value instanceof String) ? (String) value : null;
        return date;
    }

    public final String getVideoWatchedProgressSeconds() {
        Object value = get(get(get(getDictionary().get("video"), "watched"), "progress"), "seconds");
        String seconds = (value instanceof String) ? (String) value : null;
        return seconds;
    }

    public final Integer getVideoWatchedProgressPercentage() {
        Object value = get(get(get(getDictionary().get("video"), "watched"), "progress"), "percentage");
        // This getter parses any value through toString, so a numeric 55 and a text "55" both give
        // 55.
        String text = (value == null) ? null : value.toString();
        Integer percentage = (text == null) ? null : Integer.parseInt(text);
        return percentage;
    }

    public final String getRefsNext() {
        Object value = get(getDictionary().get("refs"), "next");
        String next = (value instanceof String) ? (String) value : null;
        return next;
    }

    public final String getRefsShare() {
        Object value = get(getDictionary().get("refs"), "share");
        String share = (value instanceof String) ? (String) value : null;
        return share;
    }

    public final String getScheduleStartsAt() {
        Object value = get(getDictionary().get("schedule"), "startsAt");
        String startsAt = (value instanceof String) ? (String) value : null;
        return startsAt;
    }

    public final String getScheduleEndsAt() {
        Object value = get(getDictionary().get("schedule"), "endsAt");
        String endsAt = (value instanceof String) ? (String) value : null;
        return endsAt;
    }

    public final boolean isLive() {
        // A null or unknown subtype is not in LIVE_SUBTYPES, so only LIVE_CHANNEL and LIVE_PROGRAM
        // make this true.
        boolean live = CollectionsKt.contains(LIVE_SUBTYPES, getSubtype());
        return live;
    }

    public Object get(Object source, int index) {
        // Indexed step used by the image getters; the lookup itself is done by the delegate, with
        // this item passed along.
        return BindingElementLookups.LookupDelegates.getIndexed(this, source, index);
    }

    public Object get(Object source, String key) {
        return BindingElementLookups.LookupDelegates.getKeyed(this, source, key);
    }

    // Map methods taking Object keys only look up String keys.
    @Override
    public final boolean containsKey(Object key) {
        // Non-String keys can never be stored here, so they report absent without touching
        // HashMap.
        if (!(key instanceof String)) {
            return false;
        }
        // The cast selects the String overload at compile time; without it the call would resolve
        // back to this method and recurse.
        return containsKey((String) key);
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        // Entry, key and value views come from the HashMap views via getEntries, getKeys and
        // getValues, so they stay backed by this map.
        return getEntries();
    }

    @Override
    public final Object get(Object key) {
        // A non-String key gives null, the same result as a missing key.
        if (!(key instanceof String)) {
            return null;
        }
        return get((String) key);
    }

    public Object get(String key) {
        // The String overloads go straight to HashMap, and each Object-keyed override ends up in
        // one of them.
        return super.get(key);
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // A non-String key returns defaultValue unchanged.
        if (!(key instanceof String)) {
            return defaultValue;
        }
        return getOrDefault((String) key, defaultValue);
    }

    public Object getOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public int getSize() {
        return super.size();
    }

    public Collection<Object> getValues() {
        return super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return remove((String) key);
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        // A null value never matches here, so remove(key, null) returns false even when key maps
        // to null.
        if (value == null) {
            return false;
        }
        return remove((String) key, value);
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }

    @Override
    public final int size() {
        // Size goes through getSize to super.size, keeping a single path for the count.
        return getSize();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }
}
