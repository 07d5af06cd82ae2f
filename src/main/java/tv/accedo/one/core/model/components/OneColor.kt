/*
 * Wraps a color as a string; the Int constructor first converts its argument through colorToHex.
 */
package tv.accedo.one.core.model.components

import app.device.ColorParserKt.colorToHex

data class OneColor(val colorValue: String){
    constructor(colorInt: Int) : this(colorToHex(colorInt))
}
