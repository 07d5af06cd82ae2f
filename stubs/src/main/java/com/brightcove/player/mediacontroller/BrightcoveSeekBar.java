// Stand-in for the Brightcove player SDK (not served by any registry here): the seek bar of the media controller.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrightcoveSeekBar extends SeekBar {
    private final List<Integer> markers = new ArrayList<>();

    public BrightcoveSeekBar(Context context) {
        super(context);
    }

    public BrightcoveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks a position (ms), such as an ad break, on the bar. */
    public void addMarker(int position) {
        // Markers are only stored and never drawn, since this stub does no drawing of its own; the
        // SDK's seek bar draws them on the bar.
        markers.add(position);
    }

    public List<Integer> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
