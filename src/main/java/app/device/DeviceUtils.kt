/*
 * Extension helpers that classify the device, describe its network and build JSON payloads from
 * it, plus small Context, View and Activity utilities. The device checks build on each other:
 * tablet, TV and fire_tv results feed deviceType, manufacturerType and the "hardware" block of
 * deviceJson. Colors resolve first through the PrimaryElement binding context and then through
 * resources. deviceJson also reads consent state from the binding variables and
 * ConsentPreferences, so it reflects whatever consent has been stored when it is read. Nullable
 * Context receivers make the boolean checks return false on null instead of throwing.
 */
@file:JvmName("DeviceUtils")

package app.device

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.AndroidViewModel
import app.binding.PrimaryElement
import app.consent.ConsentPreferences
import app.consent2.GdprConsent
import app.logging.Logger
import com.fexy.gousatv.R
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

/**
 * True when either the fire_tv system feature is present or the device is a tablet whose
 * manufacturer is "AMAZON".
 */
val Context?.isAmazonDevice: Boolean get() = this.isFireTv || this.isAmazonTablet

val Context?.isTabletOnly: Boolean get() = this.isTablet && !this.isAmazonTablet

/**
 * Detection relies only on the "amazon.hardware.fire_tv" package-manager feature flag, not on the
 * manufacturer string.
 */
val Context?.isFireTv: Boolean get() = this?.packageManager?.hasSystemFeature("amazon.hardware.fire_tv") ?: false

val Context?.isTvOnly: Boolean get() = this.isTv && !this.isFireTv

/**
 * True only on fire_tv devices running API 22 or lower.
 */
val Context?.isFireTvLegacy: Boolean get() = this.isFireTv && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1

/**
 * Reads the boolean resource R.bool.is_tablet, so the answer follows whichever resource qualifier
 * matched the current configuration.
 */
val Context?.isTablet: Boolean get() = this?.resources?.getBoolean(R.bool.is_tablet) ?: false

val Context?.isTv: Boolean
    get() = (this?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

/**
 * Locale.ROOT keeps the uppercase conversion independent of the user's locale, so the comparison
 * with "AMAZON" cannot fail because of locale-specific casing rules.
 */
val Context?.isAmazonTablet: Boolean get() = this.isTablet && Build.MANUFACTURER.uppercase(Locale.ROOT) == "AMAZON"

/**
 * TV is tested before tablet, so a device reporting both yields "tv"; a null context yields
 * "mobile".
 */
val Context?.deviceType: String
    get() = if (this.isTv) "tv" else if (this.isTablet) "tablet" else "mobile"

/**
 * Counts as enabled only when accessibility is on and at least one enabled service gives spoken
 * feedback; services with other feedback types alone return false.
 */
val Context?.isAccessibilityEnabled: Boolean
    get() {
        val am = this?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return am?.isEnabled == true && am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
    }

/**
 * Branch order matters: a manufacturer starting with "google", "lg", "samsung" or "sony" wins even
 * on a TV or tablet, and the generic TV, tablet and phone labels are reached only after the brand
 * and fire_tv checks fail.
 */
val Context.manufacturerType: String
    get() {
        val manufacturer = Build.MANUFACTURER
        return when {
            manufacturer.startsWith("google", ignoreCase = true) -> "GOOGLE"
            manufacturer.startsWith("lg", ignoreCase = true) -> "LG"
            manufacturer.startsWith("samsung", ignoreCase = true) -> "SAMSUNG"
            manufacturer.startsWith("sony", ignoreCase = true) -> "SONY"
            this.isAmazonDevice -> "AMAZON"
            this.isTv -> "GENERIC_TV"
            this.isTablet -> "GENERIC_TABLET"
            else -> "GENERIC_PHONE"
        }
    }

/**
 * Reports the transport as "WIFI", "CELLULAR", "WIRED" or "UNKNOWN", preferring Wi-Fi, then
 * cellular, then Ethernet when several transports apply.
 */
val Context.networkType: String
    get() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 only the active network is inspected; a missing active network or missing
        // capabilities gives "UNKNOWN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = cm.activeNetwork ?: return "UNKNOWN"
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return "UNKNOWN"
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "WIRED"
                else -> "UNKNOWN"
            }
        }
        // Below API 23 there is no activeNetwork, so every known network is scanned and the first
        // transport type found in priority order decides the label.
        val allNetworks = cm.allNetworks
        return when {
            allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true } -> "WIFI"
            allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true } -> "CELLULAR"
            allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true } -> "WIRED"
            else -> "UNKNOWN"
        }
    }

@get:SuppressLint("HardwareIds")
val Context?.androidId: String get() = Settings.Secure.getString(this?.contentResolver, Settings.Secure.ANDROID_ID)

/**
 * getIdentifier returns 0 for an unknown name rather than throwing, and loading resource 0 throws,
 * which the catch turns into a warning and null.
 */
