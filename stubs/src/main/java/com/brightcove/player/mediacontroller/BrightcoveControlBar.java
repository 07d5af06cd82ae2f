// Stand-in for the Brightcove player SDK (not served by any registry here): the default control bar of
// the media controller, holding its seek bar.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.widget.LinearLayout;

public class BrightcoveControlBar extends LinearLayout {
    public BrightcoveControlBar(Context context) {
        super(context);
        addView(new BrightcoveSeekBar(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
