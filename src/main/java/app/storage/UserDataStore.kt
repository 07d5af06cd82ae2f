/*
 * Keeps the user's session, entitlements and favorites in one private SharedPreferences file, and
 * per-program playback progress in another, then republishes the user data through two StateFlows.
 * Each write to the user file holds the mutex, edits, then calls readPreferences. That call
 * reloads every key, works out the login state, pushes "user" and "tve" elements into the binding
 * context and only then updates both flows. Construction launches the first load on GlobalScope,
 * so until it runs the flows hold an empty UserSession and LOGGED_OUT. Progress writes skip the
 * mutex and are wiped only by clear().
 */
package app.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.device.deviceId
import app.binding.BindingFactory
import app.binding.PrimaryElement
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.Entitlements
import tv.accedo.one.core.model.Subscription
import tv.accedo.one.core.model.components.AuthResponse
import tv.accedo.one.core.model.content.PlaybackDescriptor

class UserDataStore internal constructor(
    application: Application
) {
    companion object {
        private const val KEY_USER_ID = "userId"
        private const val KEY_PREVIOUS_USER_ID = "previousUserId"
        private const val KEY_USER_EMAIL = "userEmail"
        private const val KEY_MVPD_ID = "mvpdId"
        private const val KEY_MVPD_NAME = "mvpdName"
        private const val KEY_MVPD_LOGO = "mvpdLogoUrl"
        private const val KEY_AUTH_TOKEN = "authToken"
        private const val KEY_REFRESH_TOKEN = "refreshToken"
        private const val KEY_AUTH_EXPIRATION = "expiration"
        private const val KEY_FAVORITE_ITEM_IDS = "favoriteItemIds"
        private const val KEY_ENTITLEMENTS = "entitlements"
    }

    /**
     * The ":user" file holds the session keys from the companion object, and the ":progress" file
     * holds one JSON string per caller-chosen key.
     */
    private val userPrefs = application.getSharedPreferences(application.packageName + ":user", Context.MODE_PRIVATE)
    private val playbackProgressPrefs = application.getSharedPreferences(application.packageName + ":progress", Context.MODE_PRIVATE)

    /**
     * Makes each user-file edit and the reload after it run as one unit, including the initial
     * load; the progress setters and getPlaybackProgress don't take it.
     */
    private val mutex = Mutex()

    /**
     * Computed on first use, which is usually when readPreferences calls createSessionId.
     */
    private val deviceId: String by lazy { loadDeviceId(application) }
    val dateFormat: SimpleDateFormat by lazy { createDateFormat() }

    /**
     * Stays an empty UserSession until the launched initial load replaces it.
     */
    private val mutableUserState = MutableStateFlow(UserSession())
    private val mutableAuthState = MutableStateFlow(AuthState.LOGGED_OUT)

    init {
        // Loads the persisted user state into the flows
        GlobalScope.launch {
            mutex.withLock {
                readPreferences()
            }
        }
    }

    val userStateFlow: StateFlow<UserSession> = mutableUserState
    val authStateFlow: StateFlow<AuthState> = mutableAuthState

    val deviceMac: String
        get() = deviceId

    val userState: UserSession
        get() = userStateFlow.value

    val subscriptions: List<Subscription>
        get() = userState.entitlements.subscriptions

    /**
     * Gives "" rather than null when nothing was stored; only clear() writes this key.
     */
    val previousUserId: String?
        get() = userPrefs.getString(KEY_PREVIOUS_USER_ID, "")

    /**
     * True only when the last reload found a non-empty user id, token and refresh token.
     */
    fun isLoggedIn(): Boolean {
        return authState == AuthState.LOGGED_IN
    }

    val authState: AuthState
        get() = mutableAuthState.value

    val authStates: StateFlow<AuthState>
        get() = authStateFlow

    /**
     * Uses a fresh random UUID each call, so every readPreferences publishes a different sessionId
     * of the form deviceId-uuid.
     */
    fun createSessionId(): String {
        return "${deviceMac}-${UUID.randomUUID()}"
    }

    /**
     * Null when nothing is stored under the id or the stored JSON no longer decodes.
     */
    suspend fun getPlaybackProgress(gracenoteProgramTmsId: String): PlaybackDescriptor.Watched.Progress? {
        return withContext(Dispatchers.IO) {
            loadPlaybackProgress(playbackProgressPrefs, gracenoteProgramTmsId)
        }
    }

    internal suspend fun setUser(authResponse: AuthResponse) {
        mutex.withLock {
            userPrefs.edit().apply {
                putString(KEY_USER_ID, authResponse.principal.userId)
                // A null mvpd makes putString store null, which removes the key, and
                // readPreferences then reads it as "".
                putString(KEY_MVPD_ID, authResponse.principal.mvpd?.id)
                putString(KEY_MVPD_NAME, authResponse.principal.mvpd?.name)
                putString(KEY_MVPD_LOGO, authResponse.principal.mvpd?.logoUrl)
                putString(KEY_AUTH_TOKEN, authResponse.token)
                putString(KEY_REFRESH_TOKEN, authResponse.refreshToken)
                // Stored as epoch milliseconds, e.g. "2030-01-01T00:00:00.000Z" becomes
                // 1893456000000. A parse failure or null result stores 0.
                putLong(
                    KEY_AUTH_EXPIRATION, try {
                        (dateFormat.parse(authResponse.expiration)?.time) ?: 0L
                    } catch(e: Exception) {
                        0L
                    }
                )
            }.apply()
            readPreferences()
        }
    }

    /**
     * Leaves the tokens alone, so the login state stays whatever the stored tokens give.
     */
    internal suspend fun setProfile(userId: String, userEmail: String) {
        mutex.withLock {
            userPrefs.edit().apply {
                putString(KEY_USER_ID, userId)
                putString(KEY_USER_EMAIL, userEmail)
            }.apply()
            readPreferences()
        }
    }

    /**
     * Stores the id as the auth token but removes the user id and refresh token, so the reload
     * yields LOGGED_OUT. Mvpd and favorites keys survive.
     */
    internal suspend fun setAnonymousUser(userId: String) {
        mutex.withLock {
            userPrefs.edit().apply {
                remove(KEY_USER_ID)
                remove(KEY_USER_EMAIL)
                remove(KEY_REFRESH_TOKEN)
                remove(KEY_AUTH_EXPIRATION)
                putString(KEY_AUTH_TOKEN, userId)
            }.apply()
            readPreferences()
        }
    }

    internal suspend fun setEntitlement(entitlements: Entitlements) {
        mutex.withLock {
            userPrefs.edit().apply {
                // The mutex stays held across the switch to the IO dispatcher while the
                // entitlements are encoded.
                putString(KEY_ENTITLEMENTS, withContext(Dispatchers.IO) {
                    serializeEntitlements(entitlements)
                })
            }.apply()
            readPreferences()
        }
    }

    /**
     * Stored as a set, so duplicate ids collapse and the list order is not kept on reload.
     */
    internal suspend fun setFavoriteItemIds(ids: List<String>) {
        mutex.withLock {
            userPrefs.edit().apply {
                putStringSet(KEY_FAVORITE_ITEM_IDS, ids.toSet())
            }.apply()
            readPreferences()
        }
    }

    /**
     * Existing entries under other keys are kept; keys in the map are overwritten, and all of them
     * are committed by one apply.
     */
    suspend fun setPlaybackProgress(progressMap: Map<String, PlaybackDescriptor.Watched.Progress>) {
        playbackProgressPrefs.edit().apply {
            for ((key, value) in progressMap) {
                putString(key, withContext(Dispatchers.IO) {
                    serializeProgress(value)
                })
            }
        }.apply()
    }

    suspend fun setPlaybackProgress(key: String, progress: PlaybackDescriptor.Watched.Progress) {
        playbackProgressPrefs.edit().apply {
            putString(key, withContext(Dispatchers.IO) {
                serializeProgress(progress)
            })
        }.apply()
    }

    internal suspend fun clear() {
        mutex.withLock {
            // Read before the wipe so the id can be written back as the previous user id.
            val userId = userState.userId
            userPrefs.edit().apply {
                clear()
                putString(KEY_PREVIOUS_USER_ID, userId)
            }.apply()
            // The progress file is wiped too, and the reload then publishes an empty session and
            // LOGGED_OUT.
            playbackProgressPrefs.edit().clear().apply()
            readPreferences()
        }
    }

    /**
     * Callers hold the mutex. Missing strings become "", expiration 0, favorites empty, and
     * missing or undecodable entitlements a default Entitlements.
     */
    private suspend fun readPreferences() {
        val userId = userPrefs.getString(KEY_USER_ID, "") ?: ""
        val userEmail = userPrefs.getString(KEY_USER_EMAIL, "") ?: ""
        val mvpdId = userPrefs.getString(KEY_MVPD_ID, "") ?: ""
        val mvpdName = userPrefs.getString(KEY_MVPD_NAME, "") ?: ""
        val mvpdLogoUrl = userPrefs.getString(KEY_MVPD_LOGO, "") ?: ""
        val token = userPrefs.getString(KEY_AUTH_TOKEN, "") ?: ""
        val refreshToken = userPrefs.getString(KEY_REFRESH_TOKEN, "") ?: ""
        val expiration = userPrefs.getLong(KEY_AUTH_EXPIRATION, 0L)
        val favoriteItemIds = userPrefs.getStringSet(KEY_FAVORITE_ITEM_IDS, setOf()).orEmpty().toList()
        val entitlements = withContext(Dispatchers.IO) {
            userPrefs.loadEntitlements(KEY_ENTITLEMENTS)
        } ?: Entitlements()

        val userSession = UserSession(
            userId,
            userEmail,
            token,
            refreshToken,
            expiration,
            favoriteItemIds,
            entitlements
        )
        // After setAnonymousUser the token is set but the refresh token and user id are empty, so
        // this yields LOGGED_OUT.
        val authState = if (userId.isNotEmpty() && refreshToken.isNotEmpty() && token.isNotEmpty()) {
            AuthState.LOGGED_IN
        } else {
            AuthState.LOGGED_OUT
        }

        // Publishes the user and TVE data to the binding context
        PrimaryElement.INSTANCE.addContext(BindingFactory.createContext(
            BindingFactory.createElement("user", mapOf(
                "id" to userId,
                "email" to userEmail,
                "isEntitled" to entitlements.grantedEntitlementTags.isNotEmpty(),
                "isLoggedIn" to (authState == AuthState.LOGGED_IN),
                "favoriteItemIds" to userSession.favoriteItemIds,
                "sessionId" to createSessionId(),
                "entitlements" to entitlements
            )),
            BindingFactory.createElement("tve", mapOf(
                "mvpd" to mapOf(
                    "id" to mvpdId,
                    "name" to mvpdName,
                    "logoUrl" to mvpdLogoUrl
                )
            ))
        ))
        // The flows change only after the binding context has the new values, and the user session
        // is set before the auth state.
        mutableUserState.value = userSession
        mutableAuthState.value = authState
    }

}

