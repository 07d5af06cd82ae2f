/*
 * Turns one page JSON document into a PageResponse. It first reads every template the document
 * lists into per-kind caches, then builds the page and its container collections, resolving
 * template references by id through those caches. Components are built recursively from their
 * "type", and each missing or badly shaped property falls back to defaultValues, so a partial
 * document still yields a complete model. The small readers at the end never throw on a wrong
 * value shape; they return null or empty and let the caller pick the default.
 */
package app.parser

import app.device.JsonConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.AutoSlide
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.ImageGradient
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.NavigationBar
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.UnimplementedComponent
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.basic.ProgressBarComponent
import tv.accedo.one.core.model.components.basic.TextComponent
import tv.accedo.one.core.model.components.complex.ContainerCollection
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.complex.PageComponent
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.components.complex.PageResponseTemplates
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.PageTemplates

/**
 * Reads a page document into the component models:
 *
 * {"pageComponent": {"id", "pageTemplates": {"mobile"|"tablet"|"tv": template},
 *    "containerCollections": [{"id", "componentId", "visibility",
 *      "containers": [{"id", "containerTemplate": template, "emptyFeedTemplate": template, "data": {"feed"}}]}]},
 *  "templates": {"pageTemplates": {id: {...}}, "containerTemplates": {id: {...}}, "itemTemplates": {id: {...}}}}
 *
 * A template is named by its id in "templates" or given in place. A component names its kind in
 * "type" (GROUP, STACK, TEXT, IMAGE, ICON, PROGRESS_BAR, BUTTON, DOWNLOAD_BUTTON, GRID, SLIDER,
 * MULTI_VIEW) and its properties under the model's names; per screen size values are objects keyed
 * by size class ("xs".."xl"), enums are given by name, actions as OneAction JSON ("kind") and
 * visibility as a Condition. A kind this app doesn't know becomes an UnimplementedComponent.
 */
class PageParser(private val json: Json) {

    /**
     * The "templates" object of the document being parsed; references by id are looked up in it by
     * group. Every parse resets it.
     */
    private var templates: JsonObject = JsonObject(emptyMap())
    /**
     * This map and the two below are caches keyed by template id, one per template kind. They hold
     * only templates named by id, and they become the template maps of the result.
     */
    private val pageTemplates = mutableMapOf<String, PageTemplate>()
    private val containerTemplates = mutableMapOf<String, ContainerTemplate>()
    private val itemTemplates = mutableMapOf<String, ItemTemplate>()

    /**
     * The lock covers the whole parse because the template root and the three caches are shared
     * fields that each call rewrites; interleaved parses would mix one document's templates into
     * another's result.
     */
    fun parse(text: String): PageResponse = synchronized(this) {
        // The caches are cleared first, so templates of an earlier document are never resolved or
        // returned for this one. An earlier result is unaffected because it holds copies.
        pageTemplates.clear()
        containerTemplates.clear()
        itemTemplates.clear()
        // Malformed JSON, or a root that is not an object, throws out of parse; everything below
        // tolerates missing or wrongly shaped fields.
        val root = json.parseToJsonElement(text).jsonObject
        // A missing or non-object "templates" gives an empty root, so every reference by id then
        // resolves to null.
        templates = root.obj("templates") ?: JsonObject(emptyMap())
        // every template of the document is read, also those no container names
        templates.obj("itemTemplates")?.keys?.forEach { itemTemplate(JsonPrimitive(it)) }
        // Container templates are read after item templates, so the item template ids named in
        // their rules are already cached.
        templates.obj("containerTemplates")?.keys?.forEach { containerTemplate(JsonPrimitive(it)) }
        // Each id is wrapped as a primitive so it takes the reference-by-id path of template and
        // ends up in the cache.
        templates.obj("pageTemplates")?.keys?.forEach { pageTemplate(JsonPrimitive(it)) }
        // Without "pageComponent" the result still has a page, with an empty id, no page templates
        // and no collections.
        val page = root.obj("pageComponent") ?: JsonObject(emptyMap())
        // Device keys of the page's "pageTemplates" are kept as written; an entry whose template
        // cannot be resolved is dropped instead of failing the page.
        val pageComponent = PageComponent(
            id = page.string("id").orEmpty(),
            pageTemplates = PageTemplates(
                page.obj("pageTemplates")?.mapNotNull { (device, template) -> pageTemplate(template)?.let { device to it } }?.toMap()
                    ?: emptyMap()
            ),
            containerCollections = page.list("containerCollections").map { collection(it) },
        )
        // toMap copies the caches, so the returned maps do not change when the next parse clears
        // them.
        PageResponse(pageComponent, PageResponseTemplates(pageTemplates.toMap(), containerTemplates.toMap(), itemTemplates.toMap()))
    }

