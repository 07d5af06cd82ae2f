// Stand-in for the backend of the `one` program, which can't be had here: a small HTTP server on
// the loopback interface serving the endpoints the program calls, from the JSON documents under
// stubs/one/ on the class path. Paths are "/<org hash>/<api hash>/<endpoint>", as the program's
// base URL template builds them; the bootstrap document is "/<org hash>/bootstrap".
package stubs.one

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class OneBackend : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Documents set by a caller, replacing the shipped ones, keyed by endpoint. */
    private val documents = ConcurrentHashMap<String, String>()

    /** Endpoints that answer with a server error. */
    private val failing = ConcurrentHashMap.newKeySet<String>()

    /** Users, sessions and their lists, behind the auth and user endpoints. */
    val accounts = OneAccounts { "http://127.0.0.1:${server.address.port}/one/v1" }

    /** The base URL template the program is pointed at (its "one.baseUrl" setting). */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/{{app.orgHash}}/{{app.apiHash}}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** Serves [json] for [endpoint] (such as "config" or "page/home") instead of the shipped document. */
    fun put(endpoint: String, json: String) {
        documents[endpoint] = json
    }

    /** Makes [endpoint] answer with a server error. */
    fun fail(endpoint: String) {
        failing += endpoint
    }

    /** The shipped or replaced document of [endpoint], or null when there is none. */
    fun document(endpoint: String): String? =
        documents[endpoint] ?: javaClass.getResource("/stubs/one/$endpoint.json")?.readText()

    private fun handle(exchange: HttpExchange) {
        // "/org/hash/rest..." → "rest"; "/org/bootstrap" → "bootstrap"
        val segments = exchange.requestURI.path.trim('/').split('/')
        val endpoint = if (segments.size == 2 && segments[1] == "bootstrap") "bootstrap" else segments.drop(2).joinToString("/")
        val body = document(endpoint)
        val reply = if (endpoint in failing) null else accounts.handle(exchange.requestMethod, endpoint, exchange.requestURI.rawQuery,
            exchange.requestHeaders.getFirst("Authorization"), exchange.requestBody.readBytes().decodeToString())
        when {
            endpoint in failing -> respond(exchange, 500, """{"error":"unavailable"}""")
            reply != null -> respond(exchange, reply.status, reply.body, reply.location)
            body == null -> respond(exchange, 404, """{"error":"not found"}""")
            else -> respond(exchange, 200, body)
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: String, location: String? = null) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
