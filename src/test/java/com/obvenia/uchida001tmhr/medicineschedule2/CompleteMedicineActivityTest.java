/*
 * Checks the completed-medicine list end to end: three finished medicines are stored, the list is
 * opened from home, and each sort key is tried in both orders. A second opening must show the last
 * key and order chosen. A row's first context item opens the taking check on that medicine, and
 * its second item, after a confirm, deletes one medicine along with its schedule, unit and timing
 * rows. The helpers used here come by static import from TakingCheckActivityTest.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static com.obvenia.uchida001tmhr.medicineschedule2.TakingCheckActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompleteMedicineActivityTest {

    /**
     * Stores one finished medicine and returns its id; that id ties the schedule, unit and timing
     * rows to it, and amount goes on the timing row.
     */
    static long complete(long user, String name, String start, String end, String label, double amount) {
        long id = db.insertDatabase_CompleteMedicineDatabase(user, "", name, 0, 5, start, end, 0, "");
        // The schedule date drops leading zeros, so "2024/03/05" becomes "2024/3/5", the form the
        // taking check later shows for Alpha.
        db.insertDatabase_CompleteMedicineScheduleDatabase(user, id, end.replace("/0", "/"), label, 1);
        db.insertDatabase_CompleteUnitOfTakingDatabase(user, id, "tablet", 1);
        db.insertDatabase_CompleteTimingOfTakingDatabase(user, id, timing(user, label), amount);
        return id;
    }

    /**
     * Gives the shown medicine names in list order.
     */
    static List<String> names(CompleteMedicineActivity a) {
        return texts(a.findViewById(R.id.listViewCompleteMedicine), R.id.textViewCompleteMedicineName);
    }

    @Test
    public void listSortsEveryWayKeepsTheChoiceOpensTheTakingCheckAndDeletes() throws Exception {
        MainActivity main = home();
        long user = user();
        String ab = main.getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing);
        complete(user, "Alpha", "2024/02/01", "2024/03/05", ab, 2.0);
        long bravo = complete(user, "Bravo", "2024/01/15", "2024/03/20", ab, 1.0);
        complete(user, "Charlie", "2024/03/01", "2024/03/10", ab, 1.0);

        CompleteMedicineActivity a = open(main, R.id.buttonCompleteMedicine, CompleteMedicineActivity.class);
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), names(a));
        int[] kinds = {R.id.radioButtonCompleteMedicineSortName, R.id.radioButtonCompleteMedicineSortStartDate, R.id.radioButtonCompleteMedicineSortEndDate};
        // Expected ascending orders for each key: by start date Bravo (01/15), Alpha (02/01),
        // Charlie (03/01); by end date Alpha (03/05), Charlie (03/10), Bravo (03/20).
        String[][] ascending = {{"Alpha", "Bravo", "Charlie"}, {"Bravo", "Alpha", "Charlie"}, {"Alpha", "Charlie", "Bravo"}};
        for (int k = 0; k < 3; k++) {
            // The key is chosen before the order, so each key is first shown in whatever order the
            // previous pass left.
            a.findViewById(kinds[k]).performClick();
            a.findViewById(R.id.radioButtonCompleteMedicineSortOrderASC).performClick();
            assertEquals(List.of(ascending[k]), names(a));
            a.findViewById(R.id.radioButtonCompleteMedicineSortOrderDESC).performClick();
            // Descending must be exactly the ascending list reversed.
            assertEquals(List.of(ascending[k][2], ascending[k][1], ascending[k][0]), names(a));
        }
        // The loop ends on end date descending, so switching only the key must keep descending.
        a.findViewById(R.id.radioButtonCompleteMedicineSortStartDate).performClick();
        CompleteMedicineActivity b = open(main, R.id.buttonCompleteMedicine, CompleteMedicineActivity.class);
        assertTrue(((RadioButton) b.findViewById(R.id.radioButtonCompleteMedicineSortStartDate)).isChecked());
        assertTrue(((RadioButton) b.findViewById(R.id.radioButtonCompleteMedicineSortOrderDESC)).isChecked());
        // Start date descending gives Charlie, Alpha, Bravo, shown by a fresh activity, so both
        // choices outlive the first one.
        assertEquals(List.of("Charlie", "Alpha", "Bravo"), names(b));

        ListView list = b.findViewById(R.id.listViewCompleteMedicine);
        // Row 1 is Alpha; its first context item leads to the taking check, which shows Alpha's
        // end date in the schedule's zero-less form and the morning timing.
        contextItem(list, 1, 0);
        TakingCheckActivity t = open(b, list, TakingCheckActivity.class);
        assertEquals("2024/3/5", shownDate(t));
        assertTrue(((RadioButton) t.findViewById(R.id.radioButtonTakingCheck_Morning)).isChecked());
        assertEquals(List.of("Alpha"), texts(doses(t), R.id.textViewTakingCheck_ListItem_NameOfMedicine));

        // Row 2 is Bravo; its second context item deletes nothing until the confirmation is given.
        contextItem(list, 2, 1);
        confirm();
        // The list is polled until it shrinks rather than checked at once.
        await(() -> names(b).size() == 2);
        assertEquals(List.of("Charlie", "Alpha"), names(b));
        // Bravo's own row is gone, and each related table keeps just one row for each of the two
        // remaining medicines.
        assertEquals(0, db.queryDatabase_CompleteMedicineDatabase_ById(bravo).getCount());
        assertEquals(2, db.queryDatabase_CompleteMedicineScheduleDatabase(user).getCount());
        assertEquals(2, db.queryDatabase_CompleteUnitOfTakingDatabase(user).getCount());
        assertEquals(2, db.queryDatabase_CompleteTimingOfTakingDatabase(user).getCount());
    }
}
