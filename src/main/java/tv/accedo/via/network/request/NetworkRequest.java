package tv.accedo.via.network.request;

import okhttp3.Request;

/**
 * A simple wrapper class for OkHttp's request, and will allow
 * the request to have something else not supported by the
 * wrapped source.
 *
 */
public class NetworkRequest {
    /**
     * Wraps the request so callers can pass a NetworkRequest around instead of the OkHttp Request.
     */
    private Request mRequest;

    public NetworkRequest(Request request) {
        mRequest = request;
    }

    public Request getSource() {
        return mRequest;
    }

    public String getUrl() {
        // Throws if the wrapped request is null.
        return mRequest.url().toString();
    }


}
