// Stand-in for the Kotlin extensions of Play Billing 4.0.0 (billing-ktx), which no registry here
// serves: only the suspend functions the program calls. Each one runs the served BillingClient's
// own asynchronous call and resumes with what its listener is given.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** What queryPurchasesAsync answers: the result code and the purchases. */
data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

/** What querySkuDetails answers: the result code and the details, null when there are none. */
data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(params) { result -> continuation.resume(result) }
    }

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(skuType) { result, purchases -> continuation.resume(PurchasesResult(result, purchases)) }
    }

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { result, details -> continuation.resume(SkuDetailsResult(result, details)) }
    }
