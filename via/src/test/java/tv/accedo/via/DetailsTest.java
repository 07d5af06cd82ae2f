/*
 * Checks the details, player, collection, article and text screens by building each activity from
 * the intent that a tap on the start page or a page container produces, then polling its views
 * through StartSupport until the expected state appears. Helpers open a video's details from the
 * start page's first container, start playback from details and wait until it plays, reach the
 * series collection through the movies page, and read episode titles and web-view content. Some
 * tests switch the application or sign a user in first, because locking, favourites and bookmarks
 * depend on who is signed in.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.signIn;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.useApplication;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.TextItemActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.activity.collection.BingeWatcherActivity;
import tv.accedo.via.activity.collection.CollectionPageActivity;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.model.Subtitle;

/**
 * The details screens reached from the pages, and playback from them: metadata, related items,
 * the lock of premium items, the player, bookmarks, collections, articles and text items.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends MiddlewareTest {

    @Test
    public void aTapOnAVideoOpensItsDetailsWithItsMetadataAndRelatedItems() throws Exception {
        VideoDetailsActivity details = details("The Long Harbour");

        // Waits until the related item Copper Valley appears, which shows the related list has
        // loaded, then keeps that snapshot of texts.
        List<String> texts = waitFor(() -> texts(details).contains("Copper Valley") ? texts(details) : null);
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Harbour", "A fishing town waits for a storm.",
                Translations.getDirectors() + " Ines Varga", Translations.getActors() + " Tom Hale, Rita Moss", "12")));
        // Only the genre and its separator are checked; the rest of that line is left open.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Drama  |  ")));
        // Related: the other drama, not the thriller or the family films.
        assertTrue(texts.contains(Translations.getRelatedContentTitle()));
        assertTrue(texts.stream().noneMatch(List.of("Night Train North", "Paper Kites")::contains));
    }

    @Test
    public void playFromDetailsStartsThePlayerWithThatItemsSource() throws Exception {
        VideoDetailsActivity details = details("The Long Harbour");

        BrightcoveVideoView video = play(details, "The Long Harbour");

        // The source URL shows that the player received this item's own asset.
        assertEquals("https://video.example/via-account/asset-v1/master.m3u8", video.getCurrentVideo().getSourceUrl());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aFavouriteMarkedOnDetailsIsKeptForTheNextVisit() throws Exception {
        VideoDetailsActivity details = details("The Long Harbour");
        // Waits for the unselected icon first, so the click toggles from a known state.
        waitFor(() -> favouriteIcon(details) == R.drawable.favourite_icon_non_selected);

        details.findViewById(R.id.video_details_favorite_container).performClick();
        waitFor(() -> favouriteIcon(details) == R.drawable.favourite_icon_selected);

        // A second details screen loads the favourite anew, showing that it was stored and not
        // merely drawn on the first screen.
        VideoDetailsActivity again = details("The Long Harbour");
        waitFor(() -> favouriteIcon(again) == R.drawable.favourite_icon_selected);
    }

    @Test
    public void aFavouriteKeptOnTheMiddlewareIsMarkedAndUnmarkedOnDetails() throws Exception {
        // Under this application the favourite is kept for the signed-in user. Two clicks check
        // that marking and then unmarking both reach the icon.
        useApplication("via-bottom");
        signIn("viewer-1", "session-viewer-1");
        VideoDetailsActivity details = details("The Long Harbour");
        waitFor(() -> favouriteIcon(details) == R.drawable.favourite_icon_non_selected);

        details.findViewById(R.id.video_details_favorite_container).performClick();
        waitFor(() -> favouriteIcon(details) == R.drawable.favourite_icon_selected);
        details.findViewById(R.id.video_details_favorite_container).performClick();
        waitFor(() -> favouriteIcon(details) == R.drawable.favourite_icon_non_selected);
    }

    @Test
    public void aPlaylistPlaysItsVideosInOrder() throws Exception {
        launchStartPage();
        // The playlist tile starts the player directly, with no details screen in between.
        Intent playerIntent = tap(container(openPage("showcase"), 17), "Festival trailers");

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        BrightcoveVideoView video = player.findViewById(R.id.video_view);
        waitFor(video::isPlaying);

        // The order of the sources is the playlist order, and index 0 shows that playback starts
        // from the first video.
        assertEquals(List.of("https://video.example/via-account/asset-c1/master.m3u8",
                "https://video.example/via-account/asset-c2/master.m3u8"),
                video.getList().stream().map(Video::getSourceUrl).collect(Collectors.toList()));
        assertEquals(0, video.getCurrentIndex());
    }

    /**
     * A signed-in guest without the offer sees the not-entitled message and the subscribe action,
     * and the play button is gone.
     */
    @Test
    public void aPremiumItemForAUserWithoutTheOfferIsLocked() throws Exception {
        signIn("guest-1", "session-guest-1");
        VideoDetailsActivity details = details("Night Train North");

        waitFor(() -> details.findViewById(R.id.premium_text).getVisibility() == View.VISIBLE);
        assertTrue(texts(details).containsAll(List.of(Translations.getUserNotEntitledMessage(), Translations.getSubscribeText())));
        assertEquals(View.GONE, details.findViewById(R.id.play_btn).getVisibility());
    }

    @Test
    public void aPremiumItemPlaysForAUserWithTheOfferOnceThePlaybackServiceAllowsIt() throws Exception {
        // This user holds the offer, so play must be offered and must start the premium asset.
        signIn("viewer-1", "session-viewer-1");
        VideoDetailsActivity details = details("Night Train North");

        BrightcoveVideoView video = play(details, "Night Train North");

        assertEquals("https://video.example/via-account/asset-v2/master.m3u8", video.getCurrentVideo().getSourceUrl());
    }

    @Test
    public void aPremiumItemForASignedOutUserAsksForALogin() throws Exception {
        // With nobody signed in, the premium item asks for a login instead of a subscription.
        VideoDetailsActivity details = details("Night Train North");

        waitFor(() -> details.findViewById(R.id.premium_text).getVisibility() == View.VISIBLE);
        assertTrue(texts(details).containsAll(List.of(Translations.getContentNeedsLogin(), Translations.getLogin())));
    }

    @Test
    public void leavingPlaybackSavesABookmarkThatDetailsShowsAsResume() throws Exception {
        signIn("viewer-1", "session-viewer-1");
        Intent detailsIntent = tap(container(launchStartPage(), 0), "The Long Harbour");
        // The controller is kept so details can be paused while the player runs and resumed
        // afterwards, as when the user returns from the player.
        ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class, detailsIntent).setup();
        waitFor(() -> details.get().findViewById(R.id.play_btn).getVisibility() == View.VISIBLE);

        details.get().findViewById(R.id.play_btn).performClick();
        details.pause().stop();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                waitFor(() -> shadowOf(details.get()).getNextStartedActivity())).setup();
        BrightcoveVideoView video = player.get().findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        // Advancing the clock ten minutes gives playback a position to record.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // Leaving the player through pause, stop and destroy is the step after which a bookmark is
        // expected.
        player.pause().stop().destroy();
        // Restarting details makes it load the item again, now expected to show resume instead of
        // play.
        details.restart().resume();

        waitFor(() -> details.get().findViewById(R.id.resume_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.get().findViewById(R.id.play_btn).getVisibility());
        assertTrue(texts(details.get()).contains(Translations.getResume()));
    }

    @Test
    public void aCollectionListsItsSeasonsAndEpisodes() throws Exception {
        CollectionPageActivity collection = collection();

        assertTrue(texts(collection).toString(), texts(collection).containsAll(List.of("Harbour Tales",
                "Life in a fishing town, season by season.", "Season 1", "Season 2")));
        // Season 1 is shown first, so its two episodes are listed. Tapping Season 2 swaps in that
        // season's list.
        assertEquals(List.of("Low Tide", "The Net Mender"), episodes(collection));
        StartSupport.tappable(collection.getWindow().getDecorView(), "Season 2").performClick();
        assertEquals(List.of("Season two teaser", "Spring Catch"), episodes(collection));
    }

    @Test
    public void aClipOfASeasonPlaysInTheBingeWatcherAndTheNextEpisodeFollows() throws Exception {
        CollectionPageActivity collection = collection();
        StartSupport.tappable(collection.getWindow().getDecorView(), "Season 2").performClick();
        // Idles so that the season switch has refreshed the episode list before an entry in it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent binge = tap(collection.findViewById(R.id.collection_page_episodes), "Season two teaser");

        BingeWatcherActivity watcher = Robolectric.buildActivity(BingeWatcherActivity.class, binge).setup().get();
        BrightcoveVideoView video = watcher.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertEquals("https://video.example/via-account/asset-c2/master.m3u8", video.getCurrentVideo().getSourceUrl());
        // Advancing the clock two minutes lets the watcher move on from the teaser. The wait then
        // expects the asset-e201 source and the Spring Catch label.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));

        waitFor(() -> video.getCurrentVideo().getSourceUrl().contains("asset-e201") && video.isPlaying());
        assertTrue(texts(watcher).toString(), texts(watcher).contains("Season 2 · Spring Catch"));
    }

    @Test
    public void aClipPlaysWithTheSubtitleOfTheCaptioningLanguage() throws Exception {
        launchStartPage();
        // The captioning locale is stored before the tap, so the intent built for the clip already
        // reflects it; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("captioning_locale", "sv").commit();

        Intent player = tap(container(openPage("showcase"), 17), "Harbour trailer");

        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The subtitle parcelled into the player intent is the one labelled for that locale.
        assertEquals("Svenska", player.<Subtitle>getParcelableExtra("Subtitles").getLabel());
    }

    @Test
    public void anArticleAndATextItemShowTheirContent() throws Exception {
        launchStartPage();
        View list = container(openPage("showcase"), 17);

        // Both screens are built from the intents that tapping their tiles in the showcase's
        // container 17 starts.
        Activity article = Robolectric.buildActivity(ArticleActivity.class, tap(list, "Making the storm")).setup().get();
        Activity text = Robolectric.buildActivity(TextItemActivity.class, tap(list, "House rules")).setup().get();

        assertTrue(texts(article).contains("Making the storm"));
        assertTrue(webPage(article, R.id.article_details_web_view).contains("<h2>The tank</h2>"));
        assertTrue(webPage(text, R.id.text_item_web_view).contains("Be kind. Credit the makers."));
    }

    /**
     * Taps the item in the start page's first container and opens the details screen that this
     * starts.
     */
    private static VideoDetailsActivity details(String title) throws Exception {
        // Relaunches the start page on each call, so every details screen comes from a fresh tap
        // in its first container.
        return Robolectric.buildActivity(VideoDetailsActivity.class, tap(container(launchStartPage(), 0), title)).setup().get();
    }

    /**
     * Returns the resource id the icon's drawable was created from, or 0 while no drawable is set,
     * so polls can compare it with R.drawable ids.
     */
    private static int favouriteIcon(VideoDetailsActivity details) {
        Drawable icon = ((ImageView) details.findViewById(R.id.video_details_favorite_icon)).getDrawable();
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /**
     * Taps play once the details screen offers it and opens the player that this starts, once it
     * plays.
     */
    private static BrightcoveVideoView play(VideoDetailsActivity details, String title) throws Exception {
        waitFor(() -> details.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.play_btn).performClick();
        // Polls until details has started an activity; the player is built from that intent.
        Intent playerIntent = waitFor(() -> shadowOf(details).getNextStartedActivity());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        // The player must show the item's title, showing that details passed on the right item.
        assertTrue(texts(player).contains(title));
        BrightcoveVideoView video = player.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        return video;
    }

    /**
     * Opens the collection page that the movies page links to, through the page screen that
     * hands it on.
     */
    private static CollectionPageActivity collection() throws Exception {
        launchStartPage();
        // The series tile on the movies page starts a page screen, which in turn starts the
        // collection screen.
        Intent seriesPage = tap(openPage("movies").getWindow().getDecorView(), "Harbour Tales");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, seriesPage).setup().get();
        return Robolectric.buildActivity(CollectionPageActivity.class,
                waitFor(() -> shadowOf(page).getNextStartedActivity())).setup().get();
    }

    /**
     * The title of each episode that the collection lists, scrolled into view one after the other.
     */
    private static List<String> episodes(CollectionPageActivity collection) {
        RecyclerView list = collection.findViewById(R.id.collection_page_episodes);
        List<String> titles = new ArrayList<>();
        // Scrolling to each position and idling lays out that row. A RecyclerView only holds view
        // holders for laid-out rows, so without this step findViewHolderForAdapterPosition could
        // return null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.result_title)).getText().toString());
        }
        return titles;
    }

    private static String webPage(Activity activity, int webViewId) {
        // Returns the HTML that Robolectric recorded as last loaded into the web view with a base
        // URL.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }
}
