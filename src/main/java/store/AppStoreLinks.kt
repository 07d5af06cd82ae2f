/*
 * Builds the app's store address from its package name, choosing the Amazon scheme or the market
 * scheme depending on the device.
 */
package store

import android.content.Context
import android.net.Uri
import app.device.isAmazonDevice

/**
 * The app's page in the store it was installed from: the Amazon Appstore on Amazon devices,
 * Google Play otherwise.
 */
object AppStoreLinks {
    fun updateUri(context: Context): Uri =
        if (context.isAmazonDevice) Uri.parse("amzn://apps/android?p=${context.packageName}")
        else Uri.parse("market://details?id=${context.packageName}")
}
