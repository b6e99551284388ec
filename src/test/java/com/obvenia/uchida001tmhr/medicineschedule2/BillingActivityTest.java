/*
 * Robolectric tests of the purchase screen, reached from Home through Settings and its purchase
 * button. One test checks that with no store connection both lists stay empty, the buttons start
 * nothing and the purchase row stays unpaid. The other feeds a made-up store report straight into
 * BillingActivity.MyPurchaseServiceBase. It checks the split into buyable and bought lists and the
 * purchased flag in the database, then withdraws the purchase and checks the reset.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    /**
     * Used to read back the purchase row the screen writes.
     */
    private final DatabaseManager db = new DatabaseManager();

    /** Home, then Settings, then the purchase button. */
    private BillingActivity openBilling() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSetting).performClick();
        // Robolectric only records each started activity, so the next screen is built from the
        // recorded intent.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.buttonPurchase).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private long purchased() {
        Cursor c = db.queryDatabase_PurchaseDatabase();
        // Only the first row is read, so this reads the purchase flag from a single-row table.
        c.moveToFirst();
        long value = c.getLong(c.getColumnIndexOrThrow("purchased"));
        c.close();
        return value;
    }

    private static ProductDetails product(String id) throws Exception {
        // ProductDetails has no public constructor, so the private one taking its JSON is called
        // by reflection. The JSON describes a one-time in-app offer whose priceAmountMicros of
        // 100000000 is 100 in millionths, matching formattedPrice.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"n\",\"description\":\"d\","
                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":100000000,\"priceCurrencyCode\":\"JPY\",\"formattedPrice\":\"100\"}}");
    }

    @Test
    public void withoutStoreTheListsStayEmptyAndTheRowUnpaid() {
        BillingActivity billing = openBilling();
        // Lets posted main-thread work run, so the lists show whatever the activity loaded.
        ShadowLooper.idleMainLooper();
        ListView buyable = billing.findViewById(R.id.listViewBuyableList);
        ListView bought = billing.findViewById(R.id.listViewBoughtItemList);
        assertEquals(0, buyable.getCount());
        assertEquals(0, bought.getCount());
        billing.findViewById(R.id.buttonPurchase).performClick();
        billing.findViewById(R.id.buttonDeleteBoughtInfo).performClick();
        ShadowLooper.idleMainLooper();
        // Null means neither button started another screen.
        assertNull(shadowOf(billing).getNextStartedActivity());
        assertEquals(0, bought.getCount());
        assertEquals(db.DB_PURCHASED_NO, purchased());
    }

    @Test
    public void storeReportListsBoughtItemsAndSetsThePurchaseRow() throws Exception {
        BillingActivity billing = openBilling();
        String item = billing.getString(R.string.purchaseItem);
        BillingActivity.MyPurchaseServiceBase service = new BillingActivity.MyPurchaseServiceBase(billing.getApplicationContext(), billing);
        PurchaseService.PurchaseItems items = service.getPurchaseItems();
        // Two products are offered: the app's purchase item and one named extra. Only the first is
        // owned below.
        items.getInapp().setProductDetails(new ArrayList<>(Arrays.asList(product(item), product("extra"))));
        items.getInapp().setPurchaseList(Collections.singletonList(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"" + item + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok\"}", "sig")));
        service.informPurchasedStatus(items);
        ListView buyable = billing.findViewById(R.id.listViewBuyableList);
        ListView bought = billing.findViewById(R.id.listViewBoughtItemList);
        // The expected split is 2 products minus 1 owned, leaving 1 buyable row, the extra. The
        // owned item is the bought list's only row.
        assertEquals(1, buyable.getAdapter().getCount());
        TextView buyableName = buyable.getAdapter().getView(0, null, buyable).findViewById(R.id.textViewBuyableItem);
        assertEquals("extra", buyableName.getText().toString());
        TextView boughtName = bought.getAdapter().getView(0, null, bought).findViewById(R.id.textViewBoughtItem);
        assertEquals(item, boughtName.getText().toString());
        assertEquals(db.DB_PURCHASED_YES, purchased());

        // A later report with an empty purchase list empties the bought list and resets the row to
        // DB_PURCHASED_NO, so the flag follows each report and does not stay set.
        items.getInapp().setPurchaseList(Collections.emptyList());
        service.informPurchasedStatus(items);
        assertEquals(0, bought.getAdapter().getCount());
        assertEquals(db.DB_PURCHASED_NO, purchased());
    }
}
