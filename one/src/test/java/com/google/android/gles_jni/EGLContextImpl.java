/*
 * Keeps the handle number it is given in mEGLContext; getGL() always returns null, so no GL object
 * is reachable through this context.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL context handle, taking its place on the test class path (see
 * javax.microedition.khronos.egl.EGLContext here): a handle without the native GL behind it.
 */
public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
