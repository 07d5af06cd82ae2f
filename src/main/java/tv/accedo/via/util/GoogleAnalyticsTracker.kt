/*
 * Builds Google Analytics Measurement Protocol hits for screen views and events and posts them
 * over HTTP. Both tracking methods start from mutableMapWithStandardValues, which fills the fields
 * every hit shares: tracking id, client id, profile and app details, user id and data source. They
 * then add or overwrite hit-specific keys and pass the finished map to sendGAWithParams. Map keys
 * are GAParam.shortname values, so they go out as the protocol's parameter names.
 */
package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.util.Log

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.service.util.UniqueIdGenerator

/**
 * Two trackers are equal when their trackingId values match, whatever their context.
 */
class GoogleAnalyticsTracker(var context: Context, val trackingId: String) : AnalyticsTracker {

    /**
     * One client per tracker, reused by every post that sendGAWithParams launches.
     */
    val httpClient = HttpClient()

    override fun setUserInfo(userInfo: UserInfo) {
    }

    /**
     * Example: with contentName null and screenClassName "Home", dp and dt are both "Home". With
     * contentName "Movie A", both become "Movie A", while the screen class still goes under the
     * ScreenName key.
     */
    override fun trackScreenView(activity: Activity, screenClassName: String, contentName: String?) {
        mutableMapWithStandardValues().apply {
            this[GAParam.ScreenName.shortname] = screenClassName
            this[GAParam.HitType.shortname] = GAParam.HitTypePageView.shortname
            if (contentName != null) {
                this[GAParam.DocumentPath.shortname] = contentName
                this[GAParam.DocumentTitle.shortname] = contentName
            } else {
                this[GAParam.DocumentPath.shortname] = screenClassName
                this[GAParam.DocumentTitle.shortname] = screenClassName
            }
        }.run {
            sendGAWithParams(this)
        }
    }

    /**
     * Category starts as event.name and action as action.name. One extra param replaces the
     * category and also becomes the label. Two params set category and label in that order, so
     * trackEvent(a, e, "Trailer", 42) sends ec = "Trailer" and el = "42". With three or more
     * params no branch matches, and the defaults go out unchanged.
     */
    override fun trackEvent(action: AnalyticsTracker.TrackableAction, event: AnalyticsTracker.TrackableEvent, vararg params: Any) {
        mutableMapWithStandardValues().apply {
            putAll(arrayOf(
                GAParam.HitType.shortname to GAParam.HitTypeEvent.shortname,
                GAParam.EventAction.shortname to action.name,
                GAParam.EventCategory.shortname to event.name)
            )

            if (params.isEmpty()) {
                // This leaves only the apply block, so the map still reaches sendGAWithParams.
                return@apply
            }
            when (params.size) {
                1 -> {
                    this[GAParam.EventCategory.shortname] = params[0].toString()
                    this[GAParam.EventLabel.shortname] = params[0].toString()
                }
                2 -> {
                    this[GAParam.EventCategory.shortname] = params[0].toString()
                    this[GAParam.EventLabel.shortname] = params[1].toString()
                }
            }
        }.run {
            sendGAWithParams(this)
        }
    }

    /**
     * Returns a fresh map on each call, reading the device id and ConfigManager values at that
     * moment, so a profile change shows up on the next hit.
     */
    fun mutableMapWithStandardValues(): MutableMap<String, String> {
        return mutableMapOf(
            GAParam.ProtocolVersion.shortname to GA_PROTOCOL_VERSION.toString(),
            GAParam.ClientID.shortname to UniqueIdGenerator.getDeviceId(context),
            GAParam.CustomDimension1Profile.shortname to ConfigManager.getInstance().getProfileName(),
            GAParam.CustomDimensionProductBusinessModel.shortname to ConfigManager.getInstance().getBusinessModel(),
            GAParam.CustomDimension4ProfileId.shortname to ConfigManager.getInstance().getProfileId(),
            GAParam.ApplicationVersion.shortname to ConfigManager.getInstance().getVersion(context),
            GAParam.ApplictionName.shortname to ConfigManager.getInstance().getApplicationName(context),
            GAParam.AnonymizeIP.shortname to GA_ANONYMIZE_IP.toString(),
            GAParam.TrackingID.shortname to trackingId
            ).also {
            // The user id key is added only when stored user info exists and its trackingHash is
            // non-null; otherwise the key is absent, not empty.
            UserUtils.getUserInfo()?.trackingHash?.run {
                it[GAParam.UserID.shortname] = this
            }

            when {
                // Fire TV is tested first, so a device for which isFireTV and isTV are both true
                // is reported as Fire TV; every other device falls through to mobile.
                ConfigManager.getInstance().isFireTV() -> {
                    it[GAParam.DataSource.shortname] =
                        GA_DATASOURCE_FIRE_TV
                }
                ConfigManager.getInstance().isTV() -> {
                    it[GAParam.DataSource.shortname] =
                        GA_DATASOURCE_TV
                }
                else -> {
                    it[GAParam.DataSource.shortname] =
                        GA_DATASOURCE_MOBILE
                }
            }
        }
    }

    // Posts the hit to the collect endpoint in the background (the system property via.gaCollectUrl
    // points it elsewhere)
    fun sendGAWithParams(params: Map<String, String>) {

        // Fire-and-forget on GlobalScope: the caller never waits, and a failed post is logged
        // here and not retried.
        GlobalScope.launch {
            try {
                val response: HttpResponse = httpClient.post(System.getProperty("via.gaCollectUrl", GA_COLLCECT_URL)) {
                    params.forEach {
                        // Each map entry becomes a URL query parameter on the post.
                        parameter(it.key,it.value)
                    }
                }

                Log.d("Response:",response.toString())
            } catch (e: Exception) {
                // Any exception from the post is caught here, so it never escapes the coroutine.
                Log.w("Response:", "GA hit failed", e)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is GoogleAnalyticsTracker && other.trackingId == this.trackingId
    }

    override fun hashCode(): Int {
        return trackingId.hashCode()
    }

    enum class GAParam (val shortname: String) {
        DocumentPath("dp"),
        DocumentTitle("dt"),
        ScreenName("cd"),
        EventAction("ea"),
        EventValue("ev"),
        ProtocolVersion("v"),
        TrackingID("tid"),
        ClientID("cid"),
        HitType("t"),
        EventCategory("ec"),
        EventLabel("el"),
        HitTypePageView("pageview"),
        HitTypeEvent("event"),
        ApplictionName("an"),
        ApplicationVersion("av"),
        ScreenResolution("sr"),
        CustomDimension1Profile("cd1"),
        CustomDimensionProductBusinessModel("cd2"),
        CustomDimension4ProfileId("cd4"),
        AnonymizeIP("aip"),
        UserID("uid"),
        DataSource("ds")

    }
}
