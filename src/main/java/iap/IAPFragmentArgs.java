/*
 * Immutable navigation arguments holding an optional item id and an optional array of entitlement
 * tags. toBundle writes both fields under fixed keys, and Companion.fromBundle reads them back,
 * turning a missing key into null. The two methods must therefore use the same key strings.
 * equals, hashCode and toString are all built from the two fields.
 */
package iap;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IAPFragmentArgs implements NavArgs {
    public static final IAPFragmentArgs.Companion Companion = new IAPFragmentArgs.Companion((DefaultConstructorMarker)null);
    public final String itemId;
    public final String[] entitlementTags;

    public IAPFragmentArgs() {
        // Mask 3 sets both bits, so both arguments become null: the no-argument form has no item
        // id and no tags.
        this((String)null, (String[])null, 3, (DefaultConstructorMarker)null);
    }

    public static final IAPFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String[] getEntitlementTags() {
        return this.entitlementTags;
    }

    public IAPFragmentArgs(String itemId, String[] entitlementTags) {
        this.itemId = itemId;
        this.entitlementTags = entitlementTags;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with null.
    public IAPFragmentArgs(String itemId, String[] entitlementTags, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps itemId and sets entitlementTags to null, while mask 0 keeps
        // both.
        this((mask & 1) != 0 ? null : itemId, (mask & 2) != 0 ? null : entitlementTags);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match the ones fromBundle reads.
        bundle.putString("itemId", this.itemId);
        bundle.putStringArray("entitlementTags", this.entitlementTags);
        return bundle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IAPFragmentArgs)) {
            return false;
        }
        IAPFragmentArgs args = (IAPFragmentArgs) other;
        if (!Intrinsics.areEqual(this.itemId, args.itemId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.entitlementTags, args.entitlementTags)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String itemId = this.itemId;
        // A null field adds 0, so args with both fields null hash to 0. The tags contribute by
        // array content.
        int result = (itemId == null ? 0 : itemId.hashCode()) * 31;
        String[] entitlementTags = this.entitlementTags;
        return result + (entitlementTags != null ? Arrays.hashCode(entitlementTags) : 0);
    }

    @Override
    public String toString() {
        return "IAPFragmentArgs(itemId=" + this.itemId + ", entitlementTags=" + Arrays.toString(this.entitlementTags) + ")";
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final IAPFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(IAPFragmentArgs.class.getClassLoader());
            String itemId;
            // A missing key and a key stored with null both yield null.
            if (bundle.containsKey("itemId")) {
                itemId = bundle.getString("itemId");
            } else {
                itemId = null;
            }

            String[] entitlementTags;
            if (bundle.containsKey("entitlementTags")) {
                entitlementTags = bundle.getStringArray("entitlementTags");
            } else {
                entitlementTags = null;
            }

            return new IAPFragmentArgs(itemId, entitlementTags);
        }
    }
}
