/*
 * Represents the outcome of an API call as one of two variants. Success holds the decoded payload.
 * Error holds a NetworkErrorCodes value, an optional Throwable and an optional extra payload. The
 * sealed permits list limits subclasses to these two, so callers can branch exhaustively with
 * instanceof, as ResultKt.getOrThrow does.
 */
package app.api.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.network.NetworkErrorCodes;

public abstract sealed class ApiResult<T> permits ApiResult.Success, ApiResult.Error {
    public ApiResult() {
    }

    public static final class Success<T> extends ApiResult<T> {
        public final T data;

        public final T getData() {
            return this.data;
        }

        public Success(T data) {
            super((DefaultConstructorMarker) null);
            this.data = data;
        }
    }

    public static final class Error<T> extends ApiResult<T> {
        public final NetworkErrorCodes code;
        public final Throwable cause;
        public final Object data;

        public final NetworkErrorCodes getCode() {
            return this.code;
        }

        public final Throwable getCause() {
            return this.cause;
        }

        public final Object getData() {
            return this.data;
        }

        public Error() {
            // All three mask bits are set (1 | 2 | 4 = 7), so the masked constructor substitutes
            // NO_CODE for the code and null for both cause and data.
            this(null, null, null, 7, null);
        }

        public Error(NetworkErrorCodes networkErrorCodes) {
            this(networkErrorCodes, null, null);
        }

        public Error(NetworkErrorCodes networkErrorCodes, Throwable th) {
            this(networkErrorCodes, th, null);
        }

        public Error(NetworkErrorCodes networkErrorCodes, Throwable th, Object obj) {
            super((DefaultConstructorMarker) null);
            // The code must be non-null. Callers that want no specific code go through the masked
            // constructor, which supplies NO_CODE.
            Intrinsics.checkNotNullParameter(networkErrorCodes, "code");
            this.code = networkErrorCodes;
            this.cause = th;
            this.data = obj;
        }

        public Error(NetworkErrorCodes networkErrorCodes, Throwable th, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Each mask bit selects a default: bit 1 replaces the code with NO_CODE, bit 2 nulls
            // the cause and bit 4 nulls the data. For example, i = 5 keeps only the cause
            // argument.
            this((i & 1) != 0 ? NetworkErrorCodes.NO_CODE : networkErrorCodes, (i & 2) != 0 ? null : th, (i & 4) != 0 ? null : obj);
        }
    }

    public ApiResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
