/*
 * Runs the program end to end as a printed walkthrough, not a check. It starts the middleware,
 * launches the start page and prints its texts. It then taps every link in container 2 and prints
 * each page reached. The middleware is stopped in finally, so a failed launch or tap still stops
 * it.
 */
package tv.accedo.via;

import android.view.View;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.via.MiddlewareServer;
import tv.accedo.via.activity.PageActivity;

/**
 * The start command (see README): starts the middleware stand-in and the program from its
 * launcher, prints what the first page shows, then opens each page that its "Explore" list leads
 * to and prints what it shows, container by container (swiping through heroes, carousels and
 * shelves).
 */
@RunWith(RobolectricTestRunner.class)
public class ViaStart {

    @Test
    public void start() throws Exception {
        MiddlewareServer middleware = StartSupport.startMiddleware();
        try {
            PageActivity page = StartSupport.launchStartPage();
            System.out.println("via started: " + page.getClass().getSimpleName());
            print(page);
            View explore = StartSupport.container(page, 2);
            List<String> links = StartSupport.texts(explore);
            // The first text of that container is skipped; only the texts after it are tapped as
            // links.
            for (String link : links.subList(1, links.size())) {
                print(StartSupport.openPage(StartSupport.tap(explore, link)));
            }
        } finally {
            middleware.stop();
        }
    }

    private static void print(PageActivity page) {
        System.out.println("page " + page.getSupportActionBar().getTitle() + ":");
        // A page without the recycler is printed as one flat list of texts. Other pages print one
        // set per container.
        if (page.findViewById(R.id.layout_page_recycler) == null) {
            System.out.println("  " + StartSupport.texts(page));
        } else {
            for (Set<String> texts : StartSupport.eachContainer(page, StartSupport::swipeThrough)) {
                System.out.println("  " + texts);
            }
        }
    }
}
