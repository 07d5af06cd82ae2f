/*
 * Drives a download service through start intents alone: download requests name the service class
 * and carry the video id under DOWNLOAD_VIDEO_ID, and all but the plain start add a boolean extra
 * (DOWNLOAD_QUEUE, DOWNLOAD_PAUSE or DOWNLOAD_RESUME) that selects the action. Each request goes
 * through the same version-dependent start call. No state is kept between calls; the service gets
 * each intent as a new start command and decides from its extras what to do, while stopping and
 * the running check address it by class alone.
 */
package tv.accedo.via.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build

public class ServiceUtils {

    /**
     * Creates intent and starts a foreground/background service
     */
    fun startService(context: Context, service: Class<out Service>, videoId: String) {
        val downloadServiceIntent = Intent(context, service)
        downloadServiceIntent.putExtra("DOWNLOAD_VIDEO_ID", videoId)

        // From API 26 a background app may not start a plain service, so startForegroundService is
        // used; the service must then call startForeground promptly or the system ends the app.
        // The other start helpers repeat this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(downloadServiceIntent)
        } else {
            context.startService(downloadServiceIntent)
        }
    }

    fun queueDownloadService(context: Context, service: Class<out Service>, videoId: String) {
        val downloadServiceIntent = Intent(context, service)
        downloadServiceIntent.putExtra("DOWNLOAD_VIDEO_ID", videoId)
        // Unlike pause and resume, the foreground flag is fixed at false here rather than taken
        // from the caller.
        downloadServiceIntent.putExtra("DOWNLOAD_QUEUE", true)
        downloadServiceIntent.putExtra("SHOULD_START_FOREGROUND_SERVICE", false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(downloadServiceIntent)
        } else {
            context.startService(downloadServiceIntent)
        }
    }

    fun pauseDownloadService(
        context: Context,
        service: Class<out Service>,
        videoId: String,
        shouldStartService: Boolean
    ) {
        val downloadServiceIntent = Intent(context, service)
        downloadServiceIntent.putExtra("DOWNLOAD_PAUSE", true)
        downloadServiceIntent.putExtra("SHOULD_START_FOREGROUND_SERVICE", shouldStartService)
        downloadServiceIntent.putExtra("DOWNLOAD_VIDEO_ID", videoId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(downloadServiceIntent)
        } else {
            context.startService(downloadServiceIntent)
        }
    }

    fun resumeDownloadService(
        context: Context,
        service: Class<out Service>,
        videoId: String,
        shouldStartService: Boolean
    ) {
        val downloadServiceIntent = Intent(context, service)
        downloadServiceIntent.putExtra("DOWNLOAD_RESUME", true)
        downloadServiceIntent.putExtra("SHOULD_START_FOREGROUND_SERVICE", shouldStartService)
        downloadServiceIntent.putExtra("DOWNLOAD_VIDEO_ID", videoId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(downloadServiceIntent)
        } else {
            context.startService(downloadServiceIntent)
        }
    }

    fun stopService(context: Context, service: Class<out Service>) {
        val intent = Intent(context, service)
        // Stops the service however many start commands it received; nothing happens if it is not
        // running.
        context.stopService(intent)
    }

    /**
     * Verifies whether the foreground/background service is still running
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE keeps the list from being cut short, and matching is on the fully
        // qualified class name. From API 26 the platform lists only the caller's own services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
