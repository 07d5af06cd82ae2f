/*
 * Declares a log sink that receives priority, tag, message and throwable, plus a factory that
 * builds one from the Application.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Application;

@SuppressLint("LogNotTimber")
public interface Logger {
    interface LoggerFactory
    {
        Logger create(Application application);
    }
    /**
     * Accept a log message
     */
    void log(int priority,
                    String tag,
                    String message,
                    Throwable throwable);
}
