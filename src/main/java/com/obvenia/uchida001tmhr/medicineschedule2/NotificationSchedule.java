package com.obvenia.uchida001tmhr.medicineschedule2;

import scheduling.AlarmScheduler;
import scheduling.SchedulePlanner;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.Intrinsics;

import state.AppState;

/**
 * Rebuilds the plan, then restarts alarms, using the context the receiver stored in AppState
 * before enqueueing.
 */
public final class NotificationSchedule extends Worker {
    public NotificationSchedule(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.i("Medicine Schedule 2", "Start NotificationSchedule");
        Context context = AppState.contextNotificationSchedule;
        if (context == null) {
            // Throws if no context was stored in this process, so the work run fails.
            Intrinsics.throwUninitializedPropertyAccessException("contextNotificationSchedule");
        }
        new SchedulePlanner().reschedule(context);
        new AlarmScheduler(context, 3).start();
        Log.i("Medicine Schedule 2", "End NotificationSchedule");
        return Result.success();
    }
}
