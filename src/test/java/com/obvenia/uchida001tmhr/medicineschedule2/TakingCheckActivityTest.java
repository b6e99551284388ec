/*
 * Robolectric tests of the taking-check screen, plus the shared helpers that PotionTest also uses.
 * The helpers write medicines and their schedule rows through one shared DatabaseManager, link
 * each medicine into the user's order queue, and open screens by clicking and following the
 * started intent. Background work shows a Snackbar while it runs. The helpers wait for it to go
 * before reading the database, and they build list rows through the adapter so rows that are off
 * screen are read too. The tests cover day-by-day checking, timing groups, completed medicines and
 * moving a finished medicine.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/** Also holds the steps CompleteMedicineActivityTest and PotionTest share. */
@RunWith(RobolectricTestRunner.class)
public class TakingCheckActivityTest {
    static final DatabaseManager db = new DatabaseManager();

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static long user() {
        Cursor c = db.queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        // Reads the first current-user row; the cursor is not closed.
        return c.getLong(c.getColumnIndexOrThrow("user"));
    }

    static <T extends Activity> T open(Activity from, View button, Class<T> screen) {
        button.performClick();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails early if the click started a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        return open(from, from.findViewById(button), screen);
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 250 times. Each try sleeps 20 ms of real time and moves the main looper's
        // clock 50 ms, so both background threads and delayed main-thread posts, such as the
        // Snackbar being removed, get a chance to run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the progress snackbar of a background task has gone. */
    static void settle(Activity a) throws InterruptedException {
        idle();
        await(() -> !busy(a.getWindow().getDecorView()));
    }

    static boolean busy(View v) {
        // Searches the view tree depth-first for any Snackbar layout still attached.
        boolean found = v instanceof Snackbar.SnackbarLayout;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found |= busy(((ViewGroup) v).getChildAt(i));
        return found;
    }

    /** Long-presses row pos of a list and picks the item'th entry of its context menu. */
    static void contextItem(ListView list, int pos, int item) {
        // Until it is measured and laid out, the ListView has no child views, so getChildAt would
        // have nothing to return. A 480 by 1600 frame holds the few rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertTrue(list.showContextMenuForChild(list.getChildAt(pos)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        idle();
    }

    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Row views are built one by one from the adapter, so every row is read even when the list
        // has no layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Same "yyyy/M/d" form with no padding that the schedule rows use: one day after 31 Dec
        // 2024 gives "2025/1/1".
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE);
    }

    static long timing(long user, String label) {
        Cursor c = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, label);
        c.moveToFirst();
        // Returns the first column of the first timing row with this label, the value the timing
        // and medicine rows store as the timing id.
        return c.getLong(0);
    }

    /** Joins a new medicine row to the user's order queue, as the add screens do. */
    static void enqueue(long user, long med) {
        DatabaseQueueManager queue = new DatabaseQueueManager(DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                "medicine_order_root_database", "_id", "prev_id", "next_id", "user", user,
                DatabaseManager.getSQLiteDatabase_MedicineDatabase(), "medicine_database", "_id", "prev_id", "next_id");
        // The new medicine row is first set up as a queue node. If the user already has an order
        // root, the row is linked after the node that the root's prev_id names.
        // scan_MedicineDatabaseOrder then runs over the user's medicine order.
        queue.queueInit(med);
        Cursor root = db.queryDatabase_MedicineOrderRootDatabase(user);
        if (root.moveToFirst()) queue.insert(med, root.getLong(root.getColumnIndexOrThrow("prev_id")));
        root.close();
        db.scan_MedicineDatabaseOrder(user);
    }

    /** Registers a medicine as the add screens do, with a dose of 1 at each label on each date. */
    static void addMedicine(long user, String name, String[] labels, String... dates) {
        // dates and labels must each hold at least one entry. The medicine row takes the count of
        // dates, the first date and the first label's timing.
        long med = db.insertDatabase_MedicineDatabase(user, "", name, 0, dates.length, dates[0], timing(user, labels[0]), "", 0, 0, 0);
        enqueue(user, med);
        db.insertDatabase_UnitOfTakingDatabase(user, med, "tablet", 1);
        db.insertDatabase_NotificationDatabase(user, med, 1);
        for (String label : labels) db.insertDatabase_TimingOfTakingDatabase(user, med, timing(user, label), 1.0);
        // One schedule row is written for each date and label pair, all starting with taken set to
        // 0. The order is then copied into the schedule so the check list lists medicines in queue
        // order.
        for (String date : dates) for (String label : labels) db.insertDatabase_TakingMedicineScheduleDatabase(user, med, date, label, 0, 0);
        db.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(user);
    }

    /**
     * index picks the row within one date and timing. With several medicines it follows the order
     * copied by addMedicine: Alpha, then Beta.
     */
    static long taken(long user, String date, String label, int index) {
        Cursor c = db.queryDatabase_TakingMedicineScheduleDatabase(user, date, label);
        c.moveToPosition(index);
        return c.getLong(c.getColumnIndexOrThrow("taken"));
    }

    static String shownDate(Activity t) {
        String date = "";
        // Joins year, month and day with "/" and drops the first slash, giving the same form as
        // day().
        for (int id : new int[]{R.id.textViewTakingCheck_Year, R.id.textViewTakingCheck_Month, R.id.textViewTakingCheck_Date}) date += "/" + ((TextView) t.findViewById(id)).getText();
        return date.substring(1);
    }

    static ListView doses(Activity t) {
        return t.findViewById(R.id.listViewTakingCheck);
    }

    static CheckBox box(Activity t, int pos) {
        return doses(t).getAdapter().getView(pos, null, doses(t)).findViewById(R.id.checkBoxTakingCheck_ListItem_Check);
    }

    static void back(Activity a) {
        // Sends only the key-down event of the back key.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void dosesAreCheckedDayByDayAndTheFinishedMedicineIsMoved() throws Exception {
        MainActivity main = home();
        long user = user();
        String ab = main.getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing);
        addMedicine(user, "Alpha", new String[]{ab}, day(0), day(1));

        TakingCheckActivity t = open(main, R.id.buttonTakingCheck, TakingCheckActivity.class);
        t.findViewById(R.id.radioButtonTakingCheck_Morning).performClick();
        // The screen opens on today.
        assertEquals(day(0), shownDate(t));
        assertEquals(List.of("Alpha"), texts(doses(t), R.id.textViewTakingCheck_ListItem_NameOfMedicine));
        box(t, 0).performClick();
        // The check is stored in the background, so the test waits for the progress Snackbar to go
        // before reading the database.
        settle(t);
        assertEquals(1, taken(user, day(0), ab, 0));

        t.findViewById(R.id.buttonTakingCheck_Next).performClick();
        assertEquals(day(1), shownDate(t));
        assertFalse(box(t, 0).isChecked());
        Spinner spinner = t.findViewById(R.id.spinnerTiming);
        // Selects the spinner entry for the breakfast label, so the all-check box acts on that
        // timing.
        for (int i = 0; i < spinner.getCount(); i++) if (ab.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        t.findViewById(R.id.checkboxAllCheck).performClick();
        settle(t);
        assertEquals(1, taken(user, day(1), ab, 0));
        assertTrue(box(t, 0).isChecked());

        t.findViewById(R.id.buttonTakingCheck_Previous).performClick();
        t.findViewById(R.id.buttonTakingCheck_Previous).performClick();
        assertEquals(day(-1), shownDate(t));
        // The day before yesterday was never scheduled, so its list is empty. Today keeps the
        // check made earlier.
        assertEquals(0, doses(t).getCount());
        t.findViewById(R.id.buttonTakingCheck_Today).performClick();
        assertEquals(day(0), shownDate(t));
        assertTrue(box(t, 0).isChecked());

        t.findViewById(R.id.textViewTakingCheck_Year).performClick();
        String[] next = day(1).split("/");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(Integer.parseInt(next[0]), Integer.parseInt(next[1]) - 1, Integer.parseInt(next[2]));
        confirm();
        assertEquals(day(1), shownDate(t));
        assertEquals(1, doses(t).getCount());

        back(t);
        assertTrue(t.isFinishing());
        // With complete_medicine_move on, the next back press must ask first. Confirming moves
        // Alpha, whose every dose is now checked, to the completed list and removes it from the
        // medicine table.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("complete_medicine_move", true).commit();
        TakingCheckActivity again = open(main, R.id.buttonTakingCheck, TakingCheckActivity.class);
        back(again);
        assertFalse(again.isFinishing());
        confirm();
        await(again::isFinishing);
        assertEquals(List.of("Alpha" + main.getString(R.string.complete)), texts(open(main, R.id.buttonCompleteMedicine, CompleteMedicineActivity.class)
                .findViewById(R.id.listViewCompleteMedicine), R.id.textViewCompleteMedicineName));
        assertEquals(0, db.queryDatabase_MedicineDatabase(user).getCount());
    }

    @Test
    public void eachTimingLabelOpensItsGroupWithOnlyThatGroupsDoses() {
        MainActivity main = home();
        long user = user();
        List<String> labels = new ArrayList<>();
        Cursor c = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        while (c.moveToNext()) labels.add(c.getString(c.getColumnIndexOrThrow("taking_timing")));
        c.close();
        // Alpha is scheduled at every timing the user has, so each timing group has a dose to
        // show.
        addMedicine(user, "Alpha", labels.toArray(new String[0]), day(0));
        for (String label : labels) {
            Intent intent = new Intent(main, TakingCheckActivity.class).putExtra("user", user)
                    .putExtra("taking_timing", label).putExtra("time_in_millis", System.currentTimeMillis());
            TakingCheckActivity t = Robolectric.buildActivity(TakingCheckActivity.class, intent).setup().get();
            int group = ((RadioGroup) t.findViewById(R.id.radioGroupTakingCheck)).getCheckedRadioButtonId();
            // The checked radio button's text is the group word that every label offered in the
            // spinner must contain.
            String word = ((TextView) t.findViewById(group)).getText().toString();
            Spinner spinner = t.findViewById(R.id.spinnerTiming);
            TreeSet<String> offered = new TreeSet<>();
            for (int i = 0; i < spinner.getCount(); i++) offered.add((String) spinner.getItemAtPosition(i));
            assertTrue(offered.contains(label));
            for (String each : offered) assertTrue(each, each.contains(word));
            // TreeSet keeps the offered labels sorted. The list must show exactly one dose for
            // each, in that sorted order.
            assertEquals(List.copyOf(offered), texts(doses(t), R.id.textViewTakingCheck_ListItem_TimingOfTaking));
        }
    }

    @Test
    public void completedDosesComeFirstAndStayReadOnly() throws Exception {
        MainActivity main = home();
        long user = user();
        String ab = main.getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing);
        // A completed medicine "Old" is written directly into the completed tables for today at
        // the breakfast timing.
        long old = db.insertDatabase_CompleteMedicineDatabase(user, "", "Old", 0, 1, day(0), day(0), 0, "");
        db.insertDatabase_CompleteMedicineScheduleDatabase(user, old, day(0), ab, 0);
        db.insertDatabase_CompleteTimingOfTakingDatabase(user, old, timing(user, ab), 2.0);
        addMedicine(user, "Alpha", new String[]{ab}, day(0));
        addMedicine(user, "Beta", new String[]{ab}, day(0));

        TakingCheckActivity t = open(main, R.id.buttonTakingCheck, TakingCheckActivity.class);
        t.findViewById(R.id.radioButtonTakingCheck_Morning).performClick();
        // The completed medicine comes before the active ones, which follow in queue order.
        assertEquals(List.of("Old", "Alpha", "Beta"), texts(doses(t), R.id.textViewTakingCheck_ListItem_NameOfMedicine));
        box(t, 0).performClick();
        // Clicking the completed row must leave its box unchecked.
        assertFalse(box(t, 0).isChecked());
        box(t, 2).performClick();
        settle(t);
        // Only Beta, at list row 2 and schedule index 1, is recorded as taken. Alpha and the
        // completed schedule row stay at 0.
        assertEquals(0, taken(user, day(0), ab, 0));
        assertEquals(1, taken(user, day(0), ab, 1));
        Cursor c = db.queryDatabase_CompleteMedicineScheduleDatabase(user, old);
        assertTrue(c.moveToFirst() && c.getLong(c.getColumnIndexOrThrow("taken")) == 0);
    }
}
