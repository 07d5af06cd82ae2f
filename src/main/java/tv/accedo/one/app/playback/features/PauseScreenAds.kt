/*
 * Shows a web page ad over the video player on TV devices while playback is paused, and fetches
 * the next ad in the background while the overlay is hidden. The init block reads the pause ad
 * settings from the playback session, stores the URL and delay, and starts a forced load. Player
 * state changes then drive the flow: a paused, ready player schedules a delayed show(), and
 * resuming calls hide(), which hides the overlay and reloads it. load() routes the main ad request
 * through OkHttp to capture a delayed-impression URL, which show() reports when the ad becomes
 * visible. Three shared flags gate whether show() and load() act: wasPauseAdDisplayed,
 * isAdBeingPlayed and isAdLoadErrorHappened.
 */
package tv.accedo.one.app.playback.features

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.PrimaryElement
import app.device.isTv
import app.device.PipSupportChecker
import app.logging.Logger
import app.player.PluginLoader
import app.playback.VideoPlaybackViewModel
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.content.AdvertisementGoogleImaDai
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import tv.accedo.one.playercontrols.one.TrackSelectorDialogFragment
import java.io.ByteArrayInputStream
import kotlin.math.max

/**
 * PauseScreenAds is responsible for displaying an ad overlay in a WebView when the content is paused.
 */
