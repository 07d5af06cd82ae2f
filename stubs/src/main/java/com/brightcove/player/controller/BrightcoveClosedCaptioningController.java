// Stand-in for the Brightcove player SDK (not served by any registry here): keeps whether captions are on
// and their language in the default shared preferences ("captioning_enabled", "captioning_locale"), and
// loads the chosen caption of the current video's "captionSources" through its LoadCaptionsService.
package com.brightcove.player.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.captioning.LoadCaptionsService;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightcoveClosedCaptioningController {
    private final BaseVideoView videoView;
    private final SharedPreferences preferences;
    private LoadCaptionsService loadCaptionsService;

    public BrightcoveClosedCaptioningController(BaseVideoView videoView, Context context) {
        this.videoView = videoView;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public EventEmitter getEventEmitter() {
        return videoView.getEventEmitter();
    }

    public void saveClosedCaptioningState(boolean enabled) {
        preferences.edit().putBoolean("captioning_enabled", enabled).apply();
        Map<String, Object> properties = new HashMap<>();
        properties.put("boolean", enabled);
        getEventEmitter().emit("toggleClosedCaptions", properties);
    }

    public boolean isCaptioningEnabled() {
        return preferences.getBoolean("captioning_enabled", false);
    }

    public void setLocaleCode(String localeCode) {
        if (localeCode == null) {
            preferences.edit().remove("captioning_locale").apply();
        } else {
            preferences.edit().putString("captioning_locale", localeCode).apply();
        }
    }

    public String getLocaleCode() {
        return preferences.getString("captioning_locale", null);
    }

    public boolean checkIfCaptionsExist(Video video) {
        List<Pair<Uri, BrightcoveCaptionFormat>> captions = captions(video);
        return captions != null && !captions.isEmpty();
    }

    /** Selects caption number {@code index}, counted from 1 (0 stands for "off"). */
    public void selectCaptions(int index) {
        List<Pair<Uri, BrightcoveCaptionFormat>> captions = captions(videoView.getCurrentVideo());
        if (index <= 0 || captions == null || index > captions.size()) {
            saveClosedCaptioningState(false);
            return;
        }
        Pair<Uri, BrightcoveCaptionFormat> caption = captions.get(index - 1);
        setLocaleCode(caption.second.language());
        saveClosedCaptioningState(true);
        Map<String, Object> properties = new HashMap<>();
        properties.put("captionsUri", caption.first);
        properties.put("captionFormat", caption.second);
        getEventEmitter().emit("selectClosedCaption", properties);
        if (loadCaptionsService != null) {
            loadCaptionsService.loadCaptions(caption.first, caption.second.type());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Pair<Uri, BrightcoveCaptionFormat>> captions(Video video) {
        return video == null ? null : (List<Pair<Uri, BrightcoveCaptionFormat>>) video.getProperties().get("captionSources");
    }
}
