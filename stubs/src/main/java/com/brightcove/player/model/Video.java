// Stand-in for the Brightcove player SDK (not served by any registry here): a playable video, its
// properties (id, name, duration in ms, captionSources, offline flags ...) and its sources.
package com.brightcove.player.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Video {
    public enum ProjectionFormat { NORMAL }

    public static final String ID = "id";
    public static final String DURATION = "duration";
    public static final String OFFLINE_COPY = "offlineCopy";

    private final Map<String, Object> properties;
    private final Set<SourceCollection> sourceCollections;
    private final List<Object> cuePoints;

    public Video(Map<String, Object> properties, Set<SourceCollection> sourceCollections, List<Object> cuePoints) {
        this.properties = properties != null ? properties : new HashMap<>();
        this.sourceCollections = sourceCollections != null ? sourceCollections : new LinkedHashSet<>();
        this.cuePoints = cuePoints != null ? cuePoints : new ArrayList<>();
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        Set<SourceCollection> sources = new LinkedHashSet<>();
        sources.add(new SourceCollection(new Source(url, deliveryType), deliveryType));
        return new Video(new HashMap<>(), sources, new ArrayList<>());
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getId() {
        Object id = properties.get(ID);
        return id != null ? id.toString() : null;
    }

    public String getName() {
        Object name = properties.get("name");
        return name != null ? name.toString() : null;
    }

    public int getDuration() {
        Object duration = properties.get(DURATION);
        return duration instanceof Number ? ((Number) duration).intValue() : 0;
    }

    public boolean isOfflineCopy() {
        return Boolean.TRUE.equals(properties.get(OFFLINE_COPY));
    }

    public Set<SourceCollection> getSourceCollections() {
        return Collections.unmodifiableSet(sourceCollections);
    }

    /** The first source's URL, or null without sources. */
    public String getSourceUrl() {
        for (SourceCollection collection : sourceCollections) {
            for (Source source : collection.getSources()) {
                return source.getUrl();
            }
        }
        return null;
    }

    public List<Object> getCuePoints() {
        return cuePoints;
    }

    /** The same video, as the catalogs and the download events hand it on in separate copies, has the same id. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Video && Objects.equals(getId(), ((Video) other).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }
}