fun Context.getDrawableFromName(drawableName: String): Drawable? {
    return try {
        AppCompatResources.getDrawable(this, this.getDrawableResId(drawableName))
    } catch (e: Exception) {
        Logger.warn("Drawable '$drawableName' not found.")
        null
    }
}

fun Context.getDrawableResId(drawableName: String): Int {
    return try {
        this.resources.getIdentifier(drawableName, "drawable", this.packageName)
    } catch (e: Exception) {
        Logger.warn("Drawable '$drawableName' not found.")
        0
    }
}

/**
 * Same as getDrawableFromName, except that the name is first converted with toResourceName before
 * the lookup.
 */
@JvmName("getDrawableByName")
fun Context.drawableByName(drawableName: String): Drawable? {
    return try {
        AppCompatResources.getDrawable(this, this.getDrawableResId(StringExtensionsKt.toResourceName(drawableName)))
    } catch (e: Exception) {
        Logger.warn("Drawable '$drawableName' not found.")
        null
    }
}

// Colors overridden by the binding context take precedence over the resource value
fun Context.getAppColor(colorId: Int): Int {
    // getResourceEntryName throws for an id that does not exist, so colorId must be a real color
    // resource; the override map is keyed by the entry name, for example "accent" for
    // R.color.accent.
    val resourceEntryName = this.resources.getResourceEntryName(colorId)
    return BindingContextKt.colorMap(PrimaryElement.INSTANCE)[resourceEntryName] ?: ContextCompat.getColor(this, colorId)
}

fun Context.getAppColorWithAlpha(colorId: Int, alpha: Float): Int {
    val colorInt = this.getAppColor(colorId)
    // Scales the existing alpha rather than replacing it: an opaque color (alpha 255) with alpha
    // 0.5 gives 127.5, which rounds to 128.
    return ColorUtils.setAlphaComponent(colorInt, (Color.alpha(colorInt) * alpha).roundToInt())
}

/**
 * The View and AndroidViewModel variants go through getAppColor as well, so binding-context
 * overrides apply to them in the same way.
 */
fun View.getViewColor(colorId: Int): Int {
    return this.context.getAppColor(colorId)
}

fun View.getViewColorWithAlpha(colorId: Int, alpha: Float): Int {
    return this.context.getAppColorWithAlpha(colorId, alpha)
}

fun AndroidViewModel.getViewModelColor(colorId: Int): Int {
    return this.getApplication<Application>().getAppColor(colorId)
}

fun AndroidViewModel.getViewModelColorWithAlpha(colorId: Int, alpha: Float): Int {
    return this.getApplication<Application>().getAppColorWithAlpha(colorId, alpha)
}

fun Context.dpToPx(dp: Int) = this.dpToPx(dp.toFloat())
fun Context.dpToPxInt(dp: Int) = this.dpToPx(dp)
fun Context.dpToPxInt(dp: Float) = this.dpToPx(dp)
/**
 * On TV half the display density is used: with density 2.0, 16 dp becomes 32 px on a phone but 16
 * px on a TV; the result is truncated toward zero.
 */
fun Context.dpToPx(dp: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (dp * if (this.isTv) scale / 2 else scale).toInt()
}

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * Builds the device payload: id, hardware, display and os values come from the binding context,
 * and a "legal" block is built from stored consent.
 */
