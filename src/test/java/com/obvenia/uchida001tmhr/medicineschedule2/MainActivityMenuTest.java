/*
 * Tests two parts of the home screen. Choosing another person on the person spinner, with the
 * auto-delete preference on, must offer a dialog that deletes that person's completed medicines
 * and hospital visits older than the set number of months. No dialog may appear when the
 * preference is off or nothing is that old. Each options-menu item must start its intent: the
 * version screen, a mail chooser, or a view of a store, manual or policy address, and nothing when
 * no installed activity can view that address.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuTest {

    /**
     * Used to seed the users, completed medicines and visits, and to read them back.
     */
    private final DatabaseManager db = new DatabaseManager();

    /**
     * Today minus the given number of days, as yyyy/MM/dd.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(c.getTime());
    }

    /**
     * Counts the rows and closes the cursor, so polling loops leave no cursor open.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    private long currentUser() {
        Cursor c = db.queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        long user = c.getLong(c.getColumnIndexOrThrow("user"));
        c.close();
        return user;
    }

    /** A second person with a completed medicine and a visit, each 120 days and 1 day old. */
    private long secondPersonWithOldAndRecentData() {
        Robolectric.buildActivity(MainActivity.class).setup();
        long other = db.insertDatabase_UsersDatabase("Hanako");
        // 120 days is older than three months but younger than six, and 1 day is younger than
        // both, so the 3-month setting deletes one of each pair and the 6-month setting deletes
        // none.
        for (int days : new int[]{120, 1}) {
            String date = daysAgo(days);
            // The same date serves as the record, start and end date of the completed medicine.
            db.insertDatabase_CompleteMedicineDatabase(other, date, "Med" + days, 0, 1, date, date, 0, "");
            db.insertDatabase_GoToHospitalDatabase(other, "Clinic" + days, date);
        }
        return other;
    }

    /** Sets the auto-delete preferences, then chooses the second person on a new home screen. */
    private Spinner chooseSecondPerson(boolean autoDelete, String months) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preferences at once, before the home screen below is built.
        app.getSharedPreferences(DataCenter.getDefaultSharedPreferenceName(app), Context.MODE_PRIVATE).edit()
                .putBoolean("complete_medicine_delete", autoDelete)
                .putString("complete_medicine_delete_month", months).commit();
        Cursor users = db.queryDatabase_UsersDatabase();
        users.moveToFirst();
        // Making the first user current puts the spinner at position 0, so selecting position 1 is
        // a real change of person.
        db.replaceDatabase_CurrentUserDatabase(users.getLong(users.getColumnIndexOrThrow("_id")));
        users.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinnerPerson);
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(1);
        // Runs the spinner's selection handling on the main looper.
        ShadowLooper.idleMainLooper();
        return spinner;
    }

    @Test
    public void choosingAnotherPersonOffersToDeleteItsOldCompletedData() {
        long other = secondPersonWithOldAndRecentData();
        Spinner spinner = chooseSecondPerson(true, "3");
        assertEquals("Hanako", spinner.getSelectedItem());
        assertEquals(other, currentUser());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the deletion; the visits are then polled, up to 200 times 20 ms apart,
        // until only one is left.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && count(db.queryDatabase_GoToHospitalDatabase(other)) > 1; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            ShadowLooper.idleMainLooper();
        }
        // Only the 1-day-old records remain: Med1 and Clinic1.
        Cursor medicines = db.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(other);
        assertEquals(1, medicines.getCount());
        medicines.moveToFirst();
        assertEquals("Med1", medicines.getString(medicines.getColumnIndexOrThrow("name_of_medicine")));
        medicines.close();
        Cursor visits = db.queryDatabase_GoToHospitalDatabase(other);
        assertEquals(1, visits.getCount());
        visits.moveToFirst();
        assertEquals("Clinic1", visits.getString(visits.getColumnIndexOrThrow("hospital_name")));
        visits.close();
    }

    @Test
    public void noDeleteDialogWhenAutoDeleteIsOffOrDataIsYoungerThanItsMonths() {
        secondPersonWithOldAndRecentData();
        chooseSecondPerson(false, "3");
        // With auto-delete off, choosing the person raises no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        chooseSecondPerson(true, "6");
        // With six months set, 120-day-old data is too young, so again no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Registers a viewer activity for ACTION_VIEW of these schemes. */
    private static void installViewer(MainActivity activity, String... schemes) {
        // A made-up viewer component; only its intent filter matters, letting view intents with
        // these schemes resolve.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void eachMenuItemSendsItsIntent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Expected data strings, in the same order as the menu items checked in the loop below:
        // store page, manual, privacy policy.
        String[] urls = {"market://details?id=" + activity.getPackageName(),
                activity.getString(R.string.manual_url), activity.getString(R.string.privacy_policy_url)};
        // market covers the store link, and http and https cover the two web addresses.
        installViewer(activity, "market", "https", "http");

        shadowOf(activity).clickMenuItem(R.id.version);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is turned into a VersionActivity so its version text can be read.
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();
        assertTrue(((TextView) version.findViewById(R.id.textViewVersion)).getText().toString().contains("33.10.3"));

        shadowOf(activity).clickMenuItem(R.id.opinion);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The chooser wraps the mail intent, whose type, recipient and subject are checked.
        Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{activity.getString(R.string.my_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.opinion_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        int[] items = {R.id.evaluation, R.id.manual, R.id.privacy_policy};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void menuItemsNothingCanTakeDoNothing() {
        // No viewer is installed here, so these items must start nothing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int item : new int[]{R.id.evaluation, R.id.manual, R.id.privacy_policy}) {
            shadowOf(activity).clickMenuItem(item);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
