// Stand-in for the Brightcove player SDK (not served by any registry here): loads a caption file and
// emits its text as a "captionsLoaded" event (properties: uri, mimeType, captions). Subclasses say how a
// URI is opened.
package com.brightcove.player.captioning;

import android.net.Uri;

import com.brightcove.player.event.EventEmitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class LoadCaptionsService {
    protected final EventEmitter eventEmitter;

    public LoadCaptionsService(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    protected abstract InputStream openCaptions(Uri uri) throws IOException;

    public void loadCaptions(Uri uri, String mimeType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("uri", uri);
        properties.put("mimeType", mimeType);
        try (InputStream in = openCaptions(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            properties.put("captions", out.toString(StandardCharsets.UTF_8.name()));
            eventEmitter.emit("captionsLoaded", properties);
        } catch (IOException | RuntimeException e) {
            properties.put("error", e);
            eventEmitter.emit("captionsLoadingFailed", properties);
        }
    }
}
