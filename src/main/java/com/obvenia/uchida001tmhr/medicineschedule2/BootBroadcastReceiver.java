/*
 * When the device finishes booting, this stores the context in a DataCenter and enqueues one
 * NotificationScheduleOnBoot work request, so the rescheduling runs under WorkManager and
 * onReceive returns quickly.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * BOOT_COMPLETED・・・端末の起動完了後にブロードキャストされるアクション
 * 端末起動後にOneTimeWorkRequestを一度だけ発行・・・WorkManagerに渡しているので、onReceiveは直ぐに抜ける
 */
//ブートブロードキャストレシーバ
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // インテントが起動完了だったら
        if ((context != null) && (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))) {
            // アラーム設定を行う
            DataCenter dataCenter = new DataCenter();
            // This runs before the work is enqueued, so the context is already stored when
            // NotificationScheduleOnBoot can start.
            dataCenter.setContextNotificationScheduleOnBoot(context);

            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(NotificationScheduleOnBoot.class).build());
        }
    }
}
