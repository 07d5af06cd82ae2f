/*
 * Sends APPGRID messages that pass a log level threshold to a remote log endpoint. manage turns
 * the message into an Adapter.LogEvent carrying its text, numeric code and dimensions, builds a
 * post request through MiddlewareService and fires it asynchronously. The threshold can be
 * replaced later through updateLogLevel.
 */
package tv.accedo.via.dispatcher.manager;

import android.content.Context;

import java.util.Map;

import tv.accedo.via.dispatcher.message.AppGridMessage;
import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.model.log.LogLevel;
import tv.accedo.via.network.client.NetworkClient;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.proto.Adapter;
import tv.accedo.via.service.middleware.MiddlewareService;

public class AppGridMessageDispatchManager implements MessageDispatchManager {

    private Context mContext;
    private LogLevel mAllowedLogLevel;

    public AppGridMessageDispatchManager(LogLevel allowedLogLevel, Context context) {

        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        mContext = context.getApplicationContext();
        mAllowedLogLevel = allowedLogLevel;
    }

    @Override
    public boolean supports(Message message) {
        return message.getType() == Message.Type.APPGRID;
    }

    @Override
    public void manage(Message message) {

        // A lower code passes more easily: with an allowed code of 3, a message of code 2 or 3 is
        // sent and one of code 4 is dropped.
        if (message.getLogLevel().getCode() <= mAllowedLogLevel.getCode()) {
            // The cast relies on supports having matched type APPGRID, which only AppGridMessage
            // reports. The code string must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            Adapter.LogEvent logEvent = createLogEvent(message.getMessage(),
                    Integer.valueOf(message.getCode()),
                    ((AppGridMessage) message).getDimensions());
            NetworkRequest request = MiddlewareService.createPostLogEventRequest(mContext, message.getLogLevel().getName(), logEvent);
            // No callback is passed, so the outcome of the request is not observed here.
            new NetworkClient().executeAsynchronously(request, null);
        }
    }

    @Override
    public void updateLogLevel(LogLevel logLevel) {
        mAllowedLogLevel = logLevel;
    }

    private Adapter.LogEvent createLogEvent(String message, int code, Map<String, String> dimensions) {
        Adapter.LogEvent.Dimensions.Builder dimensionsBuilder = Adapter.LogEvent.Dimensions.newBuilder()
                .setDim3(dimensions.get("dim3"))
                .setDim4(dimensions.get("dim4"));
        // dim1 and dim2 are copied only when present, matching the factory, which leaves them out
        // for an empty session id or environment.
        if (dimensions.get("dim1") != null) {
            dimensionsBuilder.setDim1(dimensions.get("dim1"));
        }
        if (dimensions.get("dim2") != null) {
            dimensionsBuilder.setDim2(dimensions.get("dim2"));
        }
        Adapter.LogEvent.Dimensions adapterDimensions = dimensionsBuilder.build();

        return Adapter.LogEvent.newBuilder().setMessage(message)
                .setCode(code)
                .setDimensions(adapterDimensions)
                .build();
    }
}
