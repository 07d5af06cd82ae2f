/*
 * Opens caption files for the player's caption loading, choosing how by the URI scheme.
 */
package app.captioning

import android.content.ContentResolver
import android.net.Uri
import com.brightcove.player.captioning.LoadCaptionsService
import com.brightcove.player.event.EventEmitter
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * Loads caption files through the [ContentResolver], so that the file:// subtitles stored with a
 * download play offline; http(s) captions are read from their URL.
 */
class ContentResolverLoadCaptionsService(
    eventEmitter: EventEmitter,
    private val contentResolver: ContentResolver
) : LoadCaptionsService(eventEmitter) {

    /**
     * Only http and https go to URL; file, content and scheme-less URIs go to the resolver, and a
     * null stream from it becomes an IOException naming the URI.
     */
    override fun openCaptions(uri: Uri): InputStream = when (uri.scheme) {
        "http", "https" -> URL(uri.toString()).openStream()
        else -> contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
    }
}
