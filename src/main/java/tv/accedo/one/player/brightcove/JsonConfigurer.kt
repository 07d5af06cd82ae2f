/*
 * Makes a kotlinx.serialization Json builder parse leniently; used as a Json builder action.
 */
package tv.accedo.one.player.brightcove

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : (JsonBuilder) -> Unit {

    override fun invoke(json: JsonBuilder) = json.configureJson()

    private fun JsonBuilder.configureJson(){
        this.isLenient = true
    }
}
