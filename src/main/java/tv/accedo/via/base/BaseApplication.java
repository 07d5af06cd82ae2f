/*
 * Sets up the application: it builds the Dagger component, injects its own fields, and hands the
 * injected activity and service dispatching injectors to dagger.android. It also stores the
 * application context statically for getAppContext. Setup stops early in the LeakCanary analyzer
 * process; otherwise LeakCanary is installed and the repository holder is passed to the playback
 * entitlement manager. Subclasses call the protected helpers to start crash reporting and register
 * message dispatchers. The inner LifecycleCallbacks counts started activities in the outer
 * activityCount field and sends retention start and quit events when that count leaves or returns
 * to zero.
 */
package tv.accedo.via.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.squareup.leakcanary.LeakCanary;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import tv.accedo.via.di.DaggerAppComponent;
import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.MessageDispatcher;
import tv.accedo.via.dispatcher.manager.AppGridMessageDispatchManager;
import tv.accedo.via.dispatcher.manager.ConsoleMessageDispatchManager;
import tv.accedo.via.dispatcher.manager.UserMessageDispatchManager;
import tv.accedo.via.model.log.LogLevel;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.repository.RepositoryHolder;
import tv.accedo.via.util.playback.PlaybackEntitlementsLifecycleManager;
import tv.accedo.via.util.retention.time.TimeRetentionManager;

/**
 * Base application for setting up activity/Service injectors for Android
 */
public class BaseApplication extends Application
        implements HasActivityInjector, HasServiceInjector {
    /**
     * Package-visible rather than private so the members injector in this package can assign them
     * directly.
     */
    @Inject
    DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector;

    @Inject
    DispatchingAndroidInjector<Service> dispatchingServiceInjector;

    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context appContext;
    /**
     * Kept on the outer application, so every LifecycleCallbacks instance of this application
     * reads and updates the same count.
     */
    private int activityCount;

    @Inject
    public RepositoryHolder repositoryHolder;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Injection runs before the LeakCanary check, so these fields are set even in the analyzer
        // process.
        DaggerAppComponent
                .builder()
                .application(this)
                .build()
                .inject(this);

        // The return skips LeakCanary.install and the entitlement setup below.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        
        // Relies on repositoryHolder having been injected by the component above.
        PlaybackEntitlementsLifecycleManager.setRepositoryHolder(repositoryHolder);
    }

    protected void initializeCrashlytics() {
        // Crash reporting is always built with debuggable set to true.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
    }

    protected void registerMessageDispatchers() {
        // A single log level, created from the fixed name "debug", is shared by all three managers
        // added to the singleton dispatcher.
        LogLevel logLevel = LogLevelFactory.createLogLevel("debug");
        MessageDispatcher dispatcher = DefaultMessageDispatcher.getInstance();
        dispatcher.addManager(new UserMessageDispatchManager(logLevel, this));
        dispatcher.addManager(new AppGridMessageDispatchManager(logLevel, this));
        dispatcher.addManager(new ConsoleMessageDispatchManager(logLevel));
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Null until onCreate has run the injection.
        return activityDispatchingAndroidInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return dispatchingServiceInjector;
    }

    /**
     * Keeps track of started activities to send retention start and quit events
     */
    public class LifecycleCallbacks implements ActivityLifecycleCallbacks {
        private final TimeRetentionManager mTimeRetentionManager = TimeRetentionManager.getInstance();
        /**
         * A cache held per LifecycleCallbacks object, not per process, so each instance that calls
         * getInstance keeps its own created callbacks.
         */
        private LifecycleCallbacks mLifecycleCallbacks;

        /**
         * The first call creates and registers a new LifecycleCallbacks on the given application
         * and caches it; later calls return the cached one without registering again.
         */
        public LifecycleCallbacks getInstance(Application application) {
            if (mLifecycleCallbacks == null) {
                mLifecycleCallbacks = new LifecycleCallbacks();
                application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
            return mLifecycleCallbacks;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // With two activities: A starts (0, start event sent, then 1), B starts (2), A stops
            // (1), B stops (0, quit event sent). Android starts the next activity before it stops
            // the previous one, so moving between screens does not reach zero.
            if (activityCount == 0) {
                // Here will be the code executed when the application is brought from background state
                mTimeRetentionManager.sendStartEvent(activity.getApplicationContext());
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                // Here will be the code executed when the application is in a background state, e.g., when the user presses the main button of the device
                mTimeRetentionManager.sendQuitEvent(getApplicationContext());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Return application context
     *
     * @return the application context
     */
    public static Context getAppContext() {
        return appContext;
    }
}
