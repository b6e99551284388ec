/*
 * Turns an alarm broadcast into a medicine-time notification. onReceive reads the
 * "notification_args" bundle, looks up the user's name by user ID, builds the message text, and
 * posts a notification whose tap opens TakingCheckActivity with the same user, timing and time
 * values. The bundle's notification ID keys both the PendingIntent and the posted notification, so
 * a later broadcast with the same ID replaces both.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    // 通知チャンネルID
    String DEFAULT_CHANNEL = "default channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle notification_args = intent.getBundleExtra("notification_args");
        // Without the bundle there is no ID, user or timing, so nothing is posted.
        if (notification_args == null) {
            Log.e("AlarmReceiver", "Bundle notification_args is null !!");
            return;
        }
        // Missing keys fall back to 0, or null for taking_timing, so a bundle without
        // notification_id posts under ID 0.
        int notificationId = notification_args.getInt("notification_id", 0);
        long userId = notification_args.getLong("user", 0);
        String takingTiming = notification_args.getString("taking_timing");
        long timeInMillis = notification_args.getLong("time_in_millis", 0);

        DatabaseManager databaseManagerAll = new DatabaseManager();
        databaseManagerAll.openDatabase_All(context);
        Cursor queryResult;
        queryResult = databaseManagerAll.queryDatabase_UsersDatabase_ByUserInId(userId);
        String userName = "";
        // If several rows match, the last row's name wins; with no rows userName stays empty and
        // the message begins with the template text.
        if (queryResult.moveToFirst()) {
            do {
                userName = queryResult.getString(queryResult.getColumnIndexOrThrow("user"));
            } while (queryResult.moveToNext());
        }
        queryResult.close();

        Resources resources = context.getResources();
        // The message is name, template, timing, template: for example, user "A" and timing
        // "morning" give "A" + notification_message_2 + "morning" + notification_message_3.
        final String messageContent = userName + resources.getString(R.string.notification_message_2) + takingTiming + resources.getString(R.string.notification_message_3);

        //通知タップ時にTakingCheckActivityを開く
        Intent takingActivityIntent = new Intent(context, TakingCheckActivity.class);
        takingActivityIntent.putExtra("user", userId);
        takingActivityIntent.putExtra("taking_timing", takingTiming);
        takingActivityIntent.putExtra("time_in_millis", timeInMillis);
        // The message text is also stored as the intent's type, which takes part in matching when
        // PendingIntents are compared.
        takingActivityIntent.setType(messageContent);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // request code, so the tap carries the newest values.
        PendingIntent contentIntent = PendingIntent.getActivities(context, notificationId, new Intent[]{takingActivityIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // OSのバージョンが26以上(SDK=26)では、通知するにはNotificationChannelが必須
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL, resources.getString(R.string.notification_medicine_time), NotificationManager.IMPORTANCE_DEFAULT);
        // Running this on every broadcast is allowed; an existing channel with this ID is kept
        // rather than duplicated.
        manager.createNotificationChannel(channel);

        //通知の生成
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL);
        notificationCompatBuilder.setSmallIcon(R.drawable.ic_notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large_icon))
                .setContentTitle(resources.getString(R.string.notification_message_1))
                .setContentText(messageContent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Posting with an ID that is already shown replaces that notification.
        manager.notify(notificationId, notificationCompatBuilder.build());
    }

}
