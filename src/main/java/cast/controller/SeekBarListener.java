/*
 * Callback shape for CastSeekBar progress and touch tracking. Each method throws a
 * NullPointerException via throw null, so only an overriding subclass adds behaviour.
 */
package cast.controller;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public class SeekBarListener {
    public void onProgressChanged(CastSeekBar seekBar, int progress, boolean fromUser) {
        throw null;
    }

    public void onStartTrackingTouch(CastSeekBar seekBar) {
        throw null;
    }
    public void onStopTrackingTouch(CastSeekBar seekBar) {
        throw null;
    }
}
