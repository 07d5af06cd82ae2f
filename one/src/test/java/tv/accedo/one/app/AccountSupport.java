/*
 * Helpers that act on the program's screens the way a user does: they find views by visible text
 * or by type, click them, and run the main looper so the click takes effect. Every wait goes
 * through OneStartSupport.waitFor, which advances the looper until the view appears. logIn chains
 * tap, next and fill, and launchTab builds on OneStartSupport.launch.
 */
package tv.accedo.one.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import tv.accedo.one.app.authentication.AuthenticationActivity;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** Drives the program's screens as a user does: the menu's tabs, taps on texts, form fields. */
public final class AccountSupport {

    private AccountSupport() {
    }

    /** Boots the program and opens the tab of the bottom navigation with this title. */
    public static BootstrapActivity launchTab(String title) throws InterruptedException {
        BootstrapActivity activity = OneStartSupport.launch();
        // Waits until the menu view exists and has been given its items, since the items arrive
        // after boot.
        BottomNavigationView navigation = OneStartSupport.waitFor(() -> {
            BottomNavigationView view = activity.findViewById(com.fexy.gousatv.R.id.menu_view);
            return view != null && view.getMenu().size() > 0 ? view : null;
        });
        // The navigation takes a tap only some time after the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Selects every item whose title matches; with no match nothing is selected and the
        // activity comes back on its current tab.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if (title.contentEquals(navigation.getMenu().getItem(i).getTitle())) {
                navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            }
        }
        return activity;
    }

    /** Waits for a visible text under the view, then taps the nearest view that takes taps. */
    public static void tap(View root, String text) throws InterruptedException {
        // find gives null until the text is on screen, which keeps waitFor polling.
        View target = OneStartSupport.waitFor(() -> find(root, text));
        // Climbs from the matched text view to the first ancestor with a click listener, since the
        // text is often a child of a clickable row; if none has one, the topmost view gets the
        // click.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first in child order; a hidden view's whole subtree is skipped, and the first text
     * view with an equal text wins.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the activity that the given one asked for last, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each start can be claimed
        // once. A missing start, or a start of another class, fails with an AssertionError naming
        // what was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Not started: " + type.getSimpleName() + ", but " + intent);
        }
        // Built with that very intent, so its extras reach the new screen, and taken through
        // create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the user in on the login screen that the running program's "Log in" entry opens, once that screen closes. */
    public static void logIn(Activity from, String email, String password) throws InterruptedException {
        tap(from, "Log in");
        AuthenticationActivity login = next(from, AuthenticationActivity.class);
        fill(login, email, password);
        // A successful login shows as the screen finishing; a refused one keeps it open.
        login.findViewById(com.fexy.gousatv.R.id.loginButton).performClick();
        OneStartSupport.waitFor(login::isFinishing);
    }

    /** Types the values into the visible text fields under the activity, in layout order. */
    public static void fill(FragmentActivity activity, String... values) throws InterruptedException {
        // Polls until there are at least as many visible fields as values, so a form still being
        // built is not filled short; fields beyond the values keep their text.
        List<EditText> fields = OneStartSupport.waitFor(() -> {
            List<EditText> found = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), found);
            return found.size() >= values.length ? found : null;
        });
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Same walk as find, so the list comes out in layout order without hidden fields.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