    /**
     * Missing ids become empty strings, a missing container or empty-feed template stays null, and
     * a container without "data.feed" gets an empty feed.
     */
    private fun collection(o: JsonObject) = ContainerCollection(
        id = o.string("id").orEmpty(),
        componentId = o.string("componentId").orEmpty(),
        containers = o.list("containers").map { container ->
            ContainerComponent(
                id = container.string("id").orEmpty(),
                containerTemplate = container["containerTemplate"]?.let { containerTemplate(it) },
                emptyFeedTemplate = container["emptyFeedTemplate"]?.let { containerTemplate(it) },
                data = ContainerComponent.Data(container.obj("data")?.string("feed").orEmpty()),
            )
        },
        visibility = o.condition("visibility"),
    )

    /** The template [ref] names in [group] of the templates, or given in place; null when unknown. */
    private fun <T> template(ref: JsonElement, group: String, cache: MutableMap<String, T>, read: (String, JsonObject) -> T): T? {
        // A template given in place is read with its own "id" (or empty) and is never cached, so
        // it does not appear in the result's template maps.
        if (ref is JsonObject) return read(ref.string("id").orEmpty(), ref)
        // A string, number or boolean is used as an id through its text; JSON null, arrays and
        // anything else resolve to null.
        val id = (ref as? JsonPrimitive)?.contentOrNull ?: return null
        // A cached id returns the same instance, so every rule that names one item template shares
        // one object.
        cache[id]?.let { return it }
        // An id missing from its group, or a missing group, gives null and leaves the fallback to
        // the caller.
        val o = templates.obj(group)?.obj(id) ?: return null
        return read(id, o).also { cache[id] = it }
    }

    /**
     * A missing "navigationBar" or "templates" gives an empty bar. A present list is decoded by
     * the generated serializer, and a list that doesn't fit that serializer throws out of parse.
     */
    private fun pageTemplate(ref: JsonElement) = template(ref, "pageTemplates", pageTemplates) { id, o ->
        PageTemplate(
            id = id,
            component = o.component("component"),
            scrollDirection = o.enum("scrollDirection", defaultValues.scrollDirection),
            properties = o.properties(),
            navigationBar = NavigationBar(
                o.obj("navigationBar")?.get("templates")
                    ?.let { json.decodeFromJsonElement(ListSerializer(NavigationBarTemplate.serializer()), it) }
                    ?: emptyList()
            ),
        )
    }

    private fun containerTemplate(ref: JsonElement) = template(ref, "containerTemplates", containerTemplates) { id, o ->
        ContainerTemplate(id, o.component("component"), o.rules("itemTemplateRules"), o.properties())
    }

    /**
     * Aspect ratios stay as text per size class, e.g. {"xs": "16:9"}; LayoutHelper parses them
     * later.
     */
    private fun itemTemplate(ref: JsonElement) = template(ref, "itemTemplates", itemTemplates) { id, o ->
        ItemTemplate(id, o.component("component"), o.sizes("aspectRatios") { it.contentOrNull })
    }

    /**
     * Non-object entries are skipped. A rule whose item template is missing or unknown gets
     * defaultValues.itemTemplate, so every rule has a template to render.
     */
    private fun JsonObject.rules(key: String): List<ItemTemplateRule> = list(key).map { o ->
        ItemTemplateRule(
            id = o.string("id").orEmpty(),
            templateWeights = o.sizes("templateWeights") { it.floatOrNull },
            condition = o.condition("condition"),
            properties = o.properties(),
            itemTemplate = o["itemTemplate"]?.let { itemTemplate(it) } ?: defaultValues.itemTemplate,
            visibility = o.condition("visibility"),
        )
    }

    /**
     * A missing or non-object component slot becomes the default unimplemented component instead
     * of null.
     */
    private fun JsonObject.component(key: String): OneComponent =
        obj(key)?.let { component(it) } ?: defaultValues.unimplementedComponent

