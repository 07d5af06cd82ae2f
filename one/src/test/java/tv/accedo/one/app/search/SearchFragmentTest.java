/*
 * Robolectric tests of search over the backend's catalog. openSearch selects the third
 * bottom-navigation item and walks the fragment tree for the resumed SearchFragment; shownTitles
 * narrows the result texts to known catalog titles, and grid finds the result grid. One test types
 * a query and checks the matches, their count and the player launch on a tap. Another checks that
 * a blank query hides the results. The last goes the system route: it resolves the searchable
 * activity, queries the suggestions provider through SearchManager and opens the chosen
 * suggestion's intent.
 */
package tv.accedo.one.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gridrow.OneGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.playback.VideoPlayerActivity;

/**
 * Search from the menu's Search entry, and the search suggestions provider: both ask the backend
 * stand-in's search, which filters its catalog by the query.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchFragmentTest extends OneBackendTest {

    /**
     * These are the catalog titles that shownTitles keeps; every other text under the results is
     * dropped.
     */
    private static final List<String> TITLES = List.of("The Long Road", "Night Harbour", "Paper Moons",
            "Cold Front", "Quiet Hours", "Glass Garden", "Signal Lost");

    /** Opens the Search tab of the running program; its fragment once resumed (its start sends a page view). */
    public static SearchFragment openSearch(BootstrapActivity activity) throws InterruptedException {
        // This waits only for a non-empty menu; getItem(2) below needs at least three items.
        BottomNavigationView navigation = OneStartSupport.waitFor(() -> {
            BottomNavigationView view = activity.findViewById(R.id.menu_view);
            return view != null && view.getMenu().size() > 0 ? view : null;
        });
        // Index 2 is the third menu entry, which the fragment search below expects to be Search.
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        return OneStartSupport.waitFor(() -> searchFragment(activity.getSupportFragmentManager().getFragments()));
    }

    private static SearchFragment searchFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Only a resumed fragment counts, so one that is created but not yet resumed keeps the
            // wait going. The search goes depth-first into each child manager.
            if (fragment instanceof SearchFragment && fragment.isResumed()) {
                return (SearchFragment) fragment;
            }
            SearchFragment found = searchFragment(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The catalog titles shown in the search results. */
    private static List<String> shownTitles(SearchFragment search) {
        // Copying first gives retainAll a list this method owns. retainAll keeps screen order and
        // duplicates, so a title shown twice counts twice.
        List<String> shown = new ArrayList<>(OneStartSupport.texts(search.requireView().findViewById(R.id.search_result)));
        shown.retainAll(TITLES);
        return shown;
    }


    /**
     * The search is depth-first and the first match wins; null means the tree has no grid.
     */
    private static OneGridView grid(View view) {
        if (view instanceof OneGridView) {
            return (OneGridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OneGridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aQueryShowsTheMatchingItemsAndATapOpensOne() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        SearchFragment search = openSearch(activity);
        ((EditText) search.requireView().findViewById(R.id.search_edit_text)).setText("drama");
        // both dramas (by genre), no other item, and their count
        OneStartSupport.waitFor(() -> shownTitles(search).size() == 2);
        assertEquals(List.of("The Long Road", "Quiet Hours"), shownTitles(search));
        assertEquals("2 results", ((TextView) search.requireView().findViewById(R.id.search_result_title)).getText().toString());

        AccountSupport.tap(search.requireView(), "Quiet Hours");
        // The first intent started after the tap is taken; an earlier unconsumed intent would be
        // taken instead and fail the class check.
        Intent started = OneStartSupport.waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anEmptiedQueryClearsTheResults() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        SearchFragment search = openSearch(activity);
        EditText field = search.requireView().findViewById(R.id.search_edit_text);
        field.setText("harbour");
        OneStartSupport.waitFor(() -> shownTitles(search).contains("Night Harbour"));
        // A whitespace-only query is used, so it must be treated like an empty one.
        field.setText("  ");
        // the page is set up again for the empty query, whose search finds nothing: its grid hides
        View results = search.requireView().findViewById(R.id.search_result);
        // All three conditions must hold: the tag is "", a grid exists, and the grid is not shown.
        // isShown() is also false while the grid or any ancestor is not visible.
        OneStartSupport.waitFor(() -> "".equals(results.getTag()) && grid(results) != null && !grid(results).isShown());
        assertTrue(shownTitles(search).isEmpty());
        // GONE means the count label is taken out of the layout, not just hidden.
        assertEquals(View.GONE, search.requireView().findViewById(R.id.search_result_title).getVisibility());
    }

    @Test
    public void aSystemSearchReachesTheProviderAndASuggestionOpensItsItem() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        openSearch(activity);
        // the system's search finds the program's searchable activity and reads its configuration
        ActivityInfo searchActivity = activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEARCH)
                .setPackage(activity.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
        // This reads the searchable configuration from the activity's meta-data, which supplies
        // the suggest authority, intent action and search activity used below.
        SearchableInfo searchable = SearchableInfo.getActivityMetaData(activity, searchActivity, 0);
        // The provider is registered under the authority taken from that configuration, so
        // getSuggestions reaches it through the same lookup the system uses.
        Robolectric.setupContentProvider(SearchProvider.class, searchable.getSuggestAuthority());
        // The intent is declared outside the try block so it outlives the cursor, which the
        // try-with-resources closes.
        Intent chosen;
        try (Cursor cursor = ((SearchManager) activity.getSystemService(Context.SEARCH_SERVICE)).getSuggestions(searchable, "harbour")) {
            // Exactly one row is expected; any other catalog match for "harbour" would fail here.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Night Harbour", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            assertEquals("A harbour pilot uncovers a smuggling ring.",
                    cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
            // Suggestion durations are in milliseconds.
            assertEquals(6420000L, cursor.getLong(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_DURATION)));
            // the suggestion chosen: the system starts the searchable activity with its intent
            chosen = new Intent(searchable.getSuggestIntentAction(), Uri.parse(cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)))).setComponent(searchable.getSearchActivity());
        }
        // A new BootstrapActivity, separate from the first one, is built from the suggestion's
        // intent. Its window is shown before its texts are polled.
        BootstrapActivity opened = Robolectric.buildActivity(BootstrapActivity.class, chosen).setup().get();
        OneStartSupport.showWindow(opened);
        // The synopsis text is how the check tells that Night Harbour's page opened.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(opened).contains("A harbour pilot uncovers a smuggling ring."));
    }
}
