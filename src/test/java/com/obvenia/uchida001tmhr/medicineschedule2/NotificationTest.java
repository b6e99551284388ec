/*
 * Robolectric tests of the medicine alarms and the notifications they post. Helpers write one-dose
 * medicines straight into the database and ask MyNotificationManager to schedule them. The tests
 * then check the AlarmManager entries aimed at AlarmReceiver, fire one to get a notification, and
 * follow its tap into TakingCheckActivity. Boot, clock, time-zone and package-update broadcasts
 * must rebuild the alarms through WorkManager. startApp runs before any database helper in each
 * test, and the WorkManager tests wait on real time because workers run off the main looper.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Builds MainActivity and drives it through create, start and resume, so the app is running
     * before any helper reads or writes the database.
     */
    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static long currentUser() {
        // Only the first row is read, so the cursor must hold at least one row.
        Cursor c = new DatabaseManager().queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        long user = c.getLong(c.getColumnIndexOrThrow("user"));
        c.close();
        return user;
    }

    /**
     * Writes a one-dose medicine of the current user as the add screens do: the dose at due on the
     * "Noon: after lunch" timing (fifth row, its time set to due's), the notification on or off.
     */
    static void addDose(Calendar due, String name, long notification) {
        DatabaseManager db = new DatabaseManager();
        long user = currentUser();
        String timing = RuntimeEnvironment.getApplication().getString(R.string.taking_medicine_timing_setting_noon_after_lunch_taking_timing);
        // The time is stored as 24-hour, zero-padded "HH:mm", so a due of 13:07 is written as
        // "13:07" and the alarm lands on that minute.
        db.replaceDatabase_TakingMedicineTimingDatabase(5, user, timing, new SimpleDateFormat("HH:mm", Locale.JAPAN).format(due.getTime()));
        Cursor c = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timing);
        c.moveToFirst();
        long timingId = c.getLong(c.getColumnIndexOrThrow("_id"));
        c.close();
        // The date has no zero padding: 5 March 2024 becomes "2024/3/5", the same form that
        // TakingCheckActivityTest.day builds.
        String date = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN).format(due.getTime());
        long medicine = db.insertDatabase_MedicineDatabase(user, date, name, 0, 1, date, timingId, "", 0, 0, 1);
        db.insertDatabase_UnitOfTakingDatabase(user, medicine, "tablet", 1);
        db.insertDatabase_TimingOfTakingDatabase(user, medicine, timingId, 1);
        // The last argument is the on/off flag that the alarm test uses to keep silent doses out
        // of the alarm list.
        db.insertDatabase_NotificationDatabase(user, medicine, notification);
        db.insertDatabase_TakingMedicineScheduleDatabase(user, medicine, date, timing, 0, 1);
    }

    /** What the add screens' Register runs after writing the rows. */
    static void reschedule() {
        new MyNotificationManager(RuntimeEnvironment.getApplication()).scheduleNotification();
    }

    /**
     * Returns the current time plus one hour with seconds and milliseconds cleared. The timing row
     * keeps only hours and minutes, so the expected alarm time must too: a clock of 10:42:37.123
     * gives 11:42:00.000. If that hour crosses midnight, the date moves with it, because addDose
     * formats both date and time from this value.
     */
    static Calendar inOneHour() {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 1);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        return due;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
    }

    /** The alarms that go to AlarmReceiver (WorkManager may set its own). */
    static List<ScheduledAlarm> doseAlarms() {
        return alarms().getScheduledAlarms().stream().filter(a -> a.operation != null && AlarmReceiver.class.getName()
                .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).toList();
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and draining the main looper each time, which is about
     * ten seconds of wall time. Background database and WorkManager threads advance only with real
     * time, and their results posted to the main thread run only when the looper is idled. The
     * final assertion fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clears the alarms and the alarm list, as after a reboot. */
    static void dropAlarms() {
        // Each alarm is cancelled by its own PendingIntent, so alarms that WorkManager set for
        // itself stay in place.
        for (ScheduledAlarm a : doseAlarms()) {
            RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class).cancel(a.operation);
        }
        // Clears the app's record of the alarms it set, so a rebuild cannot be skipped because of
        // a stale entry.
        new DatabaseManager().deleteDatabase_AlarmListDatabase();
        assertTrue(doseAlarms().isEmpty());
    }

    @Test
    public void doseAlarmPostsNotificationThatOpensTakingCheckAndTakenDoseLosesIt() throws Exception {
        startApp();
        Calendar due = inOneHour();
        addDose(due, "Aspirin", 1);
        reschedule();
        Application app = RuntimeEnvironment.getApplication();
        String timing = app.getString(R.string.taking_medicine_timing_setting_noon_after_lunch_taking_timing);
        List<ScheduledAlarm> set = doseAlarms();
        assertEquals(1, set.size());
        // The trigger time must equal due exactly, which is why inOneHour clears seconds and
        // milliseconds.
        assertEquals(due.getTimeInMillis(), set.get(0).triggerAtTime);

        alarms().fireAlarm(set.get(0));
        // The receiver posts the notification on the main looper, so it must be idled before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Me, it is time to take your medicine (" + timing + ").",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TakingCheckActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(currentUser(), open.getLongExtra("user", 0));
        TakingCheckActivity check = Robolectric.buildActivity(TakingCheckActivity.class, open).setup().get();
        // Only the day-of-month field is compared. The noon radio button must be the one selected
        // because addDose uses the noon-after-lunch timing.
        assertEquals(String.valueOf(due.get(Calendar.DAY_OF_MONTH)), ((TextView) check.findViewById(R.id.textViewTakingCheck_Date)).getText().toString());
        assertEquals(R.id.radioButtonTakingCheck_Noon, ((RadioGroup) check.findViewById(R.id.radioGroupTakingCheck)).getCheckedRadioButtonId());
        ListView list = check.findViewById(R.id.listViewTakingCheck);
        assertEquals(1, list.getAdapter().getCount());

        // The checkbox is clicked on a row view built from the adapter. Recording the dose runs in
        // the background, so the test polls until the alarm is gone before checking that the
        // notification was withdrawn as well.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBoxTakingCheck_ListItem_Check).performClick();
        waitFor(() -> doseAlarms().isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void bootClockZoneAndUpdateBroadcastsRebuildAlarmsThroughWorkManager() throws Exception {
        startApp();
        Calendar due = inOneHour();
        addDose(due, "Aspirin", 1);
        reschedule();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the process starts, Robolectric
        // does not: androidx.startup's InitializationProvider runs WorkManagerInitializer from its
        // meta-data. Only this test starts WorkManager (its instance is static).
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class named in the manifest is loaded by name and created with its
            // manifest info.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        WorkManager workManager = WorkManager.getInstance(app);
        // The same dose alarm must come back after each of these four system broadcasts.
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (String action : actions) {
            dropAlarms();
            app.sendBroadcast(new Intent(action));
            // allFinished holds even when no work exists yet, because allMatch on an empty list is
            // true. The alarm-count check is what keeps the loop from stopping before the
            // broadcast's work has run.
            waitFor(() -> doseAlarms().size() == 1 && allFinished(workManager));
            assertEquals(due.getTimeInMillis(), doseAlarms().get(0).triggerAtTime);
        }
        // Work run in a fresh process, where no receiver stored a context, uses the worker's own.
        new DataCenter().setContextNotificationScheduleOnBoot(null);
        dropAlarms();
        workManager.enqueue(new OneTimeWorkRequest.Builder(NotificationSchedule.class).build());
        waitFor(() -> doseAlarms().size() == 1 && allFinished(workManager));
        // WorkManager tags each request with its worker class name, so these counts cover the
        // whole test: four NotificationSchedule runs from the broadcast loop plus the one enqueued
        // above make five, and exactly one NotificationScheduleOnBoot run is expected.
        assertEquals(5, succeeded(workManager, NotificationSchedule.class));
        assertEquals(1, succeeded(workManager, NotificationScheduleOnBoot.class));
    }

    @Test
    public void alarmsOnlyForFutureDosesWithNotificationOnOnePerTime() {
        startApp();
        // Four doses check the filter. Two share the same minute and must give one alarm.
        // Yesterday's dose is in the past. Tomorrow's dose has its notification flag set to 0.
        Calendar due = inOneHour(), yesterday = (Calendar) due.clone(), tomorrow = (Calendar) due.clone();
        yesterday.add(Calendar.DATE, -1);
        tomorrow.add(Calendar.DATE, 1);
        addDose(due, "A", 1);
        addDose(due, "B", 1);
        addDose(yesterday, "Past", 1);
        addDose(tomorrow, "Silent", 0);
        reschedule();
        assertEquals(1, doseAlarms().size());
        assertEquals(due.getTimeInMillis(), doseAlarms().get(0).triggerAtTime);
        // An alarm intent without its bundle posts nothing.
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent to AlarmReceiver with no extras goes straight to the receiver.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    private static boolean allFinished(WorkManager workManager) {
        try {
            // Both worker tags must have no pending or running work. Future.get can throw checked
            // exceptions, and those cannot leave a BooleanSupplier lambda, so they are rethrown as
            // AssertionError.
            return workManager.getWorkInfosByTag(NotificationSchedule.class.getName()).get().stream().allMatch(w -> w.getState().isFinished())
                    && workManager.getWorkInfosByTag(NotificationScheduleOnBoot.class.getName()).get().stream().allMatch(w -> w.getState().isFinished());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static long succeeded(WorkManager workManager, Class<?> worker) throws Exception {
        // Counts only the runs in SUCCEEDED state; failed or cancelled runs of the same worker are
        // not counted.
        return workManager.getWorkInfosByTag(worker.getName()).get().stream().filter(w -> w.getState() == WorkInfo.State.SUCCEEDED).count();
    }
}