    /**
     * The fields any kind may use are read before the type is looked at. Children and the action
     * are therefore parsed even for kinds that ignore them, and a child of an unknown kind still
     * becomes an UnimplementedComponent inside its parent.
     */
    private fun component(o: JsonObject): OneComponent {
        val d = defaultValues
        val id = o.string("id").orEmpty()
        val visibility = o.condition("visibility")
        // Each axis of "relativeSizes" falls back on its own; without the object, both axes take
        // the default sizes.
        val sizes = o.obj("relativeSizes")?.let {
            RelativeSizes(it.enum("width", d.relativeSize), it.enum("height", d.relativeSize))
        } ?: d.relativeSizes
        val margins = o.margins("margins")
        // The number readers parse the primitive's text, so a number and a numeric string both
        // work: "2" and 2 each give 2.0.
        val weight = o.float("weight") ?: d.weight
        // Children are built by recursion in document order; non-object entries of "children" are
        // dropped.
        val children = o.list("children").map { component(it) }
        // A present "action" is decoded with the polymorphic OneAction serializer. A value of the
        // wrong shape throws out of parse, and a missing one gives null.
        val action = o["action"]?.let { json.decodeFromJsonElement(with(OneAction.Companion) { serializer() }, it) }
        // The type matches ignoring case, so "grid" and "Grid" both select GridComponent, and a
        // missing type gives UnimplementedComponent. Per-size maps such as weightSum and maxItems
        // take the default when no size class could be read.
        return when (o.string("type")?.uppercase()) {
            "GROUP" -> GroupComponent(
                id, sizes, margins, weight, children, action, o.margins("paddings"),
                o.enum("growth", d.growth), o.enum("gravity", d.relativePosition), o.enum("alignment", d.relativePosition),
                o.bool("wrap") ?: d.wrap, o.color("backgroundColor") ?: d.transparentColor,
                o.obj("gradientProperty")?.let {
                    // A gradient without "direction" or "color" takes the default direction or end
                    // color; with no object at all, the default gradient is used.
                    GradientProperty(it.enum("direction", d.gradientDirection), it.color("color") ?: d.gradientEndColor)
                } ?: d.gradientProperty,
                visibility, o.bool("applyCornerRadius") ?: d.applyCornerRadius,
            )
            "STACK" -> StackComponent(
                id, sizes, margins, weight, children, action, o.sizes("aspectRatios") { it.contentOrNull },
                o.sizes("contentWidth") { it.intOrNull }, o.sizes("contentHeight") { it.intOrNull },
                visibility, o.bool("applyCornerRadius") ?: d.applyCornerRadius,
            )
            "TEXT" -> TextComponent(
                id, sizes, margins, weight, o.string("value").orEmpty(), o.enum("textClass", d.textClass),
                o.color("color") ?: d.whiteColor, o.int("maxLines") ?: Int.MAX_VALUE,
                o.enum("alignment", d.relativePosition), visibility,
            )
            "IMAGE" -> ImageComponent(
                id, sizes, margins, weight, o.sizes("aspectRatios") { it.contentOrNull },
                o.sizes("contentWidth") { it.intOrNull }, o.sizes("contentHeight") { it.intOrNull },
                o.string("value").orEmpty(), o.enum("contentMode", d.contentMode),
                o.list("gradients").map {
                    // Image gradients keep their color as raw text, unlike the OneColor values
                    // elsewhere, and a missing size is 0.
                    ImageGradient(it.enum("direction", d.gradientDirection), it.string("color").orEmpty(), it.float("size") ?: 0f)
                },
                visibility, o.bool("applyCornerRadius") ?: d.applyCornerRadius,
            )
            "ICON" -> IconComponent(
                id, margins, o.string("value").orEmpty(), o.enum("subType", d.iconSubType), o.enum("size", d.size),
                o.color("color") ?: d.transparentColor, visibility,
            )
            "PROGRESS_BAR" -> ProgressBarComponent(
                id, o.string("value").orEmpty(), o.enum("height", ProgressBarComponent.Size.MEDIUM), margins, visibility,
            )
            "BUTTON" -> ButtonComponent(
                id, sizes, margins, weight, o.string("value").orEmpty(), o.enum("textClass", d.textClass),
                o.enum("alignment", d.relativePosition), o.enum("design", d.design), o.buttonIcon(), action, visibility,
            )
            "DOWNLOAD_BUTTON" -> DownloadButtonComponent(
                id, sizes, margins, weight, o.string("value").orEmpty(), o.enum("textClass", d.textClass),
                o.enum("alignment", d.relativePosition), o.enum("design", d.design), o.buttonIcon(), action, visibility,
                o.enum("style", d.style),
            )
            "GRID" -> GridComponent(
                id, sizes, margins, weight, o.rules("itemTemplates"),
                o.sizes("weightSum") { it.floatOrNull }.ifEmpty { d.weightSum }, o.enum("gutter", d.gutter),
                o.sizes("maxItems") { it.intOrNull }.ifEmpty { d.maxItems }, o.bool("loadMore") ?: d.loadMore, visibility,
            )
            "SLIDER" -> SliderComponent(
                id, sizes, margins, weight, o.rules("itemTemplates"), o.margins("contentInset"),
                o.sizes("weightSum") { it.floatOrNull }.ifEmpty { d.weightSum }, o.enum("gutter", d.gutter),
                o.bool("autoplay") ?: d.autoplay, o.obj("autoSlide")?.let { AutoSlide(it.long("interval") ?: d.autoSlide.interval) },
                o.bool("repeated") ?: d.repeated, o.bool("centerMode") ?: d.centerMode,
                o.sizes("maxItems") { it.intOrNull }.ifEmpty { d.maxItems },
                o.bool("paginationIndicator") ?: d.paginationIndicator, visibility,
            )
            "MULTI_VIEW" -> MultiViewComponent(
                id, sizes, margins, weight, o.rules("itemTemplates"), o.margins("paddings"), o.component("component"),
                o.string("feed").orEmpty(), o.string("viewTitle").orEmpty(), visibility,
            )
            else -> UnimplementedComponent(id)
        }
    }

