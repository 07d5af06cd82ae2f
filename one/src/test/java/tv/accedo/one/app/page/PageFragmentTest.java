/*
 * Robolectric tests that boot the app and check how pages render from the backend's page and
 * catalog documents. They cover rows filled from collections, moving between menu entries and by
 * button or item actions, and template bindings with filters and visibility conditions. They also
 * cover a multi-view whose tabs load per-item feeds, and the error dialog of a page that fails to
 * load. Tests edit documents by string replacement before launch, then poll the texts of the whole
 * view tree until a marker text appears. Two recursive helpers walk the view and fragment trees
 * depth first and return the first match.
 */
package tv.accedo.one.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.dialog.ErrorDialog;
import app.tabs.OneMultiView;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneApplication;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** The menu's pages, rendered from the backend stand-in's page documents and collections. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PageFragmentTest extends OneBackendTest {

    /**
     * Returns the full text snapshot in which the given text was seen, so callers can assert on
     * other texts of the same moment; the null return keeps waitFor polling.
     */
    private static List<String> waitForTexts(BootstrapActivity activity, String text) throws InterruptedException {
        return OneStartSupport.waitFor(() -> {
            List<String> texts = OneStartSupport.texts(activity);
            return texts.contains(text) ? texts : null;
        });
    }


    @Test
    public void theStartPageShowsItsRowsWithTheItemsOfTheirCollections() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // the row's title comes from its collection, and its items are the collection's
        OneStartSupport.waitFor(() -> {
            List<String> texts = OneStartSupport.texts(activity);
            // Searching only from the row title onward ties the four items to the New arrivals row
            // rather than to texts above it; indexOf takes the first occurrence of the title.
            int row = texts.indexOf("New arrivals");
            return row >= 0 && texts.subList(row, texts.size())
                    .containsAll(List.of("Signal Lost", "Glass Garden", "Quiet Hours", "Cold Front"));
        });
    }

    @Test
    public void anotherMenuEntryShowsItsOwnPage() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        waitForTexts(activity, "New arrivals");
        BottomNavigationView navigation = activity.findViewById(R.id.menu_view);
        // Index 1 selects the second menu entry; the page must then show Movies and no longer show
        // the start page's row title.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        List<String> texts = waitForTexts(activity, "Every film in the catalogue, newest first.");
        assertTrue(texts.contains("Movies"));
        assertFalse(texts.contains("New arrivals"));
    }

    @Test
    public void aButtonOpensThePageOfItsAction() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        waitForTexts(activity, "All movies");
        // Tapping the text's view runs the button's action, which must lead to the Movies page,
        // recognised by its description.
        AccountSupport.tap(activity, "All movies");
        waitForTexts(activity, "Every film in the catalogue, newest first.");
    }

    @Test
    public void anItemLinkedToAPageOpensThatPageForTheItem() throws Exception {
        // String.replace rewrites every PLAY action in the home page into NAVIGATE_TO_PAGE with
        // pageId MOVIE, keeping the original parameters after the inserted one. Tapping the item
        // must then show that item's description.
        backend.put("page/home", backend.document("page/home").replace("{\"kind\": \"PLAY\", \"parameters\": {",
                "{\"kind\": \"NAVIGATE_TO_PAGE\", \"parameters\": {\"pageId\": \"MOVIE\", "));
        BootstrapActivity activity = OneStartSupport.launch();
        waitForTexts(activity, "Signal Lost");
        AccountSupport.tap(activity, "Signal Lost");
        waitForTexts(activity, "A radio operator hears a call from the past.");
    }

    @Test
    public void bindingsFiltersAndConditionsShapeWhatShows() throws Exception {
        // Swaps the page title for a template that uses the upcase and translate filters, and adds
        // two texts whose visibility depends on a subject existing. The expected HOME / Movies is
        // page.title in capitals followed by the translated key menu.movies.
        backend.put("page/home", backend.document("page/home").replace(
                "{\"type\": \"TEXT\", \"id\": \"page-title\", \"value\": \"{{page.title}}\", \"textClass\": \"TITLE_1\"}",
                "{\"type\": \"TEXT\", \"id\": \"page-title\", \"value\": \"{{page.title | upcase}} / {{ 'menu.movies' | translate }}\"},"
                        + "{\"type\": \"TEXT\", \"id\": \"shown\", \"value\": \"Shown\", \"visibility\": {\"subject\": \"page.title\", \"type\": \"EXISTS\"}},"
                        + "{\"type\": \"TEXT\", \"id\": \"hidden\", \"value\": \"Hidden\", \"visibility\": {\"subject\": \"page.nothing\", \"type\": \"EXISTS\"}}"));
        BootstrapActivity activity = OneStartSupport.launch();
        List<String> texts = waitForTexts(activity, "HOME / Movies");
        // page.title exists, so Shown renders; page.nothing does not, so Hidden must be absent.
        assertTrue(texts.contains("Shown"));
        assertFalse(texts.contains("Hidden"));
    }

    @Test
    public void aMultiViewShowsTheFeedOfTheChosenTab() throws Exception {
        // the row's grid becomes the content of a tab for each of its items, which shows the
        // collection "after-{item id}" and refreshes every minute
        backend.put("catalog", backend.document("catalog").replace("{\"id\": \"after-m1\",",
                "{\"id\": \"after-m7\", \"type\": \"COLLECTION\", \"title\": \"After m7\", \"items\": [\"m5\"]},"
                        + "{\"id\": \"after-m6\", \"type\": \"COLLECTION\", \"title\": \"After m6\", \"items\": [\"m6\"]},"
                        + "{\"id\": \"after-m1\","));
        // Sets the home page's refresh rate to 1 and wraps the row's GRID in a MULTI_VIEW whose
        // tab titles and feed ids are templated on item.id. The last replacement adds the brace
        // that closes the new component object.
        backend.put("page/home", backend.document("page/home")
                .replace("\"refreshRate\": \"0\"", "\"refreshRate\": \"1\"")
                .replace("{\"type\": \"GRID\", \"id\": \"row-grid\",", "{\"type\": \"MULTI_VIEW\", \"id\": \"row-tabs\", "
                        + "\"relativeSizes\": {\"width\": \"FILL_PARENT\", \"height\": \"FIT_CONTENT\"}, "
                        + "\"viewTitle\": \"Tab {{item.id}}\", \"feed\": \"after-{{item.id}}\", \"component\": {\"type\": \"GRID\", \"id\": \"row-grid\",")
                .replace("\"itemTemplate\": \"poster\"}]}", "\"itemTemplate\": \"poster\"}]}}"));
        BootstrapActivity activity = OneStartSupport.launch();
        waitForTexts(activity, "Quiet Hours");
        // Takes the first OneMultiView under the decor view; the expected titles follow the row's
        // items in order, one tab per item.
        OneMultiView tabs = find(activity.getWindow().getDecorView(), OneMultiView.class);
        assertEquals(List.of("Tab m7", "Tab m6", "Tab m5", "Tab m4"), OneStartSupport.texts(tabs));

        // the feed loaded again (a retry) builds the tabs anew, under which one tab's content shows
        View content = tabs.getChildAt(1);
        // The child at index 1 is kept before the reload. prepare loads the feed again, and the
        // wait passes once the last child is a different view and the page text is back.
        tabs.prepare();
        OneStartSupport.waitFor(() -> tabs.getChildAt(tabs.getChildCount() - 1) != content
                && OneStartSupport.texts(activity).contains("Quiet Hours"));
        // Exactly two children remain after the rebuild, so earlier content is not left beside the
        // new one.
        assertEquals(2, tabs.getChildCount());

        // Tab m6 shows the after-m6 collection, whose single item renders as Glass Garden;
        // switching back to Tab m7 brings after-m7 and Quiet Hours again.
        chooseTab(tabs, "Tab m6");
        waitForTexts(activity, "Glass Garden");
        chooseTab(tabs, "Tab m7");
        waitForTexts(activity, "Quiet Hours");
        // the page binds its rows again when the network comes back; the first tab's refresh then
        // still reads its own collection
        ((MutableLiveData<Boolean>) OneApplication.Companion.getAppReadyState()).setValue(true);
        // the binding evaluates visibility off the main thread, and reaches the tab in a few steps
        for (int step = 0; step < 30; step++) {
            // Thirty rounds of idling with 10 ms sleeps give work on other threads time to post
            // its results back, which a single idle of the looper would not wait for.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Every ["m5"] list becomes ["m4"], which changes after-m7. Advancing the clock one minute
        // lets the tab's refresh load it again, so Cold Front must appear.
        backend.put("catalog", backend.document("catalog").replace("[\"m5\"]", "[\"m4\"]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitForTexts(activity, "Cold Front");
    }

    /**
     * Waits for a TextView with exactly the title and clicks its parent as the tab; idling runs
     * the selection before returning.
     */
    private static void chooseTab(OneMultiView tabs, String title) throws InterruptedException {
        View label = OneStartSupport.waitFor(() -> find(tabs, TextView.class, title));
        ((View) label.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first view of the type under the view, with the text if one is given. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // When a text is given, the matched type must be a TextView or a subclass, since the view
        // is cast to compare it. contentEquals compares the characters of the CharSequence.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        // The search runs depth first in child order, so the first match in layout order wins; it
        // returns null when nothing matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageThatFailsToLoadShowsTheNetworkError() throws Exception {
        // Only the home page request fails, so the dialog sought is an ErrorDialog owned by a
        // PageFragment rather than the boot's exit dialog.
        backend.fail("page/home");
        BootstrapActivity activity = OneStartSupport.launch();
        ErrorDialog dialog = OneStartSupport.waitFor(() -> errorDialogOfAPage(activity.getSupportFragmentManager().getFragments()));
        // getDialog is non-null once the DialogFragment has created its dialog, which shows the
        // error is displayed and not only added.
        assertNotNull(dialog.getDialog());
    }

    /**
     * Checks each fragment before its children, recursing through child fragment managers; returns
     * null for an empty list or when no ErrorDialog has a PageFragment parent.
     */
    private static ErrorDialog errorDialogOfAPage(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ErrorDialog && fragment.getParentFragment() instanceof PageFragment) {
                return (ErrorDialog) fragment;
            }
            ErrorDialog found = errorDialogOfAPage(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
