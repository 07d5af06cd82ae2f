// Stand-in for the Play Store's billing service, which isn't here: the in-app billing binder that
// the served Play Billing library binds to ("com.android.vending.billing.InAppBillingService.BIND").
// It answers the library's calls in process (the binder is local, so nothing is parcelled): billing
// is supported, the SKU details of the products in stubs/one/store.json, the purchases that a
// caller added with addPurchase (none unless a test adds one), acknowledgement and consumption of
// those purchases. A purchase flow started from the program opens the store's purchase screen (a
// pending intent to it), where nobody pays here: the screen can only close unpaid. The interface is
// the library's own binder interface (its obfuscated names).
package stubs.one;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.play_billing.zzd;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore extends Binder implements zzd {

    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    /** The store's products by SKU: {"productId", "type", "title", "price", ...}. */
    private final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    /** Purchases by purchase token. */
    private final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();

    private final Context context;

    public PlayStore(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
        try (InputStream in = PlayStore.class.getResourceAsStream("/stubs/one/store.json")) {
            JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                products.put(list.getJSONObject(i).getString("productId"), list.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records that the user bought the product [sku] in the store, unacknowledged; answers its purchase token. */
    public String addPurchase(String packageName, String sku, String orderId) {
        String token = "token-" + orderId;
        try {
            purchases.put(token, new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("acknowledged", false).put("autoRenewing", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    /** Whether the purchase with [purchaseToken] has been acknowledged to the store. */
    public boolean isAcknowledged(String purchaseToken) {
        JSONObject purchase = purchases.get(purchaseToken);
        return purchase != null && purchase.optBoolean("acknowledged");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private String typeOf(String sku) {
        JSONObject product = products.get(sku);
        return product == null ? "" : product.optString("type");
    }

    // isBillingSupported(apiVersion, packageName, type)
    @Override
    public int zzb(int apiVersion, String packageName, String type) {
        // Every API version and product type counts as supported here, whereas the Play Store
        // answers an API version or product type it does not support with a non-OK code.
        return OK;
    }

    // isBillingSupportedExtraParams(apiVersion, packageName, type, extraParams)
    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    // getSkuDetails(apiVersion, packageName, type, skusBundle)
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return zzl(apiVersion, packageName, type, skusBundle, new Bundle());
    }

    // getSkuDetailsExtraParams(apiVersion, packageName, type, skusBundle, extraParams)
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skusBundle, Bundle extraParams) {
        ArrayList<String> details = new ArrayList<>();
        List<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        for (String sku : skus == null ? List.<String>of() : skus) {
            JSONObject product = products.get(sku);
            if (product != null && product.optString("type").equals(type)) {
                details.add(product.toString());
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    // getPurchases(apiVersion, packageName, type, continuationToken)
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return zzj(apiVersion, packageName, type, continuationToken, new Bundle());
    }

    // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extraParams)
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            if (purchase.optString("packageName").equals(packageName) && typeOf(purchase.optString("productId")).equals(type)) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                // Each purchase has an empty signature here, whereas the Play Store signs the
                // purchase data with the app's licence key. Every match also comes in one answer,
                // with continuationToken ignored and no continuation token returned.
                signatures.add("");
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    // acknowledgePurchase(apiVersion, packageName, purchaseToken, extraParams)
    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        JSONObject purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return response(ITEM_NOT_OWNED);
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response(OK);
    }

    // consumePurchase(apiVersion, packageName, purchaseToken)
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        // Any caller can consume any token here, since packageName is ignored, whereas the Play
        // Store consumes only purchases owned by the calling app.
        return purchases.remove(purchaseToken) == null ? ITEM_NOT_OWNED : OK;
    }

    // consumePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return response(zza(apiVersion, packageName, purchaseToken));
    }

    // getBuyIntent(apiVersion, packageName, sku, type, developerPayload): the store's purchase screen
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return zzg(apiVersion, packageName, sku, type, developerPayload, new Bundle());
    }

    // getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, extraParams)
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        if (!products.containsKey(sku)) {
            return response(ITEM_UNAVAILABLE);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = response(OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    // getPurchaseHistory(apiVersion, packageName, type, continuationToken, extraParams)
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        // History is only the purchases still held, so a consumed purchase is gone from it here,
        // while the Play Store's history still lists it.
        return zzj(apiVersion, packageName, type, continuationToken, extraParams);
    }

    // launchPriceChangeConfirmationFlow(apiVersion, packageName, sku, type, extraParams)
    @Override
    public Bundle zzm(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        // No confirmation dialog is shown, unlike the Play Store; the flow always ends as
        // cancelled by the user.
        return response(USER_CANCELED);
    }
}
