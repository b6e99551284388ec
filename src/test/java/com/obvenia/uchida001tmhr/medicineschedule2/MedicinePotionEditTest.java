/*
 * Robolectric checks of potions, of editing normal medicines and potions, of copying a completed
 * medicine into the addition form, and of the medicine search button that only the Japanese layout
 * carries. Most normal medicines are seeded straight into the tables by addNormal rather than
 * typed, so an edit starts from known schedule rows with one taken dose. openList must run first,
 * since it sets the user id that every query helper filters on. contextItem reaches the list's
 * context menu through showContextMenuForChild, where the menu appears as a dialog whose items are
 * matched by id. waitFor polls for activities that finish only some time after a click.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Jobs 9, 11, 13 and 14: potion medicines, editing, copying a completed medicine, the web search. */
@RunWith(RobolectricTestRunner.class)
public class MedicinePotionEditTest {
    /**
     * Used only to seed and read back tables.
     */
    private final DatabaseManager db = new DatabaseManager();
    private long user;

    /** Home, then the medicine list button. */
    private MedicineListActivity openList() {
        // The home screen is set up first so the default user exists before its id is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonMedicineListAndRegister).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Cursor c = db.queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        user = c.getLong(c.getColumnIndexOrThrow("user"));
        c.close();
        return Robolectric.buildActivity(MedicineListActivity.class, intent).setup().get();
    }

