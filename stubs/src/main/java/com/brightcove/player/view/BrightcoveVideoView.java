package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Brightcove player SDK's default video view (the SDK is not served).
 */
public class BrightcoveVideoView extends BaseVideoView {

    public BrightcoveVideoView(Context context) {
        super(context);
    }

    public BrightcoveVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
