/*
 * Application entry point. It loads fallback translations, then runs the injection, starts Tempo,
 * initializes the resource loader and publishes whether the network was validated at startup. When
 * the logs flag is set, it plants logging trees. It then registers "app" and "platform" binding
 * elements on PrimaryElement, so expressions evaluated elsewhere, such as analytics user ids and
 * properties, can read app and device details.
 */
package tv.accedo.one.app

import android.os.Build
import android.webkit.WebSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fexy.gousatv.R
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.component.DaggerAppComponent
import app.device.androidId
import app.device.deviceId
import app.device.isAmazonTablet
import app.device.isFireTv
import app.device.isNetworkValidated
import app.device.isTablet
import app.device.isTv
import app.device.networkType
import app.drm.WidevineSecurityLevel
import app.injection.AppInjector
import app.injection.InjectableApplication
import app.logging.Logger
import app.logging.LoggerPluginTree
import app.logging.TaggedTree
import app.storage.UserDataStore
import io.tempo.TempoConfig
import io.tempo.startTempo
import app.ui.attrs.AttrFlags
import javax.inject.Inject
import liquid.filters.TranslateFilter
import tv.accedo.one.core.imageloader.ResourceLoader

class OneApplication : InjectableApplication() {

    override fun createInjector(): AppInjector<out InjectableApplication> {
        // Supplies the Dagger-generated component as this application's injector.
        return DaggerAppComponent.builder().create(this)
    }

    companion object {
        /**
         * Typed as read-only LiveData but backed by MutableLiveData, which onCreate casts back in
         * order to set it. It starts as true until onCreate replaces it with the network check.
         */
        val appReadyState: LiveData<Boolean> = MutableLiveData<Boolean>(true)
        var sessionTimestamp: Long = 0
    }

    override fun onCreate() {
        // Before the injection, whose stores start reading in the background: liqp's Filter class
        // creates its default filters while it initializes, and a worker reaching one of them at
        // the same time would wait on it forever.
        with(TranslateFilter.Companion) { loadFallbackTranslations(this@OneApplication) }
        super.onCreate()
        startTempo(this, config = TempoConfig(refreshInterval = 60L))
        ResourceLoader.init(this)

        (appReadyState as MutableLiveData<Boolean>).setValue(this.isNetworkValidated())

        // Without this flag, no trees are planted here.
        if (AttrFlags.LOGS_ENFORCED) {
            Logger.plant(TaggedTree())
            Logger.plant(LoggerPluginTree(this))
            Logger.log("Timber logger is ready.")
        }

        // Initialize bindings

        PrimaryElement.INSTANCE.addElement(BindingFactory.createElement("app", mapOf(
                "name" to getString(R.string.app_name),
                "version" to applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName,
                "packageName" to applicationContext.packageName,
                "debuggable" to false,
                "orgHash" to "ORG_HASH_PLACEHOLDER",
                "apiHash" to "API_HASH_PLACEHOLDER"
        )))

        // The device checks run in order: Fire TV, then Amazon tablet, then TV. A TV device that
        // is not Fire TV gives device "androidtv" and type "TV", and a plain phone gives "android"
        // and "Mobile". The resolution is width by height in pixels, such as "1920x1080".
        PrimaryElement.INSTANCE.addElement(BindingFactory.createElement("platform", mapOf(
                "make" to Build.MANUFACTURER,
                "model" to Build.MODEL,
                "os" to if (this.isFireTv) "Fire OS" else "Android",
                "osVersion" to Build.VERSION.RELEASE,
                "osVersionNumber" to Build.VERSION.SDK_INT,
                "uuid" to this.deviceId,
                "deviceId" to this.androidId,
                "device" to if (this.isFireTv) "firetv" else if (this.isAmazonTablet) "firetablet" else if (this.isTv) "androidtv" else "android",
                "type" to if (this.isTv) "TV" else if (this.isTablet) "Tablet" else "Mobile",
                "resolution" to resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" },
                "connectionType" to this.networkType,
                "userAgent" to WebSettings.getDefaultUserAgent(applicationContext),
                "widevineSecurityLevel" to with(WidevineSecurityLevel.Companion) { querySecurityLevel() }
        )))
    }

    /**
     * Declared lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var injector: UserDataStore
}
