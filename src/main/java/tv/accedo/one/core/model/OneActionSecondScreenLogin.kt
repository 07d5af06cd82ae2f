package tv.accedo.one.core.model

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Opens the login with a code shown on this screen and entered on a second screen; it has no
 * parameters.
 */
@Parcelize
@Serializable
@SerialName("SECOND_SCREEN_LOGIN")
class OneActionSecondScreenLogin : OneAction(), OneActionAuthenticate
