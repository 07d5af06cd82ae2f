package tv.accedo.via;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.via.MiddlewareServer;
import tv.accedo.via.activity.PageActivity;

/**
 * The start command (see README): starts the middleware stand-in and the program from its
 * launcher, and prints what the first page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ViaStart {

    @Test
    public void start() throws Exception {
        MiddlewareServer middleware = StartSupport.startMiddleware();
        try {
            PageActivity page = StartSupport.launchStartPage();
            System.out.println("via started: " + page.getClass().getSimpleName());
            for (String text : StartSupport.texts(page)) {
                System.out.println("  " + text);
            }
        } finally {
            middleware.stop();
        }
    }
}
