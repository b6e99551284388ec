/*
 * Wraps a Google Play Billing client for a subclass that supplies three callbacks.
 * startPurchaseService must run first, because it builds the shared companion billingClient that
 * the query, purchase and consume methods use. getPurchaseStatus reconnects, loads in-app product
 * details and owned purchases into purchaseItems.inapp, and then hands off to
 * getPurchaseStatus2nd. That method does the same for subscriptions and finally calls
 * informPurchasedStatus. Results of a billing flow arrive at onPurchasesUpdated, which
 * acknowledges purchased items and calls informStatusChanged; buyItems, getStoredPurchasedInfo and
 * deletePurchasedInfo launch purchases, merge owned purchases and consume tokens.
 */
package com.obvenia.uchida001tmhr.billinglibrary

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses receive every result through the three abstract callbacks, and this class is
 * registered as the client's purchase listener.
 */
abstract class PurchaseService(val thisContext: Context, val thisActivity: Activity) :
    PurchasesUpdatedListener {

    /**
     * Holds the result for one product type; skuType stays 0 and both lists stay null until that
     * type's queries succeed, and a failed query leaves earlier values in place.
     */
    class PurchaseItem {
        var skuType: Int = 0
        var productDetails: MutableList<ProductDetails>? = null
        var purchaseList: List<Purchase>? = null
    }

    class PurchaseItems {
        val inapp = PurchaseItem()
        val subs = PurchaseItem()
    }

    /**
     * One instance is reused across calls, so each status query overwrites its fields in place
     * before it is passed to informPurchasedStatus.
     */
    val purchaseItems = PurchaseItems()

    /**
     * inapp is read by getPurchaseStatus and sub by getPurchaseStatus2nd; an empty list skips
     * every query for that type.
     */
    class ProductList {
        val inapp = ArrayList<QueryProductDetailsParams.Product>()
        val sub = ArrayList<QueryProductDetailsParams.Product>()
    }

    companion object {
        const val SKU_TYPE_INAPP: Int = 1
        const val SKU_TYPE_SUBS: Int = 2
        /**
         * Shared by all instances, so a later startPurchaseService replaces the client and its
         * listener for every instance; reading it before the first call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var billingClient: BillingClient
    }


    abstract fun informPurchasedStatus(
        purchaseItems: PurchaseItems
    )

    abstract fun informStatusChanged()

    abstract fun returnStoredPurchasedInfo(purchases: List<Purchase>)

    fun startPurchaseService() {
        // setListener(this) routes the results of launched billing flows to onPurchasesUpdated.
        billingClient =
            BillingClient.newBuilder(thisContext).enablePendingPurchases().setListener(this)
                .build()
    }

    fun getPurchaseStatus(productList: ProductList) {

        // Each call opens its own connection; the disconnect callback is empty, so a failed setup
        // ends the chain without any callback to the subclass.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    if (productList.inapp.isNotEmpty()) {
                        billingClient.queryProductDetailsAsync(
                            QueryProductDetailsParams.newBuilder()
                                .setProductList(productList.inapp)
                                .build()
                        ) { billingResult: BillingResult, querySkuDetailsList: List<ProductDetails> ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                // skuType and productDetails are written only when the details
                                // query returns OK.
                                purchaseItems.inapp.skuType = SKU_TYPE_INAPP
                                purchaseItems.inapp.productDetails = querySkuDetailsList.toMutableList()

                                billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType("inapp")
                                        .build()
                                ) { billingResult: BillingResult, purchases: List<Purchase> ->
                                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                        // Stores the purchases and runs the next stage inside a
                                        // coroutine on the main thread.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            purchaseItems.inapp.purchaseList = purchases
                                            // Subscriptions are queried only after the whole
                                            // in-app path has succeeded, so any non-OK result
                                            // there means informPurchasedStatus never runs.
                                            getPurchaseStatus2nd(productList)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With no in-app products, the chain goes straight to the subscription
                        // stage and purchaseItems.inapp keeps whatever it held before.
                        getPurchaseStatus2nd(productList)
                    }
                }
            }
        })
    }

    /**
     * Second stage of the status query; it mirrors getPurchaseStatus for the sub list and the subs
     * item.
     */
    fun getPurchaseStatus2nd(productList: ProductList) {

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    if (productList.sub.isNotEmpty()) {
                        billingClient.queryProductDetailsAsync(
                            QueryProductDetailsParams.newBuilder()
                                .setProductList(productList.sub)
                                .build()
                        ) { billingResult: BillingResult, querySkuDetailsList: List<ProductDetails> ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                purchaseItems.subs.skuType = SKU_TYPE_SUBS
                                purchaseItems.subs.productDetails = querySkuDetailsList.toMutableList()

                                billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType("subs")
                                        .build()
                                ) { billingResult: BillingResult, purchases: List<Purchase> ->
                                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                        CoroutineScope(Dispatchers.Main).launch {
                                            purchaseItems.subs.purchaseList = purchases
                                            informPurchasedStatus(purchaseItems)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Unlike the path above, this call is made from the setup callback
                        // directly rather than through Dispatchers.Main.
                        informPurchasedStatus(purchaseItems)
                    }
                }
            }
        })

    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Only an OK result with a non-null list is acted on; user cancellation and every other
        // code are ignored, so the subclass hears nothing about them.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        handlePurchase(purchase)
                    }
                    // Called once after the loop, and before the asynchronous acknowledgements
                    // have reported back.
                    informStatusChanged()
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }
            else -> {
            }
        }
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged; the empty listener
     * discards the acknowledgement result, and pending or unspecified purchases are left
     * untouched.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    .build()
            val listener =
                AcknowledgePurchaseResponseListener { }

            if (!purchase.isAcknowledged) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener)
            }
        } else when(purchase.purchaseState){
            Purchase.PurchaseState.UNSPECIFIED_STATE->{}
            Purchase.PurchaseState.PENDING->{
            }
        }
    }

    /**
     * Buys one product per call: it takes the first element, launches its flow and removes it, so
     * a list [A, B] launches A and is left as [B]; an empty list does nothing.
     */
    fun buyItems(productDetailedList: MutableList<ProductDetails>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (productDetailedList.isNotEmpty()) {
                        val productDetail: ProductDetails = productDetailedList[0]
                        val productDetailsParamsList =
                            ArrayList<BillingFlowParams.ProductDetailsParams>()
                        // Any product type other than "inapp" is treated as a subscription, which
                        // needs an offer token.
                        if (productDetail.productType == "inapp") {
                            productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetail)
                                    .build()
                            )
                        } else {
                            // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            // get an offer token
                            // A ProductDetails object returned by queryProductDetailsAsync() will
                            // contain all available pricing phases of all available base plans and
                            // offers associated with the user's Google Play account.
                            // Since offerToken is required for buying a subscription, make sure to take it
                            // from the available ProductDetails object(s).
                            val offerDetails = productDetail.subscriptionOfferDetails!!
                            // Needs a non-null, non-empty offer list; with three offers n is 3 and
                            // the offer at index 2 is used.
                            val n = offerDetails.size
                            // retrieve the last offer
                            productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(productDetail)
                                    // to get an offer token, call ProductDetails.subscriptionOfferDetails()
                                    // for a list of offers that are available to the user
                                    .setOfferToken(offerDetails[n - 1].offerToken)
                                    .build()
                            )
                        }
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                        // The returned result is not checked; the outcome of the flow reaches
                        // onPurchasesUpdated later.
                        billingClient.launchBillingFlow(thisActivity, billingFlowParams)
                        // The element is removed as soon as the flow is launched, not when the
                        // purchase completes.
                        productDetailedList.removeAt(0)
                    }
                }
            }
        })
    }

    /**
     * Starts no connection of its own, so it relies on the client already being connected;
     * subscriptions are queried only after the in-app query returns OK.
     */
    fun getStoredPurchasedInfo() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        ) { billingResult: BillingResult, purchases: List<Purchase> ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                ) { billingResult: BillingResult, subsPurchases: List<Purchase> ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        CoroutineScope(Dispatchers.Main).launch {
                            // in-app purchases followed by subscriptions
                            val purchaseList = ArrayList(purchases)
                            // For two in-app purchases and one subscription the list holds three
                            // entries, with the in-app ones first.
                            purchaseList.addAll(subsPurchases)
                            returnStoredPurchasedInfo(purchaseList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only token is read in this file, and it is used for consuming; both fields must be set
     * before use or access throws.
     */
    class ToBeDeleted() {
        lateinit var token: String
        lateinit var payload: String
    }

    /**
     * Consumes every listed token over a fresh connection, so each consumed in-app item can be
     * bought again.
     */
    fun deletePurchasedInfo(listToBeDeleted: ArrayList<ToBeDeleted>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (toBeDeleted in listToBeDeleted) {
                        val consumeParams =
                            ConsumeParams.newBuilder().setPurchaseToken(toBeDeleted.token).build()
                        // The consume result is ignored, and informStatusChanged fires once per
                        // token, so a list of three tokens gives three notifications.
                        billingClient.consumeAsync(consumeParams) { _: BillingResult, _: String ->
                            informStatusChanged()
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }
}
