/*
 * Queries the device's OpenGL ES maximum texture size once and keeps it for the process.
 * getMaxTextureSize reads a lazy value whose initializer is the MaxTextureSizeQuery function
 * object, so the EGL work runs only on the first call. The query initializes the default EGL
 * display and picks an RGB config that supports pbuffers. It then makes a small off-screen surface
 * and context current, reads GL_MAX_TEXTURE_SIZE, and tears them down. When no config matches, it
 * returns a fixed fallback of 4096 instead.
 */
package app.device

import android.opengl.GLES10
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import app.logging.Logger

object MaxTextureSize {

    /**
     * lazy with no mode argument is synchronized, so concurrent first callers wait for one query
     * and every later read returns the stored result.
     */
    private val maxTextureSizeLazy = lazy(MaxTextureSizeQuery)

    fun getMaxTextureSize(): Int = maxTextureSizeLazy.value


    //**************************************** Private ****************************************

    private object MaxTextureSizeQuery : () -> Int {
        override fun invoke(): Int {
            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

            // Initialize EGL (puts API into "initialized" state)
            val initializeRes = IntArray(2)
            egl.eglInitialize(display, initializeRes)

            // Choose an RGB configuration that supports pbuffer surfaces
            val attribList = intArrayOf(
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val configCounts = IntArray(1)
            // Asks for at most one matching config; configCounts[0] reports how many were written,
            // so it is 0 or 1.
            egl.eglChooseConfig(display, attribList, configs, 1, configCounts)

            val maxTextureSize: Int
            if (configCounts[0] == 0) {
                Logger.warn("No GL configurations available. Assuming safe limit of 4096 max texture size.")
                maxTextureSize = 4096
            } else {
                val config = configs[0]

                // Attach a temporary window (off-screen)
                val pbufferAttrib = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)
                val surface = egl.eglCreatePbufferSurface(display, config, pbufferAttrib)

                // Create a GL context (12440 is EGL_CONTEXT_CLIENT_VERSION)
                val contextAttrib =
                    intArrayOf(12440, 1, EGL10.EGL_NONE)
                val eglContext =
                    egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrib)

                // glGetIntegerv reads state from the context current on the calling thread, so
                // this call must come before the query.
                egl.eglMakeCurrent(display, surface, surface, eglContext)

                // Get maximum texture size
                val maxSize = IntArray(1)
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)

                // Release context and surface
                egl.eglMakeCurrent(
                    display,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT
                )
                egl.eglDestroySurface(display, surface)
                egl.eglDestroyContext(display, eglContext)
                egl.eglTerminate(display)

                Logger.log("GL_MAX_TEXTURE_SIZE: ${maxSize[0]}")
                // The GL value is used unchanged, so a device reporting 8192 yields 8192.
                maxTextureSize = maxSize[0]
            }

            return maxTextureSize
        }
    }

}
