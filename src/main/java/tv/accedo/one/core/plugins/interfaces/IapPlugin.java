package tv.accedo.one.core.plugins.interfaces;

import android.app.Activity;
import android.app.Application;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Interface for Plugins that sell purchases through an IAP service.
 */
public interface IapPlugin {
    /**
     * Creates the plugin for an application.
     */
    interface Factory {
        IapPlugin create(Application application);
    }

    /**
     * Fetch the details of the items available for sale.
     *
     * @param skus List of product skus.
     */
    Object getSkuDetails(List<String> skus, Continuation<? super List<IapPlugin.OneSkuDetails>> continuation);

    /**
     * Initiate a purchase for the given sku details
     *
     * @param activity the current activity used to start the purchase flow
     * @param listener notified about the result of the purchase
     * @param skuDetails the sku details of the item to buy
     */
    Object purchase(Activity activity, PurchaseListener listener, OneSkuDetails skuDetails, String upgradeFrom, Continuation<? super Unit> continuation);

    /**
     * Calls 'purchase' with the default value of 'upgradeFrom' when its bit is set in the mask.
     */
    final class DefaultImpls {
        public static Object purchase$default(IapPlugin plugin, Activity activity, PurchaseListener listener, OneSkuDetails skuDetails, String upgradeFrom, Continuation continuation, int mask, Object handler) {
            // A non-null handler means a super call with default arguments, which this target
            // cannot express, so the call always fails instead of silently dropping the handler.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: purchase");
            }
            // Bit 8 marks 'upgradeFrom' as omitted, so it is passed as null; the other bits are
            // ignored here because no other parameter has a default. For example, a mask of 8
            // turns any given 'upgradeFrom' into null, while a mask of 0 passes it unchanged.
            return plugin.purchase(activity, listener, skuDetails, (mask & 8) != 0 ? null : upgradeFrom, continuation);
        }
    }

    /**
     * Fetches the purchases of the user.
     */
    Object getPurchases(Continuation<? super List<IapPlugin.OnePurchase>> continuation);

    /**
     * Acknowledges the given purchase.
     * @param purchase the purchase to acknowledge
     */
    Object acknowledgePurchase(OnePurchase purchase, Continuation<? super Unit> continuation);

    /**
     * Return the name of the Plugin.
     */
    String getName();

    /**
     * Error object for the IapPlugin
     *
     * @param reason the 'reason' enum to determine what happened.
     * @param message the message of the error
     * @param debugMessage a debug message
     */
    final class IapException extends Exception {
        public final Reason reason;
        public final String debugMessage;
        public enum Reason {
            IAP_PLUGIN_UNAVAILABLE,
            PROFILE_ENTITLEMENTS_UNAVAILABLE,
            ITEM_LIST_UNAVAILABLE,
            ITEM_UNAVAILABLE,
            ITEM_ALREADY_OWNED,
            ITEM_NOT_OWNED,
            USER_CANCELED,
            PURCHASE_ALREADY_IN_PROGRESS,
            PURCHASE_VALIDATION_FAILED,
            UNKNOWN_EXISTING_SUBSCRIPTION,
            UNKNOWN
        }

        public IapException(Reason reason, String message, String debugMessage) {
            // The message goes to the Exception superclass, so getMessage() returns it and may be
            // null when the defaulting constructor is used.
            super(message);
            this.reason = reason;
            this.debugMessage = debugMessage;
        }

        // Applies the default null values for message and debugMessage selected by the mask
        public IapException(Reason reason, String message, String debugMessage, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 2 selects the default for 'message' and bit 4 the default for 'debugMessage';
            // both defaults are null. For example, i = 6 gives an exception carrying only the
            // reason.
            this(reason, (i & 2) != 0 ? null : message, (i & 4) != 0 ? null : debugMessage);
        }

        public final String getDebugMessage() {
            return debugMessage;
        }

        public final Reason getReason() {
            return reason;
        }
    }

    /**
     * Sku type of the item.
     */
    enum OneSkuType {
        IN_APP_PURCHASE,
        SUBSCRIPTION
    }

    /**
     * Listener passed to 'purchase' calls.
     * Notified when the purchase succeeds or fails.
     */
    interface PurchaseListener {
        void onPurchaseSuccess(OnePurchase onePurchase, OneSkuDetails oneSkuDetails);
        void onPurchaseError(IapException iapException);
    }

    /**
     * Class contains information on the items that are sold by the IAP Plugin
     *
     * @param sku the key used for the item
     * @param type the type of item, subscription or purchase
     * @param title title of the item
     * @param description description of the item
     * @param price price of the item
     * @param currency the currency
     * @param subscriptionPeriod the subscription period of the item
     */
    final class OneSkuDetails {
        public final String sku;
        public final OneSkuType type;
        public final String title;
        public final String description;
        public final String price;
        public final String currency;
        public final String subscriptionPeriod;
        public final String originalJson;

        public OneSkuDetails(
                String sku,
                OneSkuType type,
                String title,
                String description,
                String price,
                String currency,
                String subscriptionPeriod,
                String originalJson
        ) {
            this.sku = sku;
            this.type = type;
            this.title = title;
            this.description = description;
            this.price = price;
            this.currency = currency;
            this.subscriptionPeriod = subscriptionPeriod;
            this.originalJson = originalJson;
        }

        @Override
        public String toString() {
            return "OneSkuDetails(sku=" + this.sku + ", type=" + this.type + ", title=" + this.title + ", description=" + this.description + ", price=" + this.price + ", currency=" + this.currency + ", subscriptionPeriod=" + this.subscriptionPeriod + ", originalJson=" + this.originalJson + ")";
        }


        @Override
        public int hashCode() {
            // Every field is dereferenced directly, so hashCode throws NullPointerException if any
            // field, including originalJson, is null, even though equals compares nulls without
            // failing.
            int result = this.sku.hashCode();
            result = result * 31 + this.type.hashCode();
            result = result * 31 + this.title.hashCode();
            result = result * 31 + this.description.hashCode();
            result = result * 31 + this.price.hashCode();
            result = result * 31 + this.currency.hashCode();
            result = result * 31 + this.subscriptionPeriod.hashCode();
            result = result * 31 + this.originalJson.hashCode();
            return result;
        }



        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OneSkuDetails)) {
                return false;
            } else {
                OneSkuDetails that = (OneSkuDetails)other;
                // Fields are compared in declaration order and the first difference returns false;
                // all eight fields, including the raw originalJson, must match for two details to
                // be equal.
                if (!Intrinsics.areEqual(this.sku, that.sku)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.type, that.type)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, that.title)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.description, that.description)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.price, that.price)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.currency, that.currency)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.subscriptionPeriod, that.subscriptionPeriod)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.originalJson, that.originalJson);
                }
            }
        }


        public final String getCurrency() {
            return this.currency;
        }


        public final String getDescription() {
            return this.description;
        }


        public final String getOriginalJson() {
            return this.originalJson;
        }


        public final String getPrice() {
            return this.price;
        }


        public final String getSku() {
            return this.sku;
        }


        public final String getSubscriptionPeriod() {
            return this.subscriptionPeriod;
        }


        public final String getTitle() {
            return this.title;
        }


        public final OneSkuType getType() {
            return this.type;
        }
    }

    /**
     * OnePurchase object describing a purchase
     * @see PurchaseListener#onPurchaseSuccess
     * @param purchaseProviderKey the key of the provider of the purchase
     * @param skus Items that were purchased
     * @param type the type of item, subscription or purchase
     * @param orderId
     * @param userId
     * @param packageName
     * @param purchaseTime time of purchase.
     * @param purchaseState the state of the purchase
     * @param purchaseToken
     * @param isAcknowledged if the purchase is acknowledged
     * @param isAutoRenewing if the purchase is subscription and will renew
     * @param originalJson original Json response for this purchase
     */
    final class OnePurchase {
        public final String purchaseProviderKey;
        /**
         * The list is stored as given, so changes made through the caller's reference show up here
         * and in equals and hashCode.
         */
        public final List<String> skus;
        public final OneSkuType type;
        public final String orderId;
        public final String userId;
        public final String packageName;
        public final long purchaseTime;
        public final PurchaseState purchaseState;
        public final String purchaseToken;
        public final boolean isAcknowledged;
        public final boolean isAutoRenewing;
        public final String originalJson;

        public OnePurchase(
                String purchaseProviderKey,
                List<String> skus,
                OneSkuType type,
                String orderId,
                String userId,
                String packageName,
                long purchaseTime,
                PurchaseState purchaseState,
                String purchaseToken,
                boolean isAcknowledged,
                boolean isAutoRenewing,
                String originalJson
        ) {
            this.purchaseProviderKey = purchaseProviderKey;
            this.skus = skus;
            this.type = type;
            this.orderId = orderId;
            this.userId = userId;
            this.packageName = packageName;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.purchaseToken = purchaseToken;
            this.isAcknowledged = isAcknowledged;
            this.isAutoRenewing = isAutoRenewing;
            this.originalJson = originalJson;
        }
        /**
         * UNSPECIFIED_STATE covers a purchase that is neither purchased nor pending.
         */
        public enum PurchaseState {
            PURCHASED,
            PENDING,
            UNSPECIFIED_STATE
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OnePurchase)) return false;
            OnePurchase that = (OnePurchase) other;

            if (!Intrinsics.areEqual(this.purchaseProviderKey, that.purchaseProviderKey)) return false;
            // The sku list is compared element by element in order, so the same skus in a
            // different order make the purchases unequal.
            if (!Intrinsics.areEqual(this.skus, that.skus)) return false;
            if (this.type != that.type) return false;
            if (!Intrinsics.areEqual(this.orderId, that.orderId)) return false;
            if (!Intrinsics.areEqual(this.userId, that.userId)) return false;
            if (!Intrinsics.areEqual(this.packageName, that.packageName)) return false;
            if (this.purchaseTime != that.purchaseTime) return false;
            if (this.purchaseState != that.purchaseState) return false;
            if (!Intrinsics.areEqual(this.purchaseToken, that.purchaseToken)) return false;
            if (isAcknowledged != that.isAcknowledged) return false;
            if (isAutoRenewing != that.isAutoRenewing) return false;
            if (!Intrinsics.areEqual(this.originalJson, that.originalJson)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Like equals, this covers all twelve fields, so two purchases with the same token but
            // a different acknowledged or renewing flag are unequal and hash differently. Any null
            // object field makes this throw.
            int result = purchaseProviderKey.hashCode();
            result = 31 * result + skus.hashCode();
            result = 31 * result + type.hashCode();
            result = 31 * result + orderId.hashCode();
            result = 31 * result + userId.hashCode();
            result = 31 * result + packageName.hashCode();
            // Long.hashCode folds the 64-bit time into an int as the upper half XOR the lower
            // half, so distinct times may share a hash.
            result = 31 * result + java.lang.Long.hashCode(purchaseTime);
            result = 31 * result + purchaseState.hashCode();
            result = 31 * result + purchaseToken.hashCode();
            // Booleans contribute 1 or 0, so flipping either flag changes the hash.
            result = 31 * result + (isAcknowledged ? 1 : 0);
            result = 31 * result + (isAutoRenewing ? 1 : 0);
            result = 31 * result + originalJson.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "OnePurchase(purchaseProviderKey=" + this.purchaseProviderKey + ", skus=" + this.skus + ", type=" + this.type + ", orderId=" + this.orderId + ", userId=" + this.userId + ", packageName=" + this.packageName + ", purchaseTime=" + this.purchaseTime + ", purchaseState=" + this.purchaseState + ", purchaseToken=" + this.purchaseToken + ", isAcknowledged=" + this.isAcknowledged + ", isAutoRenewing=" + this.isAutoRenewing + ", originalJson=" + this.originalJson + ")";
        }

        public final boolean isAcknowledged() {
            return this.isAcknowledged;
        }

        public final boolean isAutoRenewing() {
            return this.isAutoRenewing;
        }

        public final String getOrderId() {
            return this.orderId;
        }

        public final String getOriginalJson() {
            return this.originalJson;
        }

        public final String getPurchaseProviderKey() {
            return this.purchaseProviderKey;
        }

        public final PurchaseState getPurchaseState() {
            return this.purchaseState;
        }

        public final long getPurchaseTime() {
            return this.purchaseTime;
        }

        public final String getPurchaseToken() {
            return this.purchaseToken;
        }

        public final List<String> getSkus() {
            return this.skus;
        }

        public final OneSkuType getType() {
            return this.type;
        }

        public final String getUserId() {
            return this.userId;
        }
    }
}
