/*
 * Carries the three navigation arguments of the registration screen and converts them to and from
 * an Android Bundle. toBundle writes each field under a key named after it, and fromBundle reads
 * the same keys back, so a round trip rebuilds equal field values. The only required value is
 * comingFrom, which defaults to an empty string; itemId and entitlementTags may be null.
 */
package registration;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);

    public final String comingFrom;
    public final String itemId;
    public final String[] entitlementTags;

    public RegisterArgs(String comingFrom, String itemId, String[] entitlementTags) {
        Intrinsics.checkNotNullParameter(comingFrom, "comingFrom");
        this.comingFrom = comingFrom;
        this.itemId = itemId;
        this.entitlementTags = entitlementTags;
    }

    /**
     * Each set bit in mask replaces one argument with its default: bit 1 gives comingFrom "", bit
     * 2 gives itemId null, bit 4 gives entitlementTags null; otherwise the passed value is used.
     */
    public /* synthetic */ RegisterArgs(String comingFrom, String itemId, String[] entitlementTags, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : comingFrom, (mask & 2) != 0 ? null : itemId, (mask & 4) != 0 ? null : entitlementTags);
    }

    public final String getComingFrom() {
        return this.comingFrom;
    }

    public final String[] getEntitlementTags() {
        return this.entitlementTags;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("comingFrom", this.comingFrom);
        bundle.putString("itemId", this.itemId);
        bundle.putStringArray("entitlementTags", this.entitlementTags);
        return bundle;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final RegisterArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader the bundle uses when it unpacks its stored values, before any
            // get call below.
            bundle.setClassLoader(RegisterArgs.class.getClassLoader());
            String comingFrom = "";
            // A missing key keeps the "" default, but a key present with a null value is rejected,
            // because comingFrom must never be null.
            if (bundle.containsKey("comingFrom")) {
                String it = bundle.getString("comingFrom");
                if (it != null) {
                    comingFrom = it;
                } else {
                    throw new IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.");
                }
            }

            // Missing itemId or entitlementTags keys become null.
            return new RegisterArgs(comingFrom,
                    bundle.containsKey("itemId") ? bundle.getString("itemId") : null,
                    bundle.containsKey("entitlementTags") ? bundle.getStringArray("entitlementTags") : null);
        }
    }

    public RegisterArgs() {
        // Mask 7 sets bits 1, 2 and 4, so all three defaults apply and the result is ("", null,
        // null).
        this(null, null, null, 7, null);
    }

    public static final RegisterArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterArgs)) {
            return false;
        }
        RegisterArgs registerArgs = (RegisterArgs) other;
        if (!Intrinsics.areEqual(this.comingFrom, registerArgs.comingFrom)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, registerArgs.itemId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.entitlementTags, registerArgs.entitlementTags)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // comingFrom can be hashed directly because the constructor rejects null; nullable fields
        // contribute 0 when null, and the array is hashed by content.
        int result = this.comingFrom.hashCode() * 31;
        int hashCode = this.itemId == null ? 0 : this.itemId.hashCode();
        return ((result + hashCode) * 31) + (this.entitlementTags != null ? Arrays.hashCode(this.entitlementTags) : 0);
    }

    @Override
    public String toString() {
        return "RegistrationFragmentArgs(comingFrom=" + this.comingFrom + ", itemId=" + this.itemId + ", entitlementTags=" + Arrays.toString(this.entitlementTags) + ')';
    }
}
