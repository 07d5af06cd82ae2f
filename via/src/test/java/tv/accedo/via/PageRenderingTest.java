package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.eachContainer;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.swipe;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.tappable;
import static tv.accedo.via.StartSupport.texts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.navigation.action.PageNavigationAction;
import tv.accedo.via.view.container.BaseContainerView;

/**
 * Pages of the middleware stand-in, as the page renderers, container renderers and item renderers
 * show them.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRenderingTest extends MiddlewareTest {

    /**
     * The texts a container on the "Every container" page must show, in item order, so a highlight
     * container's first three can be taken with subList.
     */
    private static final List<String> EVERY_ITEM_KIND = List.of("All movies", "Night Train North",
            "Harbour trailer", "Making the storm", "Festival trailers", "House rules", "Festival programme",
            "Search the catalogue");

    @Test
    public void aPageWithEveryContainerKindRendersEachWithItsItems() throws Exception {
        PageActivity home = launchStartPage();
        View explore = container(home, 2);
        PageActivity page = openPage(tap(explore, "Every container"));

        // The assertion below takes the first text of each set as the container's title, so each
        // set must keep the order its texts were found in.
        List<Set<String>> containers = eachContainer(page, StartSupport::swipeThrough);

        assertEquals(List.of("Hero", "Carousel", "Landscape grid", "Landscape highlight", "Landscape highlight grid",
                "Landscape shelf", "Landscape listing", "Portrait grid", "Portrait highlight", "Portrait highlight grid",
                "Portrait shelf", "Portrait listing", "Square grid", "Square highlight", "Square highlight grid",
                "Square shelf", "Square listing", "List"), containers.stream().map(texts -> texts.iterator().next()).toList());
        for (Set<String> texts : containers) {
            // A highlight container shows its first three items.
            List<String> items = texts.iterator().next().endsWith(" highlight") ? EVERY_ITEM_KIND.subList(0, 3) : EVERY_ITEM_KIND;
            // The set itself is the failure message, so a failing run shows what the container did
            // show.
            assertTrue(texts.toString(), texts.containsAll(items));
        }
    }

    @Test
    public void premiumItemsShowThePremiumIconAndClipsTheirDuration() throws Exception {
        launchStartPage();
        View grid = container(openPage("showcase"), 2);

        // The premium item shows the icon, while the clip has none and shows its duration as
        // minutes.
        assertEquals(View.VISIBLE, tappable(grid, "Night Train North").findViewById(R.id.premium_icon).getVisibility());
        View clip = tappable(grid, "Harbour trailer");
        assertEquals(View.GONE, clip.findViewById(R.id.premium_icon).getVisibility());
        assertEquals("2min", ((TextView) clip.findViewById(R.id.clip_duration)).getText().toString());
    }

    @Test
    public void aShelfKeepsItsScrollPositionWhenThePageScrollsBackToIt() throws Exception {
        launchStartPage();
        PageActivity page = openPage("showcase");
        View shelf = container(page, 5);
        // Two leftward drags move the shelf away from its first items, so that a reset position
        // would show different texts.
        swipe(shelf, true);
        swipe(shelf, true);
        List<String> swiped = texts(shelf);

        // Walking every container scrolls the shelf off screen and back; it is then looked up
        // again rather than reusing the earlier view.
        eachContainer(page, container -> container);

        assertEquals(swiped, texts(container(page, 5)));
    }

    @Test
    public void aFasterFlingOfAShelfCarriesItFarther() throws Exception {
        launchStartPage();
        View shelf = container(openPage("showcase"), 5);
        BaseContainerView items = (BaseContainerView) ((ViewGroup) shelf).getChildAt(1);
        // Both flings sit around a fifth of the maximum velocity: with a maximum of 8000, fast is
        // 1600, so the flings run at 1500 and 1700.
        int fast = (int) (items.getMaximumFlingVelocity() * 0.2f);

        // each from the first items (a shelf keeps its place while the program runs)
        backToTheFirstItems(shelf);
        int slower = fling(items, fast - 100);
        backToTheFirstItems(shelf);
        int faster = fling(items, fast + 100);

        // The message gives both distances when the faster fling went less far.
        assertTrue(slower + " then " + faster, faster >= slower);
    }

    /** Drags the shelf rightwards until it shows no other items. */
    private static void backToTheFirstItems(View shelf) {
        // At most ten drags; a drag that changes no text means the shelf is already at its first
        // items.
        for (int swipe = 0; swipe < 10; swipe++) {
            List<String> before = texts(shelf);
            swipe(shelf, false);
            if (texts(shelf).equals(before)) {
                return;
            }
        }
    }

    /** Flings the items leftwards at the speed, as a lifted finger does, and tells how far they went. */
    private static int fling(BaseContainerView items, int speed) {
        int before = items.getScrollOffset();
        // A negative x velocity sends the items leftwards, and five seconds of main-looper time
        // let the fling settle before its offset is read.
        items.getBehavior().handleTouchUp(-speed, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return items.getScrollOffset() - before;
    }

    @Test
    public void theBrowsePagePagesThroughItsFirstContainer() throws Exception {
        launchStartPage();
        PageActivity page = openPage("archive");
        RecyclerView grid = page.findViewById(R.id.browse_listing);
        // The browse listing starts with 30 items.
        assertEquals(30, grid.getAdapter().getItemCount());

        // Reaching the last of the 30 and idling lets the listing fetch more, so that position 35
        // exists for the next scroll; 36 items then hold its next batch.
        grid.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollToPosition(35);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(36, grid.getAdapter().getItemCount());
        assertTrue(texts(page).contains("Archive reel 36"));
    }

    @Test
    public void aPageWithoutContainersShowsItsMessage() throws Exception {
        launchStartPage();

        PageActivity page = openPage("coming-soon");

        // Both the no-container title and subtitle must be shown.
        assertTrue(texts(page).containsAll(List.of(page.getString(R.string.noContainerTitle),
                page.getString(R.string.noContainerSubtitle))));
    }

    @Test
    public void aContainersMoreButtonOpensItsPage() throws Exception {
        PageActivity home = launchStartPage();

        // The returned Intent opens the container's own page, named by its page id extra.
        Intent more = tap(home.getWindow().getDecorView(), "See all");

        assertEquals("movies", more.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
    }
}
