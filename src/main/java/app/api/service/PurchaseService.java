/*
 * Declares Retrofit endpoints for listing in-app products and validating a purchase, with the
 * purchase provider named in the path and the Authorization header value passed by the caller.
 */
package app.api.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tv.accedo.one.core.model.ProductCatalog;

public interface PurchaseService {
    // PURCHASE
    @GET("purchase/in-app/{purchaseProvider}/products")
    Object getInAppProducts(@Path("purchaseProvider") String service, @Header("Authorization") String authorization, @Query("packageName") String packageName, @Query("granting") List<String> granting, Continuation<? super ProductCatalog> cont);

    /**
     * The body is a raw okhttp RequestBody, so the caller sets its bytes and content type and the
     * converter factory is not used.
     */
    @POST("purchase/in-app/{purchaseProvider}/validate")
    Object validatePurchase(@Path("purchaseProvider") String service, @Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super Unit> cont);
}
