/*
 * Gives each subclass a new backend in the field backend, started and connected before every test
 * and closed after it, so each test begins on a fresh instance.
 */
package tv.accedo.one.app;

import org.junit.After;
import org.junit.Before;

import stubs.one.OneBackend;

/** A test of the program on the backend stand-in, which starts before each test, with the device online, and stops after it. */
public abstract class OneBackendTest {

    protected OneBackend backend;

    @Before
    public void startBackend() {
        backend = OneStartSupport.startBackend();
        OneStartSupport.connect();
    }

    @After
    public void stopBackend() {
        backend.close();
    }
}