    /**
     * Without "icon" the default button icon is used; an icon without "value" gets an empty name
     * and the default position.
     */
    private fun JsonObject.buttonIcon() = obj("icon")?.let {
        ButtonComponent.ButtonIcon(it.string("value").orEmpty(), it.enum("position", defaultValues.relativePosition))
    } ?: defaultValues.buttonIcon

    /**
     * Only an object is decoded. A string, array or null under the key gives no condition, while
     * an object that doesn't fit Condition throws out of parse.
     */
    private fun JsonObject.condition(key: String): Condition? =
        get(key)?.takeIf { it is JsonObject }?.let { json.decodeFromJsonElement(Condition.serializer(), it) }

    /**
     * Each side is its own per-size map of dp ints, e.g. {"left": {"xs": 8}}; a missing side is an
     * empty map, which LayoutHelper resolves to 0.
     */
    private fun JsonObject.margins(key: String): Margins = obj(key)?.let {
        Margins(it.sizes("left") { v -> v.intOrNull }, it.sizes("top") { v -> v.intOrNull },
            it.sizes("right") { v -> v.intOrNull }, it.sizes("bottom") { v -> v.intOrNull })
    } ?: Margins()

    /**
     * Null values are filtered out before the cast, so the map really holds only non-null values;
     * a missing "properties" gives an empty map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun JsonObject.properties(): Map<String, Any> =
        obj("properties")?.let { JsonConverter.toMap(it).filterValues { v -> v != null } as Map<String, Any> } ?: emptyMap()

    /** A per screen size value, such as {"xs": 2, "md": 4}. */
    private fun <V> JsonObject.sizes(key: String, value: (JsonPrimitive) -> V?): HashMap<SizeEnum, V> {
        // Keys match SizeEnum names ignoring case; unknown keys, non-primitive values and values
        // the converter rejects are skipped. With intOrNull, {"xs": 2, "xs2": 1, "md": "x"} keeps
        // only xs with 2.
        val out = HashMap<SizeEnum, V>()
        obj(key)?.forEach { (size, v) ->
            val sizeClass = SizeEnum.entries.firstOrNull { it.name.equals(size, true) } ?: return@forEach
            (v as? JsonPrimitive)?.let(value)?.let { out[sizeClass] = it }
        }
        return out
    }

    /**
     * The constant name matches ignoring case, so "fill_parent" selects FILL_PARENT; an unknown or
     * missing name gives the default instead of failing.
     */
    private inline fun <reified T : Enum<T>> JsonObject.enum(key: String, default: T): T =
        string(key)?.let { name -> enumValues<T>().firstOrNull { it.name.equals(name, true) } } ?: default

    /**
     * Any string is wrapped as it is; its color syntax is not checked here.
     */
    private fun JsonObject.color(key: String) = string(key)?.let { OneColor(it) }
    private fun JsonObject.obj(key: String) = get(key) as? JsonObject
    /**
     * jsonArray throws for a non-array value, and runCatching turns that into an empty list;
     * non-object elements are then dropped.
     */
    private fun JsonObject.list(key: String) = (get(key) as? JsonElement)?.let { runCatching { it.jsonArray }.getOrNull() }
        ?.mapNotNull { it as? JsonObject } ?: emptyList()
    /**
     * Numbers and booleans yield their text, so "id": 5 gives "5"; JSON null and non-primitives
     * give null.
     */
    private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull
    /**
     * Like the other primitive readers, a non-primitive or unconvertible value gives null, so the
     * caller's default applies.
     */
    private fun JsonObject.bool(key: String) = (get(key) as? JsonPrimitive)?.booleanOrNull
    private fun JsonObject.int(key: String) = (get(key) as? JsonPrimitive)?.intOrNull
    private fun JsonObject.long(key: String) = (get(key) as? JsonPrimitive)?.longOrNull
    private fun JsonObject.float(key: String) = (get(key) as? JsonPrimitive)?.floatOrNull
}
