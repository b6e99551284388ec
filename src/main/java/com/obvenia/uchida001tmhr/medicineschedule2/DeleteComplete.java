/*
 * Decides and performs automatic removal of old finished-medicine records and hospital-visit
 * records for one user. Both record kinds follow the same rule: the feature must be switched on in
 * the default preferences, and the record's date must lie at least the configured number of
 * months, counted as 31 days each, before now. isExistToBeDeleted only reports whether any row
 * qualifies, while deleteCompleteMedicine and deleteHospitals walk the same queries and delete
 * each row that qualifies. Every per-row check rereads the preferences and queries that row again
 * by id.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class DeleteComplete {

    /**
     * Integer division drops partial days, so a gap of 47 hours gives 1. A d1 earlier than d2
     * gives 0 or a negative count.
     */
    private static long getDiffDays(Calendar d1, Calendar d2) {
        // millisecond difference converted to whole days
        final long diffTime = d1.getTimeInMillis() - d2.getTimeInMillis();
        return diffTime / (1000 * 60 * 60 * 24);
    }
    final Context context;
    /**
     * Days per configured month. With the default of "3" months the threshold is 93 days.
     */
    final int MONTH=31;

    public DeleteComplete(Context context){
        this.context=context;
    }

    public boolean isDeleteOne(long _id){
        SharedPreferences pref = context.getSharedPreferences(DataCenter.getDefaultSharedPreferenceName(context),Context.MODE_PRIVATE);
        int month;
        try{
            // The month is parsed before the enable flag is read. A non-numeric value therefore
            // returns false even when the feature is on.
            month = Integer.parseInt(pref.getString("complete_medicine_delete_month", "3"));
            if(!pref.getBoolean("complete_medicine_delete", false)){
                return false;
            }
        }catch (NumberFormatException e){
            return false;
        }
        String OriginalEndDate;
        Cursor cursor;
        DatabaseManager dm = new DatabaseManager();
        cursor = dm.queryDatabase_CompleteMedicineDatabase_ById(_id);
        // If the query yields several rows, the last row's end date wins. No rows leaves an empty
        // string, which fails parsing below and returns false.
        if (cursor.moveToFirst()) {
            do {
                OriginalEndDate = cursor.getString(cursor.getColumnIndexOrThrow("date_of_end"));
            } while (cursor.moveToNext());
        }else{
            OriginalEndDate = "";
        }
        cursor.close();
        final Calendar CurrentDate = Calendar.getInstance();
        final Calendar SplitEndDate = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            SplitEndDate.setTime(Objects.requireNonNull(sdf.parse(OriginalEndDate)));
        } catch (ParseException e) {
            return false;
        }
        // The parsed date falls at midnight, while CurrentDate carries the time of day. Example:
        // with month 3, an end date 100 days back gives 100 >= 93, so true; 92 days back gives
        // false, and a future date gives a negative count, so false.
        long differenceDays = getDiffDays(CurrentDate, SplitEndDate);
        return differenceDays >= (long) month * MONTH;
    }
    public boolean isExistToBeDeleted(long user){
        boolean flag = false;
        DatabaseManager dm = new DatabaseManager();
        Cursor cursor = dm.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(user);
        if(cursor.moveToFirst()){
            do{
                // The |= operator evaluates every row instead of stopping at the first hit. Each
                // row costs its own preference read and query, and the result is false only when
                // no row in either table qualifies.
                flag |= isDeleteOne(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        Cursor cursor1 = dm.queryDatabase_GoToHospitalDatabase(user);
        if(cursor1.moveToFirst()){
            do{
                flag |= isDeleteOneHospital(cursor1.getLong(cursor1.getColumnIndexOrThrow("_id")));
            }while(cursor1.moveToNext());
        }
        cursor1.close();
        return flag;
    }

    public void deleteCompleteMedicine(long user){
        DatabaseManager dm =new DatabaseManager();
        Cursor cursor = dm.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(user);
        if(cursor.moveToFirst()){
            do{
                long delete_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // Each row is rechecked through isDeleteOne, so both the enable flag and the age
                // threshold apply to every deletion.
                if(isDeleteOne(delete_id)) {
                    dm.deleteAllDatabase_ForCompleteMedicine(user,delete_id);
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Same rule as isDeleteOne, applied to the hospital record's "date" column.
     */
    public boolean isDeleteOneHospital(long _id){
        SharedPreferences pref = context.getSharedPreferences(DataCenter.getDefaultSharedPreferenceName(context),Context.MODE_PRIVATE);
        int month;
        try{
            month = Integer.parseInt(pref.getString("complete_medicine_delete_month", "3"));
            if(!pref.getBoolean("complete_medicine_delete", false)){
                return false;
            }
        }catch (NumberFormatException e){
            return false;
        }
        String Date;
        Cursor cursor;
        DatabaseManager dm = new DatabaseManager();
        cursor = dm.queryDatabase_GoToHospitalDatabase_ById(_id);
        if (cursor.moveToFirst()) {
            do {
                Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            } while (cursor.moveToNext());
        }else{
            Date = "";
        }
        cursor.close();
        final Calendar CurrentDate = Calendar.getInstance();
        final Calendar SplitDate = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            SplitDate.setTime(Objects.requireNonNull(sdf.parse(Date)));
        } catch (ParseException e) {
            return false;
        }
        long differenceDays = getDiffDays(CurrentDate, SplitDate);
        return differenceDays >= (long) month * MONTH;
    }
    public void deleteHospitals(long user){
        DatabaseManager dm = new DatabaseManager();
        Cursor cursor = dm.queryDatabase_GoToHospitalDatabase(user);
        if(cursor.moveToFirst()){
            do{
                long deleteID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // A row is deleted by its own id only after isDeleteOneHospital confirms the
                // feature is on and the date is old enough.
                if(isDeleteOneHospital(deleteID)){
                    dm.deleteDatabase_GoToHospitalDatabase_ById(deleteID);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
}
