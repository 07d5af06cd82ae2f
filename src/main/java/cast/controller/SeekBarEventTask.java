/*
 * Runnable that makes the given CastSeekBar send an accessibility event of type 4, so callers can
 * post that event to run later.
 */
package cast.controller;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public final class SeekBarEventTask implements Runnable {
    public final CastSeekBar seekBar;

    public SeekBarEventTask(CastSeekBar castSeekBar) {
        this.seekBar = castSeekBar;
    }

    @Override
    public final void run() {
        this.seekBar.sendAccessibilityEvent(4);
    }
}
