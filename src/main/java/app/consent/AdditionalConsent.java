package app.consent;

import java.util.List;
import java.util.Objects;

/**
 * version: The version of the Google Additional Consent that was received as part of the consent string.
 * consents: The list of the consented Google Additional Consent vendor IDs.
 */
public final class AdditionalConsent {
    public final int version;
    public final List<Integer> consents;

    public AdditionalConsent(int version, List<Integer> consents) {
        this.version = version;
        this.consents = consents;
    }

    public final List<Integer> getConsents() {
        return consents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdditionalConsent)) {
            return false;
        }
        AdditionalConsent other = (AdditionalConsent) o;
        if (version != other.version) {
            return false;
        }
        if (!Objects.equals(consents, other.consents)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals; consents must be non-null here, unlike in equals.
        return version * 31 + consents.hashCode();
    }

    @Override
    public String toString() {
        return "AdditionalConsent(version=" + version + ", consents=" + consents + ")";
    }
}
