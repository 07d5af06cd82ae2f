/*
 * Runs OkHttp requests either blocking or queued, and turns each response into a byte array or a
 * ViaException. Both paths go through retrieveData: a 2xx response goes to NetworkResponseParser,
 * and any other response has its JSON body read by getViaException, which maps the status nested
 * under "mw" to an error code. Each instance serves one request, because assertValid rejects a new
 * call once mIsFinished or mIsCancelled is set. All instances share the static CLIENT, and
 * asynchronous results reach the listener through a Handler post rather than on OkHttp's callback
 * thread.
 */
package tv.accedo.via.network.client;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.MessageDispatcher;
import tv.accedo.via.dispatcher.message.MessageFactory;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.logger.Logger;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.network.response.NetworkResponse;
import tv.accedo.via.service.parser.Parser;
import tv.accedo.via.service.parser.implementations.NetworkResponseParser;

/**
 * Helper class for network operation
 *
 */
public class NetworkClient {
    private static final String RESPONSE_JSON_CORR_ID = "correlationId";
    private static final String RESPONSE_JSON_MW = "mw";
    private static final String RESPONSE_JSON_MW_MSG = "message";
    private static final String RESPONSE_JSON_MW_STATUS = "status";
    /**
     * Collects the interceptors passed to addNetworkInterceptor; it starts empty, so it does not
     * carry the LoggingInterceptor that the initial CLIENT has.
     */
    private static final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    /**
     * Shared by every instance and replaced as a whole by addNetworkInterceptor; each call reads
     * CLIENT when it starts, so calls already made keep the client they got.
     */
    private static OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addNetworkInterceptor(new LoggingInterceptor())
            .build();

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that initializes
     * this class, and listener callbacks run on that thread.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler();

    /**
     * Volatile because the flags are written on the caller's thread (cancel) and on OkHttp's
     * callback threads, and read on both.
     */
    private volatile boolean mIsCancelled;
    private volatile boolean mIsFinished;

    /**
     * Each call adds to the shared builder and rebuilds CLIENT from it; interceptors accumulate,
     * so adding the same one twice makes it run twice per request.
     */
    public static void addNetworkInterceptor(Interceptor interceptor) {
        builder.addNetworkInterceptor(interceptor);
        CLIENT = builder.build();
    }

    /**
     * Execute a request synchronously
     *
     * @param networkRequest the request to be executed
     * @return the response data
     * @throws ViaException in case there're network problems
     */
    public byte[] executeSynchronously(NetworkRequest networkRequest) throws ViaException {
        // Throws RuntimeException if this instance has already finished or was cancelled.
        assertValid();
        try {
            final Request request = networkRequest.getSource();
            final Response response = CLIENT.newCall(request).execute();
            byte[] responseData = retrieveData(new NetworkResponse(response));
            // Set only after a successful parse; if execute or retrieveData throws, the flag stays
            // false and the same instance may be run again.
            mIsFinished = true;
            return responseData;
        } catch (IOException e) {
            // I/O failures, including those while reading the body, become code 00/00 with the
            // IOException as cause; a ViaException built by getViaException for a non-2xx response
            // is rethrown unchanged below.
            throw new ViaException("00", "00", e, "");
        } catch (Exception e) {
            throw e instanceof ViaException ? (ViaException) e : new ViaException("00", "00", e, "");
        }
    }

