/*
 * Parsing contract: turns raw text into a page and exposes its Json.
 */
package api;

import kotlinx.serialization.json.Json;

import tv.accedo.one.core.model.components.complex.PageResponse;

public interface OneParser {
    PageResponse fetchPage(String str);
    Json getJson();
}
