package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Rebuilds the plan, then restarts alarms, using the context the receiver stored in DataCenter
 * before enqueueing, or the worker's own in a fresh process.
 */
public final class NotificationSchedule extends Worker {
    public NotificationSchedule(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.i("Medicine Schedule 2", "Start NotificationSchedule");
        Context context = new DataCenter().getContextNotificationScheduleOnBoot();
        if (context == null) {
            // No context was stored in this process (it was started afresh for the work).
            context = getApplicationContext();
        }
        new DatabaseManager().openDatabase_All(context);
        new MyNotificationManager(context).scheduleNotification();
        Log.i("Medicine Schedule 2", "End NotificationSchedule");
        return Result.success();
    }
}
