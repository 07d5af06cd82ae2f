/*
 * Drives the user's screens along the path a user takes. open taps a titled item in container 17
 * of the showcase page, checks that the intent targets the requested activity, and builds it.
 * waitFor then polls the rendered texts until middleware data shows. Repositories are called
 * directly to seed bookmarks and favourites, after launchStartPage and, where needed, signIn.
 * useApplication picks another application configuration and runs before the start page is
 * launched.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.useApplication;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.accedo.via.activity.MoreMenuActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.SearchResultsActivity;
import tv.accedo.via.activity.SettingsActivity;
import tv.accedo.via.activity.favorites.FavoritesActivity;
import tv.accedo.via.activity.history.WatchHistoryActivity;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.Item;
import tv.accedo.via.repository.BookmarksRepository;
import tv.accedo.via.repository.FavoritesRepository;

/**
 * The user's own screens, opened from the start page's items and menu: watch history,
 * favourites, search and the more menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends MiddlewareTest {

    /**
     * Opens the screen that the showcase page's list item with that title leads to, once the
     * program has started.
     */
    private static <T extends Activity> T open(Class<T> screen, String title) throws Exception {
        PageActivity page = openPage("showcase");
        Intent intent = tap(container(page, 17), title);
        // buildActivity uses the given class whatever the intent names, so only this check proves
        // the item leads to that screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theHistoryListsTheUsersBookmarksLatestFirst() throws Exception {
        launchStartPage();
        StartSupport.signIn();
        BookmarksRepository bookmarks = new BookmarksRepository(RuntimeEnvironment.getApplication());
        // Each pair is an id and a type id, stored as v3, c1, v1 with the same 60000 and false.
        // The assertions below expect the reverse of that order on screen.
        for (String[] watched : new String[][]{{"v3", "go-item-video"}, {"c1", "go-item-clip"}, {"v1", "go-item-video"}}) {
            LiveData<ViaException> stored = bookmarks.addBookmarkWithMetadata(60000, false, watched[0], watched[1]);
            List<Boolean> answered = new ArrayList<>();
            // The LiveData answers null on success. The loop waits for that answer before adding
            // the next bookmark, so the bookmarks are stored in loop order.
            stored.observeForever(error -> answered.add(error == null));
            assertTrue(waitFor(() -> answered.isEmpty() ? null : answered.get(0)));
        }

        WatchHistoryActivity history = open(WatchHistoryActivity.class, "Continue watching");

        // Waits until the last expected title appears, then takes a fresh snapshot so all three
        // indexes come from one complete list.
        List<String> shown = waitFor(() -> texts(history).contains("Copper Valley") ? texts(history) : null);
        assertTrue(shown.indexOf("The Long Harbour") < shown.indexOf("Harbour trailer"));
        assertTrue(shown.indexOf("Harbour trailer") < shown.indexOf("Copper Valley"));
    }

    @Test
    public void theHistoryAsksASignedOutUserToLogIn() throws Exception {
        launchStartPage();

        WatchHistoryActivity history = open(WatchHistoryActivity.class, "Continue watching");

        // Without signIn, the history screen shows the login prompt string.
        assertTrue(texts(history).contains(history.getString(R.string.watchHistoryNeedsLogin)));
    }

    @Test
    public void aFavouriteAddedShowsInFavourites() throws Exception {
        launchStartPage();
        // The favourite carries only a title in its metadata; the empty strings and the empty list
        // fill the remaining constructor arguments.
        Item item = new Item("v2", "Night Train North", "go-item-video", "", Map.of("title", "Night Train North"), false, "", List.of());
        new FavoritesRepository(RuntimeEnvironment.getApplication()).addItemToFavorites(item);

        FavoritesActivity favorites = open(FavoritesActivity.class, "My favourites");

        assertTrue(waitFor(() -> texts(favorites).contains("Night Train North")));
    }

    @Test
    public void aFavouriteKeptOnTheMiddlewareShowsInFavourites() throws Exception {
        // Same check as the previous test, but under the via-bottom configuration and signed in
        // before the favourite is added.
        useApplication("via-bottom");
        launchStartPage();
        StartSupport.signIn();
        Item item = new Item("c1", "Harbour trailer", "go-item-clip", "", Map.of("title", "Harbour trailer"), false, "", List.of());
        new FavoritesRepository(RuntimeEnvironment.getApplication()).addItemToFavorites(item);

        FavoritesActivity favorites = open(FavoritesActivity.class, "My favourites");

        assertTrue(waitFor(() -> texts(favorites).contains("Harbour trailer")));
    }

    @Test
    public void aSearchFindsTheTitlesWithTheWordAndPagesOn() throws Exception {
        launchStartPage();
        SearchResultsActivity search = open(SearchResultsActivity.class, "Search the catalogue");
        EditText word = search.findViewById(R.id.search_text);

        word.setText("harbour");
        // The search runs on the editor's search action, as the keyboard's search key would send
        // it.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = waitFor(() -> texts(search).contains("Harbour trailer") ? texts(search) : null);
        assertTrue(found.contains("The Long Harbour"));
        // Titles without the word must not be listed.
        assertTrue(!found.contains("Copper Valley"));

        // This term matches more than one page of results. The list first holds 25 rows. Scrolling
        // to the last of them, index 24, loads more, bringing the count to 36, 11 more.
        word.setText("Archive reel");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.item_list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 36));
    }

    @Test
    public void theMoreMenuListsTheEntriesTheBottomMenuHasNoRoomFor() throws Exception {
        // via-bottom gives the start page the bottom navigation tapped below.
        useApplication("via-bottom");
        PageActivity home = launchStartPage();
        Intent more = tap(home.findViewById(R.id.bottom_navigation), "More");

        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class, more).setup().get();

        List<String> entries = texts(menu.findViewById(R.id.more_recyclerView));
        assertTrue(entries.toString(), entries.contains("Settings"));
        // Movies is expected on the bottom bar itself, so the more menu must not repeat it.
        assertTrue(entries.toString(), !entries.contains("Movies"));
        // The Settings entry must lead to SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), tap(menu.findViewById(R.id.more_recyclerView), "Settings").getComponent().getClassName());
    }

    @Test
    public void anEndpointChosenInSettingsIsStoredAndShownAgain() throws Exception {
        launchStartPage();
        ListPreference endpoint = endpointSetting(open(SettingsActivity.class, "Settings"));

        // Changing the value triggers the restart toast checked next.
        endpoint.setValue("prod");

        assertEquals("Please close and restart your application now.", ShadowToast.getTextOfLatestToast());
        // A freshly built settings screen must show the chosen value and summary, which proves the
        // choice was stored rather than held by the old preference.
        ListPreference shownAgain = endpointSetting(open(SettingsActivity.class, "Settings"));
        assertEquals("prod", shownAgain.getValue());
        assertEquals("prod", String.valueOf(shownAgain.getSummary()));
    }

    private static ListPreference endpointSetting(SettingsActivity settings) {
        // The preferences fragment replaces the activity's content view, so it is looked up by
        // android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (ListPreference) fragment.findPreference(settings.getString(R.string.key_endpoint));
    }
}
