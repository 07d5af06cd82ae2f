/*
 * Builds handlers whose messages can skip the looper's sync barriers, and exposes one for the main
 * looper as a coroutine dispatcher.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@JvmField
val mainHandler: HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    // API 28 and later reach Handler.createAsync through reflection. Older versions try the hidden
    // constructor with async set to true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }
    return try {
        Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
        ).newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        Handler(looper)
    }
}
