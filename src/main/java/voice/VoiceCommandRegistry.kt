/*
 * Holds one process-wide MutableLiveData; instance() always returns that same object, so posters
 * and observers meet on it, and a new observer receives the last command posted.
 */
package voice

import androidx.lifecycle.MutableLiveData
import app.ads.VoiceCommandFeature

/**
 * Where the voice-command plugin hands on the commands it recognises, for the screens that act on
 * them (the player controls).
 */
object VoiceCommandRegistry {
    private val commands = MutableLiveData<VoiceCommandFeature.VoiceCommand>()

    @JvmStatic
    fun instance(): MutableLiveData<VoiceCommandFeature.VoiceCommand> = commands
}
