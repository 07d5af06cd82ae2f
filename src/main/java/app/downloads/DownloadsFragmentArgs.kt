package app.downloads

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the downloads screen: with a TV show id it lists that show's episodes under the
 * given title, without one every download.
 */
data class DownloadsFragmentArgs(
    val tvShowId: String? = null,
    val title: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tvShowId", this.tvShowId)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadsFragmentArgs {
            bundle.classLoader = DownloadsFragmentArgs::class.java.classLoader
            return DownloadsFragmentArgs(bundle.getString("tvShowId"), bundle.getString("title"))
        }
    }
}
