/*
 * Robolectric checks that drive the medicine list the way a user would. They cover adding a normal
 * medicine through the addition and timing screens, refused input on those screens, reordering
 * rows by dragging a handle, the long-press menu's complete and delete items, and a potion added
 * from the add dialog. openList must run first in each check, because it fills the list controller
 * and the user id that the other helpers read. Results are checked both on the rows shown and in
 * the tables read back through DatabaseManager. waitFor polls wherever the stored result appears
 * only some time after the click.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MedicineListActivityTest {
    /**
     * Used only to read tables back; each query is filtered by user.
     */
    private final DatabaseManager db = new DatabaseManager();
    /**
     * Kept as a controller, not just the activity, so addMedicine can pause and resume the list.
     */
    private ActivityController<MedicineListActivity> list;
    /**
     * Current user's id, set by openList from the current-user table.
     */
    private long user;

    /**
     * Goes through the home button so the list starts from the very intent MainActivity builds for
     * it.
     */
    private void openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonMedicineListAndRegister).performClick();
        list = Robolectric.buildActivity(MedicineListActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        Cursor c = db.queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        // The current-user table names its person in a column called user, not _id.
        user = c.getLong(c.getColumnIndexOrThrow("user"));
        c.close();
    }

    /**
     * Polls up to 300 times with a 20 ms sleep, about six seconds of wall time, idling the main
     * looper after each sleep so that work posted back from other threads runs. The final
     * assertion fails the check if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the date fromToday days away as year/month/day. Calendar.MONTH counts from 0, hence
     * the +1, and no part is zero-padded, so the ninth of a month gives 9, not 09.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE);
    }

    /**
     * The add button asks which kind to add; its positive button picks the normal form, whose
     * started intent then builds MedicineAdditionActivity.
     */
    private MedicineAdditionActivity openAdditionForm() {
        MedicineListActivity activity = list.get();
        activity.findViewById(R.id.buttonMedicineAddition).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Robolectric.buildActivity(MedicineAdditionActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Long-presses timing row i, enters the amount in its popup and presses Modify; returns the popup. */
    private static PopupWindow enterAmount(ListView timings, int i, String amount) {
        // Calls the listener directly with a null view and an id equal to the position, so no row
        // views need to exist.
        timings.getOnItemLongClickListener().onItemLongClick(timings, null, i, i);
        // The latest popup on the application's shadow is the one this long click just opened.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.editTextTimingOfTakingPopup_AmountOfTaking)).setText(amount);
        popup.getContentView().findViewById(R.id.buttonTimingOfTakingPopup_Modify).performClick();
        return popup;
    }

    /** List -> add (normal) -> form -> timing screen (amount per timing index) -> register, then back to the list. */
    private void addMedicine(String name, String days, String interval, double... amounts) throws InterruptedException {
        MedicineAdditionActivity add = openAdditionForm();
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine)).setText(name);
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking)).setText(days);
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart)).setText(day(1));
        add.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking).performClick();
        Intent intent = Shadows.shadowOf(add).getNextStartedActivity();
        // Built from the intent the form started, as the real navigation would.
        TimingOfTakingActivity timing = Robolectric.buildActivity(TimingOfTakingActivity.class, intent).setup().get();
        ((EditText) timing.findViewById(R.id.editTextInterval)).setText(interval);
        ((EditText) timing.findViewById(R.id.editTextTimingOfTaking_UnitOfTaking)).setText("tab");
        ListView timings = timing.findViewById(R.id.listViewTimingOfTaking);
        for (int i = 0; i < amounts.length; i++) {
            // A zero amount leaves that timing row without an amount, so 1.0, 0, 0.5 sets timings
            // 0 and 2 only.
            if (amounts[i] == 0) continue;
            enterAmount(timings, i, String.valueOf(amounts[i]));
        }
        ((SwitchCompat) timing.findViewById(R.id.switchNotification)).setChecked(true);
        timing.findViewById(R.id.buttonTimingOfTakingRegister).performClick();
        // The timing screen has to finish before the form registers; registering with no timing
        // set is refused, as the refusal check below shows.
        waitFor(timing::isFinishing);
        add.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming gives the list the same resume pass it gets when the user comes
        // back from the form.
        list.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the row count and closes the cursor, so a fresh query can be passed inline.
     */
    private int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    private ListView listView() {
        // Idles first so changes posted to the adapter are laid out before any row is read.
        ShadowLooper.idleMainLooper();
        return list.get().findViewById(R.id.listViewMedicineList);
    }

    private String nameOnScreen(int i) {
        // getChildAt counts laid-out rows from the first visible one, which matches list positions
        // while the list is not scrolled.
        return ((TextView) listView().getChildAt(i).findViewById(R.id.textViewMedicineListAndRegisterMedicineName)).getText().toString();
    }

    private long idOf(String name) {
        Cursor c = db.queryDatabase_MedicineDatabase(user, name);
        // Returns 0 when the user has no medicine of that name.
        long id = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("_id")) : 0;
        c.close();
        return id;
    }

    /** Names of the user's medicines in stored order (medicine_database_order). */
    private String storedOrder() {
        StringBuilder b = new StringBuilder();
        Cursor c = db.queryDatabase_MedicineDatabase(user);
        while (c.moveToNext()) b.append(c.getString(c.getColumnIndexOrThrow("name_of_medicine"))).append(c.getLong(c.getColumnIndexOrThrow("medicine_database_order"))).append(' ');
        c.close();
        return b.toString().trim();
    }

    private static void touch(android.view.View v, int action, float x, float y) {
        // Down time is 0 and event time is now; no meta keys are held.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds a finger on the row's name past the long-press time; returns the context menu's list. */
    private ListView longPress(int position) {
        ListView lv = listView();
        android.view.View name = lv.getChildAt(position).findViewById(R.id.textViewMedicineListAndRegisterMedicineName);
        // The name's left and top are relative to its row, so the row's top is added to y; 2 px
        // inward keeps the touch inside the name.
        float x = name.getLeft() + 2, y = lv.getChildAt(position).getTop() + name.getTop() + 2;
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        // Ten 100 ms steps advance the looper clock one second while the finger stays down.
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(lv, MotionEvent.ACTION_UP, x, y);
        // A long press by touch shows the context menu as a popup list at the finger.
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void choose(ListView menu, String title) {
        // Every item whose text equals title is clicked; a title that matches nothing clicks
        // nothing.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(menu.getAdapter().getItem(i)))) menu.performItemClick(null, i, i);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String titles(ListView menu) {
        StringBuilder b = new StringBuilder();
        // the menu's header title is a list header without an item
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each title is followed by '|', so two items give "Edit|Delete|".
            if (menu.getAdapter().getItem(i) != null) b.append(menu.getAdapter().getItem(i)).append('|');
        }
        return b.toString();
    }

    @Test
    public void addNormalMedicineWritesScheduleAndAlarms() throws Exception {
        // Alpha gets two taking days at interval 2, with amounts at timings 0 and 2.
        openList();
        addMedicine("Alpha", "2", "2", 1.0, 0, 0.5);

        assertEquals(1, listView().getChildCount());
        assertEquals("Alpha", nameOnScreen(0));
        android.view.View row = listView().getChildAt(0);
        // Remaining is days times the daily sum: 2 × (1.0 + 0.5) = 3.0.
        assertEquals("3.0", ((TextView) row.findViewById(R.id.textViewMedicineListAndRegisterRemainingNumber)).getText().toString());
        assertEquals("tab", ((TextView) row.findViewById(R.id.textViewMedicineListAndRegisterRemainingUnit)).getText().toString());

        Cursor c = db.queryDatabase_MedicineDatabase(user, "Alpha");
        c.moveToFirst();
        long id = c.getLong(c.getColumnIndexOrThrow("_id"));
        // It is the user's first medicine, so its order value is 1.
        assertEquals(1, c.getLong(c.getColumnIndexOrThrow("medicine_database_order")));
        c.close();
        // two taking days two days apart, two timings with an amount
        c = db.queryDatabase_TakingMedicineScheduleDatabase(user, id);
        java.util.Set<String> dates = new java.util.TreeSet<>();
        while (c.moveToNext()) dates.add(c.getString(c.getColumnIndexOrThrow("date_of_taking")));
        // 2 days × 2 timings with an amount = 4 rows.
        assertEquals(4, c.getCount());
        c.close();
        // Starting tomorrow with interval 2, the two days fall one and three days from today.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(day(1), day(3))), dates);
        // One alarm row per schedule row, with notification switched on.
        assertEquals(4, count(db.queryDatabase_AlarmListDatabase()));
    }

    @Test
    public void additionFormRefusesMissingNameDaysOrTiming() {
        openList();
        MedicineAdditionActivity add = openAdditionForm();
        // The checks fire in order: the name first, then a days value of 0, then registering with
        // no timing set.
        add.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking).performClick();
        assertEquals(add.getString(R.string.warning_no_name_of_medicine), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine)).setText("A");
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking)).setText("0");
        add.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking).performClick();
        assertEquals(add.getString(R.string.warning_no_days_of_taking), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking)).setText("1");
        add.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        assertEquals(add.getString(R.string.warning_not_set_taking_of_medicine), ShadowToast.getTextOfLatestToast());
        // None of the refusals stored a medicine.
        assertEquals(0, count(db.queryDatabase_MedicineDatabase(user)));
        // The timing popup refuses an amount of a lone decimal point and stays open.
        add.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking).performClick();
        TimingOfTakingActivity timing = Robolectric.buildActivity(TimingOfTakingActivity.class, Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        PopupWindow popup = enterAmount(timing.findViewById(R.id.listViewTimingOfTaking), 0, ".");
        assertEquals(add.getString(R.string.warning_no_amount_of_taking), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }

    @Test
    public void dragThirdMedicineByHandleToFirstPlace() throws Exception {
        // Three one-day medicines A, B and C, stored in order 1, 2 and 3.
        openList();
        addMedicine("A", "1", "1", 1.0);
        addMedicine("B", "1", "1", 1.0);
        addMedicine("C", "1", "1", 1.0);
        ListView lv = listView();
        android.view.View third = lv.getChildAt(2);
        android.view.View handle = third.findViewById(R.id.drag_handle);
        // Centre of the third row's handle; the handle's top is relative to its row, so the row's
        // top is added.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = third.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        // The finger first moves up one row height, then to 2 px below the first row's top, and
        // lifts there.
        touch(lv, MotionEvent.ACTION_MOVE, x, y - third.getHeight());
        float top = lv.getChildAt(0).getTop() + 2;
        touch(lv, MotionEvent.ACTION_MOVE, x, top);
        touch(lv, MotionEvent.ACTION_UP, x, top);
        // Order values are 1-based and are rewritten for the rows pushed down: A and B go from 1
        // and 2 to 2 and 3.
        waitFor(() -> storedOrder().equals("C1 A2 B3"));
        assertEquals("C", nameOnScreen(0));
        assertEquals("B", nameOnScreen(2));

        // and down again: the first to the last place
        float bottom = lv.getChildAt(2).getTop() + 2;
        // Handle offsets are taken from the third row, which holds as long as all rows share one
        // layout; this time the drag starts on the first row, C.
        touch(lv, MotionEvent.ACTION_DOWN, x, lv.getChildAt(0).getTop() + handle.getTop() + 2);
        touch(lv, MotionEvent.ACTION_MOVE, x, bottom);
        touch(lv, MotionEvent.ACTION_UP, x, bottom);
        // Dropping C on the third row's top sends it last and shifts A and B back up to 1 and 2.
        waitFor(() -> storedOrder().equals("A1 B2 C3"));
        assertEquals("C", nameOnScreen(2));

        ListView menu = longPress(1);
        // The long press alone makes B the pending medicine, before any menu item is chosen; a new
        // DataCenter reads it back.
        assertEquals(idOf("B"), new DataCenter().getPendingMedicine());
        assertEquals("Move to completed|Edit|Delete|", titles(menu));
    }

    @Test
    public void completeAndDeleteKeepTheRestInOrderAndPotionMenuHasNoComplete() throws Exception {
        openList();
        addMedicine("A", "1", "1", 1.0);
        addMedicine("B", "1", "1", 1.0);
        addMedicine("C", "1", "1", 1.0);
        // The ids are taken before the rows are moved or deleted, for the later emptiness checks.
        long a = idOf("A"), b = idOf("B");

        // Position 1 is B.
        choose(longPress(1), "Move to completed");
        // A keeps 1 and C closes the gap as 2.
        waitFor(() -> storedOrder().equals("A1 C2"));
        assertEquals(0, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, b)));
        Cursor c = db.queryDatabase_CompleteMedicineDatabase_OrderByName_ByASC(user);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // B had one day at one timing, so exactly one schedule row appears for the completed
        // entry.
        assertEquals(1, count(db.queryDatabase_CompleteMedicineScheduleDatabase(user, c.getLong(c.getColumnIndexOrThrow("_id")))));
        c.close();

        // Position 0 is now A; Delete asks for confirmation, which the positive button gives.
        choose(longPress(0), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> storedOrder().equals("C1"));
        // Deletion clears A's schedule and timing rows as well as its list row.
        assertEquals(0, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, a)));
        assertEquals(0, count(db.queryDatabase_TimingOfTakingDatabase(user, a)));
        assertEquals(1, listView().getChildCount());
        assertEquals("C", nameOnScreen(0));

        // a potion added from the list's add button
        list.get().findViewById(R.id.buttonMedicineAddition).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View popup = MedicineListActivity.Companion.getPopupView();
        ((EditText) popup.findViewById(R.id.editTextPotionPopupMedicineName)).setText("P");
        ((EditText) popup.findViewById(R.id.editTextPotionPopupUnit)).setText("pack");
        ((EditText) popup.findViewById(R.id.editTextPotionPopupAmount)).setText("3");
        popup.findViewById(R.id.buttonPotionPopupRegister).performClick();
        // The potion is appended as 2 and, unlike the normal additions, is already stored when the
        // click returns.
        assertEquals("C1 P2", storedOrder());
        // A potion's menu offers no "Move to completed".
        assertEquals("Edit|Delete|", titles(longPress(1)));
    }
}
