/*
 * Declares a voice-command feature built by a factory from the Application and a feature config,
 * with a single shared companion and a value class that pairs a command string with an optional
 * seek duration.
 */
package app.ads;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.GenericFeatureConfig;

public interface VoiceCommandFeature {
    interface VoiceCommandFeatureFactory
    {
        VoiceCommandFeature create(Application application, GenericFeatureConfig config);
    }

    /**
     * Exposes the one companion instance, created when the companion class loads; the companion
     * declares no members of its own.
     */
    VoiceCommandFeatureCompanion Companion = VoiceCommandFeatureCompanion.instance;

    final class VoiceCommandFeatureCompanion {
        public static final VoiceCommandFeature.VoiceCommandFeatureCompanion instance = new VoiceCommandFeature.VoiceCommandFeatureCompanion();
    }

    final class VoiceCommand {
        public String command;
        public Long seekDuration;

                public final String getCommand() {
                    return this.command;
                }

                public final Long getSeekDuration() {
                    return this.seekDuration;
                }

                /**
                 * Two commands are equal when both command strings and both seek durations match;
                 * Intrinsics.areEqual treats two nulls as equal, so a null seek duration matches
                 * only another null.
                 */
                @Override
                public boolean equals(Object other) {
                    if (this == other) {
                        return true;
                    } else if (!(other instanceof VoiceCommand)) {
                        return false;
                    } else {
                        VoiceCommand otherCommand = (VoiceCommand)other;
                        if (!Intrinsics.areEqual(this.command, otherCommand.command)) {
                            return false;
                        } else {
                            return Intrinsics.areEqual(this.seekDuration, otherCommand.seekDuration);
                        }
                    }
                }

                @Override
                public int hashCode() {
                    // Command must be non-null here because its hashCode is called directly; the
                    // result is command hash times 31 plus seek-duration hash, with null adding 0,
                    // so null and 0L seek durations hash alike since Long 0 hashes to 0.
                    int result = this.command.hashCode() * 31;
                    Long seekDuration = this.seekDuration;
                    return result + (seekDuration == null ? 0 : seekDuration.hashCode());
                }

                @Override
                public String toString() {
                    return "VoiceCommand(command=" + this.command + ", seekDuration=" + this.seekDuration + ")";
                }
    }
}
