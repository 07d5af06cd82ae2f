/*
 * Sets up one kotlinx Json instance that accepts loose input, swaps invalid values for property
 * defaults and omits nulls, then sends page decoding through a PageParser that uses the same
 * instance.
 */
package app.parser

import android.app.Application
import api.OneParser
import kotlinx.serialization.json.Json
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.complex.PageResponse

/**
 * Decodes the backend's JSON: unknown keys are skipped and unknown action kinds become
 * OneActionUnknown, so a newer backend doesn't break an older app.
 */
class OneParserImpl(application: Application) : OneParser {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
        serializersModule = with(OneAction.Companion) { serializersModule }
    }

    override fun getJson(): Json = json

    /**
     * This is declared after json, so it gets the configured instance; parse is synchronized, so
     * concurrent fetchPage calls run one at a time.
     */
    private val pageParser = PageParser(json)

    override fun fetchPage(str: String): PageResponse = pageParser.parse(str)
}
