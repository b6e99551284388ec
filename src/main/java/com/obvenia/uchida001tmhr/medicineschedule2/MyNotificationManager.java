/*
 * Rebuilds the device's medication reminder alarms from the database in three passes. It first
 * cancels every alarm recorded in the alarm list table and clears that table. Next it walks each
 * user's dose schedule and, for doses not yet taken whose medicine has notification enabled,
 * records one future trigger time per user, timing and instant. Finally it reads the alarm list
 * back and registers up to MAX_ALARM alarms with AlarmManager, each delivering a broadcast to
 * AlarmReceiver that carries the alarm's details. The alarm list table is the state shared between
 * runs: the cancel pass relies on it holding the ids that the previous run scheduled.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class MyNotificationManager {
    private final Context context;
    /**
     * Caps how many alarms one run registers; rows past the first 50 returned by the alarm list
     * query stay in the table but get no alarm.
     */
    private final int MAX_ALARM = 50;

    public MyNotificationManager(Context context){
        this.context = context;
    }

    public void scheduleNotification(){
        DatabaseManager dm = new DatabaseManager();

        //セットされたアラームをキャンセル
        Cursor cursor_alarmListDatabase = dm.queryDatabase_AlarmListDatabase();
        if(cursor_alarmListDatabase.moveToFirst()){
            do{
                int notification_id = cursor_alarmListDatabase.getInt(cursor_alarmListDatabase.getColumnIndexOrThrow("notification_id"));

                // Cancelling works because AlarmManager matches a PendingIntent by request code
                // and intent target, not by extras, so an intent without extras and with the same
                // notification_id finds the alarm set earlier.
                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                PendingIntent alarmIntentPending = PendingIntent.getBroadcast(
                        context,
                        notification_id,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(alarmIntentPending);

            }while(cursor_alarmListDatabase.moveToNext());
        }
        cursor_alarmListDatabase.close();

        //AlarmListDatabaseを削除する
        dm.deleteDatabase_AlarmListDatabase();

        //通知日時を集計してAlarmListDatabaseに登録する
        Cursor cursor_usersDatabase = dm.queryDatabase_UsersDatabase();
        if(cursor_usersDatabase.moveToFirst()){
            do{
                long user = cursor_usersDatabase.getLong(cursor_usersDatabase.getColumnIndexOrThrow("_id"));
                Cursor cursor_takingMedicineScheduleDatabase = dm.queryDatabase_TakingMedicineScheduleDatabase(user);
                if(cursor_takingMedicineScheduleDatabase.moveToFirst()){
                    do{
                        // The schedule row's _id, read as an int, serves as both the PendingIntent
                        // request code and the notification id.
                        int notification_id = cursor_takingMedicineScheduleDatabase.getInt(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("_id"));
                        long medicine = cursor_takingMedicineScheduleDatabase.getLong(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("medicine_database"));
                        String date_of_taking = cursor_takingMedicineScheduleDatabase.getString(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("date_of_taking"));
                        String timing_of_taking = cursor_takingMedicineScheduleDatabase.getString(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("timing_of_taking"));
                        long taken = cursor_takingMedicineScheduleDatabase.getLong(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("taken"));

                        Cursor cursor_notificationDatabase = dm.queryDatabase_NotificationDatabase(user, medicine);
                        if(cursor_notificationDatabase.moveToFirst()){
                            do{
                                long notification = cursor_notificationDatabase.getLong(cursor_notificationDatabase.getColumnIndexOrThrow("notification"));
                                // Only a notification value of 1 turns reminders on; for each such
                                // row, the user's timing rows for this timing_of_taking supply the
                                // clock time.
                                if(notification == 1){
                                    Cursor cursor_takingMedicineTimingDatabase = dm.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timing_of_taking);
                                    if(cursor_takingMedicineTimingDatabase.moveToFirst()){
                                        do{
                                            if(taken == 0){
                                                // Joins the schedule date and the timing's time into
                                                // one string that must match the pattern "yyyy/M/d
                                                // HH:mm"; Calendar then converts it to epoch
                                                // milliseconds.
                                                String time = date_of_taking + " " + cursor_takingMedicineTimingDatabase.getString(cursor_takingMedicineTimingDatabase.getColumnIndexOrThrow("time"));
                                                Calendar calendar_now = Calendar.getInstance();
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm", Locale.JAPAN);
                                                long time_in_millis;
                                                try{
                                                    calendar_now.setTime(Objects.requireNonNull(sdf.parse(time)));
                                                    time_in_millis = calendar_now.getTimeInMillis();
                                                }catch(Exception e){
                                                    // A parse failure, or a null parse result caught
                                                    // through requireNonNull, ends scheduleNotification
                                                    // at once, so the alarm-setting pass does not run in
                                                    // that call.
                                                    return;
                                                }
                                                Cursor cursor_alarmListDatabase2 = dm.queryDatabase_AlarmListDatabase(user, timing_of_taking, time_in_millis);
                                                // Inserts only when no row exists for the same user,
                                                // timing and instant, so two medicines due at the
                                                // same moment share one alarm under the first
                                                // schedule row's id. Instants that are not later
                                                // than now are dropped.
                                                if(!cursor_alarmListDatabase2.moveToFirst()){
                                                    if(Calendar.getInstance().getTimeInMillis() < time_in_millis){
                                                        dm.insertDatabase_AlarmListDatabase(notification_id, user, timing_of_taking, time_in_millis);
                                                    }
                                                }
                                                cursor_alarmListDatabase2.close();
                                            }
                                        }while(cursor_takingMedicineTimingDatabase.moveToNext());
                                    }
                                    cursor_takingMedicineTimingDatabase.close();
                                }
                            }while(cursor_notificationDatabase.moveToNext());
                        }
                        cursor_notificationDatabase.close();
                    }while(cursor_takingMedicineScheduleDatabase.moveToNext());
                }
                cursor_takingMedicineScheduleDatabase.close();
            }while(cursor_usersDatabase.moveToNext());
        }
        cursor_usersDatabase.close();

        //通知日時でアラームをセットする
        int i = 0;

        // The counter i grows for each row that gets an alarm; after it reaches MAX_ALARM the loop
        // keeps reading rows but sets no more alarms.
        Cursor cursor_alarmListDatabase2 = dm.queryDatabase_AlarmListDatabase();
        if(cursor_alarmListDatabase2.moveToFirst()){
            do{
                if(i < MAX_ALARM){
                    int notification_id = cursor_alarmListDatabase2.getInt(cursor_alarmListDatabase2.getColumnIndexOrThrow("notification_id"));
                    long user = cursor_alarmListDatabase2.getLong(cursor_alarmListDatabase2.getColumnIndexOrThrow("user"));
                    String taking_timing = cursor_alarmListDatabase2.getString(cursor_alarmListDatabase2.getColumnIndexOrThrow("taking_timing"));
                    long time_in_millis = cursor_alarmListDatabase2.getLong(cursor_alarmListDatabase2.getColumnIndexOrThrow("time_in_millis"));

                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);

                    Bundle args = new Bundle();
                    args.putInt("notification_id", notification_id);
                    args.putLong("user", user);
                    args.putString("taking_timing", taking_timing);
                    args.putLong("time_in_millis", time_in_millis);

                    // AlarmReceiver receives the four values inside one Bundle stored under the
                    // key "notification_args".
                    alarmIntent.putExtra("notification_args", args);
                    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent alarmIntentPending = PendingIntent.getBroadcast(
                            context,
                            notification_id,
                            alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );
                    // On Android 12 and later, an exact alarm is set only when
                    // canScheduleExactAlarms allows it; otherwise setAndAllowWhileIdle sets an
                    // inexact one that the system may deliver later. Older versions call
                    // setExactAndAllowWhileIdle directly, and every branch uses RTC_WAKEUP
                    // wall-clock time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if(am.canScheduleExactAlarms()){
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time_in_millis, alarmIntentPending);
                        }else{
                            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time_in_millis, alarmIntentPending);
                        }
                    }else{
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time_in_millis, alarmIntentPending);
                    }
                    i++;
                }
            }while(cursor_alarmListDatabase2.moveToNext());
        }
        cursor_alarmListDatabase2.close();
    }

}
