/*
 * Reports an HTTP/2 stream reset as an IOException that keeps the ErrorCode received.
 */
package app.http2;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.http2.ErrorCode;

/**
 * Exception wrapper for stream being reset at http2 level.
 */
public final class StreamResetException extends IOException {

    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        // The message embeds the error code's string form after "stream was reset: ".
        super("stream was reset: " + errorCode);
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        this.errorCode = errorCode;
    }
}
