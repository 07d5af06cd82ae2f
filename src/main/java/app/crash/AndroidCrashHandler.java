package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that, on API 26 and 27, passes uncaught coroutine exceptions
 * to the thread's uncaught-exception pre-handler, if the platform exposes one.
 */
public final class AndroidCrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Holds "this" until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public AndroidCrashHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only API 26 and 27 are handled; on any other level the exception is dropped here and
        // left to the coroutine machinery's default path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method method = findPreHandler();
            // The looked-up method is static, so it is invoked with a null receiver; a missing
            // method yields no pre-handler.
            Object preHandler;
            try {
                preHandler = method != null ? method.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            Thread.UncaughtExceptionHandler handler = preHandler instanceof Thread.UncaughtExceptionHandler
                    ? (Thread.UncaughtExceptionHandler) preHandler
                    : null;
            if (handler != null) {
                // Exceptions thrown by the pre-handler are not caught here and propagate out of
                // handleException.
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

    /**
     * Looks up the public static Thread.getUncaughtExceptionPreHandler method once and
     * caches the result, which is null when the method is missing or not accessible.
     */
    public final Method findPreHandler() {
        Object cached = _preHandler;
        // The sentinel "this" means the lookup has not run yet; any other value, including null,
        // is the final cached result.
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            // Any failure, including NoSuchMethodException or a security error, leaves the result
            // null.
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            int modifiers = declaredMethod.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                method = declaredMethod;
            }
        } catch (Throwable ignored) {
        }
        // Two threads may both run the lookup before the write; both store the same outcome, so
        // the race is harmless.
        _preHandler = method;
        return method;
    }

}