class PauseScreenAds(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: VideoPlaybackViewModel,
    val player: PluginLoader.PlayerBundle,
    val container: ViewGroup,
) : VideoPlayer.PlayerListener, VideoAds.VideoAdsListener {
    /**
     * findFragment throws when the container is not hosted in a fragment; a null here means the
     * RESUMED check in onPlayerStateChanged never passes, so the ad is never scheduled.
     */
    private val fragment = try {
        container.findFragment<Fragment>()
    } catch (exception: Exception) {
        null
    }
    /**
     * Null until the session enables the feature; while null, show, hide and load all return
     * early.
     */
    private var pauseAdUrl: String? = null
    /**
     * Taken from the latest successful ad response and cleared only after a successful report, so
     * a failed report is retried on the next show.
     */
    private var pauseAdCallbackUrl: String? = null
    /**
     * Milliseconds; the session config supplies seconds.
     */
    private var pauseAdDelay: Long = 0L
    /**
     * load() skips unless forced or this is true, so a new ad is fetched only after the previous
     * one was seen; a successful ad response resets it.
     */
    private var wasPauseAdDisplayed = false
    /**
     * True between an ad pod's start and completion; show() refuses to display during that span.
     */
    private var isAdBeingPlayed = false
    /**
     * Set by any load failure and cleared by a successful main ad response; while true, show()
     * does nothing.
     */
    private var isAdLoadErrorHappened = false
    /**
     * Only one delayed show is kept pending; it is cancelled on replacement and in hide().
     */
    private var showAdJob: Job? = null
    /**
     * Every request made through this client carries the WebView's default User-Agent, replacing
     * any copied from the WebView request.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(
                request
                    .newBuilder()
                    .header("User-Agent", WebSettings.getDefaultUserAgent(container.context.applicationContext))
                    .build()
            )
        }
        .build()

    /**
     * Created lazily, so the WebView is built and inserted into the container on first use by
     * load, show or hide.
     */
    private val webView: WebView by lazy {
        WebView(container.context).apply {
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            @Suppress("SetJavaScriptEnabled")
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settings.offscreenPreRaster = true
            }
            // Kept laid out but invisible so the page can load and pre-raster before it is shown.
            visibility = View.INVISIBLE
            setBackgroundColor(Color.TRANSPARENT)
            // Combined with overview mode and the wide viewport, this zooms the page out to fit
            // the view.
            setInitialScale(1)
            // Not focusable, so D-pad focus stays with the player controls.
            isFocusable = false
            isFocusableInTouchMode = false

            val playerView = player.videoPlayer.getView()
            // If the player view is not a child, indexOfChild returns -1 and the WebView goes to
            // index 0.
            val playerIndex = container.indexOfChild(playerView)
            // put the WebView right above the player view
            container.addView(this, playerIndex + 1, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    init {
        // On non-TV devices no observer or listener is registered, so nothing is ever shown.
        if (container.context.isTv) {
            Logger.v("PauseScreenAd init{}")
            viewModel.playbackSession.let {
                // Each session event uses the first Google IMA DAI advertisement's pause settings;
                // when they are disabled or absent, previously stored values are left unchanged.
                it.observe(lifecycleOwner) { event ->
                    val ads = event?.playbackInfo
                        ?.advertisements
                        ?.mapNotNull { ad -> ad as? AdvertisementGoogleImaDai }
                        ?.firstOrNull()
                        ?.extras
                        ?.taglessRequests
                        ?.pauseAdScreen
                    if (ads?.enabled != true) {
                        Logger.v("PauseScreenAds disabled")
                        return@observe
                    }
                    pauseAdUrl = ads.url
                    // For example, showAfterSeconds of 5 gives a delay of 5000 ms.
                    pauseAdDelay = ads.showAfterSeconds * 1000L
                    // Forced because wasPauseAdDisplayed starts false, which would otherwise skip
                    // the first load.
                    load(force = true)
                }
            }
            player.videoPlayer.addListener(this)
            player.videoAds.forEach {
                it.addListener(this)
            }
        }
    }

    override fun onAdEvent(videoAds: VideoAds, event: VideoAds.AdEvent, adInfo: VideoAds.AdInfo) {
        // Only pod start and completion change the flag; any other event returns and leaves it as
        // it was.
        isAdBeingPlayed = when (event) {
            VideoAds.AdEvent.AD_POD_START -> true
            VideoAds.AdEvent.AD_POD_COMPLETE -> false
            else -> return
        }
    }

    override fun onCuePointsChanged(cuePoints: List<Int>) {
        // ignored
    }

    /**
     * Only ready states act here; other states, such as buffering, leave the overlay as it is.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // 3 is the player's ready state
        if (playbackState == 3 && !playWhenReady) {
            if (fragment?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                // Cancelling first keeps repeated pause events from stacking several show jobs.
                showAdJob?.cancel()
                showAdJob = lifecycleOwner.lifecycleScope.launch {
                    // wait the configured delay, but at least 100 ms, before showing the PauseAd
                    delay(max(pauseAdDelay, 100L))
                    // Searches the activity's fragments for an added track selector dialog.
                    val shownTrackSelector = fragment?.activity?.supportFragmentManager?.fragments
                        ?.firstOrNull { it is TrackSelectorDialogFragment }
                        ?.let { it as? TrackSelectorDialogFragment }
                        ?.isAdded == true
                    if (shownTrackSelector) {
                        // the TrackSelector is shown, don't show PauseAd if not already shown!
                        Logger.v("TrackSelector is shown, don't show PauseAd if not already shown!")
                        return@launch
                    }
                    show()
                }
            }
        } else if (playbackState == 3 && playWhenReady) {
            hide()
        }
    }

    /**
     * The guards run in order and return without side effects; the visibility check stops repeated
     * calls from reporting the impression again for the same display.
     */
    fun show() {
        Logger.v("show()")
        if (pauseAdUrl == null) {
            Logger.w("Nothing to show, return")
            return
        }
        if (PipSupportChecker.isInPip(container)) {
            // no WebView ads in PiP mode
            return
        }
        if (isAdBeingPlayed) {
            // no pause ad while ad is being displayed or loaded
            return
        }
        if (isAdLoadErrorHappened) {
            // don't dislpay the add after an ad error occurs
            return
        }
        if (webView.visibility == View.VISIBLE) {
            return
        }
        webView.visibility = View.VISIBLE
        webView.requestLayout()
        wasPauseAdDisplayed = true
        // Ad impress triggering
        val adCallbackUrl = pauseAdCallbackUrl
        if (adCallbackUrl != null) {
            // Runs on IO because execute() blocks.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    okHttpClient.newCall(Request.Builder().url(adCallbackUrl).build()).execute()
                    pauseAdCallbackUrl = null
                    Logger.v("Ad-impress triggered successfully for url: $adCallbackUrl")
                } catch (e: Exception) {
                    Logger.w(e, "Ad-impress triggering has failed for url: $adCallbackUrl")
                }
            }
        } else {
            Logger.d("No pause ad callback URL to report ad impress.")
        }
    }

    /**
     * The pending show is cancelled before the URL check, so a scheduled show is dropped even when
     * no ad is configured.
     */
    fun hide() {
        // cancel a pending show
        showAdJob?.cancel()

        if (pauseAdUrl == null) return

        webView.visibility = View.INVISIBLE
        // Reloads so the next pause gets a fresh ad; load() fetches only if the current ad was
        // actually displayed.
        load()
    }

    fun load(force: Boolean = false) {
        Logger.v("load(), url: $pauseAdUrl")
        val unresolvedUrl = pauseAdUrl ?: return
        // No load happens if resolution yields null.
        val url = PrimaryElement.INSTANCE.resolve(unresolvedUrl) ?: return
        // avoid loading ads if they are not going to be used
        if (!force && !wasPauseAdDisplayed) return

        // The client is replaced on each load so its shouldInterceptRequest compares against the
        // freshly resolved URL.
        webView.stopLoading()
        webView.webViewClient = object : WebViewClient() {
            // Any failed resource hides the overlay and blocks show() until a later main ad
            // response succeeds.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                val failedUrl = request?.url?.toString()
                Logger.w("Error happened while loading the PauseAd, hide AD webView.\nFailed request url: $failedUrl \nError: $error")
                view?.visibility = View.INVISIBLE
                isAdLoadErrorHappened = true
            }

            // load the ad page through the HTTP client to read its response headers
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                val urlString = request?.url?.toString() ?: return super.shouldInterceptRequest(view, request)
                // Only the exact resolved ad URL goes through OkHttp; every other request follows
                // the WebView's normal path.
                if (urlString != url) {
                    return super.shouldInterceptRequest(view, request)
                }
                val response = try {
                    Logger.d("Loading next pause ad: $urlString")
                    val okRequestBuilder = Request.Builder().url(request.url.toString())
                    // The WebView's request headers are copied first, and the client interceptor
                    // then overrides User-Agent.
                    request.requestHeaders?.forEach { (key, value) -> okRequestBuilder.header(key, value) }

                    // always fetch the ad from the network
                    okRequestBuilder.cacheControl(CacheControl.FORCE_NETWORK)

                    val okRequest = okRequestBuilder.build()
                    okHttpClient.newCall(okRequest).execute().also {
                        // Non-2xx responses are closed and turned into an exception, so they take
                        // the empty-page fallback.
                        if (!it.isSuccessful) {
                            it.close()
                            throw java.io.IOException("Unexpected HTTP status ${it.code}")
                        }
                    }
                } catch (e: Exception) {
                    isAdLoadErrorHappened = true
                    Logger.w(e, "Ad request was unsuccessful, fallback to an empty page. ")
                    // An empty page leaves nothing visible, and the error flag keeps show() from
                    // revealing it.
                    return WebResourceResponse(
                        "text/html",
                        "utf-8",
                        ByteArrayInputStream("".toByteArray(Charsets.UTF_8))
                    )
                }

                // If the header is absent this becomes null, and show() then only logs that no
                // callback exists.
                pauseAdCallbackUrl = response.header(HEADER_GOOGLE_DELAYED_IMPRESSION)
                isAdLoadErrorHappened = false
                // Cleared so that hide() does not fetch again until this new ad has been shown.
                wasPauseAdDisplayed = false
                Logger.d("Success ad response. Pause ad callback URL: $pauseAdCallbackUrl")

                val headerContentType = response.header("content-type")
                // For example, "text/html; charset=ISO-8859-1" gives MIME "text/html" with
                // ISO-8859-1; a missing or unparsable header falls back to text/html in UTF-8, and
                // a header with no charset gets "utf-8".
                val mediaType = headerContentType?.let { it.toMediaTypeOrNull() } ?: DEFAULT_MEDIA_TYPE
                return WebResourceResponse(
                    "${mediaType.type}/${mediaType.subtype}",
                    mediaType.parameter("charset") ?: "utf-8",
                    response.body?.byteStream()
                )
            }
        }

        // This triggers shouldInterceptRequest above for the ad URL.
        webView.loadUrl(url)
    }

    companion object {
        const val EXTRA_PAUSE_SCREEN_TAGLESS_URL = "pauseScreenTaglessUrl"
        /**
         * Response header whose value is the impression callback URL.
         */
        const val HEADER_GOOGLE_DELAYED_IMPRESSION = "Google-Delayed-Impression"
        /**
         * Used when the ad response has no usable content type.
         */
        private val DEFAULT_MEDIA_TYPE = "text/html; charset=utf-8".toMediaType()
    }
}
