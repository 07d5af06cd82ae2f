// Stand-in for the account side of the `one` program's backend: anonymous and user sessions
// (tokens issued and checked), login, registration, password reset, code login from a second
// device, TV-provider (TVE) sign-in, profile, favourites and watch progress. Users come from
// stubs/one/users.json; registered users, sessions and lists live in memory. The TV providers'
// own sign-in is not rebuilt: their page signs the device in at once.
package stubs.one

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class OneAccounts(private val baseUrl: () -> String) {

    class User(val userId: String, val email: String, val password: String, val name: String, val subscriptions: JSONArray, val mvpd: JSONObject? = null)

    private class Session(val userId: String?, val expiresAt: Long)

    private class CodeLogin(val code: String, val secret: String, val expiresAt: Long, var userId: String? = null)

    private class TveGrant(val code: String, val deviceId: String, var mvpdId: String?, var signedIn: Boolean = false)

    class Reply(val status: Int, val body: String, val location: String? = null)

    private val users = ConcurrentHashMap<String, User>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val favorites = ConcurrentHashMap<String, MutableList<String>>()
    private val progress = ConcurrentHashMap<String, MutableMap<String, Int>>()
    private val catalog by lazy { JSONObject(javaClass.getResource("/stubs/one/catalog.json")!!.readText()).getJSONArray("items") }
    private val codeLogins = ConcurrentHashMap<String, CodeLogin>()
    private val tveGrants: MutableMap<String, TveGrant> = java.util.Collections.synchronizedMap(LinkedHashMap())

    /** Users who asked for a password reset link, by email. */
    val resetRequests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        val data = JSONArray(javaClass.getResource("/stubs/one/users.json")!!.readText())
        for (i in 0 until data.length()) {
            val user = data.getJSONObject(i)
            add(User(user.getString("userId"), user.getString("email"), user.getString("password"),
                user.optString("name"), user.optJSONArray("subscriptions") ?: JSONArray()))
        }
    }

    private fun add(user: User) {
        users[user.email.lowercase()] = user
    }

    private fun userById(userId: String?) = users.values.firstOrNull { it.userId == userId }

    /** Whether the session's user holds a subscription named by each of [tags] (true without tags). */
    fun entitled(authorization: String?, tags: List<String>): Boolean {
        val subscriptions = userById(session(authorization)?.userId)?.subscriptions ?: return tags.isEmpty()
        return tags.all { tag -> (0 until subscriptions.length()).any { subscriptions.getJSONObject(it).optString("id") == tag } }
    }

    /** Records that the session's user watched [itemId] up to [seconds]: the item goes to the top of the user's history. */
    fun watched(authorization: String?, itemId: String, seconds: Int) {
        val userId = session(authorization)?.userId ?: return
        history(userId).apply { remove(itemId); put(itemId, seconds) }
    }

    private fun history(userId: String) = progress.getOrPut(userId) { java.util.Collections.synchronizedMap(LinkedHashMap()) }

    /** The answer to [method] on [endpoint], or null when the endpoint is not an account one. */
    fun handle(method: String, endpoint: String, query: String?, authorization: String?, body: String): Reply? {
        val json = if (body.isBlank()) JSONObject() else JSONObject(body)
        val values = json.optJSONObject("values") ?: json
        val path = endpoint.split('/')
        return when {
            method == "POST" && endpoint == "hello" -> ok(JSONObject().put("token", newSession(null, Long.MAX_VALUE))
                .put("deviceId", json.optJSONObject("deviceInfo")?.optString("id").orEmpty()))
            method == "POST" && endpoint == "auth/login" -> login(values)
            method == "POST" && endpoint == "auth/register" -> register(values)
            method == "POST" && endpoint == "auth/forgotpassword" -> forgotPassword(values)
            method == "POST" && endpoint == "auth/refresh" -> refreshTokens.remove(json.optString("refreshToken"))
                ?.let { success(userById(it)!!) } ?: formError(401, "auth.error.sessionExpired")
            method == "POST" && endpoint == "auth/logout" -> {
                token(authorization)?.let { sessions.remove(it) }
                ok(JSONObject())
            }
            method == "POST" && endpoint == "auth/code" ->
                if (session(authorization) == null) formError(401, "auth.error.sessionExpired") else newCodeLogin()
            method == "GET" && path.size in 3..4 && endpoint.startsWith("auth/code/") -> codeStatus(path[2], path.getOrNull(3))
            method == "POST" && endpoint == "activate" -> activate(values)
            method == "POST" && endpoint == "auth/tve/authenticate" -> authenticateTve(json)
            method == "GET" && endpoint == "tve/sign-in" -> tveSignIn(query)
            method == "GET" && endpoint == "tve/signed-in" -> Reply(200, JSONObject().put("status", "signed in").toString())
            endpoint.startsWith("user/") -> userRequest(method, path, authorization, json)
            endpoint.startsWith("purchase/in-app/") -> purchase(method, path, authorization, json)
            else -> null
        }
    }

    private fun login(values: JSONObject): Reply {
        missing(values, "email", "password")?.let { return it }
        val user = users[values.getString("email").trim().lowercase()]
        return if (user != null && user.password == values.getString("password")) success(user)
        else formError(401, "Wrong email or password.")
    }

    private fun register(values: JSONObject): Reply {
        missing(values, "email", "password")?.let { return it }
        val email = values.getString("email").trim()
        if (users.containsKey(email.lowercase())) {
            return formError(409, "", "email" to "An account with this email already exists.")
        }
        val user = User("user-" + UUID.randomUUID(), email, values.getString("password"), values.optString("name"), JSONArray())
        add(user)
        return success(user)
    }

    private fun forgotPassword(values: JSONObject): Reply {
        missing(values, "email")?.let { return it }
        val user = users[values.getString("email").trim().lowercase()]
            ?: return formError(404, "", "email" to "No account uses this email.")
        resetRequests += user.email
        return ok(JSONObject().put("_meta", JSONObject().put("type", "notification")
            .put("message", "A link to reset your password was sent to ${user.email}.")))
    }

    private fun newCodeLogin(): Reply {
        val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
        val login = CodeLogin(code, UUID.randomUUID().toString(), System.currentTimeMillis() + CODE_LIFETIME_MS)
        codeLogins[code] = login
        return ok(JSONObject()
            .put("codeEntry", codeEntry(login))
            .put("secondScreen", JSONObject().put("url", "${baseUrl()}/activate").put("qrCodeUrl", "${baseUrl()}/activate?code=$code"))
            .put("validation", JSONObject().put("pollingIntervalSeconds", 2).put("statusUrl", "${baseUrl()}/auth/code/$code/${login.secret}")))
    }

    /** The state of a code login; with the secret of its status URL, a completed one carries the session. */
    private fun codeStatus(code: String, secret: String?): Reply {
        val login = codeLogins[code] ?: return formError(404, "auth.error.codeNotFound")
        val status = when {
            login.userId != null -> "FLOW_COMPLETED"
            System.currentTimeMillis() > login.expiresAt -> "EXPIRED"
            else -> "PENDING_SECOND_SCREEN_ACTION"
        }
        val answer = JSONObject().put("codeEntry", codeEntry(login)).put("status", status)
        if (status == "FLOW_COMPLETED" && secret == login.secret) {
            codeLogins.remove(code)
            answer.put("result", JSONObject().put("authDetails", authDetails(userById(login.userId)!!)))
        }
        return ok(answer)
    }

    /** The second device: a signed-in user confirms the code shown on the first one. */
    private fun activate(values: JSONObject): Reply {
        missing(values, "code", "email", "password")?.let { return it }
        val login = codeLogins[values.getString("code").trim().uppercase()]
            ?.takeIf { System.currentTimeMillis() <= it.expiresAt }
            ?: return formError(404, "", "code" to "This code is unknown or has expired.")
        val user = users[values.getString("email").trim().lowercase()]
            ?.takeIf { it.password == values.getString("password") }
            ?: return formError(401, "Wrong email or password.")
        login.userId = user.userId
        return ok(JSONObject().put("status", "FLOW_COMPLETED"))
    }

    private fun authenticateTve(json: JSONObject): Reply {
        val deviceId = json.optJSONObject("deviceInfo")?.optString("id").orEmpty()
        val mvpdId = json.optString("mvpdId").ifEmpty { null }
        val code = json.optString("authorizationCode").ifEmpty { null }
        val grant = when {
            code != null -> tveGrants[code] ?: return formError(404, "auth.error.codeNotFound")
            mvpdId != null -> TveGrant(UUID.randomUUID().toString(), deviceId, mvpdId).also { tveGrants[it.code] = it }
            else -> tveGrants.values.lastOrNull { it.deviceId == deviceId && (it.mvpdId != null || it.signedIn) }
                ?: TveGrant(UUID.randomUUID().toString(), deviceId, null).also { tveGrants[it.code] = it }
        }
        val signInUrl = "${baseUrl()}/tve/sign-in?code=${grant.code}"
        val meta = when {
            grant.signedIn -> {
                tveGrants.remove(grant.code)
                val mvpd = mvpds().firstOrNull { it.getString("id") == grant.mvpdId } ?: mvpds().first()
                val user = userById("tve-${grant.code}") ?: User("tve-${grant.code}", "", "", mvpd.getString("name"),
                    JSONArray().put(JSONObject().put("id", mvpd.getString("id")).put("label", mvpd.getString("name"))), mvpd).also { add(it) }
                JSONObject().put("type", "success").put("auth", authDetails(user))
            }
            grant.mvpdId != null && code == null || mvpdId != null ->
                JSONObject().put("type", "redirect").put("redirect", JSONObject().put("targetUrl", signInUrl).put("authorizationCode", grant.code))
            else -> JSONObject().put("type", "second-screen")
                .put("secondScreen", JSONObject().put("portalUrl", signInUrl).put("authorizationCode", grant.code))
        }
        return ok(JSONObject().put("_meta", meta))
    }

    /** The TV provider's sign-in page: signs the device in with the chosen provider at once. */
    private fun tveSignIn(query: String?): Reply {
        val parameters = query.orEmpty().split('&').mapNotNull { it.split('=').takeIf { p -> p.size == 2 } }.associate { it[0] to it[1] }
        val grant = tveGrants[parameters["code"]] ?: return formError(404, "auth.error.codeNotFound")
        grant.mvpdId = grant.mvpdId ?: parameters["mvpd"] ?: mvpds().first().getString("id")
        grant.signedIn = true
        return Reply(302, "", "${baseUrl()}/tve/signed-in?code=${grant.code}&one_status=success")
    }

    private fun mvpds(): List<JSONObject> {
        val list = JSONObject(javaClass.getResource("/stubs/one/auth/tve/mvpds.json")!!.readText()).getJSONArray("mvpds")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /**
     * In-app purchases: "purchase/in-app/{provider}/products" answers the products of
     * stubs/one/products.json; ".../validate" takes {"purchaseType", "receipt"} from a logged-in
     * user and, when the receipt is a paid purchase of one of those products with an order id and
     * a purchase token, grants the product's entitlements to that user as store subscriptions.
     */
    private fun purchase(method: String, path: List<String>, authorization: String?, json: JSONObject): Reply? {
        val catalog = JSONObject(javaClass.getResource("/stubs/one/products.json")!!.readText())
        val session = session(authorization) ?: return formError(401, "error.authenticationRequired.message")
        return when ("$method ${path.getOrNull(3)}") {
            "GET products" -> ok(catalog)
            "POST validate" -> {
                val user = userById(session.userId) ?: return formError(401, "error.authenticationRequired.message")
                val receipt = json.optJSONObject("receipt") ?: JSONObject()
                val products = catalog.getJSONArray("products")
                val product = (0 until products.length()).map { products.getJSONObject(it) }
                    .firstOrNull { it.getString("sku") == receipt.optString("productId") }
                if (product == null || receipt.optString("orderId").isEmpty() || receipt.optString("purchaseToken").isEmpty() ||
                    receipt.optInt("purchaseState", -1) != 0) {
                    return formError(400, "iap.error.invalidReceipt")
                }
                val entitlements = product.getJSONArray("entitlements")
                for (i in 0 until entitlements.length()) {
                    user.subscriptions.put(JSONObject().put("id", entitlements.getString(i)).put("label", entitlements.getString(i))
                        .put("purchaseMethod", "IAP_GOOGLE").put("android", JSONObject().put("productIdentifier", product.getString("sku"))))
                }
                ok(JSONObject())
            }
            else -> null
        }
    }

    private fun userRequest(method: String, path: List<String>, authorization: String?, json: JSONObject): Reply {
        val user = userById(session(authorization)?.userId) ?: return formError(401, "error.authenticationRequired.message")
        val favoriteIds = favorites.getOrPut(user.userId) { java.util.Collections.synchronizedList(mutableListOf()) }
        val watched = history(user.userId)
        return when ("$method ${path.drop(1).joinToString("/")}") {
            "GET profile" -> ok(JSONObject().put("userId", user.userId)
                .put("profile", JSONObject().put("attributes", JSONObject().put("email", user.email).put("name", user.name)))
                .put("entitlements", JSONObject().put("subscriptions", user.subscriptions).put("canDownloadVideos", user.subscriptions.length() > 0)))
            "GET favorites" -> ok(compact(favoriteIds.toList().map { it to 0 }))
            "POST favorites" -> {
                val id = json.getString("id")
                if (id !in favoriteIds) favoriteIds += id
                ok(JSONObject())
            }
            "DELETE favorites" -> {
                favoriteIds.remove(json.getString("id"))
                ok(JSONObject())
            }
            "GET progress" -> ok(compact(synchronized(watched) { watched.toList() }.reversed()))
            else -> if (method == "POST" && path.size == 3 && path[1] == "progress") {
                watched[path[2]] = json.getInt("progress")
                ok(JSONObject())
            } else formError(404, "error.generic.message")
        }
    }

    /** A user list: each item of the catalog with its id as "objectId" and how far the user watched it. */
    private fun compact(items: List<Pair<String, Int>>) = JSONObject()
        .put("data", JSONArray(items.map { (id, seconds) ->
            val item = (0 until catalog.length()).map { catalog.getJSONObject(it) }.firstOrNull { it.getString("id") == id }
            JSONObject(item?.toString() ?: "{}").put("objectId", id).put("watched", JSONObject().put("progress", JSONObject().put("seconds", seconds)))
        }))
        .put("pageInfo", JSONObject().put("total", items.size))

    private fun newSession(userId: String?, expiresAt: Long = System.currentTimeMillis() + TOKEN_LIFETIME_MS): String =
        UUID.randomUUID().toString().also { sessions[it] = Session(userId, expiresAt) }

    private fun token(authorization: String?) = authorization?.removePrefix("Bearer")?.trim()

    private fun session(authorization: String?): Session? =
        token(authorization)?.let { sessions[it] }?.takeIf { System.currentTimeMillis() < it.expiresAt }

    private fun authDetails(user: User): JSONObject {
        val token = newSession(user.userId)
        val refreshToken = UUID.randomUUID().toString().also { refreshTokens[it] = user.userId }
        val principal = JSONObject().put("userId", user.userId)
        user.mvpd?.let { principal.put("mvpd", it) }
        return JSONObject().put("token", token).put("refreshToken", refreshToken)
            .put("expiration", isoDate(sessions[token]!!.expiresAt)).put("principal", principal)
    }

    private fun success(user: User) = ok(JSONObject().put("_meta", JSONObject().put("type", "success").put("auth", authDetails(user))))

    private fun missing(values: JSONObject, vararg keys: String): Reply? {
        val empty = keys.filter { values.optString(it).isBlank() }
        return if (empty.isEmpty()) null else formError(400, "", *empty.map { it to "This field is required." }.toTypedArray())
    }

    /** A refused form: the message and the refused fields, as the program reads them from an error body. */
    private fun formError(status: Int, message: String, vararg fields: Pair<String, String>) = Reply(status, JSONObject()
        .put("_meta", JSONObject().put("type", "error").put("message", message)
            .put("error", JSONObject().put("validation", JSONArray(fields.map { (key, text) -> JSONObject().put("key", key).put("message", text) }))))
        .toString())

    private fun ok(json: JSONObject) = Reply(200, json.toString())

    private fun codeEntry(login: CodeLogin) = JSONObject().put("code", login.code).put("expiresAt", isoDate(login.expiresAt))

    private fun isoDate(time: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date(time))

    private companion object {
        const val TOKEN_LIFETIME_MS = 60 * 60 * 1000L
        const val CODE_LIFETIME_MS = 10 * 60 * 1000L
    }
}
