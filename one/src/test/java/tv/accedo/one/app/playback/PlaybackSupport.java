package tv.accedo.one.app.playback;

import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.fexy.gousatv.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.player.brightcove.OneBrightcovePlayerView;

/** Starts playback from the program's start: the launcher opened by a playback deep link. */
public final class PlaybackSupport {

    private PlaybackSupport() {
    }

    /**
     * Launches the program and, once it shows its navigation, opens "one://app/playback/{type}/{id}"
     * in it, as a link does; then opens the player that the program starts.
     */
    public static VideoPlayerActivity play(String type, String id) throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fexy.gousatv.androidx-startup");
        ActivityController<BootstrapActivity> controller = Robolectric.buildActivity(BootstrapActivity.class).setup();
        // the boot may take longer than one wait on a busy machine
        for (int attempt = 1; ; attempt++) {
            try {
                OneStartSupport.waitFor(() -> {
                    View menu = controller.get().findViewById(R.id.menu_view);
                    return menu != null && !OneStartSupport.texts(menu).isEmpty();
                });
                break;
            } catch (AssertionError e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
        return open(controller.get(), type, id);
    }

    /** Opens the playback link in the running program and the player that it starts. */
    public static VideoPlayerActivity open(BootstrapActivity bootstrap, String type, String id) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("one://app/playback/" + type + "/" + id));
        shadowOf(Looper.getMainLooper()).runPaused(() -> ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(bootstrap, link));
        Intent player = OneStartSupport.waitFor(() -> {
            Intent next = shadowOf(bootstrap).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(VideoPlayerActivity.class.getName()) ? next : null;
        });
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup();
        return controller.get();
    }

    /** The controller of the player that was opened last, which takes it through its lifecycle. */
    static ActivityController<VideoPlayerActivity> controller;

    /** The player view under the activity's player fragment once it has a video, playing or not. */
    public static OneBrightcovePlayerView player(VideoPlayerActivity activity) throws InterruptedException {
        return OneStartSupport.waitFor(() -> {
            OneBrightcovePlayerView view = find(activity);
            return view != null && view.getCurrentVideo() != null && view.getDuration() > 0 ? view : null;
        });
    }

    /** The player view of the activity, or null. */
    static OneBrightcovePlayerView find(VideoPlayerActivity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static OneBrightcovePlayerView find(View view) {
        if (view instanceof OneBrightcovePlayerView) {
            return (OneBrightcovePlayerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OneBrightcovePlayerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device reports the television mode, as a TV does (Robolectric's qualifier alone doesn't set it). */
    static void television() {
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** The player fragment of the activity, or null. */
    static VideoPlayerFragment fragment(VideoPlayerActivity activity) {
        for (androidx.fragment.app.Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof VideoPlayerFragment) {
                    return (VideoPlayerFragment) child;
                }
            }
        }
        return null;
    }
}
