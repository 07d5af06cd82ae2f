package tv.accedo.one.core.model

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * An action of a kind this app does not know; handlers ignore it.
 */
@Parcelize
@Serializable
object OneActionUnknown : OneAction()
