// Stand-in for the backend of the `one` program, which can't be had here: a small HTTP server on
// the loopback interface serving the endpoints the program calls, from the JSON documents under
// stubs/one/ on the class path. Paths are "/<org hash>/<api hash>/<endpoint>", as the program's
// base URL template builds them; the bootstrap document is "/<org hash>/bootstrap".
package stubs.one

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class OneBackend : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Documents set by a caller, replacing the shipped ones, keyed by endpoint. */
    private val documents = ConcurrentHashMap<String, String>()

    /** Endpoints that answer with a server error. */
    private val failing = ConcurrentHashMap.newKeySet<String>()

    /** Endpoints whose current answer is a refusal (403): an item needing an entitlement the user lacks. */
    private val refused = ConcurrentHashMap.newKeySet<String>()

    /** Watched position in seconds per item id, as the player's progress and interrupt events set it. */
    val watchedSeconds = ConcurrentHashMap<String, Int>()

    /** Item ids whose playback was resumed, in order. */
    val resumed = CopyOnWriteArrayList<String>()

    /** The beacon events received, in order. */
    val beacons = CopyOnWriteArrayList<JsonElement>()

    /** The ad requests received (endpoints such as "ads/pause" and "ads/impression"), in order. */
    val adRequests = CopyOnWriteArrayList<String>()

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

    /** Makes [endpoint] answer again after [fail]. */
    fun recover(endpoint: String) {
        failing -= endpoint
    }

    /** The shipped or replaced document of [endpoint], or null when there is none. */
    fun document(endpoint: String): String? =
        documents[endpoint] ?: javaClass.getResource("/stubs/one/$endpoint.json")?.readText()
            // page ids ignore case: deep links name them in capitals ("page/MOVIES")
            ?: endpoint.takeIf { it.startsWith("page/") }?.let { javaClass.getResource("/stubs/one/${it.lowercase()}.json")?.readText() }

    private fun handle(exchange: HttpExchange) {
        // "/org/hash/rest..." → "rest"; "/org/bootstrap" → "bootstrap"
        val segments = exchange.requestURI.path.trim('/').split('/')
        val endpoint = if (segments.size == 2 && segments[1] == "bootstrap") "bootstrap" else segments.drop(2).joinToString("/")
        val requestBody = exchange.requestBody.readBytes().decodeToString()
        if (segments.getOrNull(2) == "ads") return ad(exchange, endpoint, "http://127.0.0.1:${server.address.port}/" + segments.take(2).joinToString("/"))
        val played = playback(exchange.requestMethod, endpoint, requestBody, "http://127.0.0.1:${server.address.port}/" + segments.take(2).joinToString("/"),
            exchange.requestHeaders.getFirst("Authorization"))
        val body = played ?: catalog(endpoint, query(exchange.requestURI.rawQuery))
            ?: searchAndGuide(endpoint, query(exchange.requestURI.rawQuery)) ?: document(endpoint)
        val reply = if (endpoint in failing || played != null) null else accounts.handle(exchange.requestMethod, endpoint, exchange.requestURI.rawQuery,
            exchange.requestHeaders.getFirst("Authorization"), requestBody)
        when {
            endpoint in failing -> respond(exchange, 500, """{"error":"unavailable"}""")
            refused.remove(endpoint) -> respond(exchange, 403, played!!)
            reply != null -> respond(exchange, reply.status, reply.body, reply.location)
            body == null -> respond(exchange, 404, """{"error":"not found"}""")
            else -> respond(exchange, 200, body)
        }
    }

    /**
     * The playback routes: "playback/{id}" answers the item's descriptor (from "playback/{id}") with
     * the watched progress kept here; POSTs to its refs ("playback/{id}/progress" and ".../interrupt"
     * with {"progress": seconds}, ".../resume") record the position (and the session user's watch history) or the resume;
     * A descriptor of an item whose "video.entitlementTags" name a subscription that the session's
     * user lacks is refused (403). "subtitles/{file}" answers a subtitle file of stubs/one/subtitles/;
     * "download/{id}" answers the item's download descriptor, valid for 30 days from now unless the
     * document sets its own validity;
     * "media/{id}" answers the item's media bytes; "beacons" takes a batch of beacon events. Stream
     * URLs in the documents name this server as "{{server}}". Null for other endpoints.
     */
    private fun playback(method: String, endpoint: String, requestBody: String, server: String, authorization: String?): String? {
        val path = endpoint.split('/')
        val post = method == "POST"
        fun body() = Json.parseToJsonElement(requestBody.ifBlank { "{}" })
        fun doc(name: String) = document(name)?.replace("{{server}}", server)?.let { Json.parseToJsonElement(it).jsonObject }
        return when {
            path[0] == "playback" && path.size == 2 && !accounts.entitled(authorization, catalogItem(path[1])?.get("video")?.jsonObject
                ?.get("entitlementTags")?.jsonArray.orEmpty().map { it.jsonPrimitive.content }) -> """{"error":"entitlement required"}""".also { refused += endpoint }
            path[0] == "playback" && path.size == 2 -> doc(endpoint)?.let { descriptor ->
                val markers = descriptor["markers"]?.jsonObject
                val end = markers?.get("end")?.jsonPrimitive?.intOrNull ?: 0
                val finishedAt = markers?.get("fullyWatched")?.jsonPrimitive?.intOrNull ?: end
                val seconds = watchedSeconds[path[1]] ?: 0
                JsonObject(descriptor + ("watched" to buildJsonObject {
                    put("date", "")
                    put("progress", buildJsonObject {
                        put("seconds", seconds)
                        put("percentage", if (end > 0) seconds * 100 / end else 0)
                        put("finished", end > 0 && seconds >= finishedAt)
                    })
                })).toString()
            }
            path[0] == "playback" && path.size == 3 && post -> when (path[2]) {
                "progress", "interrupt" -> {
                    body().jsonObject["progress"]?.jsonPrimitive?.int?.let {
                        watchedSeconds[path[1]] = it
                        accounts.watched(authorization, path[1], it)
                    }
                    "{}"
                }
                "resume" -> "{}".also { resumed += path[1] }
                else -> null
            }
            path[0] == "download" && path.size == 2 -> doc(endpoint)?.let { descriptor ->
                if ("validity" in descriptor) return@let descriptor.toString()
                val expires = System.currentTimeMillis() / 1000 + 30L * 24 * 3600
                JsonObject(descriptor + ("validity" to buildJsonObject {
                    put("expiresAt", java.time.Instant.ofEpochSecond(expires).toString())
                    put("expiresAtEpoch", expires)
                })).toString()
            }
            path[0] == "media" && path.size == 2 && document("playback/${path[1]}") != null -> {
                // Media the player stand-ins fetch: an HLS playlist of the item's duration (its
                // catalog "duration" in seconds), padded with comment lines to a fixed size.
                val item = catalogItem(path[1])!!
                val playlist = "#EXTM3U\n#EXTINF:${item["duration"]!!.jsonPrimitive.int}.0,\nsegment0.ts\n#EXT-X-ENDLIST\n"
                playlist + String(CharArray(64 * 1024 - playlist.length) { if (it % 64 == 63) '\n' else if (it % 64 == 0) '#' else 'a' + (it % 26) })
            }
            path[0] == "subtitles" -> javaClass.getResource("/stubs/one/$endpoint")?.readText()
            endpoint == "beacons" && post -> "{}".also { beacons.addAll(body().jsonArray) }
            else -> null
        }
    }

    /**
     * The catalog routes, served from the items and collections of the "catalog" document:
     * "catalog/item/{id}" answers {"data": item}; "catalog/collection/{id}" (and ".../next", the
     * items that follow) one page of the collection's items, paged by the page and pageSize query
     * parameters (1 and 20 when absent). Null for other endpoints and unknown ids.
     */
    private fun catalog(endpoint: String, query: Map<String, String>): String? {
        val path = endpoint.split('/')
        if (path.firstOrNull() != "catalog" || path.size < 3) return null
        val catalog = Json.parseToJsonElement(document("catalog") ?: return null).jsonObject
        val items = catalog["items"]?.jsonArray.orEmpty().map { it.jsonObject }
        val collections = catalog["collections"]?.jsonArray.orEmpty().map { it.jsonObject }
        fun JsonObject.id() = this["id"]?.jsonPrimitive?.content
        fun JsonObject.withoutItems() = JsonObject(this - "items")
        return when (path[1]) {
            "item" -> (items + collections.map { it.withoutItems() }).firstOrNull { it.id() == path[2] }
                ?.let { item -> buildJsonObject { put("data", item) }.toString() }
            "collection" -> collections.firstOrNull { it.id() == path[2] }?.let { collection ->
                val members = collection["items"]?.jsonArray.orEmpty().mapNotNull { id ->
                    items.firstOrNull { it.id() == id.jsonPrimitive.content }
                }
                val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val pageSize = query["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                buildJsonObject {
                    put("collection", collection.withoutItems())
                    put("data", JsonArray(members.drop((page - 1) * pageSize).take(pageSize)))
                    put("pageInfo", buildJsonObject {
                        put("page", page)
                        put("pageSize", pageSize)
                        put("total", members.size)
                        put("hasMore", page * pageSize < members.size)
                    })
                }.toString()
            }
            else -> null
        }
    }

    private fun catalogItem(id: String) = Json.parseToJsonElement(document("catalog") ?: "{}").jsonObject["items"]?.jsonArray
        ?.map { it.jsonObject }?.firstOrNull { it["id"]?.jsonPrimitive?.content == id }

    /**
     * Search and the program guide, from the "catalog" document: "search" answers the items whose
     * title, description or genres hold the "q" parameter (ignoring case; none for a blank query);
     * "catalog/channels" the channels; "catalog/channels/{id}/schedule" the channel's programmes
     * from yesterday to six days ahead, laid out from the channel's "programmes" (start "HH:mm" in
     * this machine's time zone, duration in seconds, every day or only on "day", days from today). All are paged
     * as collections are. Null for other endpoints and unknown channels.
     */
    private fun searchAndGuide(endpoint: String, query: Map<String, String>): String? {
        val path = endpoint.split('/')
        if (endpoint != "search" && path.take(2) != listOf("catalog", "channels")) return null
        val catalog = Json.parseToJsonElement(document("catalog") ?: return null).jsonObject
        val channels = catalog["channels"]?.jsonArray.orEmpty().map { it.jsonObject }
        val members = when {
            endpoint == "search" -> query["q"].orEmpty().trim().let { q ->
                catalog["items"]?.jsonArray.orEmpty().map { it.jsonObject }.filter { item ->
                    q.isNotEmpty() && listOf("title", "description", "genres").any { item[it].toString().contains(q, ignoreCase = true) }
                }
            }
            path.size == 2 -> channels.map { JsonObject(it - "programmes") }
            path.size == 4 && path[3] == "schedule" -> {
                val channel = channels.firstOrNull { it["id"]?.jsonPrimitive?.content == path[2] } ?: return null
                val today = java.time.LocalDate.now()
                (-1L..6L).flatMap { offset ->
                    val day = today.plusDays(offset)
                    channel["programmes"]?.jsonArray.orEmpty().mapIndexedNotNull { index, element ->
                        val programme = element.jsonObject
                        if (programme["day"]?.jsonPrimitive?.int.let { it != null && it.toLong() != offset }) return@mapIndexedNotNull null
                        val start = day.atTime(java.time.LocalTime.parse(programme["start"]!!.jsonPrimitive.content))
                            .atZone(java.time.ZoneId.systemDefault()).toOffsetDateTime()
                        val end = start.plusSeconds(programme["duration"]!!.jsonPrimitive.int.toLong())
                        JsonObject(programme - "start" - "day" + mapOf(
                            "id" to kotlinx.serialization.json.JsonPrimitive("${path[2]}-$day-$index"),
                            "schedule" to buildJsonObject { put("startsAt", start.toString()); put("endsAt", end.toString()) },
                        ))
                    }
                }
            }
            else -> return null
        }
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageSize = query["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        return buildJsonObject {
            put("data", JsonArray(members.drop((page - 1) * pageSize).take(pageSize)))
            put("pageInfo", buildJsonObject {
                put("page", page)
                put("pageSize", pageSize)
                put("total", members.size)
                put("hasMore", page * pageSize < members.size)
            })
        }.toString()
    }

    /**
     * The ad server's routes, for the pause-screen ad: "ads/pause" answers a plain HTML ad (a solid
     * block with the word "Ad") whose Google-Delayed-Impression header names "ads/impression", which
     * takes the impression. Each request is kept in [adRequests].
     */
    private fun ad(exchange: HttpExchange, endpoint: String, server: String) {
        adRequests += endpoint
        if (endpoint != "ads/pause") return respond(exchange, if (endpoint == "ads/impression") 200 else 404, "")
        val page = """<html><body style="margin:0"><div style="position:absolute;right:5%;bottom:10%;width:30%;height:30%;""" +
            """background:#1565C0;color:#FFFFFF;font:bold 48px sans-serif;text-align:center">Ad</div></body></html>"""
        exchange.responseHeaders.add("Google-Delayed-Impression", "$server/ads/impression")
        respond(exchange, 200, page, contentType = "text/html; charset=utf-8")
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun respond(exchange: HttpExchange, status: Int, body: String, location: String? = null, contentType: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