    /** The add button's dialog: positive is a normal medicine, negative a potion. */
    private void chooseKind(MedicineListActivity list, int which) {
        list.findViewById(R.id.buttonMedicineAddition).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets work posted by the choice run before the caller looks for its popup or
        // started intent.
        ShadowLooper.idleMainLooper();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent, asserts that it targets cls, and builds that activity
        // through setup().
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Long-presses the list row and picks a context menu item. */
    private static void contextItem(MedicineListActivity list, int position, int item) {
        ListView listView = list.findViewById(R.id.listViewMedicineList);
        // A fixed 1000 × 2000 layout makes the ListView create its row views, so getChildAt has a
        // row to hand to the menu.
        listView.measure(0, 0);
        listView.layout(0, 0, 1000, 2000);
        // true means a context menu was shown; here it appears as a framework AlertDialog, read
        // back as the latest dialog.
        assertTrue(listView.showContextMenuForChild(listView.getChildAt(position)));
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by menu item id, not title, so the lookup works under any locale,
            // including the Japanese check below.
            if (((android.view.MenuItem) items.getItemAtPosition(i)).getItemId() == item) {
                Shadows.shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached when the menu has no item with that id.
        throw new AssertionError("no such context menu item");
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The potion row as "unit amount memo", or null. */
    private String potion(String name) {
        Cursor c = db.queryDatabase_PotionMedicineDatabase(user, name);
        // amount is read as a double, so "250" comes back as "250.0", giving "ml 250.0 sore
        // throat".
        String value = c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("unit")) + " "
                + c.getDouble(c.getColumnIndexOrThrow("amount")) + " " + c.getString(c.getColumnIndexOrThrow("memo")) : null;
        c.close();
        return value;
    }

    private void addPotion(MedicineListActivity list, String name, String unit, String amount) {
        // Fields are typed even when empty or not a number, so any refusal comes from the register
        // button.
        chooseKind(list, DialogInterface.BUTTON_NEGATIVE);
        View popup = MedicineListActivity.Companion.getPopupView();
        type(popup, R.id.editTextPotionPopupMedicineName, name);
        type(popup, R.id.editTextPotionPopupUnit, unit);
        type(popup, R.id.editTextPotionPopupAmount, amount);
        type(popup, R.id.editTextPotionPopupMemo, "sore throat");
        popup.findViewById(R.id.buttonPotionPopupRegister).performClick();
    }

    /** A normal medicine as the add and timing screens store it: 1 a day at the third timing. */
    private long addNormal(String name, int days, String start) {
        // The user's timing rows; position 2 is the third timing, whose id and name the medicine
        // and its schedule rows use.
        Cursor t = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        t.moveToPosition(2);
        long timing = t.getLong(t.getColumnIndexOrThrow("_id"));
        String timingName = t.getString(t.getColumnIndexOrThrow("taking_timing"));
        t.close();
        long id = db.insertDatabase_MedicineDatabase(user, "", name, 0, days, start, timing, "memo", 0, 0, 0);
        // Built over the order-root table and the medicine table, both linked through prev_id and
        // next_id columns, with the root row picked by user.
        com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager queue =
                new com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager(
                DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(), "medicine_order_root_database",
                "_id", "prev_id", "next_id", "user", user, DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                "medicine_database", "_id", "prev_id", "next_id");
        // queueInit runs on the new id first; insert then places it relative to the id held in the
        // root row's prev_id.
        queue.queueInit(id);
        Cursor root = db.queryDatabase_MedicineOrderRootDatabase(user);
        // With no root row for the user, the medicine is not linked at all.
        if (root.moveToFirst()) queue.insert(id, root.getLong(root.getColumnIndexOrThrow("prev_id")));
        root.close();
        db.scan_MedicineDatabaseOrder(user);
        // One unit row and one timing row with amount 1.0.
        db.insertDatabase_UnitOfTakingDatabase(user, id, "tablet", 1);
        db.insertDatabase_TimingOfTakingDatabase(user, id, timing, 1.0);
        db.insertDatabase_NotificationDatabase(user, id, 0);
        // One schedule row per day on consecutive days of a fixed month, whatever start says. The
        // first row is marked taken and the rest not, so an edit can be checked for keeping a
        // taken dose.
        for (int d = 0; d < days; d++) {
            db.insertDatabase_TakingMedicineScheduleDatabase(user, id, "2030/1/" + (d + 1), timingName,
                    d == 0 ? db.DB_TAKEN_YES : db.DB_TAKEN_NO, 0);
        }
        return id;
    }

    @Test
    public void addPotionFromTheList() {
        MedicineListActivity list = openList();
        addPotion(list, "Gargle", "ml", "250");
        assertEquals("ml 250.0 sore throat", potion("Gargle"));
        assertEquals(1, MedicineListActivity.Companion.getAdapter().getCount());
        // getView with a null convertView builds a fresh row from the adapter and needs no layout
        // pass.
        View row = MedicineListActivity.Companion.getAdapter().getView(0, null, list.findViewById(R.id.listViewMedicineList));
        assertEquals("Gargle", text(row, R.id.textViewMedicineListAndRegisterMedicineName));
        assertEquals("250.0", text(row, R.id.textViewMedicineListAndRegisterRemainingNumber));
        assertEquals("ml", text(row, R.id.textViewMedicineListAndRegisterRemainingUnit));
    }

    @Test
    public void potionPopupRefusesBadInputAndDuplicateName() {
        MedicineListActivity list = openList();
        addPotion(list, "Gargle", "ml", "250");
        // Each entry is a name, a unit, an amount and the name of the string resource whose toast
        // it must raise: an amount that is not a number, an empty name, an empty unit.
        String[][] bad = {{"Other", "ml", "x", "warning_Please_enter_corrent_number"},
                {"", "ml", "1", "warning_please_enter_potion_medicine_name"},
                {"Other", "", "1", "warning_please_enter_potion_unit"}};
        for (String[] b : bad) {
            addPotion(list, b[0], b[1], b[2]);
            // getIdentifier looks the warning up by resource name at run time, so each name must
            // match its resource exactly, spelling included.
            assertEquals(list.getString(list.getResources().getIdentifier(b[3], "string", list.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // The same name with a different unit is still refused as a duplicate.
        addPotion(list, "Gargle", "tablet", "5");
        // The duplicate toast wraps the name between two strings.
        assertEquals(list.getString(R.string.warning_double_name_of_medicine_1) + "Gargle"
                + list.getString(R.string.warning_double_name_of_medicine_2), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(db.queryDatabase_PotionMedicineDatabase(user)));
        // A potion is also stored as a row of the medicine table, so both counts stay at one.
        assertEquals(1, count(db.queryDatabase_MedicineDatabase(user)));
        assertNull(potion("Other"));
    }

    @Test
    public void editPotionAddsStockAndRenames() {
        MedicineListActivity list = openList();
        addPotion(list, "Gargle", "ml", "250");
        contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
        View popup = MedicineListActivity.Companion.getPopupView();
        // The edit popup shows current stock in its remaining field, as 250.0.
        assertEquals("250.0", ((EditText) popup.findViewById(R.id.editTextPotionPopupRemainingAmount)).getText().toString());
        type(popup, R.id.editTextPotionPopupMedicineName, "Mouthwash");
        // The added amount goes on top of the stock: 250 + 50 = 300.0.
        type(popup, R.id.editTextPotionPopupAddedAmount, "50");
        popup.findViewById(R.id.buttonPotionPopupRegister).performClick();
        assertEquals("ml 300.0 sore throat", potion("Mouthwash"));
        // The rename moves the row, so no potion is left under the old name.
        assertNull(potion("Gargle"));
        assertEquals("Mouthwash", MedicineListActivity.Companion.getAdapter().getItem(0).getNameOfMedicine());
    }

    @Test
    public void editNormalMedicineRebuildsScheduleKeepingTakenDose() throws Exception {
        MedicineListActivity list = openList();
        // Both are seeded for two days; Aspirin is linked first, so Bufferin sits at position 1.
        long other = addNormal("Aspirin", 2, "2030/1/1");
        long id = addNormal("Bufferin", 2, "2030/1/1");
        list.displayList();
        contextItem(list, 1, R.id.medicine_list_and_register_context_edit);
        MedicineEditActivity edit = next(list, MedicineEditActivity.class);
        assertEquals("Bufferin", text(edit.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine));
        // Days go from 2 to 3 on the edit screen.
        type(edit.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterDaysOfTaking, "3");
        edit.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        waitFor(edit::isFinishing);
        assertEquals(3, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, id)));
        Cursor c = db.queryDatabase_TakingMedicineScheduleDatabase(user, id);
        int taken = 0;
        while (c.moveToNext()) {
            // The taken dose on the first day survives the rebuild, and it is the only taken one.
            if (c.getLong(c.getColumnIndexOrThrow("taken")) == db.DB_TAKEN_YES) {
                assertEquals("2030/1/1", c.getString(c.getColumnIndexOrThrow("date_of_taking")));
                taken++;
            }
        }
        c.close();
        assertEquals(1, taken);
        // Editing Bufferin leaves Aspirin's two rows alone.
        assertEquals(2, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, other)));

        // Named like another medicine, the edited one is still the one rebuilt.
        list.displayList();
        // Position 0 is Aspirin, renamed to Bufferin and cut to one day.
        contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
        edit = next(list, MedicineEditActivity.class);
        type(edit.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine, "Bufferin");
        type(edit.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterDaysOfTaking, "1");
        edit.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        waitFor(edit::isFinishing);
        // Rows are rebuilt by id: Aspirin's shrink to one, and Bufferin's three remain.
        assertEquals(1, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, other)));
        assertEquals(3, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, id)));

        // Completing one of them takes both rows of that name; the order scan still ends.
        new MoveToComplete(list).pendingMoveToComplete(other);
        // The scan runs on its own daemon thread so a scan that never returns cannot hold the JVM
        // open; the bounded join turns that into a failure instead of a hang.
        Thread scan = new Thread(() -> db.scan_MedicineDatabaseOrder(user));
        scan.setDaemon(true);
        scan.start();
        // Waits at most ten seconds.
        scan.join(10000);
        assertFalse(scan.isAlive());
    }

    @Test
    public void intervalDaysAreCountedAcrossADaylightSavingChange() throws Exception {
        // The default zone is saved here and restored in finally, so later checks keep it.
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            MedicineListActivity list = openList();
            // Every second day from 9 March 2030; clocks go forward on 10 March.
            long id = addNormal("Aspirin", 3, "2030/3/9");
            // The unit row is replaced, with 2 in place of addNormal's 1 as its last value; the
            // comment above reads that as every second day.
            db.deleteDatabase_UnitOfTakingDatabase(user, id);
            db.insertDatabase_UnitOfTakingDatabase(user, id, "tablet", 2);
            list.displayList();
            contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
            MedicineEditActivity edit = next(list, MedicineEditActivity.class);
            // Registering with nothing changed rebuilds the schedule, so addNormal's
            // consecutive-day rows give way to every-second-day dates.
            edit.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
            waitFor(edit::isFinishing);
            java.util.List<String> dates = new java.util.ArrayList<>();
            Cursor c = db.queryDatabase_TakingMedicineScheduleDatabase(user, id);
            while (c.moveToNext()) dates.add(c.getString(c.getColumnIndexOrThrow("date_of_taking")));
            c.close();
            // Three dates two calendar days apart, one gap spanning the 23-hour day when clocks go
            // forward.
            assertEquals(java.util.List.of("2030/3/9", "2030/3/11", "2030/3/13"), dates);
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
    }

    @Test
    public void editScreenRefusesEmptyNameAndDaysAndHandsItsMedicineToTheTimingScreen() {
        MedicineListActivity list = openList();
        long id = addNormal("Aspirin", 2, "2030/1/1");
        list.displayList();
        contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
        MedicineEditActivity edit = next(list, MedicineEditActivity.class);
        View root = edit.getWindow().getDecorView();
        // A days value of 0 is checked first and refused while the name is still filled.
        type(root, R.id.editTextMedicineListAndRegisterDaysOfTaking, "0");
        edit.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        assertEquals(edit.getString(R.string.warning_no_days_of_taking), ShadowToast.getTextOfLatestToast());
        type(root, R.id.editTextMedicineListAndRegisterNameOfMedicine, "");
        edit.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        assertEquals(edit.getString(R.string.warning_no_name_of_medicine), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertTrue(!edit.isFinishing());
        type(root, R.id.editTextMedicineListAndRegisterNameOfMedicine, "Aspirin");
        edit.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking).performClick();
        Intent timing = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(TimingOfTakingActivity.class.getName(), timing.getComponent().getClassName());
        // The timing screen gets the medicine's id in the medicine_database extra, read as 0 if
        // absent.
        assertEquals(id, timing.getLongExtra("medicine_database", 0));
        // Leaving for the timing screen changes no schedule rows.
        assertEquals(2, count(db.queryDatabase_TakingMedicineScheduleDatabase(user, id)));
    }

    @Test
    public void copyCompletedMedicineAndBackUndoesTheCopy() {
        MedicineListActivity list = openList();
        // Aspirin goes to completed, so the normal list holds no medicine.
        new MoveToComplete(list).pendingMoveToComplete(addNormal("Aspirin", 2, "2030/1/1"));
        chooseKind(list, DialogInterface.BUTTON_POSITIVE);
        MedicineAdditionActivity add = next(list, MedicineAdditionActivity.class);
        // The reference button fills the static listView with completed medicines, and only
        // Aspirin is there.
        add.findViewById(R.id.buttonMedicineListAndRegisterReference).performClick();
        assertEquals(1, MedicineAdditionActivity.listView.getAdapter().getCount());
        MedicineAdditionActivity.listView.performItemClick(null, 0, 0);
        assertEquals("Aspirin", text(add.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine));
        // The copy's id is kept in a static field of the activity.
        long copy = MedicineAdditionActivity.copiedMedicineId;
        // Picking the entry already stored a new medicine row, with its timing and unit rows,
        // before any register.
        assertEquals(1, count(db.queryDatabase_MedicineDatabase(user, "Aspirin")));
        assertEquals(1, count(db.queryDatabase_TimingOfTakingDatabase(user, copy)));
        assertEquals(1, count(db.queryDatabase_UnitOfTakingDatabase(user, copy)));
        // Back on the form removes the copy again.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The count is zero because the only medicine row left was the copy.
        assertEquals(0, count(db.queryDatabase_MedicineDatabase(user)));
        assertEquals(0, count(db.queryDatabase_TimingOfTakingDatabase(user, copy)));
    }

    @Test
    public void registeringTheCopyRenamesItAndSchedulesItFromToday() throws Exception {
        MedicineListActivity list = openList();
        // Same setup as the copy check above.
        new MoveToComplete(list).pendingMoveToComplete(addNormal("Aspirin", 2, "2030/1/1"));
        chooseKind(list, DialogInterface.BUTTON_POSITIVE);
        MedicineAdditionActivity add = next(list, MedicineAdditionActivity.class);
        add.findViewById(R.id.buttonMedicineListAndRegisterReference).performClick();
        MedicineAdditionActivity.listView.performItemClick(null, 0, 0);
        long copy = MedicineAdditionActivity.copiedMedicineId;
        // Renamed before register; the copy keeps its id.
        type(add.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine, "Aspirin B");
        add.findViewById(R.id.buttonMedicineListAndRegisterRegister).performClick();
        waitFor(add::isFinishing);
        Cursor t = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        t.moveToPosition(2);
        String timing = t.getString(t.getColumnIndexOrThrow("taking_timing"));
        t.close();
        // Today, written the way the app writes dates: year/month/day without padding.
        java.util.Calendar today = java.util.Calendar.getInstance();
        Cursor c = db.queryDatabase_MedicineDatabase_ById(copy);
        assertTrue(c.moveToFirst());
        assertEquals("Aspirin B", c.getString(c.getColumnIndexOrThrow("name_of_medicine")));
        c.close();
        c = db.queryDatabase_TakingMedicineScheduleDatabase(user, copy);
        // Two days, as in the completed medicine, the first dated today at the third timing.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(today.get(java.util.Calendar.YEAR) + "/" + (today.get(java.util.Calendar.MONTH) + 1) + "/"
                + today.get(java.util.Calendar.DATE), c.getString(c.getColumnIndexOrThrow("date_of_taking")));
        assertEquals(timing, c.getString(c.getColumnIndexOrThrow("timing_of_taking")));
        c.close();
    }

    @Test
    public void copyIsRefusedWhileAMedicineOfThatNameIsPending() {
        MedicineListActivity list = openList();
        // One Aspirin goes to completed while another Aspirin stays active.
        new MoveToComplete(list).pendingMoveToComplete(addNormal("Aspirin", 2, "2030/1/1"));
        addNormal("Aspirin", 1, "2030/2/1");
        chooseKind(list, DialogInterface.BUTTON_POSITIVE);
        MedicineAdditionActivity add = next(list, MedicineAdditionActivity.class);
        // "Asp" is typed before the reference list is opened, to show that a refused copy leaves
        // it in place.
        type(add.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine, "Asp");
        add.findViewById(R.id.buttonMedicineListAndRegisterReference).performClick();
        // Picking the completed Aspirin is refused because an active medicine has that name.
        MedicineAdditionActivity.listView.performItemClick(null, 0, 0);
        assertEquals(add.getString(R.string.warning_double_name_of_medicine_1) + "Aspirin"
                + add.getString(R.string.warning_double_name_of_medicine_2), ShadowToast.getTextOfLatestToast());
        // The refused copy leaves the form as it was.
        assertEquals("Asp", text(add.getWindow().getDecorView(), R.id.editTextMedicineListAndRegisterNameOfMedicine));
        assertEquals(1, count(db.queryDatabase_MedicineDatabase(user)));
        // Back does not remove the active medicine, since nothing was copied.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, count(db.queryDatabase_MedicineDatabase(user)));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void japaneseSearchButtonSendsTheNameToTheSearchUrl() {
        // The qualifier picks Japanese resources, and the JVM default locale is set to Japan as
        // well; it is restored in finally.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            MedicineListActivity list = openList();
            addNormal("アスピリン", 1, "2030/1/1");
            list.displayList();
            chooseKind(list, DialogInterface.BUTTON_POSITIVE);
            MedicineAdditionActivity add = next(list, MedicineAdditionActivity.class);
            // With the name field empty, the search opens the URL for an unspecified medicine.
            add.findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch).performClick();
            Intent intent = Shadows.shadowOf(add).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(add.getString(R.string.medicine_search_url_medicine_not_specified), intent.getDataString());
            contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
            MedicineEditActivity edit = next(list, MedicineEditActivity.class);
            edit.findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch).performClick();
            intent = Shadows.shadowOf(edit).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The name is appended to the other URL; the data string is percent-encoded, so it is
            // decoded before the comparison.
            assertEquals(edit.getString(R.string.medicine_search_url_medicine_specified) + "アスピリン",
                    android.net.Uri.decode(intent.getDataString()));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void searchButtonIsAbsentOutsideJapanese() {
        MedicineListActivity list = openList();
        addNormal("Aspirin", 1, "2030/1/1");
        list.displayList();
        chooseKind(list, DialogInterface.BUTTON_POSITIVE);
        // Under default resources the form has no search button, so findViewById returns null.
        assertNull(next(list, MedicineAdditionActivity.class).findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch));
        contextItem(list, 0, R.id.medicine_list_and_register_context_edit);
        assertNull(next(list, MedicineEditActivity.class).findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch));
    }
}
