/*
 * Base class giving each test a freshly started middleware server in its field, started before the
 * test and stopped after it, so no test sees another's requests.
 */
package tv.accedo.via;

import org.junit.After;
import org.junit.Before;

import stubs.via.MiddlewareServer;

/** A test of the program on the middleware stand-in, which starts before each test and stops after it. */
public abstract class MiddlewareTest {

    protected MiddlewareServer middleware;

    @Before
    public void startMiddleware() throws Exception {
        middleware = StartSupport.startMiddleware();
    }

    @After
    public void stopMiddleware() {
        middleware.stop();
    }
}
