/*
 * Every field defaults to empty or zero, so a partial answer still decodes.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable

/**
 * The answer to a second-screen code request: the code, where the user enters it, and how the
 * device polls for the result.
 */
@Serializable
data class SecondScreenConfig(
    val codeEntry: CodeEntry = CodeEntry(),
    val secondScreen: SecondScreen = SecondScreen(),
    val validation: Validation = Validation(),
) {
    @Serializable
    data class SecondScreen(
        val url: String = "",
        val qrCodeUrl: String = "",
    )

    /**
     * pollingIntervalSeconds is 0 when the server omits it; statusUrl then defaults to an empty
     * string too.
     */
    @Serializable
    data class Validation(
        val pollingIntervalSeconds: Int = 0,
        val statusUrl: String = "",
    )
}
