/*
 * Reads consent signals stored under IAB key names in the app's default SharedPreferences and
 * turns them into app models. The raw getters return the stored strings, or an empty string when a
 * key is absent. getTcfData combines the parsed purpose, vendor, custom-purpose and Google
 * additional consent lists into a GdprConsent. getCcpaPrivacy hands the US privacy string to
 * ConsentMappingKt.parseCcpa. Nothing is cached, so every call reads storage again.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.consent2.GdprConsent;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import app.logging.Logger;

import org.json.JSONObject;

import kotlin.text.StringsKt;

import tv.accedo.one.core.consentmanagement.models.CCPA;

import androidx.preference.PreferenceManager;

public final class ConsentPreferences {

    public final SharedPreferences preferences;

    public ConsentPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String getTcString() {
        String string = preferences.getString("IABTCF_TCString", "");
        return string != null ? string : "";
    }

    public final String getPurposeConsentString() {
        String string = preferences.getString("IABTCF_PurposeConsents", "");
        return string != null ? string : "";
    }

    public final String getVendorConsentString() {
        String string = preferences.getString("IABTCF_VendorConsents", "");
        return string != null ? string : "";
    }

    public final String getCustomPurposesConsentString() {
        String string = preferences.getString("IABTCF_PublisherCustomPurposesConsents", "");
        return string != null ? string : "";
    }

    public final String getAdditionalConsentString() {
        String string = preferences.getString("IABTCF_AddtlConsent", "");
        return string != null ? string : "";
    }

    public final String getUsPrivacyString() {
        String string = preferences.getString("IABUSPrivacy_String", "");
        return string != null ? string : "";
    }

    public final GdprConsent getTcfData() {
        // The trailing mask (16) and marker let the fifth constructor parameter take its default value.
        return new GdprConsent(
                toConsentList(getPurposeConsentString()),
                toConsentList(getVendorConsentString()),
                toConsentList(getCustomPurposesConsentString()),
                getAdditionalConsent().getConsents(),
                null, 16, null);
    }

    public final AdditionalConsent getAdditionalConsent() {
        /*
         * Getting Google Additional Consent string from storage.
         * The string follows this format: "version~vendor.vendor.vendor".
         */
        try {
            String googleAdditionalConsentString = getAdditionalConsentString();
            // Splitting with a limit of 2 keeps any later '~' inside the vendor part; for example
            // "2~1.35.41" gives version 2 and vendors [1, 35, 41].
            List<String> parts = StringsKt.split(StringsKt.trim(googleAdditionalConsentString).toString(), new String[]{"~"}, false, 2);

            String versionPart = (String) CollectionsKt.getOrNull(parts, 0);
            Integer parsedVersion = versionPart != null ? StringsKt.toIntOrNull(versionPart) : null;
            // An empty or non-numeric version falls back to version 1, and this includes the empty
            // string returned when the key is missing.
            int version = parsedVersion != null ? parsedVersion : 1;

            String vendorsPart = (String) CollectionsKt.getOrNull(parts, 1);
            List<Integer> consents = null;
            if (vendorsPart != null) {
                consents = new ArrayList<>();
                for (String vendor : StringsKt.split(vendorsPart, new String[]{"."}, false, 0)) {
                    Integer vendorId = StringsKt.toIntOrNull(vendor);
                    // Tokens that are not integers are dropped, so "1~7.x.9" yields [7, 9] rather
                    // than failing.
                    if (vendorId != null) {
                        consents.add(vendorId);
                    }
                }
            }

            // With no "~" there is no vendor part, and the result carries an empty list instead of
            // null.
            return new AdditionalConsent(version, consents == null ? CollectionsKt.emptyList() : consents);
        } catch (Exception e) {
            Logger.warn(e, "Couldn't parse Google Additional Consent: " + getAdditionalConsentString() + ".");
            return new AdditionalConsent(1, CollectionsKt.emptyList());
        }
    }

    public final CCPA getCcpaPrivacy() {
        String uspString = getUsPrivacyString();
        // Some values stored here are a JSON object; its "uspstring" field is used, and optString
        // returns an empty string when that field is absent, which parseCcpa maps to not
        // applicable.
        if (StringsKt.startsWith(uspString, "{", false)) {
            try {
                Logger.debug("The IABUSPrivacy_String contains a JSON. Trying to extract the USPrivacy string.");
                uspString = new JSONObject(uspString).optString("uspstring");
            } catch (Exception e) {
                Logger.warn(e);
                // Malformed JSON returns not applicable directly instead of parsing the raw text.
                return CCPA.Companion.notApplicable();
            }
        }

        return ConsentMappingKt.parseCcpa(uspString);
    }

    /**
     * Converts a bit string to the 1-based positions of its '1' characters: "1101" gives [1, 2,
     * 4]. Every other character counts as no consent, and an empty string yields an empty list.
     */
    public final List<Integer> toConsentList(String consentString) {
        try {
            // For example: "1100000010000000000001"
            char[] chars = consentString.toCharArray();
            List<Integer> positions = new ArrayList<>(chars.length);
            for (int index = 0; index < chars.length; index++) {
                positions.add(chars[index] == '1' ? index + 1 : -1);
            }
            // Filtering negative values as [-1, 2, 3, -1, 5, -1]
            List<Integer> consents = new ArrayList<>();
            for (Integer position : positions) {
                if (position != -1) {
                    consents.add(position);
                }
            }
            return consents;
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
    }
}
