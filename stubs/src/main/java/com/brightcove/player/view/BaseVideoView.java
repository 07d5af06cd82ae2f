package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.analytics.Analytics;

/**
 * Stand-in for the Brightcove player SDK's video view (the SDK is not served): a view that plays
 * nothing; its analytics report under the app's name.
 */
public class BaseVideoView extends FrameLayout {
    private final Analytics mAnalytics;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mAnalytics = new Analytics(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }
}
