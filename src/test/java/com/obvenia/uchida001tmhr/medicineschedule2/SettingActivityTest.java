/*
 * Robolectric tests for the settings screens. Each test starts the app and opens Settings. One
 * edits a taking-timing time, one changes the other-settings preferences, and one uses the
 * reschedule button. The tests check the stored timing text, the keys written to the default
 * shared preferences, and that the dose alarm is rebuilt at the right moment. They reuse
 * NotificationTest's helpers to write a dose and to poll the alarm list.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static com.obvenia.uchida001tmhr.medicineschedule2.NotificationTest.addDose;
import static com.obvenia.uchida001tmhr.medicineschedule2.NotificationTest.doseAlarms;
import static com.obvenia.uchida001tmhr.medicineschedule2.NotificationTest.startApp;
import static com.obvenia.uchida001tmhr.medicineschedule2.NotificationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens Settings from the home screen, then the screen its button starts. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        // The activity is built from whatever intent the click started. Unlike the open helper in
        // TakingCheckActivityTest, this one does not assert the target class.
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static SettingActivity settings() {
        return open(startApp(), R.id.buttonSetting, SettingActivity.class);
    }

    @Test
    public void newTimingTimeIsStoredAsHHmmAndAlarmsRebuilt() throws Exception {
        SettingActivity settings = settings();
        Calendar due = Calendar.getInstance();
        // The dose is set for tomorrow, so both 12:30 and the new 07:05 are still in the future
        // whatever the current time is.
        due.add(Calendar.DATE, 1);
        due.set(Calendar.HOUR_OF_DAY, 12);
        due.set(Calendar.MINUTE, 30);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // reschedule is not called, so the only alarm rebuild here comes from the timing edit.
        addDose(due, "A", 1);
        TakingTimingSettingActivity timings = open(settings, R.id.buttonTakingMedicineTimingSetting, TakingTimingSettingActivity.class);
        ListView list = timings.findViewById(R.id.listViewTakingMedicineTiming);
        // List position 5 is the timing that addDose set to 12:30. The alarm moving to 07:05
        // further down depends on that.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 5);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Cursor c = new DatabaseManager().queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(NotificationTest.currentUser());
        c.moveToPosition(4);
        // The row above the edited one keeps its time, and the edited time is stored zero-padded:
        // 7 and 5 become "07:05".
        assertEquals("11:30", c.getString(c.getColumnIndexOrThrow("time")));
        c.moveToNext();
        assertEquals("07:05", c.getString(c.getColumnIndexOrThrow("time")));
        c.close();
        assertEquals("07:05", ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.textViewTakingMedicineTimingSetting_Time)).getText().toString());
        due.set(Calendar.HOUR_OF_DAY, 7);
        due.set(Calendar.MINUTE, 5);
        // Polls until the single dose alarm has moved to 07:05 tomorrow, because the rebuild after
        // the edit finishes off the main thread.
        waitFor(() -> doseAlarms().size() == 1 && doseAlarms().get(0).triggerAtTime == due.getTimeInMillis());
    }

    @Test
    public void otherSettingsWriteTheKeysTheCodeReads() {
        OtherSettingActivity other = open(settings(), R.id.buttonOtherSetting, OtherSettingActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) other.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // The month choice starts disabled.
        assertFalse(fragment.findPreference("complete_medicine_delete_month").isEnabled());
        fragment.findPreference("complete_medicine_delete").performClick();
        fragment.findPreference("complete_medicine_move").performClick();
        fragment.findPreference("complete_medicine_delete_month").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog months = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fourth entry of the month list must store the value "6", and it is stored as a
        // string.
        months.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the same preference file the app uses, by the name DataCenter returns. The
        // defaults passed here differ from the values the test sets, so a key that was never
        // written fails the checks.
        SharedPreferences read = other.getSharedPreferences(DataCenter.getDefaultSharedPreferenceName(other), Activity.MODE_PRIVATE);
        assertTrue(read.getBoolean("complete_medicine_delete", false));
        assertTrue(read.getBoolean("complete_medicine_move", false));
        assertEquals(6, Integer.parseInt(read.getString("complete_medicine_delete_month", "3")));
    }

    @Test
    public void rescheduleButtonRebuildsAlarmList() throws Exception {
        SettingActivity settings = settings();
        Calendar due = NotificationTest.inOneHour();
        addDose(due, "A", 1);
        // Writing the rows alone sets no alarm; only the button press should build it.
        assertTrue(doseAlarms().isEmpty());
        settings.findViewById(R.id.buttonReschedule).performClick();
        waitFor(() -> doseAlarms().size() == 1);
        assertEquals(due.getTimeInMillis(), doseAlarms().get(0).triggerAtTime);
    }
}
