/*
 * Wraps an OkHttp Response so callers get defaults instead of a NullPointerException when no
 * response is held: false, -1, an empty array or null. getData and getBody both consume the
 * one-shot OkHttp body, so only one of them can be used per response.
 */
package tv.accedo.via.network.response;

import java.io.IOException;

import okhttp3.Response;

/**
 * A simple wrapper class for OkHttp's response, and will allow
 * the response to have something else not supported by the
 * wrapped source.
 *
 */
public class NetworkResponse {
    private Response mResponse;

    public NetworkResponse(Response response) {
        this.mResponse = response;
    }

    public boolean isSuccessful() {
        return mResponse == null ? false : mResponse.isSuccessful();
    }

    public int getCode() {
        return mResponse == null ? -1 : mResponse.code();
    }

    public byte[] getData() throws IOException {
        return mResponse == null || mResponse.body() == null ? new byte[0]
                : mResponse.body().bytes();
    }

    public String getMessage() {
        return mResponse == null ? null : mResponse.message();
    }

    public String getBody() throws IOException {
        return mResponse == null ? null : mResponse.body().string();
    }


    public Response getSource() {
        return mResponse;
    }

    public void close() {
        if (mResponse != null && mResponse.body() != null) {
            mResponse.body().close();
        }
    }

}