// Context.getDeviceId() (API 34, the virtual device) would hide the extension on a non-null receiver
private fun loadDeviceId(application: Application): String = (application as Context?).deviceId

// Auth expirations are ISO-8601 dates with milliseconds and a zone, e.g. 2030-01-01T00:00:00.000Z
private fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

/**
 * Uses the default Json settings, which loadEntitlements reads back with.
 */
private fun serializeEntitlements(entitlements: Entitlements): String =
    Json.encodeToString(Entitlements.serializer(), entitlements)

// Null when nothing is stored under the key or the stored value no longer decodes
private fun SharedPreferences.loadEntitlements(key: String): Entitlements? = try {
    getString(key, null)?.let { Json.decodeFromString(Entitlements.serializer(), it) }
} catch (e: Exception) {
    null
}

private fun serializeProgress(progress: PlaybackDescriptor.Watched.Progress): String =
    Json.encodeToString(PlaybackDescriptor.Watched.Progress.serializer(), progress)

/**
 * Mirrors loadEntitlements for a single progress entry: an absent key or a decode failure both
 * give null.
 */
private fun loadPlaybackProgress(preferences: SharedPreferences, key: String): PlaybackDescriptor.Watched.Progress? = try {
    preferences.getString(key, null)?.let { Json.decodeFromString(PlaybackDescriptor.Watched.Progress.serializer(), it) }
} catch (e: Exception) {
    null
}
