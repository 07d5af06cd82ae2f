package app.device

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Turns JSON into plain maps, lists, strings, numbers and booleans, the values binding contexts
 * and liquid templates read.
 */
object JsonConverter {

    @JvmStatic
    fun toMap(jsonObject: JsonObject): Map<String, Any?> = jsonObject.mapValues { toPlainValue(it.value) }

    @JvmStatic
    fun jsonElementToMap(jsonObject: JsonObject): Map<String, Any?> = toMap(jsonObject)

    @JvmStatic
    fun toPlainValue(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> toMap(element)
        is JsonArray -> element.map { toPlainValue(it) }
        is JsonPrimitive -> if (element.isString) element.content
            else element.booleanOrNull ?: element.longOrNull?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
            ?: element.doubleOrNull ?: element.content
    }
}
