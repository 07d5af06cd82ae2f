package app.http2;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;

import okio.BufferedSource;

/**
 * Observes events and arrivals over a http/2 connection.
 */
public interface StreamListener {

    /**
     * Receive data from a stream.
     *
     * @param streamId stream id
     * @param source http2 data source
     * @param byteCount size of data
     */
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException;

    /**
     * Receive headers.
     *
     * @param streamId stream id
     * @param responseHeaders headers received
     */
    boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished);

    /**
     * Receive headers request.
     *
     * @param streamId stream id
     * @param requestHeaders request received
     */
    boolean onRequest(int streamId, List<Header> requestHeaders);

    /**
     * Reset stream.
     *
     * @param streamId stream id
     * @param errorCode error code
     */
    void onReset(int streamId, ErrorCode errorCode);

    /**
     * Shared holder; the constructor taking the marker only forwards to the no-argument one.
     */
    Companion Companion = new Companion(null);

    /**
     * Shared listener for callers that need no handling of stream events.
     */
    StreamListener NO_OP = new Companion.NoOpStreamListener();

    final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * No-op implementation of {@link StreamListener}, skipping received data and accepting everything.
         */
        public static final class NoOpStreamListener implements StreamListener {

            @Override
            public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
                Intrinsics.checkNotNullParameter(source, "source");
                source.skip(byteCount);
                return true;
            }

            @Override
            public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
                Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
                return true;
            }

            @Override
            public boolean onRequest(int streamId, List<Header> requestHeaders) {
                Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
                return true;
            }

            @Override
            public void onReset(int streamId, ErrorCode errorCode) {
                Intrinsics.checkNotNullParameter(errorCode, "errorCode");
            }

        }
    }
}
