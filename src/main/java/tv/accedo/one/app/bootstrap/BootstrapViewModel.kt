package tv.accedo.one.app.bootstrap

import android.Manifest
import android.app.Application
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.NotificationPermissionListener
import app.api.service.ApiResult
import app.consent.ConsentManagementFactory
import app.device.RootDetector
import app.device.FeatureConfigKt.hasEnabledAccount
import app.device.isAmazonDevice
import app.device.isFireTv
import app.device.isNetworkValidated
import app.device.FeatureConfigKt.isOfflineAllowed
import app.device.isTv
import app.device.ForceUpdateKt.isUpdateRequired
import app.device.AmazonIntentKt.sendAmazonCapabilities
import app.focus.ApplicationExtensions.applicationOf
import app.player.PluginLoader
import app.storage.SettingsStore
import app.storage.UserDataStore
import app.ui.attrs.BuildFlags
import app.logging.Logger
import com.amazon.device.drm.LicensingListener
import com.amazon.device.drm.LicensingService
import com.amazon.device.drm.model.LicenseResponse
import com.fexy.gousatv.R
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import repositories.AuthRepository
import repositories.ConfigRepository
import repositories.UserRepository
import tv.accedo.one.app.FireTvCapabilityRequestReceiver
import tv.accedo.one.app.beacon.BeaconWorker
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.config.AppState
import tv.accedo.one.core.model.config.ForceUpdate
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.CompactResponse
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin

/**
 * Runs the app's boot sequence: config fetch, feature setup, device, update,
 * maintenance and license checks, and the start-screen gates (terms, consent,
 * notification permission).
 *
 * [progress] and [state] expose the boot progress to the UI; the sequence is
 * (re)started from [onNetworkAvailable] / [onNetworkLost].
 */
class BootstrapViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val analytics: OneAnalytics,
    private val userDataStore: UserDataStore,
    private val preferencesDataStore: SettingsStore,
    private val pluginFactory: PluginLoader,
    private val consentManagementFactory: ConsentManagementFactory,
    private val deeplinkReceiver: String
) : AndroidViewModel(application) {

    /**
     * Boot-specific UI state the host branches on.
     */
    enum class State {
        /** Boot work is in progress. */
        LOADING,

        /** The config repository could not be initialised. */
        CONFIG_FETCH_ERROR,

        /** A bootstrap fetch failed with [NetworkErrorCodes.GEO_BLOCKED]. */
        GEO_BLOCKED,

        /** Protection is enabled and the device is rooted. */
        DEVICE_ROOTED_ERROR,

        /** An enabled force-update feature requires a newer app version. */
        UPDATE_REQUIRED_ERROR,

        /** The app status is set to maintenance. */
        MAINTENANCE_MODE_ERROR,

        /** Amazon Appstore returned `NOT_LICENSED` or `EXPIRED`. */
        APPSTORE_LICENSE_EXPIRED_ERROR,

        /** Appstore license check failed for a reason other than expiry, or gave no status. */
        APPSTORE_LICENSE_VALIDATION_ERROR,

        /** Terms are shown on app start and the stored accepted version differs
         *  from the configured one. */
        TERMS_NOT_ACCEPTED,

        /** The consent plugin reports that the user has not consented. */
        CONSENT_REQUIRED,

        /** Push notifications are enabled but the notification permission is not granted. */
        NOTIFICATION_PERMISSION_RECOMMENDED,

        /** Cold boot completed. */
        COLD_BOOT_COMPLETED,

        /** Warm boot completed: the cold boot was already completed and nothing
         *  needs to be checked again. */
        WARM_BOOT_COMPLETED
    }

    private val mutableProgress = MutableLiveData(0)
    private val mutableState = MutableLiveData<State>()
    private val mutableS3Config = MutableLiveData<S3Config>()
    val progress: LiveData<Int> = mutableProgress
    val state: LiveData<State> = mutableState
    val s3Config: LiveData<S3Config> = mutableS3Config

    private var featuresReady: Boolean = false

    private val notificationListeners = mutableListOf<NotificationPermissionListener>()

    /** Consent management plugin created by the factory, if any. */
    val consentPlugin: ConsentManagementPlugin?  by lazy {
        consentManagementFactory.getOrCreatePlugin()
    }

    private var coldBootCompleted: Boolean = false

    /**
     * Job running the current bootstrap; replaced when the network state changes.
     */
    private var networkJob: Job? = null
    private val results: MutableList<ApiResult<*>> = mutableListOf()

    init {
        viewModelScope.launch {
            // wait for the config repository's pending job, if any
            configRepository.scope.join()
            mutableS3Config.value = configRepository.s3ConfigOrDefault
        }
    }

    fun onConsentChanged() {
        routeStartScreenCheck()
    }

    fun getFirstError(): ApiResult.Error<*>? = results.firstOrNull { it is ApiResult.Error<*> } as? ApiResult.Error<*>

    fun onNetworkAvailable(): Job {
        return viewModelScope.launch {
            // wait for the config repository's pending job, if any
            configRepository.scope.join()

            // a bootstrap job that was not cancelled and finished feature setup is kept
            if (networkJob != null && networkJob?.isCancelled != true && featuresReady) {
                BeaconWorker.enqueue(applicationOf(this@BootstrapViewModel))
                return@launch
            }
            // cancel any previous job and start fresh
            networkJob?.cancel()
            networkJob = bootstrap()
            BeaconWorker.enqueue(applicationOf(this@BootstrapViewModel))
        }
    }

    fun onNetworkLost(): Job {
        return viewModelScope.launch {
            // wait for the config repository's pending job, if any
            configRepository.scope.join()

            if (isOfflineAllowed()) {
                // start a bootstrap if none is running
                if (networkJob == null || networkJob?.isCancelled == true) {
                    networkJob = bootstrap()
                }
            } else {
                // cancel all network-dependent activity
                networkJob?.cancel()
            }
        }
    }

    /**
     * Runs the boot checks. Once the cold boot is completed and consent is not
     * missing, it only reports a warm boot.
     */
    private fun bootstrap() = viewModelScope.launch {
        // Re-runs the full check sequence when any of these holds: config not initialised,
        // features not set up, cold boot not finished, or a consent plugin exists whose user has
        // not consented. Otherwise only the warm-boot branch runs.
        if (!configRepository.isInitialized() || !featuresReady || !coldBootCompleted || (consentPlugin != null && !consentPlugin?.hasUserConsented()!!)) {
            // Progress runs in a child coroutine, rising by 1 every 40 ms from 0 until it passes
            // 100, so a full pass takes about 4 seconds. Every exit path below sets the value to
            // 100, and that ends the loop early.
            launch {
                mutableProgress.value = 0
                while (mutableProgress.value!! <= 100) {
                    mutableProgress.value = mutableProgress.value!! + 1
                    delay(40)
                }
            }
            mutableState.value = State.LOADING
            // Network fetches happen only on a validated network before the cold boot is done.
            // Offline or warm runs fall through to the checks below with whatever config is
            // already initialised.
            if (applicationOf(this@BootstrapViewModel).isNetworkValidated() && !coldBootCompleted) {
                configRepository.refreshTranslations()
                // The results list is cleared only when new fetches are made, so getFirstError
                // keeps reporting the last online attempt's errors until then.
                results.clear()
                // The bootstrap fetch finishes before config and menu start, and those two then
                // run concurrently. All three results are kept in request order, so the first
                // error comes from the earliest of them.
                results.add(configRepository.refreshBootstrap())
                results.addAll(
                    awaitAll(
                        async { configRepository.refreshConfig() },
                        async { configRepository.refreshMenu() }
                    )
                )
            }
            // Geo-blocking is checked before the initialisation check, so a blocked region reports
            // GEO_BLOCKED and not CONFIG_FETCH_ERROR.
            if (getFirstError()?.code == NetworkErrorCodes.GEO_BLOCKED) {
                mutableState.value = State.GEO_BLOCKED
                mutableProgress.value = 100
                return@launch
            }
            if (!configRepository.isInitialized()) {
                mutableState.value = State.CONFIG_FETCH_ERROR
                mutableProgress.value = 100
                return@launch
            }

            val s3Config: S3Config = configRepository.s3ConfigOrDefault
            val forceUpdate: ForceUpdate? = s3Config.features.forceUpdate.find { it.enabled }
            val protection = s3Config.features.protection.find { it.enabled }

            // Feature setup and the s3Config update happen before the device, update and
            // maintenance gates. Plugins and analytics are therefore set up even when a gate stops
            // the boot below.
            initFeatures(s3Config)
            mutableS3Config.value = s3Config

            if (applicationOf(this@BootstrapViewModel).isNetworkValidated()) {
                ResourceLoader.prefetchAppResources()
            }
            if (applicationOf(this@BootstrapViewModel).isNetworkValidated()) {
                refreshUser()
            }
            // The gates run in a fixed order: root, force update, maintenance, then license. The
            // first one that fails sets the state and stops the sequence.
            if (protection != null && RootDetector.isDeviceRooted(applicationOf(this@BootstrapViewModel))) {
                mutableState.value = State.DEVICE_ROOTED_ERROR
                mutableProgress.value = 100
                return@launch
            }
            if (forceUpdate != null && isUpdateRequired(forceUpdate, applicationOf(this@BootstrapViewModel), Build.VERSION.SDK_INT)) {
                mutableState.value = State.UPDATE_REQUIRED_ERROR
                mutableProgress.value = 100
                return@launch
            }
            if (s3Config.app.status == AppState.Status.MAINTENANCE) {
                mutableState.value = State.MAINTENANCE_MODE_ERROR
                mutableProgress.value = 100
                return@launch
            }
            val licenseResult: LicenseResponse.RequestStatus? = checkAppstoreLicense()
            // Every failing license status, including a null status, sets an error state and then
            // falls through to set progress to 100. Only LICENSED continues to the start-screen
            // gates, and those set progress themselves.
            when (licenseResult) {
                LicenseResponse.RequestStatus.NOT_LICENSED,
                LicenseResponse.RequestStatus.EXPIRED -> {
                    mutableState.value = State.APPSTORE_LICENSE_EXPIRED_ERROR
                }
                LicenseResponse.RequestStatus.ERROR_VERIFICATION,
                LicenseResponse.RequestStatus.ERROR_INVALID_LICENSING_KEYS,
                LicenseResponse.RequestStatus.UNKNOWN_ERROR,
                null -> {
                    mutableState.value = State.APPSTORE_LICENSE_VALIDATION_ERROR
                }
                LicenseResponse.RequestStatus.LICENSED -> {
                    routeStartScreenCheck()
                    return@launch
                }
            }
            mutableProgress.value = 100
            return@launch
        } else {
            // The guard keeps an unchanged WARM_BOOT_COMPLETED from being posted again, so
            // observers see it only once per change.
            if (mutableState.value != State.WARM_BOOT_COMPLETED) {
                mutableState.value = State.WARM_BOOT_COMPLETED
                mutableProgress.value = 100
            }
        }
    }

    // Checks the start-screen gates in order: terms version, consent, then notification permission.
    private fun routeStartScreenCheck() {
        val s3Config = configRepository.s3ConfigOrDefault
        val termsAndConditions = s3Config.general.legal.termsAndConditions
        val isTermsStartScreen =
            termsAndConditions.displayLocations.contains("appStart")
        // Terms are gated only when the configured display locations contain "appStart". Any
        // difference between the stored accepted version and the configured one counts as not
        // accepted, including no stored version.
        if (isTermsStartScreen && termsAndConditions.version != preferencesDataStore.getLegalTermsVersion()) {
            mutableState.value = State.TERMS_NOT_ACCEPTED
        } else {
            // A null plugin makes this comparison false, so an app without a consent plugin never
            // gets CONSENT_REQUIRED.
            if (consentPlugin?.hasUserConsented() == false) {
                mutableState.value = State.CONSENT_REQUIRED
            } else {
                // This path leads to markColdBootCompleted, which sets progress itself, so the
                // shared progress update below is skipped.
                checkNotificationPermission()
                return
            }
        }
        mutableProgress.value = 100
    }

    private fun checkNotificationPermission() {
        // The notification permission is not requested on TV devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !applicationOf(this).isTv) {
            val s3Config = configRepository.s3ConfigOrDefault
            val pushNotificationConfig = s3Config.features.pushNotification.any { it.enabled }
            if (pushNotificationConfig && ContextCompat.checkSelfPermission(applicationOf(this), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // let the UI ask the user for the permission
                mutableState.value = State.NOTIFICATION_PERMISSION_RECOMMENDED
                // The boot stays incomplete here. The UI is expected to call
                // notifyNotificationPermission with the user's answer, and that call completes the
                // cold boot.
                mutableProgress.value = 100
                return
            }
        }
        // permission already granted or pre-tiramisu device
        // or no push notification feature present
        notifyNotificationPermission(true)
    }

    /**
     * Whatever the answer, this marks the cold boot completed, so a denied permission does not
     * block startup.
     */
    fun notifyNotificationPermission(isPermissionGranted: Boolean) {
        notificationListeners.forEach { listener ->
            listener.onPostNotificationPermissionResponse(isPermissionGranted)
        }
        markColdBootCompleted()
    }

    /**
     * Each path resumes the continuation exactly once. On the Appstore path, completion depends on
     * the listener callback, and the coroutine stays suspended until that callback arrives or the
     * job is cancelled.
     */
    private suspend fun checkAppstoreLicense(): LicenseResponse.RequestStatus? = suspendCancellableCoroutine { result ->
        // LICENSED is returned without an Appstore SDK check when bypassed,
        // on non-amazon devices, and when no authentication key asset is present
        if (BuildFlags.APP_LICENSING_BYPASS || !applicationOf(this).isAmazonDevice) {
            // continue if not amazon device
            result.resume(LicenseResponse.RequestStatus.LICENSED)
            return@suspendCancellableCoroutine
        }

        // check for authentication PEM
        val assets = applicationOf(this).resources.assets.list("")
        // A null asset listing counts as an absent key, which leads to the LICENSED result below.
        val assetPresent = assets?.contains("AppstoreAuthenticationKey.pem") ?: false

        Logger.d("Appstore SDK mode: ${LicensingService.getAppstoreSDKMode()}. Is authentication key provided: $assetPresent.")

        // verify license with the Appstore if app has PEM asset
        if (assetPresent) {
            Logger.d("Verifying appstore license...")
            LicensingService.verifyLicense(applicationOf(this), object : LicensingListener {
                override fun onLicenseCommandResponse(licenseResponse: LicenseResponse) {
                    Logger.d("Appstore license response: $licenseResponse")
                    result.resume(licenseResponse.requestStatus)
                }
            })
            return@suspendCancellableCoroutine
        }

        // there is no PEM asset, thus we resume with LICENSED
        result.resume(LicenseResponse.RequestStatus.LICENSED)
    }

    /**
     * Stale settings are cleared on every run, while plugin creation and analytics setup are
     * guarded by featuresReady so they run only once per ViewModel.
     */
    private suspend fun initFeatures(s3Config: S3Config) = withContext(Dispatchers.IO)  {
        preferencesDataStore.clearStaleSettings(s3Config)

        // feature activations run only once
        if (!featuresReady) {
            // Push-notification plugins are skipped on TV devices.
            if (!applicationOf(this@BootstrapViewModel).isTv) {
                // Push-notification plugins that return a listener are collected, so
                // notifyNotificationPermission can forward the permission result to them.
                s3Config.features.pushNotification
                    .filter { feature -> feature.enabled }
                    .forEach { pushNotificationFeature ->
                        pluginFactory.createPushNotificationPlugin(
                            pushNotificationFeature
                        )?.also { listener -> notificationListeners.add(listener) }
                    }
            }
            if (applicationOf(this@BootstrapViewModel).isTv) {
                s3Config.features.voiceCommand
                    .filter { it.enabled }
                    .forEach { pluginFactory.createVoiceCommandPlugin(it) }
            }
            // Analytics plugins are set up on the main thread, even though the rest of this
            // function runs on IO.
            withContext(Dispatchers.Main) {
                analytics.setupPlugins()
            }
            featuresReady = true
        }

        // Fire TV capabilities are sent on every bootstrap run, not only the first. They are
        // skipped entirely when the partner id string resource is empty.
        if (applicationOf(this@BootstrapViewModel).isFireTv) {
            val partnerId = applicationOf(this@BootstrapViewModel).getString(R.string.amazon_partner_id)
            if (partnerId.isNotEmpty()) {
                sendAmazonCapabilities(applicationOf(this@BootstrapViewModel), userDataStore.authState == AuthState.LOGGED_IN,
                    hasEnabledAccount(configRepository.s3ConfigOrDefault),
                    deeplinkReceiver)

                // A new capability request receiver is registered on each run that reaches this
                // point.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationOf(this@BootstrapViewModel).registerReceiver(
                        FireTvCapabilityRequestReceiver(),
                        IntentFilter("com.amazon.device.REQUEST_CAPABILITIES")
                    )
                }
            }
        }
    }

    /**
     * Re-evaluates the start-screen gates.
     */
    fun onTermsAccepted() {
        routeStartScreenCheck()
    }

    /**
     * Anonymous users get a token refresh, and logged-in users get profile and favorites
     * refreshed. Playback progress is refreshed in both cases, and its result is what this
     * function returns.
     */
    private suspend fun refreshUser(): ApiResult<CompactResponse> = withContext(Dispatchers.IO) {
        if (userDataStore.authState != AuthState.LOGGED_IN) {
            authRepository.refreshAnonymousToken()
        } else {
            // Refresh profile
            userRepository.getProfile()
            // Refresh favorites
            userRepository.refreshFavorites()
        }
        // Refresh playback progress
        userRepository.refreshPlaybackProgress()
    }

    /**
     * Marks the cold boot as completed and reports [State.COLD_BOOT_COMPLETED].
     */
    fun markColdBootCompleted() {
        // Setting this flag makes later bootstrap runs take the warm-boot branch, provided config,
        // features and consent are all satisfied.
        coldBootCompleted = true
        mutableState.value = State.COLD_BOOT_COMPLETED
        mutableProgress.value = 100
    }

    fun isOfflineAllowed(): Boolean {
        return isOfflineAllowed(configRepository.s3ConfigOrDefault, applicationOf(this))
    }
}