    /**
     * Execute a request asynchronously
     *
     * @param networkRequest the request to be executed
     * @param listener       a callback that will be called when the response arrives
     */
    public void executeAsynchronously(NetworkRequest networkRequest, final NetworkListener<byte[]> listener) {
        assertValid();
        final Request request = networkRequest.getSource();

        // cancel only sets a flag, so the enqueued call still runs and the callbacks below drop
        // its result.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ViaException viaException = new ViaException("00", "911", e, "");
                // A cancelled request ends silently and leaves mIsFinished unset.
                if (mIsCancelled) {
                    return;
                }
                // Set even when there is no listener, so the instance cannot be reused after any
                // completed attempt.
                mIsFinished = true;

                if (listener == null) {
                    return;
                }
                MAIN_THREAD_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(viaException);
                    }
                });

            }


            @Override
            public void onResponse(final Call call, final Response response) {
                // Wrapped before the cancel check. If the request was cancelled or has no
                // listener, the response is closed here without reading the body.
                final NetworkResponse networkResponse = new NetworkResponse(response);

                if (mIsCancelled) {
                    response.close();
                    return;
                }
                mIsFinished = true;

                if (listener == null) {
                    response.close();
                    return;
                }

                notifyData(networkResponse);
            }

            // Runs on OkHttp's callback thread, so parsing happens off the handler's thread and
            // only the finished result or error is posted.
            private void notifyData(final NetworkResponse response) {
                try {
                    final byte[] data = retrieveData(response);
                    MAIN_THREAD_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(data);
                        }
                    });
                } catch (final Exception e) {
                    // Every parse or mapping failure is logged here before the listener hears of
                    // it, including the ordinary ViaException made for a non-2xx status.
                    Logger.logToCrashlytics(e);
                    MAIN_THREAD_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception that is not a ViaException becomes code 005, and an
                            // HTTP status of 453 then forces code 014 whatever the body said; for
                            // example, a 453 with a non-JSON body throws JSONException, becomes
                            // 005, and reaches the listener as 014.
                            ViaException viaException = (e instanceof ViaException) ? (ViaException) e
                                    : new ViaException("00", "005", e, "");
                            if (response.getCode() == 453) {
                                viaException.setErrorCode("014");
                            }
                            listener.onFailure(viaException);
                        }
                    });
                }
            }


        });
    }

    public void cancel() {
        mIsCancelled = true;
    }

    private void assertValid() {
        if (mIsCancelled || mIsFinished) {
            throw new RuntimeException("Cannot reuse a network client that is cancelled or finished");
        }
    }

    /**
     * A 2xx response is parsed into bytes; any other status is mapped by getViaException and
     * thrown, which reads the one-shot body so it cannot be read again.
     */
    private byte[] retrieveData(NetworkResponse response) throws Exception {
        if (response.isSuccessful()) {
            Parser parser = new NetworkResponseParser(response);
            parser.parseData();
            return (byte[]) parser.getParsedData();
        } else {
            try {
                throw getViaException(response);
            } catch (JSONException e) {
                throw e;
            }
        }
    }

    /**
     * The body must be a JSON object or JSONException propagates. Example:
     * {"mw":"{\"status\":400,\"message\":\"Application Key is invalid\"}","correlationId":"c1"}
     * yields status 400 and a message with both case-sensitive phrases, so code 010 carrying the
     * HTTP reason phrase instead of the middleware message, with correlation id c1.
     */
    private ViaException getViaException(NetworkResponse resultEntity) throws IOException, JSONException {
        final ViaException viaException;
        final JSONObject jsonObject = new JSONObject(resultEntity.getBody());
        String errorMessage = getMiddlewareErrorMessage(jsonObject);

        // -1 when there is no "mw" entry or no numeric status, which falls to the default branch
        // and code 911.
        int mwStatusCode = getMiddlewareErrorStatusCode(jsonObject);

        switch (mwStatusCode) {
            case 401:
                viaException = new ViaException("00", "004", errorMessage, getCorrelationId(jsonObject));
                break;
            // An invalid application key is only recognizable from the middleware error message
            case 400:
                if (!TextUtils.isEmpty(errorMessage)
                        && errorMessage.contains("Application Key")
                        && errorMessage.contains("invalid")) {
                    viaException = new ViaException("00", "010", resultEntity.getMessage(), getCorrelationId(jsonObject));
                } else {
                    viaException = new ViaException("00", "911", errorMessage, getCorrelationId(jsonObject));
                }
                break;
            case 409:
                // This branch passes no error message, only the correlation id.
                viaException = new ViaException("00", "409", getCorrelationId(jsonObject));
                break;
            case 453:
                viaException = new ViaException("00", "014", errorMessage, getCorrelationId(jsonObject));
                break;
            default:
                viaException = new ViaException("00", "911", errorMessage, getCorrelationId(jsonObject));
                break;
        }
        return viaException;
    }

    /**
     * Get the status code already embedded in the response body that came from middleware
     *
     * @param jsonObject the error response body that came from the server
     * @return the status code
     */
    private int getMiddlewareErrorStatusCode(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(RESPONSE_JSON_MW)) {
            // The "mw" value is read as a string and parsed a second time, so it must hold JSON
            // object text or JSONException is thrown.
            String mwStatus = jsonObject.getString(RESPONSE_JSON_MW);
            JSONObject mwObject = new JSONObject(mwStatus);
            return mwObject.optInt(RESPONSE_JSON_MW_STATUS, -1);
        }
        return -1;
    }

    /**
     * Get the message already embedded in the response body that came from middleware
     *
     * @param jsonObject the error response body that came from the server
     * @return the message
     */
    private String getMiddlewareErrorMessage(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(RESPONSE_JSON_MW)) {
            String mwStatus = jsonObject.getString(RESPONSE_JSON_MW);
            JSONObject mwObject = new JSONObject(mwStatus);
            return mwObject.optString(RESPONSE_JSON_MW_MSG, "");
        }
        return "";
    }

    /**
     * Get the correlation Id already embedded in the response body that came from middleware
     *
     * @param jsonObject the error response body that came from the server
     * @return the correlation Id
     */
    private String getCorrelationId(JSONObject jsonObject) {
        // A missing id gives an empty string rather than null.
        if (jsonObject.has(RESPONSE_JSON_CORR_ID)) {
            return jsonObject.optString(RESPONSE_JSON_CORR_ID, "");
        }
        return "";
    }

    /**
     * An interceptor that is used to log network requests
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // Registered as a network interceptor, so chain.connection() refers to the live
            // connection used for this request.
            long t1 = System.nanoTime();
            MessageDispatcher messageDispatcher = DefaultMessageDispatcher.getInstance();
            messageDispatcher.dispatch(MessageFactory.createConsoleMessage("NetworkClient",
                    String.format("Sending request %s on %s%n%s",
                            request.url(), chain.connection(), request.headers()), LogLevelFactory.createLogLevel("info")));

            Response response = chain.proceed(request);

            // The time spans the whole proceed call; for example, 12,345,678 ns elapsed logs as
            // 12.3ms.
            long t2 = System.nanoTime();
            messageDispatcher.dispatch(MessageFactory.createConsoleMessage("NetworkClient",
                    String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                            response.request().url(), (t2 - t1) / 1e6d, response.headers()), LogLevelFactory.createLogLevel("info")));

            return response;
        }
    }
}
