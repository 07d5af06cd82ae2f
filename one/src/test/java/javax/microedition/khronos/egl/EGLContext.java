/*
 * Offers one shared EGL object built as a dynamic proxy, and leaves getGL() to subclasses such as
 * EGLContextImpl.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL entry point, taking the platform class's place on the test class
 * path: the platform's EGL is native, which Robolectric's host lacks (and can't shadow, as it
 * loads javax classes itself). Its display offers no configuration, as a device without a GPU
 * driver does.
 */
public abstract class EGLContext {

    /**
     * Every method with a boolean result answers true and every other method answers null,
     * whatever the arguments.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
