/*
 * Eleven classes, running from titles down to captions.
 */
package tv.accedo.one.core.model.components

/**
 * Typography class of a text; each maps to a text appearance style (toTextStyleRes).
 */
enum class TextClass {
    TITLE,
    TITLE_1,
    TITLE_2,
    TITLE_3,
    HEADLINE,
    SUBTITLE,
    BODY,
    CALLOUT,
    FOOTNOTE,
    CAPTION_1,
    CAPTION_2,
}
