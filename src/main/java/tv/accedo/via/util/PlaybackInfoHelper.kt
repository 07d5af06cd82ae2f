/*
 * Builds a PlaybackInfo from a JSON response, taking its id and type as strings and attaching an
 * empty header map.
 */
package tv.accedo.via.util

import org.json.JSONObject
import tv.accedo.via.model.PlaybackInfo

abstract class PlaybackInfoHelper {
    companion object {
        @JvmStatic
        fun parsePlaybackInfo(respone: JSONObject): PlaybackInfo {
            val id = respone.get("id").toString()
            val type = respone.get("type").toString()
            val header = HashMap<String, String>()
            return PlaybackInfo(id, header, type)
        }
    }
}
