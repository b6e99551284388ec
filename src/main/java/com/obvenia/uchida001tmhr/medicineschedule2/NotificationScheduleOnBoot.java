/*
 * WorkManager job that rebuilds the reminder alarms: it picks a Context, opens the databases with
 * it, and runs MyNotificationManager.scheduleNotification.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationScheduleOnBoot extends Worker {
    public NotificationScheduleOnBoot(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i("Boot", "Start Schedule");

        DataCenter dataCenter = new DataCenter();
        // Prefers a Context stored in DataCenter and falls back to the application context when
        // none is set.
        Context context = dataCenter.getContextNotificationScheduleOnBoot();
        if (context == null) {
            context = getApplicationContext();
        }

        DatabaseManager dm = new DatabaseManager();
        // Opened before scheduling because scheduleNotification reads the alarm, user, schedule
        // and notification tables through DatabaseManager.
        dm.openDatabase_All(context);

        MyNotificationManager nm = new MyNotificationManager(context);
        nm.scheduleNotification();

        Log.i("Boot", "End Schedule");

        // Returns success in every case; an early return inside scheduleNotification does not
        // reach this point as an error.
        return Result.success();
    }
}
