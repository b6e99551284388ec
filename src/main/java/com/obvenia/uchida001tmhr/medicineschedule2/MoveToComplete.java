/*
 * Moves a medicine whose scheduled doses are all marked taken out of the active tables and into
 * the completed ones. isComplete scans the medicine's schedule rows for any dose still not taken.
 * pendingAllMoveToComplete walks every medicine of a user and calls pendingMoveToComplete on each
 * one that passes that check. pendingMoveToComplete first inserts a completed-medicine row to get
 * its new id, unlinks the medicine from the user's ordering queue, then copies the schedule, unit,
 * timing and notification rows under that new id and deletes the originals.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;
import android.database.Cursor;

import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

public class MoveToComplete {
    /**
     * Used only to look up the R.string.complete suffix; all database work goes through a fresh
     * DatabaseManager in each call.
     */
    private final Context context;

    public MoveToComplete(Context context){
        this.context = context;

    }

    //服用予定が全て服用済みであればtrueを返す
    public boolean isComplete(long user, long medicine){
        // Starts false, so a medicine with no schedule rows at all counts as not complete; result
        // becomes true only when the cursor has at least one row and none equals DB_TAKEN_NO.
        boolean result = false;
        DatabaseManager dm = new DatabaseManager();
        Cursor cursor_takingMedicineScheduleDatabase = dm.queryDatabase_TakingMedicineScheduleDatabase(user, medicine);
        if(cursor_takingMedicineScheduleDatabase.moveToFirst()){
            do {
                // Returns on the first dose still equal to DB_TAKEN_NO, closing the cursor here
                // because the close below is skipped. For rows marked taken, taken, not taken the
                // result is false on the third row; for three taken rows it is true.
                if(cursor_takingMedicineScheduleDatabase.getLong(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("taken"))
                        == dm.DB_TAKEN_NO){
                    cursor_takingMedicineScheduleDatabase.close();
                    return result;
                }
            } while(cursor_takingMedicineScheduleDatabase.moveToNext());
            result = true;
        }
        cursor_takingMedicineScheduleDatabase.close();
        return result;
    }


    /**
     * Takes only the medicine id; the user id is read from the medicine row rather than passed in.
     */
    public void pendingMoveToComplete(long medicine){
        DatabaseManager dm = new DatabaseManager();

        Cursor cursor_medicineDatabase = dm.queryDatabase_MedicineDatabase_ById(medicine);
        long user;
        String date_of_obtain;
        String name_of_medicine;
        // Only this name starts initialized, because the fallback branch below does not assign it,
        // so a missing medicine row yields an empty completed name rather than just the suffix.
        String complete_name_of_medicine = "";
        long potions;
        long dayOfTaking;
        String dateOfStart;
        String dateOfEnd;
        long timing_of_start;
        String memo;
        // A medicine id should match one row; if several came back, each pass overwrites the
        // fields and the last row wins. With no row, every field falls back to zero or an empty
        // string and user becomes 0.
        if(cursor_medicineDatabase.moveToFirst()){
            do{
                user = cursor_medicineDatabase.getLong(cursor_medicineDatabase.getColumnIndexOrThrow("user"));
                date_of_obtain = cursor_medicineDatabase.getString(cursor_medicineDatabase.getColumnIndexOrThrow("date_of_obtain"));
                name_of_medicine = cursor_medicineDatabase.getString(cursor_medicineDatabase.getColumnIndexOrThrow("name_of_medicine"));
                // Marks the copy as completed by appending the localized suffix to the medicine's
                // own name.
                complete_name_of_medicine = name_of_medicine + context.getResources().getString(R.string.complete);
                potions = cursor_medicineDatabase.getLong(cursor_medicineDatabase.getColumnIndexOrThrow("potions"));
                dayOfTaking = cursor_medicineDatabase.getLong(cursor_medicineDatabase.getColumnIndexOrThrow("days_of_taking"));
                // Start and end dates come from getPeriodOfTaking rather than from columns of the
                // medicine row.
                DatabaseManager.Period period = dm.getPeriodOfTaking(user, medicine);
                dateOfStart = period.dateOfStart;
                dateOfEnd = period.dateOfEnd;
                timing_of_start = cursor_medicineDatabase.getLong(cursor_medicineDatabase.getColumnIndexOrThrow("timing_of_start"));
                memo = cursor_medicineDatabase.getString(cursor_medicineDatabase.getColumnIndexOrThrow("memo"));
            }while(cursor_medicineDatabase.moveToNext());
        }else{
            user = 0;
            date_of_obtain = "";
            name_of_medicine = "";
            potions = 0;
            dayOfTaking = 0;
            dateOfStart = "";
            dateOfEnd = "";
            timing_of_start = 0;
            memo = "";
        }
        cursor_medicineDatabase.close();

        // Inserted first because its returned id is the key that every copied child row below is
        // filed under.
        long id_of_complete_medicineDatabase = dm.insertDatabase_CompleteMedicineDatabase(user, date_of_obtain, complete_name_of_medicine, potions, dayOfTaking, dateOfStart, dateOfEnd, timing_of_start, memo);

        // The queue links medicine rows through prev_id/next_id columns and a per-user root row.
        // Removing the medicine from it, then rescanning and reflecting the order, keeps the
        // remaining medicines' ordering consistent in both the medicine and schedule tables.
        DatabaseQueueManager queue = new DatabaseQueueManager(DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(), "medicine_order_root_database", "_id", "prev_id", "next_id", "user", user, DatabaseManager.getSQLiteDatabase_MedicineDatabase(), "medicine_database", "_id", "prev_id", "next_id");
        queue.remove(medicine);
        dm.scan_MedicineDatabaseOrder(user);
        dm.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(user);

        // Each of the four blocks below copies one child table row by row into its completed
        // counterpart and deletes the source rows only when at least one row was found.
        Cursor cursor_takingMedicineScheduleDatabase = dm.queryDatabase_TakingMedicineScheduleDatabase(user, medicine);
        if(cursor_takingMedicineScheduleDatabase.moveToFirst()){
            do{
                String date_of_taking = cursor_takingMedicineScheduleDatabase.getString(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("date_of_taking"));
                String timing_of_taking = cursor_takingMedicineScheduleDatabase.getString(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("timing_of_taking"));
                long taken = cursor_takingMedicineScheduleDatabase.getLong(cursor_takingMedicineScheduleDatabase.getColumnIndexOrThrow("taken"));

                dm.insertDatabase_CompleteMedicineScheduleDatabase(user, id_of_complete_medicineDatabase, date_of_taking, timing_of_taking, taken);
            }while(cursor_takingMedicineScheduleDatabase.moveToNext());
            dm.deleteDatabase_TakingMedicineScheduleDatabase(user, medicine);
        }
        cursor_takingMedicineScheduleDatabase.close();

        Cursor cursor_unitOfTakingDatabase = dm.queryDatabase_UnitOfTakingDatabase(user, medicine);
        if(cursor_unitOfTakingDatabase.moveToFirst()){
            do{
                String unit_of_taking = cursor_unitOfTakingDatabase.getString(cursor_unitOfTakingDatabase.getColumnIndexOrThrow("unit_of_taking"));
                long interval = cursor_unitOfTakingDatabase.getLong(cursor_unitOfTakingDatabase.getColumnIndexOrThrow("interval"));

                dm.insertDatabase_CompleteUnitOfTakingDatabase(user, id_of_complete_medicineDatabase, unit_of_taking, interval);
            }while(cursor_unitOfTakingDatabase.moveToNext());
            dm.deleteDatabase_UnitOfTakingDatabase(user, medicine);
        }
        cursor_unitOfTakingDatabase.close();

        Cursor cursor_timingOfTakingDatabase = dm.queryDatabase_TimingOfTakingDatabase(user, medicine);
        if(cursor_timingOfTakingDatabase.moveToFirst()){
            do{
                long timing_of_taking = cursor_timingOfTakingDatabase.getLong(cursor_timingOfTakingDatabase.getColumnIndexOrThrow("timing_of_taking"));
                double amount_of_taking = cursor_timingOfTakingDatabase.getDouble(cursor_timingOfTakingDatabase.getColumnIndexOrThrow("amount_of_taking"));

                dm.insertDatabase_CompleteTimingOfTakingDatabase(user, id_of_complete_medicineDatabase, timing_of_taking, amount_of_taking);
            }while(cursor_timingOfTakingDatabase.moveToNext());
            dm.deleteDatabase_TimingOfTakingDatabase(user, medicine);
        }
        cursor_timingOfTakingDatabase.close();

        Cursor cursor_notificationDatabase = dm.queryDatabase_NotificationDatabase(user, medicine);
        if(cursor_notificationDatabase.moveToFirst()){
            do{

                long notification = cursor_notificationDatabase.getLong(cursor_notificationDatabase.getColumnIndexOrThrow("notification"));

                dm.insertDatabase_CompleteNotificationDatabase(user, id_of_complete_medicineDatabase, notification);
            }while(cursor_notificationDatabase.moveToNext());
            dm.deleteDatabase_NotificationDatabase(user, medicine);
        }
        cursor_notificationDatabase.close();



        // Runs after the per-table copies, with the medicine's name and 0; what it removes is
        // decided inside DatabaseManager.
        dm.deleteAllDatabase_ForMedicine(user, name_of_medicine, 0);

    }

    /**
     * Iterates the user's medicines by _id; medicines that fail isComplete, including those with
     * no schedule rows, stay in place.
     */
    public void pendingAllMoveToComplete(long user){
        DatabaseManager dm = new DatabaseManager();
        Cursor cursor_medicineDatabase = dm.queryDatabase_MedicineDatabase(user);
        if(cursor_medicineDatabase.moveToFirst()){
            do{
                long medicine = cursor_medicineDatabase.getLong(cursor_medicineDatabase.getColumnIndexOrThrow("_id"));

                if(this.isComplete(user, medicine)){
                    pendingMoveToComplete(medicine);
                }
            }while(cursor_medicineDatabase.moveToNext());
        }
        cursor_medicineDatabase.close();
    }

}
