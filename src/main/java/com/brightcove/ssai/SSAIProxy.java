/*
 * Turns a VMAP into a paired SSAI wrapper and timeline and delivers the pair through a callback.
 * One entry point starts from a VMAP URL and builds a new Video from the content URI inside the
 * VMAP. The other starts from an existing Video: a SourceSelector picks a source carrying a "vmap"
 * property, that VMAP is fetched, and the source and token authorization are adjusted to match.
 * Both load the VMAP asynchronously through VMAPHttpDataSource, share getBrightcoveContentUri to
 * read the content URI, and report caught errors through the callback's onError instead of
 * throwing.
 */
package com.brightcove.ssai;

import android.util.Pair;

import com.brightcove.iab.common.Extensions;
import com.brightcove.iab.ssai.BrightcoveSSAI;
import com.brightcove.iab.vmap.VMAP;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.BrightcoveTokenAuthorizer;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.data.source.VMAPHttpDataSource;
import com.brightcove.ssai.exception.InvalidVMAPException;
import com.brightcove.ssai.exception.NoVMAPSourceFoundException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * A class to handling all the calls related to SSAI.
 */
class SSAIProxy {

    /**
     * Requests SSAI timeline to a DAI server, providing a VMAP url.
     *
     * @param vmapURL          a VMAP URL.
     * @param ssaiRequestCallback an SSAI request callback.
     */
    void requestSSAI(final URI vmapURL, final SSAICallback<Pair<SSAIWrapper, Timeline>>
            ssaiRequestCallback) {
        // A fresh data source is used per request; loading finishes on a later callback, so this
        // method returns before onSuccess or onError runs.
        VMAPHttpDataSource vmapLoader = new VMAPHttpDataSource();
        vmapLoader.getVMAP(vmapURL, new SSAICallback<VMAP>() {
            @Override
            public void onSuccess(VMAP vmap) {
                try {
                    // getBrightcoveContentUri throws InvalidVMAPException when the VMAP lacks a
                    // content URI; the catch below forwards it to onError.
                    Video video = Video.createVideo(getBrightcoveContentUri(vmap));
                    Map<DeliveryType, SourceCollection> sourceCollections = video
                            .getSourceCollections();
                    for (SourceCollection sourceCollection : sourceCollections.values()) {
                        for (Source source : sourceCollection.getSources()) {
                            Map<String, Object> properties = source.getProperties();
                            // Every source of every delivery type is tagged with the VMAP URL,
                            // which is the property the Video-based overload reads back from the
                            // selected source.
                            properties.put("vmap", vmapURL.toString());
                        }
                    }
                    // The wrapper combines the parsed VMAP with the video, and TimelineFactory
                    // derives the timeline from that wrapper, so the wrapper must exist first.
                    SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                    Timeline timeline = TimelineFactory.create(ssaiWrapper);
                    Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, timeline);
                    ssaiRequestCallback.onSuccess(pair);
                } catch (Exception ex) {
                    // Any exception while building the video, wrapper or timeline is reported here
                    // rather than escaping onSuccess.
                    ssaiRequestCallback.onError(ex);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Download and parse failures from the data source are passed on unchanged.
                ssaiRequestCallback.onError(throwable);
            }
        });
    }

    /**
     * Requests SSAI timeline to a DAI server, providing a Brightcove video object.
     *
     * @param video            a Brightcove video.
     * @param selector         a Source selector.
     * @param ssaiRequestCallback an SSAI request callback.
     */
    void requestSSAI(final Video video, SourceSelector selector,
                     final SSAICallback<Pair<SSAIWrapper, Timeline>> ssaiRequestCallback) {
        try {
            final Source selectedSource = selector.selectSource(video);
            Object vmap = selectedSource.getProperties().get("vmap");
            // A source without a "vmap" property gives no URL to fetch, so the request fails
            // before any network work.
            if (vmap == null) {
                throw new NoVMAPSourceFoundException("No VMAP property was found in the Source " +
                        "object");
            }
            // The stored value is turned into text before parsing; a malformed string raises
            // URISyntaxException, which the outer catch reports.
            URI vmapURL = new URI(vmap.toString());
            VMAPHttpDataSource vmapLoader = new VMAPHttpDataSource();
            vmapLoader.getVMAP(vmapURL, new SSAICallback<VMAP>() {
                @Override
                public void onSuccess(VMAP vmap) {
                    try {
                        String contentUri = getBrightcoveContentUri(vmap);
                        BrightcoveTokenAuthorizer tokenAuthorizer =
                                new BrightcoveTokenAuthorizer();
                        // The token is looked up before the source URL may be rewritten, and
                        // configure runs only when a token was found.
                        String authToken = tokenAuthorizer.findAuthorizationToken(video);
                        // When the VMAP's content URI differs from the selected source's URL, the
                        // source's "url" property is overwritten so it points at the content URI;
                        // when they match, nothing changes.
                        if (!contentUri.equals(selectedSource.getUrl())) {
                            selectedSource.getProperties().put("url", contentUri);
                        }
                        if (authToken != null) {
                            tokenAuthorizer.configure(video, authToken);
                        }
                        SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                        Timeline timeline = TimelineFactory.create(ssaiWrapper);
                        Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, timeline);
                        ssaiRequestCallback.onSuccess(pair);
                    } catch (Exception ex) {
                        ssaiRequestCallback.onError(ex);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    ssaiRequestCallback.onError(throwable);
                }
            });

        } catch (NoSourceFoundException | URISyntaxException ex) {
            // Failures before the asynchronous load starts are reported synchronously on the
            // calling thread, whereas load results arrive later.
            ssaiRequestCallback.onError(ex);
        }
    }

    /**
     * Walks extensions, then the Brightcove SSAI extension, then its content URI, treating a null
     * at any link as missing. For example, a VMAP with no extensions gives a null extension, then
     * a null URI, and so throws InvalidVMAPException instead of a NullPointerException.
     */
    private String getBrightcoveContentUri(VMAP vmap) throws InvalidVMAPException {
        Extensions extensions = vmap.getExtensions();
        BrightcoveSSAI brightcoveExtension = extensions != null ? extensions.getBrightcoveSSAI() :
                null;
        String contentUri = brightcoveExtension != null ? brightcoveExtension.getContentUri() :
                null;

        if (contentUri == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP." +
                    "Unable to find the content URI");
        }
        return contentUri;
    }
}
