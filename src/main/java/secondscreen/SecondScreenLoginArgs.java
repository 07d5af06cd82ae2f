/*
 * Carries the second-screen login destination's arguments through a Bundle. toBundle writes them
 * under fixed keys, and fromBundle reads the same keys back into a new instance.
 */
package secondscreen;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the second-screen login destination, in the form of the other authentication
 * arguments: the screen it was opened from ("LOGIN" when the login form opened it) and the item and
 * entitlement tags the flow was started for, handed on to the login form.
 */
public final class SecondScreenLoginArgs implements NavArgs {
    public final String mode;
    public final String itemId;
    public final String[] entitlementTags;

    public SecondScreenLoginArgs(String mode, String itemId, String[] entitlementTags) {
        // mode is never null: it falls back to an empty string, which is also what a bundle
        // without a mode yields. itemId and entitlementTags may stay null.
        this.mode = mode == null ? "" : mode;
        this.itemId = itemId;
        this.entitlementTags = entitlementTags;
    }

    public final String getMode() {
        return this.mode;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String[] getEntitlementTags() {
        return this.entitlementTags;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match the ones fromBundle reads, or the values are lost on the way back.
        bundle.putString("mode", this.mode);
        bundle.putString("itemId", this.itemId);
        bundle.putStringArray("entitlementTags", this.entitlementTags);
        return bundle;
    }

    public static SecondScreenLoginArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(SecondScreenLoginArgs.class.getClassLoader());
        return new SecondScreenLoginArgs(bundle.getString("mode"), bundle.getString("itemId"), bundle.getStringArray("entitlementTags"));
    }
}