val Context.deviceJson: JsonObject
    get() = buildJsonObject {
        put("id", this@deviceJson.deviceId)
        putJsonObject("hardware") {
            put("manufacturer", this@deviceJson.manufacturerType)
            put("model", BindingContextKt.modelName(PrimaryElement.INSTANCE))
            put("version", BindingContextKt.deviceName(PrimaryElement.INSTANCE))
        }
        putJsonObject("display") {
            put("width", BindingContextKt.resolutionWidth(PrimaryElement.INSTANCE))
            put("height", BindingContextKt.resolutionHeight(PrimaryElement.INSTANCE))
        }
        putJsonObject("os") {
            put("name", "ANDROID")
            put("version", BindingContextKt.osVersion(PrimaryElement.INSTANCE))
        }
        putJsonObject("attributes") {
            // The "attributes" object is always emitted and stays empty when the template
            // evaluates to an empty string.
            val mParticleId = PrimaryElement.INSTANCE.evaluate("{{analytics.mParticle.userId}}")
            if (mParticleId.isNotEmpty()) {
                put("mparticle/id", mParticleId)
            }
        }
        // key paths containing templates are resolved before the lookup
        val typePath = if ("user.consent.type".contains("{{")) PrimaryElement.INSTANCE.evaluate("user.consent.type") else "user.consent.type"
        val consentType = PrimaryElement.INSTANCE.variables.getValueByKeyPath(typePath.split(".")) as? String
        val gdprPath = if ("user.consent.gdpr".contains("{{")) PrimaryElement.INSTANCE.evaluate("user.consent.gdpr") else "user.consent.gdpr"
        val gdprConsent = PrimaryElement.INSTANCE.variables.getValueByKeyPath(gdprPath.split(".")) as? GdprConsent
        // The TCF string is read from ConsentPreferences and written as "tcfv2" only when it is
        // not blank.
        val tcfString = ConsentPreferences(this@deviceJson).tcString
        putJsonObject("legal") {
            if (tcfString.isNotBlank()) {
                put("tcfv2", tcfString)
            }
            // customVendors is written only when the stored consent type equals the GDPR type's
            // string form and a GdprConsent object is present under user.consent.gdpr.
            if (consentType == ConsentManagementPlugin.ConsentType.GDPR.toString() && gdprConsent != null) {
                putJsonArray("customVendors") {
                    gdprConsent.customVendorConsents.forEach { customVendorConsent ->
                        addJsonObject {
                            // A blank vendorId falls back to the vendor's id field.
                            val vendorId = customVendorConsent.vendorId.takeIf { it.isNotBlank() } ?: customVendorConsent.id
                            put("id", vendorId)
                            if (customVendorConsent.allowed) {
                                putJsonObject("gdpr") {
                                    putJsonObject("consents") {
                                        // Purpose ids missing from purposeNames are skipped, so a
                                        // consents object can end up empty.
                                        customVendorConsent.purposes.forEach { (purposeId, isAllowed) ->
                                            GdprConsent.ConsentPurposes.purposeNames[purposeId]?.let {
                                                put(it, isAllowed)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A vendor that is not allowed gets an explicit JSON null for
                                // "gdpr" instead of omitting the key.
                                put("gdpr", null as String?)
                            }
                        }
                    }
                }
            }
        }
    }

/**
 * Produces, for example, {"type":"WIFI"} from networkType.
 */
val Context.connectionJson: JsonObject
    get() = buildJsonObject { put("type", networkType) }

fun Context.inflateView(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
    return layoutInflater.inflate(resource, root, attachToRoot)
}

/**
 * nameUUIDFromBytes builds a name-based (MD5) UUID, so the same ANDROID_ID always maps to the same
 * UUID string.
 */
@get:JvmName("getUUID")
val Context?.deviceId: String get() = UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()

/**
 * Returns null when no InputMethodManager is available or no view has focus; otherwise it returns
 * the result of hideSoftInputFromWindow.
 */
fun Activity.hideKeyboard(): Boolean? = ContextCompat.getSystemService(this, InputMethodManager::class.java)?.let { inputMethodManager ->
    currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
}

/**
 * Unwraps ContextWrapper layers recursively until it reaches an Activity, and returns null when
 * the chain ends at a context that is neither.
 */
val Context.activity: Activity? get() = if (this is Activity) this else (this as? ContextWrapper)?.baseContext?.activity

fun Context.isAppInForeground(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningProcesses = am.runningAppProcesses
    // A process counts only at IMPORTANCE_FOREGROUND; each such process can host several packages,
    // so all their package lists are flattened before matching this packageName.
    val foregroundPackages = runningProcesses.filter { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
        .flatMap { it.pkgList.asIterable() }
    val isInForeground = foregroundPackages.any { it == packageName }
    Logger.debug("isAppInForeground $isInForeground")
    return isInForeground
}

/**
 * Swallows any exception, such as the IllegalArgumentException raised for a receiver that is not
 * registered, and logs a warning instead.
 */
fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (e: Exception) {
        Logger.warn("Ignoring exception when unregistering receiver: ${receiver::class.java.simpleName}")
    }
}

fun Context.hasBrowser(): Boolean {
    val browserIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))
    // check all applications able to handle our browserIntent for Custom Tabs support
    for (info in packageManager.queryIntentActivities(browserIntent, 0)) {
        // A package counts only if it also resolves a service for the Custom Tabs action, so plain
        // browsers without that service do not make this return true.
        val serviceIntent = Intent()
        serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
        serviceIntent.setPackage(info.activityInfo.packageName)
        if (packageManager.resolveService(serviceIntent, 0) != null) {
            return true
        }
    }
    // no browser app with Custom Tabs support has been found
    return false
}

/**
 * Tries the intents in order and stops at the first one that starts; only
 * ActivityNotFoundException is caught and logged, so other failures propagate at once.
 */
fun Context.startAnyActivity(vararg intents: Intent) {
    for (intent in intents) {
        try {
            startActivity(intent)
            return
        } catch (e: ActivityNotFoundException) {
            Logger.error(e)
        }
    }
    // Also reached immediately when no intents are passed.
    throw ActivityNotFoundException("No Activity found to handle any of given intents.")
}

fun Context.readRawText(resId: Int): String {
    // use closes the reader and the raw stream even if reading throws; bufferedReader decodes as
    // UTF-8 by default.
    return resources.openRawResource(resId).bufferedReader().use { it.readText() }
}

/**
 * Checks whether the FLAG_DEBUGGABLE bit is set in the application flags.
 */
val Context.isDebuggable: Boolean get() = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

/**
 * Returns true when the network reports NET_CAPABILITY_INTERNET: from API 23 only the active
 * network is checked, below that any known network with the capability is enough.
 */
fun Context.isNetworkValidated(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } else {
        return cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true }
    }
}
