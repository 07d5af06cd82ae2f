/*
 * Keeps one Android purchase receipt in the default SharedPreferences under fixed keys and turns
 * it into an Account.AndroidReceipt message. A save stores the receipt JSON, order id,
 * subscription id, the current user's id and a received flag; a later read rebuilds the message
 * from those values, and clear removes every key again. Building parses the receipt JSON, adds the
 * order id to it and Base64-encodes the result; if parsing fails it dispatches an error message
 * and returns null.
 */
package tv.accedo.via.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.message.MessageFactory;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.proto.Account;

/**
 * Utility class that persists the Android Receipt to SharedPreferences
 * and allows its subsequent retrieval.
 */
public class ReceiptUtils {


    public void saveAndroidReceiptToPreferences(Context context, String receiptData, String orderId, String subscriptionId, boolean isReceiptVerified) {
        // The subscription id is stored under the key "offerId", and the user id is taken from
        // UserUtils at save time rather than from the caller. apply updates the in-memory values
        // at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("receiptData", receiptData)
                .putString("orderId", orderId)
                .putString("offerId", subscriptionId)
                .putString("userId", UserUtils.getUserInfo().getId())
                .putBoolean("hasReceivedReceipt", isReceiptVerified)
                .apply();
    }

    public void saveReceivedStatusToPreferences(Context context, boolean receivedStatus) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("hasReceivedReceipt", receivedStatus)
                .apply();
    }

    public Account.AndroidReceipt getAndroidReceiptFromPreferences(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String receiptData = preferences.getString("receiptData", "");
        String orderId = preferences.getString("orderId", "");
        String subscriptionId = preferences.getString("offerId", "");

        // A missing or empty receipt yields null without parsing; an empty order or subscription
        // id is passed on as is.
        if (!TextUtils.isEmpty(receiptData)) {
            return buildAndroidReceipt(receiptData, orderId, subscriptionId);
        }

        return null;

    }

    public Account.AndroidReceipt buildAndroidReceipt(String receiptData, String orderId, String subscriptionId) {

        try {
            JSONObject androidReceipt = new JSONObject(receiptData);
            // put replaces any orderId already present in the receipt JSON with the stored one.
            androidReceipt.put("orderId", orderId);
            // Base64.DEFAULT wraps the output with line breaks; the same order id also becomes the
            // message's transaction id.
            String encodedReceiptData = Base64.encodeToString(androidReceipt.toString().getBytes(), Base64.DEFAULT);

            return Account.AndroidReceipt.newBuilder()
                    .setReceiptData(encodedReceiptData)
                    .setSubscriptionId(subscriptionId)
                    .setTransactionId(orderId)
                    .build();

        } catch (JSONException jse) {
            // The code parts are fixed values and the text is the parser's message; the dispatch
            // carries the exception and its correlation id.
            ViaException viaException = new ViaException("22",
                    "003",
                    jse.getMessage());

            DefaultMessageDispatcher.getInstance().dispatch(
                    MessageFactory.createAppGridMessage(viaException.getCode(),
                            viaException.getMessage(),
                            LogLevelFactory.createLogLevel("error"),
                            viaException,
                            viaException.getCorrelationId(),
                            "service-mw",
                            "subscriptions-page"));
        }

        return null;

    }

    public static boolean getReceivedStatusFromPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasReceivedReceipt", false);
    }

    public static String getUserIdFromPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
    }

    public void clearAndroidReceiptFromPreferences(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("receiptData")
                .remove("orderId")
                .remove("offerId")
                .remove("userId")
                .remove("hasReceivedReceipt")
                .apply();
    }

}
