/*
 * Builds a Timber debug tree that fans each log call out to plugin loggers found once, at
 * construction. The constructor turns R.string fields named "log_…" into resource ids, reads each
 * string as a class name, keeps names under a fixed package prefix, reads each class's static
 * FACTORY and creates one Logger per factory with the application. The log override then forwards
 * every message only to that plugin list, which is not changed after the constructor ends.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ads.Logger;
import com.fexy.gousatv.R;

@SuppressLint("LogNotTimber")
public final class LoggerPluginTree extends timber.log.Timber.DebugTree {
    public final Application application;
    public final List<Logger> plugins;

    /**
     * Loads logger plugins: every string resource whose name starts with "log_" holds a
     * class name, and each such class exposes a static FACTORY field that creates the plugin.
     */
    public LoggerPluginTree(Application application) {
        super();
        this.application = application;
        // Only public fields of R.string are seen; the field name is reused to resolve the
        // resource at runtime.
        Field[] fields = R.string.class.getFields();
        // Plugins follow the order in which getFields returns the matching fields.
        List<Field> loggerFields = new ArrayList<>();
        for (Field field : fields) {
            if (field.getName().startsWith("log_")) {
                loggerFields.add(field);
            }
        }
        List<Integer> ids = new ArrayList<>(loggerFields.size());
        for (Field field : loggerFields) {
            // getIdentifier returns 0 when no string resource has this name; such ids are dropped
            // below.
            ids.add(application.getResources().getIdentifier(field.getName(), "string", application.getPackageName()));
        }
        List<Integer> existingIds = new ArrayList<>();
        for (Integer id : ids) {
            if (id != 0) {
                existingIds.add(id);
            }
        }
        List<String> classNames = new ArrayList<>(existingIds.size());
        for (Integer id : existingIds) {
            classNames.add(application.getString(id));
        }
        List<String> filteredClassNames = new ArrayList<>();
        for (String className : classNames) {
            // Resource strings outside this package prefix are ignored without a warning.
            if (className.startsWith("tv.accedo.one.log.")) {
                filteredClassNames.add(className);
            }
        }
        List<Logger.LoggerFactory> factories = new ArrayList<>();
        for (String className : filteredClassNames) {
            Logger.LoggerFactory loggerFactory;
            try {
                // Passing null works only for a static field. A missing class or field, or an
                // instance field, throws and is logged as a warning below.
                Object factory = Class.forName(className).getDeclaredField("FACTORY").get(null);
                // A FACTORY of another type is skipped silently; only thrown exceptions produce
                // the warning.
                if (factory instanceof Logger.LoggerFactory) {
                    loggerFactory = (Logger.LoggerFactory) factory;
                } else {
                    loggerFactory = null;
                }
            } catch (Exception exception) {
                Log.w("LoggerPluginTrees", TaggedTree.Companion.format("Failed LoggerPlugin.Factory initialization."), exception);
                loggerFactory = null;
            }
            if (loggerFactory != null) {
                factories.add(loggerFactory);
            }
        }
        List<Logger> plugins = new ArrayList<>(factories.size());
        for (Logger.LoggerFactory loggerFactory : factories) {
            // Each plugin receives the application as its context.
            plugins.add(loggerFactory.create(application));
        }
        if (!plugins.isEmpty()) {
            // For example, with two plugins this logs the tagged text "2 additional logger(s)
            // attached.".
            Log.i("LoggerPluginTrees", TaggedTree.Companion.format(plugins.size() + " additional logger(s) attached."));
        }
        this.plugins = plugins;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // A failing plugin is reported and does not stop forwarding to the others.
        for (Logger logger : plugins) {
            try {
                // Catching per plugin means one failing logger is reported and the remaining
                // plugins still get the message.
                logger.log(priority, tag, message, t);
            } catch (Exception exception) {
                Log.w("LoggerPluginTrees",
                        TaggedTree.Companion.format("Error when forwarding log message to " + logger.getClass().getSimpleName()), exception);
            }
        }
    }
}
