/*
 * Models the outcome of an authentication request as one of three sealed cases. Success carries an
 * AuthenticationComponent, Failure wraps the service layer's error, and Idle has no payload.
 * Because of the permits clause, a switch over these three classes covers every case.
 */
package app.result;

import java.util.Objects;

import tv.accedo.one.core.model.components.AuthenticationComponent;

public abstract sealed class ApiResult permits ApiResult.Success, ApiResult.Failure, ApiResult.Idle {
    public ApiResult() {}

    public static final class Success extends ApiResult {
        public final AuthenticationComponent data;

        public Success(AuthenticationComponent data) {
            super();
            this.data = data;
        }

        public final AuthenticationComponent getData() {
            return data;
        }

        /**
         * Two Success values are equal when their data are equal, even if they are different
         * objects.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Success)) {
                return false;
            }
            Success other = (Success) o;
            return Objects.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            return data.hashCode();
        }

        @Override
        public String toString() {
            return "Success(data=" + data + ")";
        }
    }

    public static final class Failure extends ApiResult {
        /**
         * The fully qualified name is needed because the service layer's type is also called
         * ApiResult.
         */
        public final app.api.service.ApiResult.Error<?> error;

        public Failure(app.api.service.ApiResult.Error<?> error) {
            super();
            this.error = error;
        }

        public final app.api.service.ApiResult.Error<?> getError() {
            return error;
        }

        /**
         * Failures compare by their wrapped error alone.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Failure)) {
                return false;
            }
            Failure other = (Failure) o;
            return Objects.equals(error, other.error);
        }

        @Override
        public int hashCode() {
            return error.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(error=" + error + ")";
        }
    }

    /**
     * Idle does not override equals, so two Idle objects are equal only when they are the same
     * object. Compare against INSTANCE rather than creating new ones.
     */
    public static final class Idle extends ApiResult {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super();
        }
    }
}
