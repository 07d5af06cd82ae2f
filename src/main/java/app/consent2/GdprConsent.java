/*
 * Holds one GDPR consent state in five final fields: integer id lists for purposes, vendors,
 * custom purposes and additional consents, plus a list of CustomVendorConsent records, each
 * carrying its own map from integer keys to booleans. Both classes behave as values. Their public
 * constructors reject null arguments, equals compares every field, and hashCode folds the same
 * fields with multiplier 31, so equal instances can serve as map keys. The masked constructors
 * fill in defaults, which lets each no-argument constructor build an empty consent.
 * ConsentPurposes is a separate static lookup from purpose ids 1 to 10 to names.
 */
package app.consent2;

import kotlin.TuplesKt;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GdprConsent {
    /**
     * The constructor stores the lists exactly as passed, so a caller that keeps and mutates one
     * changes this consent and its hashCode.
     */
    public final List<CustomVendorConsent> customVendorConsents;
    public final List<Integer> additionalConsents;
    public final List<Integer> customPurposeConsents;
    public final List<Integer> purposeConsents;
    public final List<Integer> vendorConsents;

    /**
     * Names of the consent purposes, keyed by purpose id.
     */
    public static final class ConsentPurposes {
        /**
         * Shared instance; its getters return the same static collections as the public fields.
         */
        public static final ConsentPurposes INSTANCE = new ConsentPurposes();
        /**
         * mapOf with several pairs keeps insertion order, so iteration runs from id 1 to id 10,
         * and a lookup for any other id returns null.
         */
        public static final Map<Integer, String> purposeNames =
                MapsKt.mapOf(
                        TuplesKt.to(1, "storeAccessDeviceInfo"),
                        TuplesKt.to(2, "selectBasicAds"),
                        TuplesKt.to(3, "createPersonalizedAdsProfile"),
                        TuplesKt.to(4, "selectPersonalizedAds"),
                        TuplesKt.to(5, "createPersonalizedContentProfile"),
                        TuplesKt.to(6, "selectPersonalizedContent"),
                        TuplesKt.to(7, "measureAdPerformance"),
                        TuplesKt.to(8, "measureContentPerformance"),
                        TuplesKt.to(9, "applyMarketResearchForAudienceInsights"),
                        TuplesKt.to(10, "productImprovement")
                );
        /**
         * Computed once at class initialisation by copying the key set, giving [1, 2, ..., 10] in
         * map order.
         */
        public static final List<Integer> purposeIds = CollectionsKt.toList(purposeNames.keySet());

        public final List<Integer> getPurposeIds() {
            return purposeIds;
        }

        public final Map<Integer, String> getPurposeNames() {
            return purposeNames;
        }
    }

    public static final class CustomVendorConsent {
        public final boolean allowed;
        public final String id;
        public final String internalId;
        public final Map<Integer, Boolean> purposes;
        public final String vendorId;

        public CustomVendorConsent() {
            // 31 sets all five mask bits (1+2+4+8+16), so every field takes its default: empty
            // strings for the three ids, allowed set to true and an empty purposes map.
            this((String) null, (String) null, (String) null, false, (Map) null, 31, (DefaultConstructorMarker) null);
        }

        /**
         * Arguments are checked with Intrinsics.checkNotNullParameter before assignment, so a null should fail here rather
         * than later in equals or hashCode.
         */
        public CustomVendorConsent(String id, String vendorId, String internalId, boolean allowed, Map<Integer, Boolean> purposes) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(vendorId, "vendorId");
            Intrinsics.checkNotNullParameter(internalId, "internalId");
            Intrinsics.checkNotNullParameter(purposes, "purposes");
            this.id = id;
            this.vendorId = vendorId;
            this.internalId = internalId;
            this.allowed = allowed;
            this.purposes = purposes;
        }

        // Replaces every argument whose bit is set in the mask with its default value.
        public CustomVendorConsent(String id, String vendorId, String internalId, boolean allowed, Map purposes, int defaults, DefaultConstructorMarker marker) {
            // Each bit guards one argument in parameter order: 1 id, 2 vendorId, 4 internalId, 8
            // allowed, 16 purposes. For example, defaults 12 keeps id and vendorId, replaces
            // internalId with an empty string and sets allowed to true. Unmasked arguments still
            // pass the primary constructor's null checks.
            this((defaults & 1) != 0 ? "" : id,
                    (defaults & 2) != 0 ? "" : vendorId,
                    (defaults & 4) != 0 ? "" : internalId,
                    (defaults & 8) != 0 ? true : allowed,
                    (defaults & 16) != 0 ? MapsKt.emptyMap() : purposes);
        }

        public final boolean getAllowed() {
            return this.allowed;
        }

        public final String getId() {
            return this.id;
        }

        public final String getInternalId() {
            return this.internalId;
        }

        public final Map<Integer, Boolean> getPurposes() {
            return this.purposes;
        }

        public final String getVendorId() {
            return this.vendorId;
        }

        @Override
        public boolean equals(Object other) {
            // Identical references match at once. Otherwise fields are compared in the order id,
            // vendorId, internalId, allowed, purposes, and the first mismatch returns false.
            if (this == other) {
                return true;
            } else if (!(other instanceof GdprConsent.CustomVendorConsent)) {
                return false;
            } else {
                GdprConsent.CustomVendorConsent consent = (GdprConsent.CustomVendorConsent) other;
                if (!Intrinsics.areEqual(this.id, consent.id)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.vendorId, consent.vendorId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.internalId, consent.internalId)) {
                    return false;
                } else if (this.allowed != consent.allowed) {
                    return false;
                } else {
                    // Map equality goes by entries, not by map class or iteration order, so
                    // purposes maps built differently still match when they hold the same keys and
                    // values.
                    return Intrinsics.areEqual(this.purposes, consent.purposes);
                }
            }
        }

        @Override
        public int hashCode() {
            // Fields are folded in the same order as equals, multiplying by 31 at each step. The
            // constructor checks keep every field non-null, so no null guard is needed here.
            int result = this.id.hashCode();
            result = result * 31 + this.vendorId.hashCode();
            result = result * 31 + this.internalId.hashCode();
            // allowed contributes 1 or 0. If every other component hashed to 0, allowed true would
            // give 0, 0, 0, then 1, and finally 1 * 31 = 31.
            int allowedHash = this.allowed ? 1 : 0;

            result = result * 31 + allowedHash;
            return result * 31 + this.purposes.hashCode();
        }

        @Override
        public String toString() {
            String id = this.id;
            String vendorId = this.vendorId;
            String internalId = this.internalId;
            boolean allowed = this.allowed;
            Map purposes = this.purposes;
            return "CustomerVendorConsent(id=" + id + ", vendorId=" + vendorId + ", internalId=" + internalId + ", allowed=" + allowed + ", purposes=" + purposes + ")";
        }
    }
    public GdprConsent() {
        // Mask 31 replaces all five lists with empty lists, so the result equals any other consent
        // whose lists are all empty.
        this((List) null, (List) null, (List) null, (List) null, (List) null, 31, (DefaultConstructorMarker) null);
    }

    public GdprConsent(List<Integer> purposeConsents, List<Integer> vendorConsents, List<Integer> customPurposeConsents, List<Integer> additionalConsents, List<GdprConsent.CustomVendorConsent> customVendorConsents) {
        Intrinsics.checkNotNullParameter(purposeConsents, "purposeConsents");
        Intrinsics.checkNotNullParameter(vendorConsents, "vendorConsents");
        Intrinsics.checkNotNullParameter(customPurposeConsents, "customPurposeConsents");
        Intrinsics.checkNotNullParameter(additionalConsents, "additionalConsents");
        Intrinsics.checkNotNullParameter(customVendorConsents, "customVendorConsents");
        // The lists are assigned without copying, so these final fields fix the references but not
        // the contents.
        this.purposeConsents = purposeConsents;
        this.vendorConsents = vendorConsents;
        this.customPurposeConsents = customPurposeConsents;
        this.additionalConsents = additionalConsents;
        this.customVendorConsents = customVendorConsents;
    }

    // Replaces every argument whose bit is set in the mask with an empty list.
    public GdprConsent(List purposeConsents, List vendorConsents, List customPurposeConsents, List additionalConsents, List customVendorConsents, int defaults, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 purposeConsents, 2 vendorConsents, 4
        // customPurposeConsents, 8 additionalConsents, 16 customVendorConsents. With defaults 3,
        // only the first two lists become empty.
        this((defaults & 1) != 0 ? CollectionsKt.emptyList() : purposeConsents,
                (defaults & 2) != 0 ? CollectionsKt.emptyList() : vendorConsents,
                (defaults & 4) != 0 ? CollectionsKt.emptyList() : customPurposeConsents,
                (defaults & 8) != 0 ? CollectionsKt.emptyList() : additionalConsents,
                (defaults & 16) != 0 ? CollectionsKt.emptyList() : customVendorConsents);
    }

    /**
     * Only customVendorConsents and purposeConsents have getters; the other three lists are read
     * through their public fields.
     */
    public final List<GdprConsent.CustomVendorConsent> getCustomVendorConsents() {
        return this.customVendorConsents;
    }

    public final List<Integer> getPurposeConsents() {
        return this.purposeConsents;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GdprConsent)) {
            return false;
        } else {
            GdprConsent consent = (GdprConsent) other;
            // Lists compare element by element in order, so [1, 2] and [2, 1] make different
            // consents.
            if (!Intrinsics.areEqual(this.purposeConsents, consent.purposeConsents)) {
                return false;
            } else if (!Intrinsics.areEqual(this.vendorConsents, consent.vendorConsents)) {
                return false;
            } else if (!Intrinsics.areEqual(this.customPurposeConsents, consent.customPurposeConsents)) {
                return false;
            } else if (!Intrinsics.areEqual(this.additionalConsents, consent.additionalConsents)) {
                return false;
            } else {
                // Entries are compared with CustomVendorConsent.equals, so matching records need
                // equal fields, not the same objects.
                return Intrinsics.areEqual(this.customVendorConsents, consent.customVendorConsents);
            }
        }
    }

    @Override
    public int hashCode() {
        // Same field order as equals, so equal consents always hash alike.
        int result = this.purposeConsents.hashCode();
        result = result * 31 + this.vendorConsents.hashCode();
        result = result * 31 + this.customPurposeConsents.hashCode();
        result = result * 31 + this.additionalConsents.hashCode();
        return result * 31 + this.customVendorConsents.hashCode();
    }

    @Override
    public String toString() {
        List purposeConsents = this.purposeConsents;
        List vendorConsents = this.vendorConsents;
        List customPurposeConsents = this.customPurposeConsents;
        List additionalConsents = this.additionalConsents;
        List customVendorConsents = this.customVendorConsents;
        return "GDPR(purposeConsents=" + purposeConsents + ", vendorConsents=" + vendorConsents + ", customPurposeConsents=" + customPurposeConsents + ", " + "additionalConsents=" + additionalConsents + ", customVendorConsents=" + customVendorConsents + ")";
    }
}
