package tv.accedo.via.repository

/**
 * This is to create a generic structured response from network repository
 */
class Resource<out T> private constructor(val status: Status, val data: T?, val viaError: ViaError?) {

    companion object {

        /**
         * A success Resource never carries an error.
         */
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * Data may still be sent with an error, but every caller here passes null.
         */
        fun <T> error(viaError: ViaError, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, viaError)
        }
    }
}
