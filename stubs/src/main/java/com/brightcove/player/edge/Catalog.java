package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Brightcove SDK's video catalog (the SDK is not served). The video service is
 * not here: a video is found among the videos that the offline catalogs of the process hold, else
 * in the account's catalogue that the program's stand-in data ships (stubs/via/videos.json:
 * accounts by id, each with its policy key, videos and playlists); a wrong policy key or an
 * unknown id reports an error, as the service does.
 */
public class Catalog {
    private static final String VIDEO_CLOUD = "/stubs/via/videos.json";

    protected final String mAccountId;
    protected final String mPolicyKey;

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        mAccountId = accountId;
        mPolicyKey = policyKey;
    }

    /**
     * The listener is called before this method returns, unlike the SDK's catalog, which fetches
     * the video over the network and calls back later.
     */
    public void findVideoByID(String videoId, VideoListener listener) {
        Video video = AbstractOfflineCatalog.findVideo(videoId);
        if (video == null) {
            try {
                video = cloudVideo(videoId);
            } catch (Exception e) {
                listener.onError(e.getMessage());
                return;
            }
        }
        if (video != null) {
            listener.onVideo(video);
        } else {
            listener.onError("Video " + videoId + " not found in account " + mAccountId);
        }
    }

    /** Finds a playlist of the account's catalogue, with its videos in order. */
    public void findPlaylistByID(String playlistId, PlaylistListener listener) {
        try {
            JSONArray ids = account().getJSONObject("playlists").optJSONArray(playlistId);
            if (ids == null) {
                listener.onError("Playlist " + playlistId + " not found in account " + mAccountId);
                return;
            }
            List<Video> videos = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                Video video = cloudVideo(ids.getString(i));
                if (video != null) {
                    videos.add(video);
                }
            }
            listener.onPlaylist(new Playlist(playlistId, videos));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    private JSONObject account() throws Exception {
        JSONObject account;
        try (InputStream in = Catalog.class.getResourceAsStream(VIDEO_CLOUD)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            account = new JSONObject(out.size() == 0 ? "{}" : out.toString(StandardCharsets.UTF_8.name()))
                    .optJSONObject(String.valueOf(mAccountId));
        }
        if (account == null || !account.optString("policyKey").equals(mPolicyKey)) {
            throw new Exception("Access denied to account " + mAccountId + " with this policy key");
        }
        return account;
    }

    private Video cloudVideo(String videoId) throws Exception {
        JSONObject json = account().getJSONObject("videos").optJSONObject(videoId);
        if (json == null) {
            return null;
        }
        Video video = Video.createVideo(json.getString("src"), DeliveryType.valueOf(json.optString("deliveryType", "HLS")));
        video.getProperties().put(Video.ID, videoId);
        video.getProperties().put("name", json.optString("name"));
        video.getProperties().put(Video.DURATION, json.optInt("duration"));
        return video;
    }
}
