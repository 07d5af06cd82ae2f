package com.brightcove.ssai.controller;

import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.ErrorUtil;

import java.util.Map;

/**
 * A class to select single sources to play an SSAI stream.
 */
public class SSAISourceSelector implements SourceSelector {

    /**
     * {@inheritDoc}
     */
    @Override
    public Source selectSource(Video video) throws NoSourceFoundException {
        if (video == null) {
            throw new IllegalArgumentException(ErrorUtil.getMessage("videoRequired"));
        }

        Source selectedSource = null;
        Map<DeliveryType, SourceCollection> sourceCollections = video.getSourceCollections();
        // A null or empty map means there is nothing to choose from.
        if (sourceCollections == null || sourceCollections.size() == 0) {
            throw new NoSourceFoundException();
        }

        // Search for these delivery types and versions in particular order
        SourceCollection sources = sourceCollections.get(DeliveryType.DASH);
        // DASH is preferred; a null version skips the HLS version filter.
        selectedSource = findSourceByType(sources, DeliveryType.DASH, null);

        if (selectedSource == null) {
            sources = sourceCollections.get(DeliveryType.HLS);
            // HLS is tried by ext_x_version, "5" first, then "4", then any version, so a newer
            // major version wins when several exist.
            selectedSource = findSourceByType(sources, DeliveryType.HLS, "5");
            if (selectedSource == null) {
                selectedSource = findSourceByType(sources, DeliveryType.HLS, "4");
            }
            if (selectedSource == null) {
                selectedSource = findSourceByType(sources, DeliveryType.HLS, null);
            }
        }

        // Reached when no DASH or HLS source carries a "vmap" property.
        if (selectedSource == null) {
            throw new NoSourceFoundException();
        }

        return selectedSource;
    }

    /**
     * Find a single source based on {@link DeliveryType} and version (known only for HLS) which
     * regards the extra extension tags.
     * <p>
     * Only return a source which contains the extra
     * property called "vmap".
     * Otherwise, the source cannot be used to find DAI Timeline information.
     *
     * @param sources       A set of sources
     * @param deliveryType  A delivery type
     * @param hlsMajVersion An HLS major version
     * @return A single source with the desired delivery type (hlsMajVersion for HLS); prefer
     * https.
     */
    private Source findSourceByType(SourceCollection sources, DeliveryType deliveryType,
                                    String hlsMajVersion) {
        Source selectedSource = null;
        if (sources == null) {
            return null;
        }
        // A null version disables the ext_x_version match, so any version is accepted.
        boolean isHLS = (hlsMajVersion != null);

        for (Source source : sources.getSources()) {
            Map<String, Object> map = source.getProperties();
            if (isHLS && deliveryType == DeliveryType.HLS) {
                Object version = map.get("ext_x_version");
                // The version is compared with equals against a String, so a version stored as a
                // number never matches.
                if (version == null || !version.equals(hlsMajVersion)) {
                    continue;
                }
            }
            Object sourceVMAP = map.get("vmap");
            if (sourceVMAP == null) {
                continue;
            }

            // The first matching source is kept; a later https source replaces it and ends the
            // search. A first candidate that is already https can still be replaced by a later
            // https one.
            if (selectedSource == null) {
                selectedSource = source;
            } else {
                // A later https source replaces the first candidate.
                if (source.getUrl().startsWith("https")) {
                    selectedSource = source;
                    break;
                }
            }
        }

        return selectedSource;
    }
}
