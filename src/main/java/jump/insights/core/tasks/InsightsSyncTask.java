/*
 * Runs a repeating upload of stored Insights events on a dedicated background thread. The
 * constructor starts a HandlerThread and binds a Handler to its looper, and start queues the
 * runnable. Each execute pass fetches a batch from EventsService and hands it to the REST manager
 * when the device is registered, then reposts itself five seconds later. stop quits the thread and
 * drops the handler, which ends the loop.
 */
package jump.insights.core.tasks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import jump.bdd.EventsService;
import jump.conversion.core.tasks.Task;
import jump.conversion.utilities.Utilities;
import jump.insights.core.JumpInsightsPrivate;
import jump.insights.models.api.InsightsEvent;
import jump.utilities.Logger;

public class InsightsSyncTask implements Task {
    private Context context;
    private Handler handler;
    private HandlerThread handlerThread;
    private Runnable task;

    public InsightsSyncTask(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("InsightsSyncTask");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        task  = new Runnable() {
            @Override
            public void run() {
                execute();
            }
        };
    }

    @Override
    public void start() {
        Logger.log(Logger.Section.INSIGHTS, String.format("Starting Insights sync"), Logger.LogType.DEBUG);
        // A zero delay queues the first pass on the background looper at once. start must come
        // before stop, because handler is null afterwards.
        handler.postDelayed(task, 0);
    }

    void execute() {
        List<InsightsEvent> batch = EventsService.get(context).findBatchToSend();
        if (Utilities.deviceIsRegistered(context)) {
            if (batch.size() != 0) {
                Logger.log(Logger.Section.INSIGHTS, String.format("Sending Insights sync %d", batch.size()), Logger.LogType.PUBLIC);
            }
            JumpInsightsPrivate.getInstance().getRestManager().sendTrackedEvents(batch);
        }
        // Copies the field so that a stop which has nulled handler ends the loop here instead of
        // rescheduling another pass.
        Handler current = handler;
        if (current != null) {
            current.postDelayed(task, 5000);
        }
    }

    @Override
    public void stop() {
        if (handlerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
