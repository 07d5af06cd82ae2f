package tv.accedo.one.app.cast;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import com.fexy.gousatv.R;

/**
 * This activity is responsible for initializing and managing the expanded controls.
 */
public final class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The super call runs first, then the cast menu is added to whatever menu it set up.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.actionCast);
        // Returning true keeps the menu shown.
        return true;
    }

    /**
     * With the superclass skipped, its own focus-change handling never runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Intentionally skips the superclass handling.
    }
}
