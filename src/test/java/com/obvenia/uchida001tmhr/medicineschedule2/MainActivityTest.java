/*
 * Robolectric checks of the home screen: a first start leaves exactly one person in the spinner
 * and eleven timing rows for that person, and each of seven home buttons starts its own screen.
 * Each check builds MainActivity afresh with setup(), which takes it through create, start and
 * resume. Results are then read back through a separate DatabaseManager or through the shadow's
 * queue of started intents.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartCreatesDefaultUserWithElevenTimings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String name = activity.getString(R.string.defaultCurrentUserName);
        Spinner spinner = activity.findViewById(R.id.spinnerPerson);
        // One entry only, and the selected one must equal the default-name string resource.
        assertEquals(1, spinner.getCount());
        assertEquals(name, spinner.getSelectedItem());
        DatabaseManager databaseManager = new DatabaseManager();
        Cursor users = databaseManager.queryDatabase_UsersDatabase_ByUserInString(name);
        users.moveToFirst();
        // The user's _id is the key that the timing query filters on.
        long user = users.getLong(users.getColumnIndexOrThrow("_id"));
        users.close();
        Cursor timings = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        assertEquals(11, timings.getCount());
        timings.close();
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.buttonTakingCheck, R.id.buttonCalendar, R.id.buttonMedicineListAndRegister,
                R.id.buttonCompleteMedicine, R.id.buttonPotionHistory, R.id.buttonSetting, R.id.buttonExportImport};
        Class<?>[] screens = {TakingCheckActivity.class, CalendarActivity.class, MedicineListActivity.class,
                CompleteMedicineActivity.class, PotionHistoryActivity.class, SettingActivity.class, ExportImportActivity.class};
        // Buttons and screens are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each turn sees
            // only the intent its own click started.
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Setting up each target with that intent shows that the screen can start from what
            // the home button hands it.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
        }
    }
}
