package app.consent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.consent2.GdprConsent;

import kotlin.collections.MapsKt;
import app.logging.Logger;

import kotlin.text.CharsKt;

import tv.accedo.one.core.consentmanagement.models.CCPA;

import kotlin.ranges.RangesKt;

public final class ConsentMappingKt {

    public static final GdprConsent.CustomVendorConsent findByInternalId(GdprConsent gdprConsent, String internalId) {
        Iterator<GdprConsent.CustomVendorConsent> iterator = gdprConsent.getCustomVendorConsents().iterator();
        while (iterator.hasNext()) {
            GdprConsent.CustomVendorConsent consent = iterator.next();
            // Returns the first match only; with duplicate internal IDs later entries are ignored.
            if (Objects.equals(consent.getInternalId(), internalId)) {
                return consent;
            }
        }
        return null;
    }

    public static final CCPA parseCcpa(String privacyString) {
        int length = privacyString.length();
        // An empty string means no stored value and quietly yields not applicable without a
        // warning.
        if (length != 0) {
            if (length != 4) {
                Logger.warn("Incorrect CCPA privacy string: " + privacyString
                        + ". It must be 4 characters length. Return with NOT_APPLICABLE.");
            } else {
                try {
                    Integer version = CharsKt.digitToIntOrNull(privacyString.charAt(0));
                    // A non-digit version character falls back to version 1 rather than failing.
                    return new CCPA(
                            version != null ? version : 1,
                            optionFromChar(privacyString.charAt(1)),
                            optionFromChar(privacyString.charAt(2)),
                            optionFromChar(privacyString.charAt(3)));
                } catch (Exception e) {
                    Logger.warn(e, "Parsing CCPA privacy string (" + privacyString + ") has failed. Return with NOT_APPLICABLE.");
                }
            }
        }
        return CCPA.Companion.notApplicable();
    }

    /**
     * Mapping a privacy string character ('1YNN', '1NNN', ...) to a CCPA Option object.
     */
    public static final CCPA.Option optionFromChar(char c) {
        CCPA.Option[] options = CCPA.Option.values();
        // The map is rebuilt on every call; its capacity is at least 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(options.length), 16);
        Map<String, CCPA.Option> optionsByValue = new LinkedHashMap<>(capacity);
        for (CCPA.Option option : options) {
            optionsByValue.put(option.getValue(), option);
        }
        CCPA.Option option = optionsByValue.get(String.valueOf(c));
        // Unknown characters map to NOT_APPLICABLE, so parsing never fails on an option letter.
        return option == null ? CCPA.Option.NOT_APPLICABLE : option;
    }

    /**
     * Converting a CCPA object into a privacy string (ex: 1YNY).
     */
    public static final String fromCcpaToString(CCPA ccpa) {
        // Concatenates the version number with three option values, e.g. 1 + "Y" + "N" + "Y" gives
        // "1YNY".
        return ccpa.getVersion() + ccpa.getNotice().getValue() + ccpa.getOptOut().getValue() + ccpa.getLspa().getValue();
    }

    /**
     * Obtaining a purpose name from a GdprConsent object by index.
     * @param index The index of the purpose name in the purpose name list.
     * @return The nth (0, 1, 2, ...) purpose name.
     */
    public static final String getConsentAt(GdprConsent.ConsentPurposes consentPurposes, int index) {
        // Purpose names are keyed by ids starting at 1; returns null when the index is outside the list.
        return consentPurposes.getPurposeNames().get(index + 1);
    }
}
