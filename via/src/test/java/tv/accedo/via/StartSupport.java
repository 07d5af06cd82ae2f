/*
 * Helpers shared by the tests: they start the middleware server on the program's endpoint port,
 * pick the application and the signed-in user through preferences and UserUtils, launch the
 * launcher or a page with Robolectric, and read or drive views by their shown texts. Everything
 * the program does on network and loader threads is awaited through waitFor, which repeatedly
 * idles the main looper and polls a supplier; the scrolling and swiping helpers idle the looper
 * themselves. startMiddleware and useApplication must run before a launch so that the program's
 * requests already see what they set.
 */
package tv.accedo.via;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.via.MiddlewareServer;
import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.navigation.action.PageNavigationAction;
import tv.accedo.via.util.UserUtils;
import tv.accedo.via.view.container.BaseContainerView;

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
        // The playback authorisation's own endpoint setting and Google's token URL setting point at the stand-in too.
        System.setProperty("via.playbackEndpoint", context.getString(R.string.middleware_endpoint));
        System.setProperty("via.googleTokenUrl", context.getString(R.string.middleware_endpoint) + "oauth2/v4/token");
        // The port comes from the endpoint resource, so the server listens where the program's
        // requests already go; the system properties are set before the server starts.
        return MiddlewareServer.start(Uri.parse(context.getString(R.string.middleware_endpoint)).getPort());
    }

    /**
     * Signs a user of the stand-in in, as a login leaves it: the user's id and session token
     * stored, offers yet to be fetched.
     */
    static void signIn(String userId, String token) {
        UserUtils.storeUserInfo(new UserInfo(userId, token, "", "", "", "", "", "", "", "", List.of()));
    }

    /**
     * Makes the program ask for the configuration of another application of the middleware,
     * through the custom application setting it offers.
     */
    static void useApplication(String applicationKey) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so a launch right after this call already reads the new
        // key.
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
        // 1000 rounds of idling and a 10 ms sleep give the program about ten seconds plus idle
        // time; the sleep lets background threads post results that the next idle then runs.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            // Both null and Boolean.FALSE mean not yet, so a supplier can return a boolean
            // condition or the very object it waits for.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("The program did not get there");
    }

    /**
     * Keeps the stand-in's user viewer-1 signed in, as a login does.
     */
    static void signIn() {
        UserUtils.INSTANCE.storeUserInfo(new UserInfo("viewer-1", "session-viewer-1", "Viewer", "", "", "", "en", "",
                "viewer@example.com", "", List.of()));
    }

    static InitializationActivity launch() {
        return Robolectric.buildActivity(InitializationActivity.class).setup().get();
    }

    /**
     * Launches the program with a link, as a tap on it does.
     */
    static InitializationActivity launch(Uri link) {
        return Robolectric.buildActivity(InitializationActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
    }

    /**
     * Launches the program and opens the page that the launcher starts, once it shows its
     * containers.
     */
    static PageActivity launchStartPage() throws InterruptedException {
        InitializationActivity launcher = launch();
        // The page intent is taken from the launcher's shadow once the launcher has started it,
        // then built into a PageActivity by openPage.
        return openPage(waitFor(() -> shadowOf(launcher).getNextStartedActivity()));
    }

    /**
     * Opens the page of the given intent, or of the given id, once it shows its texts.
     */
    static PageActivity openPage(Intent pageIntent) throws InterruptedException {
        PageActivity page = Robolectric.buildActivity(PageActivity.class, pageIntent).setup().get();
        // More than one shown text is taken as the page having rendered past its first text.
        waitFor(() -> texts(page).size() > 1);
        return page;
    }

    static PageActivity openPage(String pageId) throws InterruptedException {
        return openPage(new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra(PageNavigationAction.PAGE_ID_INTENT_KEY, pageId));
    }

    /**
     * The clock at the last tap. The program ignores a tap that follows another within a second or
     * two, and its clock of the last tap outlives a test, so each tap moves the clock past the
     * last one.
     */
    private static long sLastTap;

    /**
     * Taps the view that shows the text (or the first of its parents that takes taps) and returns
     * the intent of the screen that this opens.
     */
    static Intent tap(View root, String text) throws InterruptedException {
        View view = tappable(root, text);
        // Example: if an earlier test left sLastTap at 5000 ms and the clock reads 4000, it moves
        // by 1000 + 3000 to 8000; if the clock already reads 6000, it moves by 3000 to 9000.
        // Either way the new tap lands 3000 ms after the last.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, sLastTap - SystemClock.elapsedRealtime()) + 3000));
        sLastTap = SystemClock.elapsedRealtime();
        view.performClick();
        // The started intent is read from the application's shadow, so it is found whichever
        // activity or view handled the click.
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The view that takes the taps on the text, such as the cell of an item.
     */
    static View tappable(View root, String text) {
        View view = find(root, text);
        // Climbs from the text view through its parents until one has a click listener; the text
        // view itself is returned when it listens.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The shown text view with that text.
     */
    static TextView find(View root, String text) {
        // A view that is not visible hides its whole subtree, so nothing inside it is searched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view of a container of a page, scrolled into view.
     */
    static View container(PageActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.layout_page_recycler);
        // scrollToPosition only requests a layout; idling the looper performs it, so the holder at
        // that position exists afterwards.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * What is read from the view of each container of a page, scrolled into view one after the
     * other.
     */
    static <T> List<T> eachContainer(PageActivity page, Function<View, T> read) {
        List<T> containers = new ArrayList<>();
        // The count is read once before the loop, so containers added later are not visited.
        int count = ((RecyclerView) page.findViewById(R.id.layout_page_recycler)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            containers.add(read.apply(container(page, i)));
        }
        return containers;
    }

    /**
     * The texts that a container shows while its items are swiped through: a hero pages through
     * its items, a shelf or carousel is dragged leftwards a few screens; other containers show
     * all at once.
     */
    static Set<String> swipeThrough(View container) {
        Set<String> seen = new LinkedHashSet<>(texts(container));
        View items = ((ViewGroup) container).getChildAt(1);
        if (items instanceof RecyclerView) {
            RecyclerView pages = (RecyclerView) items;
            // Every position of the paging list is scrolled to in turn, and the container's texts
            // are added after each one.
            for (int i = 0; i < pages.getAdapter().getItemCount(); i++) {
                pages.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                seen.addAll(texts(container));
            }
        } else if (items instanceof BaseContainerView) {
            // Back to the first items first (a shelf keeps its place while the program runs),
            // then on to the last, or round a carousel.
            for (boolean leftwards : new boolean[]{false, true}) {
                // Each direction stops after 10 drags or as soon as a drag leaves the texts
                // unchanged, which marks an end of a shelf; a carousel that keeps changing stops
                // at the limit.
                for (int swipe = 0; swipe < 10; swipe++) {
                    List<String> before = texts(container);
                    swipe(container, leftwards);
                    seen.addAll(texts(container));
                    if (texts(container).equals(before)) {
                        break;
                    }
                }
            }
        }
        return seen;
    }

    /**
     * Drags the items of a shelf or carousel across its width, leftwards or rightwards, slowly,
     * and lets them settle.
     */
    static void swipe(View container, boolean leftwards) {
        View items = ((ViewGroup) container).getChildAt(1);
        // Example: for items 500 px wide a leftward drag starts at x 490 and makes (500 - 20) / 10
        // = 48 moves of 10 px, ending at x 10; a rightward drag goes from 10 to 490.
        int y = items.getHeight() / 2;
        int from = leftwards ? items.getWidth() - 10 : 10;
        int step = leftwards ? -10 : 10;
        long time = SystemClock.uptimeMillis();
        items.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        int x = from;
        for (int i = 0; i < (items.getWidth() - 20) / 10; i++) {
            // Moves are 100 ms apart and the lift comes 1000 ms after the last move, which keeps
            // the drag slow.
            time += 100;
            x += step;
            items.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        time += 1000;
        items.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Idling through two seconds of looper time lets the items settle before their texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not visible are skipped along with their children, and text views with
        // empty text add nothing.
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
