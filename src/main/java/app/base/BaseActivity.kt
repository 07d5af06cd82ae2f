/*
 * Caps the activity's font scale and keeps a shared ready flag in step with isNetworkValidated().
 * A connectivity callback, registered only between onStart and onStop, and every onResume schedule
 * a check on the main thread; the check writes OneApplication.appReadyState only when the value
 * differs. User interactions refresh a shared session timestamp.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.device.NoOpKt.consume
import app.device.isNetworkValidated
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.accedo.one.app.OneApplication

abstract class BaseActivity : DaggerAppCompatActivity() {

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateNetworkState(delay = 1000)
            }

            override fun onLost(network: Network) {
                updateNetworkState(delay = 100)
            }
        }

    private fun updateNetworkState(delay: Long = 0) {
        // Each call starts its own coroutine in lifecycleScope, so pending checks end with the
        // activity; overlapping calls are not merged, and the last to finish sets the value.
        consume(lifecycleScope.launch(Dispatchers.Main) {
            delay(delay)
            val newValue = this@BaseActivity.isNetworkValidated()
            // Comparing first keeps observers from being notified again with an unchanged value.
            if (OneApplication.appReadyState.value != newValue) {
                (OneApplication.appReadyState as MutableLiveData<Boolean>).setValue(newValue)
            }
        })
    }

    override fun attachBaseContext(newBase: Context?) {
        // Cap the font scale
        val configuration = newBase?.resources?.configuration?.let { Configuration(it) }
        if (configuration != null) {
            // A system font scale of 1.3 becomes 1.15, while 0.85 stays 0.85; the copy is applied
            // as this activity's override before its resources are first read.
            configuration.fontScale = configuration.fontScale.coerceAtMost(1.15f)
        }
        super.attachBaseContext(newBase)
        // This runs after super.attachBaseContext; a null base context skips the override.
        configuration?.let { applyOverrideConfiguration(it) }
    }

    override fun onResume() {
        super.onResume()
        // A check with no delay covers changes made while stopped, when no callback was
        // registered.
        updateNetworkState()
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the unregister in onStop, so the callback is registered at most once
        // while started.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    override fun onStop() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onStop()
    }

    override fun onUserInteraction() {
        // Update the session timestamp on any user interactions
        OneApplication.sessionTimestamp = SystemClock.uptimeMillis()
    }
}
