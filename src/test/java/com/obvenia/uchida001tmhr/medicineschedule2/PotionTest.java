/*
 * Robolectric tests for potion medicines: registering a dose, the stock it uses up, and the dose
 * history screen. The helpers come from TakingCheckActivityTest. addPotion writes a potion row and
 * its linked medicine row and puts the medicine in the order queue. dose opens
 * PotionTakingActivity from the medicine list and fills in the amount and memo. The history tests
 * compare rows as strings of name plus date and time.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static com.obvenia.uchida001tmhr.medicineschedule2.TakingCheckActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PotionTest {
    /**
     * Uses the same layout as the date and time fields once they are joined with a space, such as
     * "2024-3-5 21:30", so those fields can be parsed back to milliseconds and compared with the
     * history.
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault());

    /** Registers a potion as the medicine list's add popup does. */
    static void addPotion(long user, String name, String unit, float amount) {
        long potion = db.insertDatabase_PotionMedicineDatabase(user, name, unit, amount, "", 0, 0, 0);
        // The medicine row points to the new potion row by its id. enqueue puts each new medicine
        // at the end of the user's order queue, so list rows follow the order of the addPotion
        // calls: row 0 is Aspirin and row 1 is Syrup.
        enqueue(user, db.insertDatabase_MedicineDatabase(user, "", name, potion, 0, "", 0, "", 0, 0, 0));
    }

    static float stock(long user, String name) {
        Cursor c = db.queryDatabase_PotionMedicineDatabase(user, name);
        c.moveToFirst();
        // Reads the first potion row with this name, so each test keeps potion names distinct.
        return c.getFloat(c.getColumnIndexOrThrow("amount"));
    }

    /**
     * Goes home, opens the medicine list and presses the taking button on the given row. The
     * activity is returned with amount and memo filled in but nothing registered, so the caller
     * decides when to press Register.
     */
    static PotionTakingActivity dose(MainActivity main, int row, String amount, String memo) {
        MedicineListActivity screen = open(main, R.id.buttonMedicineListAndRegister, MedicineListActivity.class);
        ListView rows = screen.findViewById(R.id.listViewMedicineList);
        // The row view is built from the adapter, and its button is passed to open, which asserts
        // that the intent it starts targets PotionTakingActivity.
        PotionTakingActivity p = open(screen, rows.getAdapter().getView(row, null, rows).findViewById(R.id.buttonMedicineListAndRegisterTaking), PotionTakingActivity.class);
        // Lets the activity's setup posted to the main looper finish, so the amount and memo typed
        // next are not overwritten.
        idle();
        ((EditText) p.findViewById(R.id.editTextPotionTakingAmount)).setText(amount);
        ((EditText) p.findViewById(R.id.editTextPotionTakingMemo)).setText(memo);
        return p;
    }

    static String text(PotionTakingActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * Presses OK on the latest platform AlertDialog, which is what the date and time pickers are,
     * then drains the main looper so the chosen value reaches the fields.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aDoseLowersTheStockToNoLessThanZeroAndWritesTheHistory() throws Exception {
        MainActivity main = home();
        long user = user();
        addPotion(user, "Aspirin", "tablet", 10f);
        addPotion(user, "Syrup", "ml", 2f);

        // An empty amount must raise the warning toast and keep the screen open.
        PotionTakingActivity p = dose(main, 1, "", "");
        p.findViewById(R.id.buttonPotionTakingRegister).performClick();
        assertEquals(p.getString(R.string.warning_no_amount_of_taking), ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());

        p = dose(main, 1, "0.5", "");
        assertEquals("ml", text(p, R.id.textViewPotionTakingAmountUnit));
        // The date and time fields start at the current minute. Their value is kept as the
        // expected time of the first history row.
        long now = FORMAT.parse(text(p, R.id.editTextPotionTakingDate) + " " + text(p, R.id.editTextPotionTakingTime)).getTime();
        p.findViewById(R.id.buttonPotionTakingRegister).performClick();
        assertTrue(p.isFinishing());
        // Syrup starts at 2 ml, so taking 0.5 leaves 1.5.
        assertEquals(1.5f, stock(user, "Syrup"), 0);

        p = dose(main, 1, "3", "night cough");
        p.findViewById(R.id.editTextPotionTakingDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 2, 5);
        ok();
        p.findViewById(R.id.editTextPotionTakingTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 30);
        ok();
        assertEquals("2024-3-5 21:30", text(p, R.id.editTextPotionTakingDate) + " " + text(p, R.id.editTextPotionTakingTime));
        p.findViewById(R.id.buttonPotionTakingRegister).performClick();
        // Taking 3 ml from the 1.5 left would give -1.5, but the stock stops at 0. Aspirin is
        // never dosed, so it stays at 10.
        assertEquals(0f, stock(user, "Syrup"), 0);
        assertEquals(10f, stock(user, "Aspirin"), 0);

        Cursor h = db.queryDatabase_PotionHistoryDatabase_ByDateTime_ByASC(user, "");
        List<String> rows = new ArrayList<>();
        while (h.moveToNext()) rows.add(h.getString(2) + " " + h.getString(3) + " " + h.getFloat(4) + " " + h.getLong(5) + " " + h.getString(6));
        // In ascending time order the picked 2024 dose comes before the dose at the current time,
        // and the first dose has an empty memo.
        assertEquals(List.of("Syrup ml 3.0 " + FORMAT.parse("2024-3-5 21:30").getTime() + " night cough", "Syrup ml 0.5 " + now + " "), rows);
    }

    /**
     * Pairs each row's name with its time text, built through the adapter so rows off screen are
     * included.
     */
    static List<String> shown(PotionHistoryActivity a) {
        ListView list = a.findViewById(R.id.listViewPotionHistory);
        List<String> names = texts(list, R.id.textViewPotionListMedicineName);
        List<String> times = texts(list, R.id.textViewPotionListDateTime);
        for (int i = 0; i < names.size(); i++) names.set(i, names.get(i) + " " + times.get(i));
        return names;
    }

    @Test
    public void historySortsFiltersByMemoAndDeletesAnEntry() throws Exception {
        MainActivity main = home();
        long user = user();
        String a6 = "Aspirin 2024-3-6 08:00", s5 = "Syrup 2024-3-5 21:30", s4 = "Syrup 2024-3-4 09:00";
        db.insertDatabase_PotionHistoryDatabase(user, "Syrup", "ml", 5f, FORMAT.parse("2024-3-5 21:30").getTime(), "after cough");
        db.insertDatabase_PotionHistoryDatabase(user, "Aspirin", "tablet", 1f, FORMAT.parse("2024-3-6 08:00").getTime(), "");
        db.insertDatabase_PotionHistoryDatabase(user, "Syrup", "ml", 3f, FORMAT.parse("2024-3-4 09:00").getTime(), "night cough");

        PotionHistoryActivity a = open(main, R.id.buttonPotionHistory, PotionHistoryActivity.class);
        // The first ordering puts Aspirin ahead of both Syrups, with s4 before s5. Switching only
        // the direction keeps s4 before s5 while Syrup moves ahead of Aspirin.
        assertEquals(List.of(a6, s4, s5), shown(a));
        a.findViewById(R.id.radioButtonPotionHistorySortOrderDESC).performClick();
        assertEquals(List.of(s4, s5, a6), shown(a));
        a.findViewById(R.id.radioButtonPotionHistorySortDateTime).performClick();
        // Sorting by time in descending order puts the newest first: 6 March, 5 March, then 4
        // March.
        assertEquals(List.of(a6, s5, s4), shown(a));
        a.findViewById(R.id.radioButtonPotionHistorySortOrderASC).performClick();
        assertEquals(List.of(s4, s5, a6), shown(a));
        // The screen is left on date-time, descending, and the new screen opened next must show
        // the same choices.
        a.findViewById(R.id.radioButtonPotionHistorySortOrderDESC).performClick();

        PotionHistoryActivity b = open(main, R.id.buttonPotionHistory, PotionHistoryActivity.class);
        assertTrue(((RadioButton) b.findViewById(R.id.radioButtonPotionHistorySortDateTime)).isChecked());
        assertTrue(((RadioButton) b.findViewById(R.id.radioButtonPotionHistorySortOrderDESC)).isChecked());
        assertEquals(List.of(a6, s5, s4), shown(b));
        EditText memo = b.findViewById(R.id.editTextPotionHistorySortMemo);
        memo.setText("cough");
        // Both entries whose memo contains "cough" stay, and the Aspirin entry with an empty memo
        // is hidden.
        assertEquals(List.of(s5, s4), shown(b));

        // Picks entry 0 of the context menu on the top row, s5, then confirms. The deletion
        // finishes in the background, so the test polls for the shorter list.
        contextItem(b.findViewById(R.id.listViewPotionHistory), 0, 0);
        confirm();
        await(() -> shown(b).size() == 1);
        assertEquals(List.of(s4), shown(b));
        memo.setText("");
        assertEquals(List.of(a6, s4), shown(b));
        // Only the history row that was picked is deleted from the table; the other two remain.
        assertEquals(2, db.queryDatabase_PotionHistoryDatabase(user).getCount());
    }
}
