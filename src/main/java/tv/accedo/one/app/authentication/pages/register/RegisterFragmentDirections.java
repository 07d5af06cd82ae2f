/*
 * Builds the navigation action that leads from the register screen to the in-app purchase screen,
 * carrying an item id and a list of entitlement tags. Callers get actions from the shared
 * Companion factory. Each action reports one fixed action id and packs both values, either of
 * which may be null, into a Bundle for the destination.
 */
package tv.accedo.one.app.authentication.pages.register;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.fexy.gousatv.R;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterFragmentDirections {

    /**
     * Shared factory through which callers create actions.
     */
    public static final ActionFactory Companion = new ActionFactory(null);

    public static final class ActionFactory {

        /**
         * The marker argument is never read; it only gives this constructor a distinct signature.
         */
        public ActionFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public ActionFactory() {
        }

        public final NavDirections actionRegisterToIAP(String itemId, String[] entitlementTags) {
            return new ActionRegisterToIAP(itemId, entitlementTags);
        }
    }

    public static final class ActionRegisterToIAP implements NavDirections {
        public final String[] entitlementTags;
        public final String itemId;

        public ActionRegisterToIAP() {
            // Mask 3 sets bits 1 and 2, so both itemId and entitlementTags end up null.
            this(null, null, 3, null);
        }

        // Bits of the mask mark the arguments that fall back to null.
        public ActionRegisterToIAP(String str, String[] strArr, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Example: mask 1 keeps strArr and nulls str, mask 2 keeps str and nulls strArr, and
            // mask 0 keeps both.
            this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : strArr);
        }

        public ActionRegisterToIAP(String str, String[] strArr) {
            this.itemId = str;
            this.entitlementTags = strArr;
        }

        @Override
        public int getActionId() {
            return R.id.action_register_to_IAP;
        }

        @Override
        public Bundle getArguments() {
            Bundle outResult = new Bundle();
            // These key strings are what the destination reads the values back by, so they must
            // match its argument names.
            outResult.putString("itemId", this.itemId);
            outResult.putStringArray("entitlementTags", this.entitlementTags);
            return outResult;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ActionRegisterToIAP)) {
                return false;
            }

            ActionRegisterToIAP other = (ActionRegisterToIAP) obj;

            if (!Intrinsics.areEqual(this.itemId, other.itemId)) {
                return false;
            }
            // Intrinsics.areEqual calls equals, which for arrays compares identity, so two actions
            // holding separate arrays with the same tags are not equal here.
            if (!Intrinsics.areEqual(this.entitlementTags, other.entitlementTags)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.itemId;
            // A null value adds 0, so itemId "a" with null tags hashes to "a".hashCode() * 31.
            int result = (str != null ? str.hashCode() : 0) * 31;
            String[] strArr = this.entitlementTags;
            return result + (strArr != null ? Arrays.hashCode(strArr) : 0);
        }

        @Override
        public String toString() {
            // Arrays.toString prints "null" for a null array and lists the tags otherwise.
            String tagsText = Arrays.toString(this.entitlementTags);
            return "ActionRegisterToIAP(itemId=" + this.itemId + ", entitlementTags=" + tagsText + ")";
        }
    }
}
