package tv.accedo.one.core.model

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Opens the registration flow; it has no parameters.
 */
@Parcelize
@Serializable
@SerialName("REGISTER")
class OneActionRegister : OneAction(), OneActionAuthenticate
