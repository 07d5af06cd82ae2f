/*
 * Lets other code reach a screen's Cast view model without knowing its class.
 */
package casting

import tv.accedo.one.app.cast.CastViewModel

/**
 * A screen that owns the Cast view model of its Cast menu.
 */
interface CastViewModelOwner {
    val castViewModel: CastViewModel
}
