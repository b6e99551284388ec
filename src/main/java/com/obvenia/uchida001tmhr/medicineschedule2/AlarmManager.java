/*
 * Holds a Context and uses it to remove one posted notification from the system
 * NotificationManager by its ID; nothing here schedules alarms.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知のキャンセルのみに使用
 */

public class AlarmManager {
    private final Context context;

    AlarmManager(Context context) {
        this.context = context;
    }

    /**
     * 特定の通知だけを削除
     * @param notificationId 通知の識別ID
     */
    public void cancelAlarm(int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification posted under this ID goes away, such as one that AlarmReceiver
        // posted with the same notificationId.
        manager.cancel(notificationId);
    }
}
