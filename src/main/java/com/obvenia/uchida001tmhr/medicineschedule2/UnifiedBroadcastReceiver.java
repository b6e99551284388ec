/*
 * Reacts to clock, time zone, boot and app-update broadcasts by storing the receiver's context in
 * DataCenter and enqueueing a one-time NotificationSchedule work request, which rebuilds the
 * notification plan in the background.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public final class UnifiedBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Medicine Schedule 2", "ACTION = " + intent.getAction());
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                // All four actions share one path; any other action, or a null one, does nothing.
                case "android.intent.action.TIME_SET":
                case "android.intent.action.TIMEZONE_CHANGED":
                case "android.intent.action.BOOT_COMPLETED":
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    // The scheduled worker reads this context when it runs
                    new DataCenter().setContextNotificationScheduleOnBoot(context);
                    // Each matching broadcast enqueues a separate request, so repeated broadcasts
                    // queue repeated rebuilds.
                    WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(NotificationSchedule.class).build());
                    break;
            }
        }
    }
}
