/*
 * Base coroutine worker whose doWork only injects the worker through the application's Dagger
 * Android injector. It returns success after injecting, or failure when the application context
 * does not provide an injector.
 */
package tv.accedo.one.app.di.helpers;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;

import dagger.android.HasAndroidInjector;

public abstract class DaggerCoroutineWorker extends CoroutineWorker {
    public DaggerCoroutineWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Object doWork(Continuation<? super Result> continuation) {
        return runWork(this, continuation);
    }

    // Injects the worker through the application's injector; fails if the application has none
    public static Object runWork(DaggerCoroutineWorker worker, Continuation<? super Result> continuation) {
        Result result;
        Context applicationContext = worker.getApplicationContext();
        // The type check keeps the cast from failing in an application without an injector. The
        // Continuation is never used because nothing suspends, so the Result is returned directly.
        if (applicationContext instanceof HasAndroidInjector) {
            ((HasAndroidInjector) applicationContext).androidInjector().inject(worker);
            result = Result.success();
        } else {
            result = Result.failure();
        }
        return result;
    }
}
