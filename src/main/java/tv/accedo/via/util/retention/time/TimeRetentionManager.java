/*
 * Reports app start and quit to the middleware log. Each call builds a request through
 * MiddlewareService and sends it asynchronously on a new NetworkClient. A successful response is
 * ignored. Only a failure produces output: the ViaException is tagged and an error message naming
 * the event is dispatched.
 */
package tv.accedo.via.util.retention.time;

import android.content.Context;

import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.message.MessageFactory;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.network.client.NetworkClient;
import tv.accedo.via.network.client.NetworkListener;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.service.middleware.MiddlewareService;

/**
 * Class used for sending app start and quit events to the middleware log.
 */
public class TimeRetentionManager {

    private static final String START_EVENT = "start event";
    private static final String QUIT_EVENT = "quit event";

    private static TimeRetentionManager mTimeRetentionManager = null;

    private TimeRetentionManager() { }

    /**
     * Method used to access singleton instance.
     * @return the singleton instance.
     */
    public synchronized static TimeRetentionManager getInstance() {
        // Created lazily on first use; because getInstance is synchronized, concurrent first
        // callers share one instance.
        if (mTimeRetentionManager == null) {
            mTimeRetentionManager = new TimeRetentionManager();
        }
        return mTimeRetentionManager;
    }

    /**
     * Method  send start event.
     * Should be called when app is launched.
     */
    public void sendStartEvent(Context context) {
        NetworkRequest request = MiddlewareService.createLogStartEventRequest(context);
        // Returns without waiting; the outcome arrives later on LogCallback.
        new NetworkClient().executeAsynchronously(request,
                new LogCallback(START_EVENT, context));
    }

    /**
     * Method  send quit event.
     * Should be called when app is quit.
     */
    public void sendQuitEvent(Context context) {
        NetworkRequest request = MiddlewareService.createLogQuitEventRequest(context);
        new NetworkClient().executeAsynchronously(request,
                new LogCallback(QUIT_EVENT, context));
    }

    private static class LogCallback implements NetworkListener<byte[]>{

        private String mEvent;
        private Context mContext;
        public LogCallback(String event, Context context) {
            this.mEvent = event;
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not held while the request is pending.
            this.mContext = context.getApplicationContext();
        }

        /**
         * Success needs no handling, and the response body is discarded.
         */
        @Override public void onResponse(byte[] response) {
        }

        @Override public void onFailure(ViaException viaException) {
            // Facility and error code are set on the exception before its code is read for the
            // message below.
            viaException.setFacility("13"); // middleware
            viaException.setErrorCode("002");
            // Dispatched at error level with the exception's correlation id, under the service-mw
            // and regular-page labels.
            DefaultMessageDispatcher.getInstance().dispatch(MessageFactory.createAppGridMessage(
                    viaException.getCode(),
                    "Cannot send log" + mEvent,
                    LogLevelFactory.createLogLevel("error"),
                    viaException,
                            viaException.getCorrelationId(),
                     "service-mw",
                    "regular-page"
            ));
        }
    }
}
