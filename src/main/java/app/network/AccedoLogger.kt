/*
 * Passes each line that the OkHttp logging interceptor produces to the app logger at debug level.
 */
package app.network

import app.logging.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the HTTP log lines to the program's log.
 */
class AccedoLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = Logger.d(message)
}
