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
     * The local broadcasts, the material library's bars and the program's message dispatcher go
     * through process-wide instances, which Robolectric does not reset: the receivers of a test's
     * screens, never paused, would show its bars in the next one and hold back that one's bars,
     * and each test's application would add its message managers to the dispatcher again, which
     * a process fills once.
     */
    @After
    public void dropTheProcessWideReceiversBarsAndMessageManagers() throws Exception {
        for (String[] instance : new String[][]{
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"},
                {DefaultMessageDispatcher.class.getName(), "sInstance"}}) {
            Field field = Class.forName(instance[0]).getDeclaredField(instance[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }
}
