/*
 * Context helpers that report device state: network connectivity, the tablet flag from resources,
 * orientation, the input method service, and Fire TV or leanback TV detection through system
 * features.
 */
@file:JvmName("ExtensionUtil")

package tv.accedo.via.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager

import tv.accedo.via.R

private const val AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv"

fun Context.isOnline(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.getActiveNetworkInfo()
    // Returns true only when there is an active network and it reports connected, so having no
    // active network gives false.
    return networkInfo != null && networkInfo.isConnected
}

val Context.isTablet: Boolean
    get() = applicationContext.resources.getBoolean(R.bool.isTablet)

val Context.isPortrait: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

val Context.inputService: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun isFireTV(context: Context):Boolean{
    return context.packageManager.hasSystemFeature(AMAZON_FEATURE_FIRE_TV)
}

fun isTV(context: Context):Boolean{
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}
