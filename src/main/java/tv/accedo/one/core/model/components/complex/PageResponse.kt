package tv.accedo.one.core.model.components.complex

/**
 * Page response model holding a [PageComponent] and its [PageResponseTemplates].
 */
data class PageResponse(
    val pageComponent: PageComponent = PageComponent(""),
    val templates: PageResponseTemplates = PageResponseTemplates(emptyMap(),
                                                                 emptyMap(),
                                                                 emptyMap())
)
