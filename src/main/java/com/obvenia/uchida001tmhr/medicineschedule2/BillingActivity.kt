/*
 * The activity shows two lists, one of products that can still be bought and one of purchases
 * already made, and lets the user buy the checked products or consume the checked in-app
 * purchases. onCreate registers one in-app product ID in the shared productList, starts a purchase
 * service and asks for the purchase status. The informPurchasedStatus callback removes bought
 * products from the offered details, rebuilds both lists and their adapters, stores a bought or
 * not-bought flag through DatabaseManager and caches the remaining ProductDetails for the purchase
 * button. All state sits in the companion object, so the adapters, the service subclasses and the
 * click handlers share one binding and one set of lists.
 */
package com.obvenia.uchida001tmhr.medicineschedule2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import com.obvenia.uchida001tmhr.medicineschedule2.databinding.ActivityBillingBinding

class BillingActivity() : AppCompatActivity() {

    companion object {

        /**
         * Kept in the companion so that MyPurchaseServiceBase, which is a nested class and not
         * inner, can reach the list views.
         */
        private lateinit var binding: ActivityBillingBinding

        /**
         * Set to the activity in onCreate; used as the AlertDialog context and as the context of
         * the bought-list adapter.
         */
        lateinit var mContext: Context

        /**
         * Replaced on every status refresh; the checkbox listeners call notifyDataSetChanged on
         * whatever adapter is current.
         */
        lateinit var listAdapterBought: ArrayAdapter<ItemBeanBought>

        lateinit var listAdapterBuyable: ArrayAdapter<ItemBeanBuyable>

        /**
         * Query list passed to getPurchaseStatus; it outlives the activity, so onCreate clears it
         * before adding the product again.
         */
        var productList: PurchaseService.ProductList = PurchaseService.ProductList()

        /**
         * ProductDetails still offered after bought ones are removed, in-app first and then
         * subscriptions; the purchase button matches checked rows against it by productId.
         */
        private var productDetailsListBuyable: MutableList<ProductDetails> = mutableListOf()

        private var listBuyable: MutableList<ItemBeanBuyable> = mutableListOf()

        /**
         * Filled by the purchase button, and informPurchasedStatus passes it to buyItems again
         * whenever it is non-empty.
         */
        private val buyList = mutableListOf<ProductDetails>()

        /**
         * Rows of the bought list; returnStoredPurchasedInfo reads each row's isChecked to choose
         * what to consume.
         */
        private var listBought: MutableList<ItemBeanBought> = mutableListOf()

        /**
         * Maps a pricing phase's billingPeriod to the suffix shown after the price, so "P1M" with
         * price "¥120" displays as "¥120/1month"; getValue throws NoSuchElementException for any
         * period not listed here.
         */
        val converter = mapOf(
            "P3D" to "/3days",
            "P1M" to "/1month",
            "P6M" to "/6months",
            "P1Y" to "/1year"
        )

        /**
         * Keyed by product ID and read when building the subscription confirmation message.
         */
        var descriptionMap: Map<String, String> = mapOf()
    }

