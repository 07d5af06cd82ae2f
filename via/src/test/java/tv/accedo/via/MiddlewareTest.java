package tv.accedo.via;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;

import stubs.via.MiddlewareServer;
import tv.accedo.via.dispatcher.DefaultMessageDispatcher;

/** A test of the program on the middleware stand-in, which starts before each test and stops after it. */
public abstract class MiddlewareTest {

    protected MiddlewareServer middleware;

    @Before
    public void startMiddleware() throws Exception {
        middleware = StartSupport.startMiddleware();
    }

    /**
     * The local broadcasts and the material library's bars go through process-wide instances,
     * which Robolectric does not reset: the receivers of an earlier test's screens, never paused,
     * would show its bars in this one, and hold back the bars of this one.
     */
    @Before
    public void startWithoutEarlierReceiversAndBars() throws Exception {
        for (String[] instance : new String[][]{
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}}) {
            Field field = Class.forName(instance[0]).getDeclaredField(instance[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Each test's application adds its message managers to the process-wide dispatcher, which a
     * process fills once: kept, a message would show a bar for each test run so far.
     */
    @After
    public void dropTheMessageManagersOfThisTestsApplication() throws Exception {
        Field dispatcher = DefaultMessageDispatcher.class.getDeclaredField("sInstance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }
}
