/*
 * Copies every name and value pair from the given map onto each outgoing request, then passes the
 * request on down the OkHttp chain.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the static application headers to every backend request.
 */
class AccedoOneInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // header() replaces any value the request already has for that name, so a map entry
        // overrides it instead of adding a second header.
        headers.forEach { (name, value) -> request.header(name, value) }
        return chain.proceed(request.build())
    }
}
