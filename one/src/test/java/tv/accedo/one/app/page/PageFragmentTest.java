/*
 * Checks the pages under the bottom navigation as they are built from the backend's page
 * documents. It covers the start page's collection rows, switching menu entries, button and item
 * actions, template bindings with filters and visibility conditions, and the error dialog shown
 * when a page fails to load. Several tests first rewrite the stored home page JSON with
 * String.replace through backend.put, so launch() renders the edited document. The replaced text
 * must match the stored document exactly, otherwise replace changes nothing and the test runs on
 * the unedited page.
 */
package tv.accedo.one.app.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.dialog.ErrorDialog;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/** The menu's pages, rendered from the backend stand-in's page documents and collections. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PageFragmentTest extends OneBackendTest {

    /**
     * Returns every shown text once text is among them, and null until then.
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
            // The items must come after the row's title in the text list, so content shown earlier
            // on the page cannot satisfy the check.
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
        // Picks the second navigation entry. Its page shows its description and the Movies title,
        // and the start page's row is gone.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        List<String> texts = waitForTexts(activity, "Every film in the catalogue, newest first.");
        assertTrue(texts.contains("Movies"));
        assertFalse(texts.contains("New arrivals"));
    }

    @Test
    public void aButtonOpensThePageOfItsAction() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // The button only exists after the page builds. Tapping it must land on the same page that
        // the second menu entry shows.
        waitForTexts(activity, "All movies");
        AccountSupport.tap(activity, "All movies");
        waitForTexts(activity, "Every film in the catalogue, newest first.");
    }

    @Test
    public void anItemLinkedToAPageOpensThatPageForTheItem() throws Exception {
        // String.replace changes every PLAY action in the home page into a NAVIGATE_TO_PAGE to the
        // MOVIE page, and keeps each one's parameters after the inserted pageId.
        backend.put("page/home", backend.document("page/home").replace("{\"kind\": \"PLAY\", \"parameters\": {",
                "{\"kind\": \"NAVIGATE_TO_PAGE\", \"parameters\": {\"pageId\": \"MOVIE\", "));
        BootstrapActivity activity = OneStartSupport.launch();
        waitForTexts(activity, "Signal Lost");
        AccountSupport.tap(activity, "Signal Lost");
        // The item's description on the MOVIE page shows that the page opened for Signal Lost.
        waitForTexts(activity, "A radio operator hears a call from the past.");
    }

    @Test
    public void bindingsFiltersAndConditionsShapeWhatShows() throws Exception {
        // Replaces the title element with one using the upcase and translate filters, and adds two
        // texts that show only when their subject exists. page.title exists, page.nothing does
        // not.
        backend.put("page/home", backend.document("page/home").replace(
                "{\"type\": \"TEXT\", \"id\": \"page-title\", \"value\": \"{{page.title}}\", \"textClass\": \"TITLE_1\"}",
                "{\"type\": \"TEXT\", \"id\": \"page-title\", \"value\": \"{{page.title | upcase}} / {{ 'menu.movies' | translate }}\"},"
                        + "{\"type\": \"TEXT\", \"id\": \"shown\", \"value\": \"Shown\", \"visibility\": {\"subject\": \"page.title\", \"type\": \"EXISTS\"}},"
                        + "{\"type\": \"TEXT\", \"id\": \"hidden\", \"value\": \"Hidden\", \"visibility\": {\"subject\": \"page.nothing\", \"type\": \"EXISTS\"}}"));
        BootstrapActivity activity = OneStartSupport.launch();
        // The page title in capitals, a slash, then the translation of menu.movies.
        List<String> texts = waitForTexts(activity, "HOME / Movies");
        assertTrue(texts.contains("Shown"));
        assertFalse(texts.contains("Hidden"));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheNetworkError() throws Exception {
        // The home page request fails, so the PageFragment must show its error.
        backend.fail("page/home");
        BootstrapActivity activity = OneStartSupport.launch();
        ErrorDialog dialog = OneStartSupport.waitFor(() -> errorDialogOfAPage(activity.getSupportFragmentManager().getFragments()));
        // A non-null getDialog means the dialog fragment created its window, not only that it was
        // added.
        assertNotNull(dialog.getDialog());
    }

    /**
     * Searches the fragment tree depth-first, because the dialog is a child of a PageFragment that
     * sits inside other fragments. Only a dialog whose parent is a PageFragment counts, so error
     * dialogs of other screens do not match.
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
