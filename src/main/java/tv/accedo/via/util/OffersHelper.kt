/*
 * Turns a JSON array of offer objects into a list of UserOffer values, one per element and in
 * array order. The public parser sizes the list from the array and hands each element to the
 * private per-object parser. That parser reads optional fields with defaults, so missing keys
 * become an empty id, false flags or no packages. A non-object element makes the call throw
 * JSONException.
 */
package tv.accedo.via.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.accedo.via.model.account.UserOffer

abstract class OffersHelper {

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun parseUserOffers(dataArray: JSONArray): List<UserOffer> {
            val userOffers: MutableList<UserOffer> = MutableList(dataArray.length()) { i: Int ->
                val dataObject = dataArray.getJSONObject(i)
                val userOffer = parseUserOffer(dataObject)
                return@MutableList userOffer
            }
            return userOffers.requireNoNulls()
        }

        @Throws(JSONException::class)
        private fun parseUserOffer(dataObject: JSONObject): UserOffer {
            val id = dataObject.optString("id", "")
            val fullAccess = dataObject.optBoolean("fullAccess", false)
            val packagesArray = dataObject.optJSONArray("packages")
            val entitled = dataObject.optBoolean("entitled", false)
            val purchasable = dataObject.optBoolean("purchasable", false)

            // When "packages" is absent or not an array, optJSONArray gives null, so the size is 0
            // and getString is never reached.
            val packages = MutableList(packagesArray?.length() ?: 0) { i ->
                packagesArray.getString(i)
            }
            return UserOffer(id, fullAccess, packages, entitled, purchasable)
        }
    }
}
