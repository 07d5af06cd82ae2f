/*
 * Carries the three navigation arguments for the authentication screen between a Bundle and a
 * typed object. The static fromBundle forwards to ArgsFactory.fromBundle, which reads and checks
 * the Bundle. toBundle writes the same three keys back, so a round trip keeps null optional values
 * as keys that are present but hold null. Only authNavStart is required; itemId and
 * entitlementTags may be null.
 */
package auth2;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationActivityArgs implements NavArgs {
    public static final ArgsFactory Companion = new ArgsFactory(null);
    public final String authNavStart;
    public final String[] entitlementTags;
    public final String itemId;

    public static final class ArgsFactory {
        public ArgsFactory() {
        }

        public ArgsFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A missing "authNavStart" key and a null value under it each throw
         * IllegalArgumentException with their own message, while a missing "itemId" or
         * "entitlementTags" key simply yields null.
         */
        public final AuthenticationActivityArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader on the Bundle before any key is read, so its stored values are
            // unpacked with this app's class loader.
            bundle.setClassLoader(AuthenticationActivityArgs.class.getClassLoader());
            String string;
            if (bundle.containsKey("authNavStart")) {
                string = bundle.getString("authNavStart");
                if (string != null) {
                    return new AuthenticationActivityArgs(string,
                            bundle.containsKey("itemId") ? bundle.getString("itemId") : null,
                            bundle.containsKey("entitlementTags") ? bundle.getStringArray("entitlementTags") : null);
                }
                throw new IllegalArgumentException("Argument \"authNavStart\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Required argument \"authNavStart\" is missing and does not have an android:defaultValue");
        }
    }

    public AuthenticationActivityArgs(String authNavStart, String itemId, String[] entitlementTags) {
        Intrinsics.checkNotNullParameter(authNavStart, "authNavStart");
        this.authNavStart = authNavStart;
        this.itemId = itemId;
        this.entitlementTags = entitlementTags;
    }

    /**
     * Bit 2 of mask replaces itemId with null and bit 4 replaces entitlementTags with null; the
     * marker argument is ignored. For example, mask 6 yields an instance with only authNavStart
     * set.
     */
    public AuthenticationActivityArgs(String authNavStart, String itemId, String[] entitlementTags, int mask, DefaultConstructorMarker marker) {
        this(authNavStart, (mask & 2) != 0 ? null : itemId, (mask & 4) != 0 ? null : entitlementTags);
    }

    public static final AuthenticationActivityArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final String getAuthNavStart() {
        return this.authNavStart;
    }

    public final String[] getEntitlementTags() {
        return this.entitlementTags;
    }

    public final String getItemId() {
        return this.itemId;
    }

    /**
     * Writes every field even when it is null, so fromBundle on the result finds all three keys
     * and restores nulls as nulls.
     */
    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("authNavStart", this.authNavStart);
        result.putString("itemId", this.itemId);
        result.putStringArray("entitlementTags", this.entitlementTags);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthenticationActivityArgs)) {
            return false;
        }
        AuthenticationActivityArgs that = (AuthenticationActivityArgs) other;
        return Intrinsics.areEqual(this.authNavStart, that.authNavStart) && Intrinsics.areEqual(this.itemId, that.itemId) && Intrinsics.areEqual(this.entitlementTags, that.entitlementTags);
    }

    @Override
    public int hashCode() {
        // Combines the fields with the 31 multiplier, a null counting as 0 and the tags hashed by
        // content: authNavStart "a" (hash 97) with both optionals null gives (97*31)*31 = 93217.
        int result = this.authNavStart.hashCode() * 31;
        String itemId = this.itemId;
        int combined = (result + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String[] tags = this.entitlementTags;
        return combined + (tags != null ? Arrays.hashCode(tags) : 0);
    }

    @Override
    public String toString() {
        String authNavStart = this.authNavStart;
        String itemId = this.itemId;
        // A null tags array prints as "null".
        String tags = Arrays.toString(this.entitlementTags);
        return "AuthenticationActivityArgs(authNavStart=" + authNavStart + ", itemId=" + itemId + ", entitlementTags=" + tags + ")";
    }
}
