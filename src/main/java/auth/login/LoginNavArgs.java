/*
 * Holds the login screen's navigation arguments: a source string that defaults to empty, plus an
 * optional item id and an optional entitlement tag array. toBundle writes them under the keys
 * comingFrom, itemId and entitlementTags, and fromBundle reads the same keys back, so an instance
 * round-trips through a Bundle. The static Companion instance holds the parsing logic that the
 * static fromBundle delegates to.
 */
package auth.login;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginNavArgs implements NavArgs {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public final String comingFrom;
    public final String itemId;
    public final String[] entitlementTags;

    public LoginNavArgs() {
        // Mask 7 sets all three default bits (1, 2 and 4), giving comingFrom "", itemId null and
        // no tags.
        this((String)null, (String)null, (String[])null, 7, (DefaultConstructorMarker)null);
    }

    public LoginNavArgs(String comingFrom, String itemId, String[] entitlementTags) {
        // comingFrom is the only required argument, and hashCode relies on it being non-null.
        Intrinsics.checkNotNullParameter(comingFrom, "comingFrom");
        this.comingFrom = comingFrom;
        this.itemId = itemId;
        this.entitlementTags = entitlementTags;
    }

    public final String getComingFrom() {
        return this.comingFrom;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String[] getEntitlementTags() {
        return this.entitlementTags;
    }

    public static final LoginNavArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("comingFrom", this.comingFrom);
        result.putString("itemId", this.itemId);
        // All three keys are written even when a value is null, so fromBundle later finds the keys
        // present.
        result.putStringArray("entitlementTags", this.entitlementTags);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LoginNavArgs) {
                LoginNavArgs other = (LoginNavArgs)o;
                if (Intrinsics.areEqual(this.getComingFrom(), other.getComingFrom()) && Intrinsics.areEqual(this.getItemId(), other.getItemId()) && Intrinsics.areEqual(this.getEntitlementTags(), other.getEntitlementTags())) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int comingFromHash = this.getComingFrom().hashCode();
        int itemIdHash = this.getItemId() == null ? 0 : this.getItemId().hashCode();
        int tagsHash = this.getEntitlementTags() != null ? Arrays.hashCode(this.getEntitlementTags()) : 0;
        // The fields are combined with the multiplier 31; for example, with itemId and tags both
        // null the result is comingFrom's hash times 961.
        return (comingFromHash * 31 + itemIdHash) * 31 + tagsHash;
    }

    @Override
    public String toString() {
        return "LoginFragmentArgs(comingFrom=" + this.getComingFrom() + ", itemId=" + this.getItemId() + ", entitlementTags=" + Arrays.toString(this.getEntitlementTags()) + ")";
    }

    /** Applies defaults to the arguments whose bit is set in {@code mask}. */
    public LoginNavArgs(String comingFrom, String itemId, String[] entitlementTags, int mask, DefaultConstructorMarker marker) {
        // Each bit replaces only its own argument: mask 2 keeps comingFrom and the tags but forces
        // itemId to null.
        this((mask & 1) != 0 ? "" : comingFrom, (mask & 2) != 0 ? null : itemId, (mask & 4) != 0 ? null : entitlementTags);
    }

    public static final class Companion {
        public Companion() {
        }

        public final LoginNavArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set before any read, so the Bundle's contents are unparcelled
            // with this class's loader.
            bundle.setClassLoader(LoginNavArgs.class.getClassLoader());
            String value;
            // A missing comingFrom falls back to "", but a key that is present with a null value
            // is rejected, because the field may not be null.
            if (bundle.containsKey("comingFrom")) {
                value = bundle.getString("comingFrom");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.");
                }
            } else {
                value = "";
            }

            String comingFrom = value;
            // itemId and entitlementTags are optional: an absent key and a stored null both yield
            // null.
            if (bundle.containsKey("itemId")) {
                value = bundle.getString("itemId");
            } else {
                value = null;
            }

            String itemId = value;
            String[] entitlementTags;
            if (bundle.containsKey("entitlementTags")) {
                entitlementTags = bundle.getStringArray("entitlementTags");
            } else {
                entitlementTags = null;
            }

            return new LoginNavArgs(comingFrom, itemId, entitlementTags);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
