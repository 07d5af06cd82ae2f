/*
 * Pairs a ViaException with an optional message, which defaults to null.
 */
package tv.accedo.via.repository

import tv.accedo.via.exceptions.ViaException

class ViaError(val viaException: ViaException, val message: String? = null)
