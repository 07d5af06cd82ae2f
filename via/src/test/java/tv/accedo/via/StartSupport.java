package tv.accedo.via;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.via.MiddlewareServer;
import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.PageActivity;

/**
 * Starts the program as the launcher does, on the middleware stand-in, and waits for what it does
 * on the network and in the main looper.
 */
final class StartSupport {

    private StartSupport() {
    }

    /**
     * The stand-in listens at the port of the program's own middleware endpoint setting.
     */
    static MiddlewareServer startMiddleware() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return MiddlewareServer.start(Uri.parse(context.getString(R.string.middleware_endpoint)).getPort());
    }

    /**
     * Makes the program ask for the configuration of another application of the middleware,
     * through the custom application setting it offers.
     */
    static void useApplication(String applicationKey) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_useCustomApp), true)
                .putString(context.getString(R.string.key_customAppKey), applicationKey)
                .commit();
    }

    /**
     * Runs the main looper until the supplier gives something other than null or false, while
     * the network and loader threads answer.
     */
    static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("The program did not get there");
    }

    static InitializationActivity launch() {
        return Robolectric.buildActivity(InitializationActivity.class).setup().get();
    }

    /**
     * Launches the program and opens the page that the launcher starts, once it shows its
     * containers.
     */
    static PageActivity launchStartPage() throws InterruptedException {
        InitializationActivity launcher = launch();
        Intent pageIntent = waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, pageIntent).setup().get();
        waitFor(() -> texts(page).size() > 1);
        return page;
    }

    /**
     * The texts of every shown text view of the activity (or dialog), in view order.
     */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