    /**
     * Draws one row per ItemBeanBuyable; the checked state lives in the bean, and every redraw
     * rebuilds the checkbox from it.
     */
    class ListAdapterBuyable(
        context: Context,
        private val objects: List<ItemBeanBuyable>
    ) : ArrayAdapter<ItemBeanBuyable>(context, 0, objects) {
        private val mInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * These fields only hold the views of the row drawn last; each getView call overwrites
         * them.
         */
        private var mCheckBoxBuyableItem: CheckBox? = null
        private var mTextViewBuyableItem: TextView? = null
        private var mTextViewBuyableItemPrice: TextView? = null
        private var mTextViewBuyableItemPeriod: TextView? = null

        override fun getCount(): Int {
            return objects.size
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // A fresh layout is inflated for every non-null item, so convertView is only returned
            // when getItem gives null.
            var view = convertView
            val listItemBuyable = getItem(position)
            if (listItemBuyable != null) {
                // skuType 1 selects the in-app layout; any other value, including the default 0,
                // gets the subscription layout.
                if (listItemBuyable.skuType == 1) {
                    view = mInflater.inflate(R.layout.billing_buyable_list_item_inapp, null)
                } else {
                    view = mInflater.inflate(R.layout.billing_buyable_list_item_subs, null)
                }

                mTextViewBuyableItem = view?.findViewById(R.id.textViewBuyableItem)
                mTextViewBuyableItem!!.text = listItemBuyable.itemId

                mTextViewBuyableItemPrice = view?.findViewById(R.id.textViewBuyableItemPrice)
                mTextViewBuyableItemPrice!!.text = listItemBuyable.price

                // Only the subscription layout has a period view, so in-app rows skip it.
                if (listItemBuyable.skuType == 2) {
                    mTextViewBuyableItemPeriod = view?.findViewById(R.id.textViewBuyableItemPeriod)
                    mTextViewBuyableItemPeriod!!.text = listItemBuyable.period
                }

                mCheckBoxBuyableItem = view?.findViewById(R.id.checkBoxBuyableItem)
                // isChecked is set before the listener is attached, so restoring the saved state
                // does not open the confirmation dialog.
                mCheckBoxBuyableItem!!.isChecked = listItemBuyable.isChecked

                mCheckBoxBuyableItem!!.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // For a subscription the bean is changed only by the dialog buttons; the
                        // redraw from notifyDataSetChanged then shows the box checked or cleared
                        // to match the choice.
                        if (listItemBuyable.skuType == 2) {
                            val res = context.resources
                            // Built as message_01 + description, message_02 + price + period (e.g.
                            // "¥120/1month"), then message_03 and message_04, each followed by a
                            // newline except the last.
                            val subsMessage = res.getString(R.string.subs_message_01) +
                                    descriptionMap.get(listItemBuyable.itemId) + "\n" +
                                    res.getString(R.string.subs_message_02) +
                                    listItemBuyable.price + listItemBuyable.period + "\n" +
                                    res.getString(R.string.subs_message_03) + "\n" +
                                    res.getString(R.string.subs_message_04)
                            AlertDialog.Builder(mContext)
                                .setMessage(subsMessage)
                                .setPositiveButton(R.string.subs_buy) { _, _ ->
                                    listItemBuyable.isChecked = true
                                    listAdapterBuyable.notifyDataSetChanged()
                                }
                                .setNegativeButton(R.string.subs_no) { _, _ ->
                                    listItemBuyable.isChecked = false
                                    listAdapterBuyable.notifyDataSetChanged()
                                }
                                .show()
                        } else {
                            listItemBuyable.isChecked = true
                            listAdapterBuyable.notifyDataSetChanged()
                        }
                    } else {
                        listItemBuyable.isChecked = false
                        listAdapterBuyable.notifyDataSetChanged()
                    }
                }
            }
            return view!!
        }
    }

    /**
     * Draws one row per purchase; only in-app rows have a checkbox, which marks that purchase to
     * be consumed by the delete button.
     */
    class ListAdapterBought(
        context: Context,
        private val objects: List<ItemBeanBought>
    ) : ArrayAdapter<ItemBeanBought>(context, 0, objects) {
        private val mInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private var mTextViewPurchaseItem: TextView? = null
        private var mCheckBoxPurchaseItem: CheckBox? = null

        override fun getCount(): Int {
            return objects.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val listItemBought = getItem(position)
            if (listItemBought != null) {
                if (listItemBought.skuType == 1) {
                    view = mInflater.inflate(R.layout.billing_bought_list_item_inapp, null)
                } else {
                    view = mInflater.inflate(R.layout.billing_bought_list_item_subs, null)
                }

                mTextViewPurchaseItem = view?.findViewById(R.id.textViewBoughtItem)
                mTextViewPurchaseItem!!.text = listItemBought.displayItems

                if (listItemBought.skuType == 1) {
                    mCheckBoxPurchaseItem = view?.findViewById(R.id.checkBoxBoughtItem)
                    // Every redraw shows the box unchecked, and the listener copies each change
                    // into the bean.
                    mCheckBoxPurchaseItem!!.isChecked = false

                    mCheckBoxPurchaseItem!!.setOnCheckedChangeListener { _, isChecked ->
                        listItemBought.isChecked = isChecked
                    }
                }
            }
            return view!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Local subclass with no overrides, so it uses MyPurchaseServiceBase's callbacks
        // unchanged.
        class MyPurchaseServiceInPurchase(context: Context, activity: Activity) :
            MyPurchaseServiceBase(context, activity)

        binding = ActivityBillingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        mContext = this

        // Both lists are emptied first because the companion keeps them across activity instances;
        // without this, every recreation would add the product once more.
        productList.inapp.clear()
        productList.sub.clear()

        // The only product queried is the in-app one named by the purchaseItem string; the
        // subscription list stays empty.
        var item = QueryProductDetailsParams.Product.newBuilder()
        item
            .setProductId(getResources().getString(R.string.purchaseItem))
            .setProductType(BillingClient.ProductType.INAPP)

        productList.inapp.add(item.build())

        val myPurchaseServiceInPurchase = MyPurchaseServiceInPurchase(applicationContext, this)

        // The service is started before displayList issues its first status query.
        myPurchaseServiceInPurchase.startPurchaseService()

        displayList()

        // Its informStatusChanged starts a status query through the first service and then another
        // through displayList, so each one redraws the lists.
        class MyPurchaseServiceAfterDeleteInfo(context: Context, activity: Activity) :
            MyPurchaseServiceBase(context, activity) {
            // Refreshes the purchase status once the stored information has been deleted
            override fun informStatusChanged() {
                myPurchaseServiceInPurchase.informStatusChanged()
                displayList()
            }
        }

        // Collects the ProductDetails of every checked row by matching itemId to productId; with
        // rows A checked and B unchecked and details [A, B], buyList becomes [A].
        binding.buttonPurchase.setOnClickListener {
            buyList.clear()
            if (!listBuyable.isNullOrEmpty()) {
                for (x in listBuyable) {
                    if (x.isChecked) {
                        for (y in productDetailsListBuyable) {
                            if (x.itemId == y.productId) {
                                buyList.add(y)
                            }
                        }
                    }
                }
            }

            if (buyList.isNotEmpty()) {
                // A new service instance is created for each click; it shadows the one created in
                // onCreate.
                val myPurchaseServiceInPurchase = MyPurchaseServiceInPurchase(applicationContext, this)
                myPurchaseServiceInPurchase.buyItems(buyList)
            }
        }

        binding.buttonDeleteBoughtInfo.setOnClickListener {
            val myPurchaseServiceAfterDeleteInfo = MyPurchaseServiceAfterDeleteInfo(applicationContext, this)
            myPurchaseServiceAfterDeleteInfo.deleteBoughtInfo()
        }
    }
 

    /**
     * Creates a service whose informPurchasedStatus callback rebuilds both lists from the returned
     * status.
     */
    private fun displayList() {
        class MyPurchaseServiceInPurchase(context: Context, activity: Activity) :
            MyPurchaseServiceBase(context, activity)

        val myPurchaseServiceInDisplayList = MyPurchaseServiceInPurchase(applicationContext, this)
        myPurchaseServiceInDisplayList.getPurchaseStatus(productList)
    }

    /**
     * Shared PurchaseService callbacks that turn purchase status into the two lists and handle
     * consuming checked purchases.
     */
    open class MyPurchaseServiceBase(context: Context, activity: Activity) : PurchaseService(context, activity) {

        /**
         * Removes from the offered product details every product that appears in a purchase, so
         * the buyable list shows only products not yet bought.
         */
        override fun informPurchasedStatus(purchaseItems: PurchaseItems) {
            var deleteList = mutableListOf<Int>()

            if (!purchaseItems.inapp.productDetails.isNullOrEmpty() &&
                !purchaseItems.inapp.purchaseList.isNullOrEmpty()) {

                // count is the index of the current productDetails, so deleteList holds indices in
                // ascending order.
                var count: Int = 0
                for (productDetails in purchaseItems.inapp.productDetails!!) {
                    for (purchase in purchaseItems.inapp.purchaseList!!) {
                        for (product in purchase.products) {
                            if (product == productDetails.productId) {
                                deleteList.add(count)
                            }
                        }
                    }
                    count = count + 1
                }

                var x: Int
                // Removing from the highest index down keeps the lower indices valid: deleteList
                // [0, 2] on [A, B, C] removes C, then A, leaving [B].
                for (y in deleteList.asReversed()) {
                    x = y
                    purchaseItems.inapp.productDetails!!.removeAt(x)
                }
            }

            // The index list is reused for the subscription pass, so it is emptied first.
            deleteList.clear()

            if (!purchaseItems.subs.productDetails.isNullOrEmpty() &&
                !purchaseItems.subs.purchaseList.isNullOrEmpty()) {

                var count: Int = 0
                for (productDetails in purchaseItems.subs.productDetails!!) {
                    for (purchase in purchaseItems.subs.purchaseList!!) {
                        for (product in purchase.products) {
                            if (product == productDetails.productId) {
                                deleteList.add(count)
                            }
                        }
                    }
                    count = count + 1
                }

                var x: Int
                for (y in deleteList.asReversed()) {
                    x = y
                    purchaseItems.subs.productDetails!!.removeAt(x)
                }
                
            }

            // Both lists are drawn after filtering, so the buyable list leaves out products that
            // were just bought.
            displayBuyableList(purchaseItems)
            displayBoughtList(purchaseItems)

            // Rebuilt on each status report from the filtered details, in-app before
            // subscriptions.
            productDetailsListBuyable.clear()

            if (purchaseItems.inapp.productDetails != null) {
                productDetailsListBuyable =
                    (productDetailsListBuyable + purchaseItems.inapp.productDetails!!) as MutableList<ProductDetails>
            }
            if (purchaseItems.subs.productDetails != null) {
                productDetailsListBuyable =
                    (productDetailsListBuyable + purchaseItems.subs.productDetails!!) as MutableList<ProductDetails>
            }

            if (buyList.isNotEmpty()) {
                buyItems(buyList)
            }
        }

        /**
         * Starts the same product query again, and its informPurchasedStatus redraws both lists.
         */
        override fun informStatusChanged() {
            getPurchaseStatus(productList)
        }

        /**
         * Builds new beans and a new adapter each time instead of updating the old adapter, so
         * checked states from the previous list are dropped.
         */
        private fun displayBuyableList(purchaseItems: PurchaseItems) {
            listBuyable = mutableListOf()

            if (!purchaseItems.inapp.productDetails.isNullOrEmpty()) {
                for (productDetails in purchaseItems.inapp.productDetails!!) {
                    val itemBeanBuyable = ItemBeanBuyable()
                    itemBeanBuyable.itemId = productDetails.productId
                    itemBeanBuyable.price = productDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                    itemBeanBuyable.priceCurrencyCode = productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                    itemBeanBuyable.skuType = 1
                    listBuyable.add(itemBeanBuyable)
                }
            }

            if (!purchaseItems.subs.productDetails.isNullOrEmpty()) {
                for (productDetails in purchaseItems.subs.productDetails!!) {
                    val itemBeanBuyable = ItemBeanBuyable()
                    itemBeanBuyable.itemId = productDetails.productId
                    // Takes the last offer and its last pricing phase; for an offer with phases
                    // [free trial, monthly price], this shows the monthly price.
                    val option  = productDetails.subscriptionOfferDetails!!.size - 1
                    val phase = productDetails.subscriptionOfferDetails!![option].pricingPhases.pricingPhaseList.size - 1
                    itemBeanBuyable.price = productDetails.subscriptionOfferDetails!![option].pricingPhases.pricingPhaseList[phase].formattedPrice
                    itemBeanBuyable.period = converter.getValue(productDetails.subscriptionOfferDetails!![option].pricingPhases.pricingPhaseList[phase].billingPeriod)
                    itemBeanBuyable.priceCurrencyCode = productDetails.subscriptionOfferDetails!![option].pricingPhases.pricingPhaseList[phase].priceCurrencyCode
                    itemBeanBuyable.skuType = 2
                    listBuyable.add(itemBeanBuyable)
                }
            }

            listAdapterBuyable = ListAdapterBuyable(thisContext, listBuyable)

            binding.listViewBuyableList.adapter = listAdapterBuyable
        }

        /**
         * Lists in-app purchases and then subscriptions, each sorted by purchaseTime from oldest
         * to newest.
         */
        private fun displayBoughtList(purchaseItems: PurchaseItems) {
            listBought = mutableListOf()

            if (!purchaseItems.inapp.purchaseList.isNullOrEmpty()) {
                val purchaseList = purchaseItems.inapp.purchaseList!!.sortedBy { it.purchaseTime }
                for (item in purchaseList) {
                    val itemBeanBought = ItemBeanBought()
                    itemBeanBought.itemId = item.orderId
                    itemBeanBought.skuType = 1

                    // A newline goes only between product names, so ["a", "b"] shows as "a\nb"
                    // with no trailing newline.
                    var count: Int = 0
                    for (name in item.products) {
                        itemBeanBought.displayItems += name
                        if (count < (item.products.size - 1)) {
                            itemBeanBought.displayItems += "\n"
                        }
                        count = count + 1
                    }

                    listBought.add(itemBeanBought)
                }
            }

            if (!purchaseItems.subs.purchaseList.isNullOrEmpty()) {
                val purchaseList = purchaseItems.subs.purchaseList!!.sortedBy { it.purchaseTime }
                for (item in purchaseList) {
                    val itemBeanBought = ItemBeanBought()
                    itemBeanBought.itemId = item.orderId
                    itemBeanBought.skuType = 2

                    var count: Int = 0
                    for (name in item.products) {
                        itemBeanBought.displayItems += name
                        if (count < (item.products.size - 1)) {
                            itemBeanBought.displayItems += "\n"
                        }
                        count = count + 1
                    }

                    listBought.add(itemBeanBought)
                }
            }

            // The database records "purchased" when at least one purchase of either type exists.
            val databaseManager = DatabaseManager()
            if (listBought.isEmpty()) {
                databaseManager.replaceDatabase_PurchaseDatabase(databaseManager.DB_PURCHASED_NO)
            } else {
                databaseManager.replaceDatabase_PurchaseDatabase(databaseManager.DB_PURCHASED_YES)
            }

            listAdapterBought = ListAdapterBought(mContext, listBought)

            binding.listViewBoughtItemList.adapter = listAdapterBought
        }

        /**
         * Consumes the bought in-app items checked in the bought list; informStatusChanged then
         * refreshes the lists.
         */
        fun deleteBoughtInfo() {
            getStoredPurchasedInfo()
        }

        /**
         * Collects the token and developer payload of each stored purchase whose orderId matches a
         * checked in-app row; deletePurchasedInfo runs only when at least one purchase matched.
         */
        override fun returnStoredPurchasedInfo(list: List<Purchase>) {
            val listToBeDeleted = ArrayList<ToBeDeleted>()
            for (purchase in list) {
                if (listBought.any { it.isChecked && it.skuType == 1 && it.itemId == purchase.orderId }) {
                    val toBeDeleted = ToBeDeleted()
                    toBeDeleted.token = purchase.purchaseToken
                    toBeDeleted.payload = purchase.developerPayload
                    listToBeDeleted.add(toBeDeleted)
                }
            }
            if (listToBeDeleted.isNotEmpty()) {
                deletePurchasedInfo(listToBeDeleted)
            }
        }
    }

    /**
     * Row state of the buyable list; the adapter reads isChecked at every redraw and the purchase
     * button reads it on click.
     */
    class ItemBeanBuyable() {
        var isChecked: Boolean = false
        // 1: in-app item, 2: subscription
        var skuType: Int = 0
        var itemId: String = ""
        var priceCurrencyCode: String = ""
        var price: String = ""
        var period: String = ""
    }

    /**
     * Row state of the bought list; itemId holds the purchase's orderId, which
     * returnStoredPurchasedInfo matches against.
     */
    class ItemBeanBought() {
        var isChecked: Boolean = false
        // 1: in-app item, 2: subscription
        var skuType: Int = 0
        var itemId: String = ""
        var displayItems: String = ""
    }
}
