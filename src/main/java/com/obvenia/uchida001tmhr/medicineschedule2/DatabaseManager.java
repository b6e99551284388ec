/*
 * Keeps the app's data in twenty SQLite files of one table each and offers insert, query, update
 * and delete calls on them. openDatabase_All must run first: it opens every file through its own
 * SQLiteOpenHelper, keeps the writable handles in static fields shared by all instances, then runs
 * post-upgrade hooks that the helpers flagged while the files opened. Each direct call on a handle
 * is wrapped in that table's static lock. Medicine and potion medicine rows also form a per-user
 * linked list through next_id and prev_id, headed by an order-root row, which the scan methods
 * number into medicine_database_order.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * The instance methods do all the work, but the handles and locks they use are static, so any
 * instance reaches the same open databases. The only per-instance state is the three upgrade flags
 * and the column value constants, which is why the upgrade hooks run only on the instance whose
 * openDatabase_All opened the older file.
 */
public class DatabaseManager {
    //****************************** 定数（データベース定義） ***********************************************
    public static final String DB_NAME_medicine_database = "medicine_database";
    public static final String DB_NAME_medicine_order_root_database = "medicine_order_root_database";
    public static final String DB_NAME_potion_history_database = "potion_history_database";
    public static final String DB_NAME_potion_medicine_database = "potion_medicine_database";
    public static final String DB_NAME_potion_medicine_order_root_database = "potion_medicine_order_root_database";

    /**
     * File name and schema version for the users table. SQLiteOpenHelper stores the version inside
     * the file and compares it with this number on every open, running onCreate for a missing file
     * and onUpgrade when the stored number is lower.
     */
    private static final String DB_users_database = "medicine_schedule_users_database_001.db";
    private static final int DB_VERSION_users_database = 1;

    private static final String DB_current_user_database = "medicine_schedule_current_user_database_001.db";
    private static final int DB_VERSION_current_user_database = 1;

    private static final String DB_taking_medicine_timing_setting_database = "medicine_schedule_taking_medicine_timing_setting_database_001.db";
    private static final int DB_VERSION_taking_medicine_timing_setting_database = 1;

    private static final String DB_medicine_database = "medicine_schedule_medicine_database_001.db";
    private static final int DB_VERSION_medicine_database = 1;

    private static final String DB_medicine_order_root_database = "medicine_schedule_medicine_order_root_database_001.db";
    private static final int DB_VERSION_medicine_order_root_database = 1;

    private static final String DB_timing_of_taking_database = "timing_of_taking_database_001.db";
    private static final int DB_VERSION_timing_of_taking_database = 1;

    private static final String DB_taking_medicine_schedule_database = "taking_medicine_schedule_database_001.db";
    private static final int DB_VERSION_taking_medicine_schedule_database = 1;

    private static final String DB_unit_of_taking_database = "unit_of_taking_database_001.db";
    /**
     * Version 2: a file still marked 1 makes the helper run onUpgrade, which adds the interval
     * column. A new file goes through onCreate straight to version 2 and gets interval from the
     * CREATE statement, so onUpgrade never runs for it.
     */
    private static final int DB_VERSION_unit_of_taking_database = 2;

    private static final String DB_notification_database = "notification_database_001.db";
    private static final int DB_VERSION_notification_database = 1;

    private static final String DB_purchase_database = "purchase_database_001.db";
    private static final int DB_VERSION_purchase_database = 1;

    private static final String DB_alarm_list_database = "alarm_list_database_001.db";
    private static final int DB_VERSION_alarm_list_database = 1;
    
    private static final String DB_go_to_hospital_database = "go_to_hospital_database_001.db";
    private static final int DB_VERSION_go_to_hospital_database = 1;

    private static final String DB_complete_medicine_database = "complete_medicine_database_001.db";
    private static final int DB_VERSION_complete_medicine_database = 1;

    private static final String DB_complete_medicine_schedule_database = "complete_medicine_schedule_database_001.db";
    private static final int DB_VERSION_complete_medicine_schedule_database = 1;

    private static final String DB_complete_unit_of_taking_database = "complete_unit_of_taking_database_001.db";
    /**
     * Version 2 for the same interval column on the archived side; the step lives in
     * MySQLiteOpenHelper_CompleteUnitOfTakingDatabase.onUpgrade.
     */
    private static final int DB_VERSION_complete_unit_of_taking_database = 2;

    private static final String DB_complete_timing_of_taking_database = "complete_timing_of_taking_database_001.db";
    private static final int DB_VERSION_complete_timing_of_taking_database = 1;

    private static final String DB_complete_notification_database = "complete_notification_database_001.db";
    private static final int DB_VERSION_complete_notification_database = 1;

    private static final String DB_potion_medicine_database = "potion_medicine_database_001.db";
    /**
     * Version 2 for the amount column, which ALTER_TABLE_potion_medicine_database_amount adds to
     * files created at version 1.
     */
    private static final int DB_VERSION_potion_medicine_database = 2;

    private static final String DB_potion_history_database = "potion_history_database_001.db";
    private static final int DB_VERSION_potion_history_database = 1;

    private static final String DB_potion_medicine_order_root_database = "potion_medicine_order_root_database_001.db";
    private static final int DB_VERSION_potion_medicine_order_root_database = 1;

    //****************************** ステートメント ********************************************************
    private static final String CREATE_TABLE_users_database =
            "create table users_database (" +
            " _id integer primary key autoincrement," +
            " user text not null" +
            " );";

    private static final String DROP_TABLE_users_database =
            "drop table users_database;";

    /**
     * Holds the selected user's users_database _id in user. replaceDatabase_CurrentUserDatabase
     * deletes every row before inserting, so after that call the table holds one row.
     */
    private static final String CREATE_TABLE_current_user_database =
            "create table current_user_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer" +
                    " );";

    private static final String DROP_TABLE_current_user_database =
            "drop table current_user_database;";

    /**
     * One row per user and named timing, with the time kept as text.
     * replaceDatabase_TakingMedicineTimingDatabase addresses rows by their position in _id order,
     * so the order of the inserts fixes which position means which row.
     */
    private static final String CREATE_TABLE_taking_medicine_timing_setting_database =
            "create table taking_medicine_timing_setting_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " taking_timing text not null," +
                    " time text not null" +
                    "  );";

    private static final String DROP_TABLE_taking_medicine_timing_setting_database =
            "drop table taking_medicine_timing_setting_database;";

    /**
     * Live medicine rows. next_id and prev_id link a user's rows into a list that the scan treats
     * as ended by 0, and medicine_database_order caches each row's place in that list so queries
     * can sort on it. potions is compared with a potion id in deleteAllDatabase_ForMedicine and
     * rewritten by replaceDatabase_MedicineDatabase_ChangePotionId.
     */
    private static final String CREATE_TABLE_medicine_database =
            "create table medicine_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " date_of_obtain text not null," +
                    " name_of_medicine text not null," +
                    " potions integer," +
                    " days_of_taking integer," +
                    " date_of_start text not null," +
                    " timing_of_start integer," +
                    " memo text," +
                    "next_id integer," +
                    " prev_id integer," +
                    " medicine_database_order integer" +
                    " );";

    private static final String DROP_TABLE_medicine_database =
            "drop table medicine_database;";

    /**
     * Head row of a user's medicine list: next_id names the first medicine_database row. The
     * replaceDatabase_MedicineOrderRoot* methods update every row of the user, while
     * scan_MedicineDatabaseOrder reads only the first one by _id.
     */
    private static final String CREATE_TABLE_medicine_order_root_database =
            "create table medicine_order_root_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " next_id integer," +
                    " prev_id integer," +
                    " medicine_database_order integer" +
                    " );";

    private static final String DROP_TABLE_medicine_order_root_database =
            "drop table medicine_order_root_database;";

    /**
     * Per medicine (medicine_database holds a medicine_database _id) and per numeric timing, the
     * amount to take. getPeriodOfTaking skips rows with amount 0 and compares timing_of_taking
     * numerically with the medicine's timing_of_start.
     */
    private static final String CREATE_TABLE_timing_of_taking_database =
            "create table timing_of_taking_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " medicine_database integer," +
                    "timing_of_taking integer," +
                    "amount_of_taking real" +
                    " );";

    private static final String DROP_TABLE_timing_of_taking_database =
            "drop table timing_of_taking_database;";

    /**
     * One row per scheduled dose, queried by exact date text and by a substring of the timing
     * text. medicine_database_order is declared without a type, so SQLite gives it no affinity and
     * stores each value with the storage class it was written with; this class writes longs.
     */
    private static final String CREATE_TABLE_taking_medicine_schedule_database =
            "create table taking_medicine_schedule_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " medicine_database integer," +
                    " date_of_taking text not null," +
                    "timing_of_taking text not null," +
                    " taken integer," +
                    " medicine_database_order " +
                    " );";

    private static final String DROP_TABLE_taking_medicine_schedule_database =
            "drop table taking_medicine_schedule_database;";

    /**
     * The fresh schema already has interval; files made at version 1 lack it until the ALTER
     * statement below runs in onUpgrade.
     */
    private static final String CREATE_TABLE_unit_of_taking_database =
            "create table unit_of_taking_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " medicine_database integer," +
                    " unit_of_taking text not null," +
                    "interval integer" +
                    " );";

    /**
     * Adds interval with default 1, so rows written before the upgrade read back an interval of 1
     * instead of null, and getPeriodOfTaking then spaces their days one apart.
     */
    private static final String ALTER_TABLE_unit_of_taking_database_interval =
            "alter table unit_of_taking_database add interval integer default 1;";

    private static final String DROP_TABLE_unit_of_taking_database =
            "drop table unit_of_taking_database;";

    /**
     * The notification column is an integer; DB_NOTIFICATION_DISABLED and DB_NOTIFICATION_ENABLED
     * below give 0 and 1 for it.
     */
    private static final String CREATE_TABLE_notification_database =
            "create table notification_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " medicine_database integer," +
                    "notification integer" +
                    " );";

    private static final String DROP_TABLE_notification_database =
            "drop table notification_database;";

    /**
     * The purchased flag table is the one file that dropDatabase_AllForImport leaves in place, and
     * replaceDatabase_PurchaseDatabase only updates rows that already exist here.
     */
    private static final String CREATE_TABLE_purchase_database =
            "create table purchase_database (" +
                    " _id integer primary key autoincrement," +
                    " purchased integer" +
                    " );";

    private static final String DROP_TABLE_purchase_database =
            "drop table purchase_database;";

    /**
     * Alarm rows of all users in one table; the full listing sorts on time_in_millis, and
     * deleteDatabase_AlarmListDatabase clears every row at once.
     */
    private static final String CREATE_TABLE_alarm_list_database =
            "create table alarm_list_database (" +
                    " _id integer primary key autoincrement," +
                    " notification_id integer," +
                    "user integer," +
                    "taking_timing text not null," +
                    "time_in_millis integer" +
                    " );";

    private static final String DROP_TABLE_alarm_list_database =
            "drop table alarm_list_database;";

    /**
     * Hospital visits per user. date is text, so the date-ordered query sorts by characters: "10"
     * sorts before "9", and only fixed-width zero-padded values come out in numeric order.
     */
    private static final String CREATE_TABLE_go_to_hospital_database =
            "create table go_to_hospital_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    "hospital_name text not null," +
                    "date text not null" +
                    " );";

    private static final String DROP_TABLE_go_to_hospital_database =
            "drop table go_to_hospital_database;";

    /**
     * Archived medicines: the fields of medicine_database without the list links, plus
     * date_of_end. The four complete_* tables below point to these rows through their
     * complete_medicine_database column.
     */
    private static final String CREATE_TABLE_complete_medicine_database =
            "create table complete_medicine_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " date_of_obtain text not null," +
                    " name_of_medicine text not null," +
                    " potions integer," +
                    " days_of_taking integer," +
                    " date_of_start text not null," +
                    " date_of_end text not null," +
                    " timing_of_start integer," +
                    " memo text" +
                    " );";

    private static final String DROP_TABLE_complete_medicine_database =
            "drop table complete_medicine_database;";

    /**
     * Dose history of an archived medicine. It has no medicine_database_order column, so its
     * queries sort by timing text alone.
     */
    private static final String CREATE_TABLE_complete_medicine_schedule_database =
            "create table complete_medicine_schedule_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " complete_medicine_database integer," +
                    " date_of_taking text not null," +
                    "timing_of_taking text not null," +
                    " taken integer" +
                    "  );";

    private static final String DROP_TABLE_complete_medicine_schedule_database =
            "drop table complete_medicine_schedule_database;";

    /**
     * Same layout as unit_of_taking_database, but rows point to an archived medicine through
     * complete_medicine_database.
     */
    private static final String CREATE_TABLE_complete_unit_of_taking_database =
            "create table complete_unit_of_taking_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " complete_medicine_database integer," +
                    " unit_of_taking text not null," +
                    " interval integer" +
                    " );";

    /**
     * Same step as for the live unit table: rows that predate version 2 read back an interval of
     * 1.
     */
    private static final String ALTER_TABLE_complete_unit_of_taking_database_interval =
            "alter table complete_unit_of_taking_database add interval integer default 1;";

    private static final String DROP_TABLE_complete_unit_of_taking_database =
            "drop table complete_unit_of_taking_database;";

    private static final String CREATE_TABLE_complete_timing_of_taking_database =
            "create table complete_timing_of_taking_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " complete_medicine_database integer," +
                    "timing_of_taking integer," +
                    "amount_of_taking real" +
                    " );";

    private static final String DROP_TABLE_complete_timing_of_taking_database =
            "drop table complete_timing_of_taking_database;";

    private static final String CREATE_TABLE_complete_notification_database =
            "create table complete_notification_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " complete_medicine_database integer," +
                    "notification integer" +
                    " );";

    private static final String DROP_TABLE_complete_notification_database =
            "drop table complete_notification_database;";

    /**
     * Potion rows form their own per-user list through next_id and prev_id, with the position
     * cached in medicine_database_order by scan_PotionMedicineDatabaseOrder, starting from the
     * potion order-root row.
     */
    private static final String CREATE_TABLE_potion_medicine_database =
            "create table potion_medicine_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " name_of_medicine text not null," +
                    " unit text not null," +
                    " amount real," +
                    " memo text," +
                    "next_id integer," +
                    " prev_id integer," +
                    " medicine_database_order integer" +
                    " );";

    /**
     * Adds amount with default 0.0, so potion rows from a version-1 file read back an amount of
     * zero.
     */
    private static final String ALTER_TABLE_potion_medicine_database_amount =
            "alter table potion_medicine_database add amount real default 0.0;";

    private static final String DROP_TABLE_potion_medicine_database =
            "drop table potion_medicine_database;";

    /**
     * One row per recorded use. date_time is an integer millisecond value that the one-day query
     * compares against a parsed midnight, and each row carries its own name, unit and memo text
     * instead of a link to potion_medicine_database.
     */
    private static final String CREATE_TABLE_potion_history_database =
            "create table potion_history_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " name_of_medicine text not null," +
                    " unit text not null," +
                    " amount real," +
                    " date_time integer," +
                    " memo text" +
                    " );";

    private static final String DROP_TABLE_potion_history_database =
            "drop table potion_history_database;";

    /**
     * Head row of a user's potion list, with the same shape and use as
     * medicine_order_root_database.
     */
    private static final String CREATE_TABLE_potion_medicine_order_root_database =
            "create table potion_medicine_order_root_database (" +
                    " _id integer primary key autoincrement," +
                    " user integer," +
                    " next_id integer," +
                    " prev_id integer," +
                    " medicine_database_order integer" +
                    " );";

    private static final String DROP_TABLE_potion_medicine_order_root_database =
            "drop table potion_medicine_order_root_database;";


    //****************************** 定数（フラグ） ********************************************************
    private boolean UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = false;
    /**
     * Upgrade flags, including the one just above: an inner helper's onUpgrade sets them while
     * getWritableDatabase opens a file, and openDatabase_All reads and clears them once all files
     * are open. Being instance fields, they belong to the manager that did the open.
     */
    private boolean COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = false;
    private boolean POTION_MEDICINE_DATABASE_VERSION_UP_VER_1_TO_2 = false;
    /**
     * Integer values for the potions, taken, notification and purchased columns. They are final
     * instance fields, not static, so reading them needs a DatabaseManager instance.
     */
    public final long DB_POTIONS_FALSE = 0;
    public final long DB_TAKEN_NO = 0;
    public final long DB_TAKEN_YES = 1;
    public final long DB_NOTIFICATION_DISABLED = 0;
    public final long DB_NOTIFICATION_ENABLED = 1;
    public final long DB_PURCHASED_NO = 0;
    public final long DB_PURCHASED_YES = 1;

    //****************************** 定数（同期） ***********************************************************
    private final static Object sync_users_database = new Object();
    /**
     * One static lock per table, the users lock being just above, shared by all instances so that
     * calls from different managers on one table do not overlap. Only the single database call
     * sits inside the lock; a returned cursor is read by the caller after the lock is released.
     */
    private final static Object sync_current_user_database = new Object();
    private final static Object sync_taking_medicine_timing_setting_database = new Object();
    private final static Object sync_medicine_database = new Object();
    private final static Object sync_medicine_order_root_database = new Object();
    private final static Object sync_timing_of_taking_database = new Object();
    private final static Object sync_taking_medicine_schedule_database = new Object();
    private final static Object sync_unit_of_taking_database = new Object();
    private final static Object sync_notification_database = new Object();
    private final static Object sync_purchase_database = new Object();
    private final static Object sync_alarm_list_database = new Object();
    private final static Object sync_go_to_hospital_database = new Object();
    private final static Object sync_complete_medicine_database = new Object();
    private final static Object sync_complete_medicine_schedule_database = new Object();
    private final static Object sync_complete_unit_of_taking_database = new Object();
    private final static Object sync_complete_timing_of_taking_database = new Object();
    private final static Object sync_complete_notification_database = new Object();
    private final static Object sync_potion_medicine_database = new Object();
    private final static Object sync_potion_history_database = new Object();
    private final static Object sync_potion_medicine_order_root_database = new Object();

    //****************************** データベースオブジェクト ************************************************
    // データベースを開く（更新の必要があった場合、データベースの内容を更新、フラグを初期化）
    // 各データベースを開く
    public void openDatabase_All(Context context) {
        //全データベースの開放
        openDatabase_UsersDatabase(context);
        // Each open builds a helper and calls getWritableDatabase, which creates the file or runs
        // onUpgrade as needed. Each open uses its own helper and file, so none depends on another
        // having run, and a failing open throws before the later files are opened.
        openDatabase_CurrentUserDatabase(context);
        openDatabase_TakingMedicineTimingDatabase(context);
        openDatabase_MedicineOrderRootDatabase(context);
        openDatabase_MedicineDatabase(context);
        openDatabase_TimingOfTakingDatabase(context);
        openDatabase_TakingMedicineScheduleDatabase(context);
        openDatabase_UnitOfTakingDatabase(context);
        openDatabase_NotificationDatabase(context);
        openDatabase_PurchaseDatabase(context);
        openDatabase_AlarmListDatabase(context);
        openDatabase_GoToHospitalDatabase(context);
        openDatabase_CompleteMedicineDatabase(context);
        openDatabase_CompleteMedicineScheduleDatabase(context);
        openDatabase_CompleteUnitOfTakingDatabase(context);
        openDatabase_CompleteTimingOfTakingDatabase(context);
        openDatabase_CompleteNotificationDatabase(context);
        openDatabase_PotionMedicineOrderRootDatabase(context);
        openDatabase_PotionMedicineDatabase(context);
        openDatabase_PotionHistoryDatabase(context);


        // Checked only after all twenty opens, because the helpers set these flags during those
        // opens. Each flag is cleared after its hook runs, so a second openDatabase_All on the
        // same instance does not repeat it unless another upgrade happens.
        if(UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2)
        {
            onUpgradeUnitOfTakingDatabaseVer1to2();
            UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = false;
        }
        if(COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2)
        {
            onUpgradeCompleteUnitOfTakingDatabaseVer1to2();
            COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = false;
        }
        if(POTION_MEDICINE_DATABASE_VERSION_UP_VER_1_TO_2)
        {
            onUpgradePotionMedicineDatabaseVer1to2();
            POTION_MEDICINE_DATABASE_VERSION_UP_VER_1_TO_2 = false;
        }

    }

    /**
     * Each open method makes a new helper, takes its writable handle, stores it in the static
     * field and returns it; a second call replaces the stored handle. The static getter after it
     * returns the stored handle, which is null until the open has run.
     */
    public SQLiteDatabase openDatabase_UsersDatabase(Context context){
        return mydb_users_database = new MySQLiteOpenHelper_UsersDatabase(context).getWritableDatabase();
    }
    /**
     * Static, so code without a DatabaseManager instance can reach the handle, provided some
     * instance has opened it.
     */
    public static SQLiteDatabase getSQLiteDatabase_UsersDatabase(){
        // データベースオブジェクトを返す
        return mydb_users_database;
    }
    public SQLiteDatabase openDatabase_CurrentUserDatabase(Context context){
        return mydb_current_user_database = new MySQLiteOpenHelper_CurrentUserDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CurrentUserDatabase(){
        // データベースオブジェクトを返す
        return mydb_current_user_database;
    }
    public SQLiteDatabase openDatabase_TakingMedicineTimingDatabase(Context context){
        return mydb_taking_medicine_timing_setting_database = new MySQLiteOpenHelper_TakingMedicineTimingDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_TakingMedicineTimingDatabase(){
        // データベースオブジェクトを返す
        return mydb_taking_medicine_timing_setting_database;
    }
    /**
     * Opened after the medicine order root in openDatabase_All; both are independent files, so the
     * order has no effect on the result.
     */
    public SQLiteDatabase openDatabase_MedicineDatabase(Context context){
        return mydb_medicine_database = new MySQLiteOpenHelper_MedicineDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_MedicineDatabase(){
        // データベースオブジェクトを返す
        return mydb_medicine_database;
    }
    public SQLiteDatabase openDatabase_MedicineOrderRootDatabase(Context context){
        return mydb_medicine_order_root_database = new MySQLiteOpenHelper_MedicineOrderRootDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_MedicineOrderRootDatabase(){
        // データベースオブジェクトを返す
        return mydb_medicine_order_root_database;
    }
    public SQLiteDatabase openDatabase_TimingOfTakingDatabase(Context context){
        return mydb_timing_of_taking_database = new MySQLiteOpenHelper_TimingOfTakingDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_TimingOfTakingDatabase(){
        // データベースオブジェクトを返す
        return mydb_timing_of_taking_database;
    }
    public SQLiteDatabase openDatabase_TakingMedicineScheduleDatabase(Context context) {
        return mydb_taking_medicine_schedule_database = new MySQLiteOpenHelper_TakingMedicineScheduleDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_TakingMedicineScheduleDatabase(){
        // データベースオブジェクトを返す
        return mydb_taking_medicine_schedule_database;
    }
    /**
     * This helper is an inner class, so creating it needs this instance; its onUpgrade sets
     * UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 on this same manager.
     */
    public SQLiteDatabase openDatabase_UnitOfTakingDatabase(Context context){
        return mydb_unit_of_taking_database = new MySQLiteOpenHelper_UnitOfTakingDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_UnitOfTakingDatabase(){
        // データベースオブジェクトを返す
        return mydb_unit_of_taking_database;
    }
    public SQLiteDatabase openDatabase_NotificationDatabase(Context context){
        return mydb_notification_database = new MySQLiteOpenHelper_NotificationDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_NotificationDatabase(){
        // データベースオブジェクトを返す
        return mydb_notification_database;
    }
    /**
     * The purchase file opens here like the others even though dropDatabase_AllForImport never
     * deletes it.
     */
    public SQLiteDatabase openDatabase_PurchaseDatabase(Context context){
        return mydb_purchase_database = new MySQLiteOpenHelper_PurchaseDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_PurchaseDatabase(){
        // データベースオブジェクトを返す
        return mydb_purchase_database;
    }
    public SQLiteDatabase openDatabase_AlarmListDatabase(Context context){
        return mydb_alarm_list_database = new MySQLiteOpenHelper_AlarmListDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_AlarmListDatabase(){
        // データベースオブジェクトを返す
        return mydb_alarm_list_database;
    }
    public SQLiteDatabase openDatabase_GoToHospitalDatabase(Context context){
        return mydb_go_to_hospital_database = new MySQLiteOpenHelper_GoToHospitalDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_GoToHospitalDatabase(){
        // データベースオブジェクトを返す
        return mydb_go_to_hospital_database;
    }
    public SQLiteDatabase openDatabase_CompleteMedicineDatabase(Context context) {
        return mydb_complete_medicine_database = new MySQLiteOpenHelper_CompleteMedicineDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CompleteMedicineDatabase() {
        // データベースオブジェクトを返す
        return mydb_complete_medicine_database;
    }
    public SQLiteDatabase openDatabase_CompleteMedicineScheduleDatabase(Context context) {
        return mydb_complete_medicine_schedule_database = new MySQLiteOpenHelper_CompleteMedicineScheduleDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CompleteMedicineScheduleDatabase(){
        // データベースオブジェクトを返す
        return mydb_complete_medicine_schedule_database;
    }
    /**
     * Inner helper as well, tied to this instance so its onUpgrade can set
     * COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2.
     */
    public SQLiteDatabase openDatabase_CompleteUnitOfTakingDatabase(Context context) {
        return mydb_complete_unit_of_taking_database = new MySQLiteOpenHelper_CompleteUnitOfTakingDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CompleteUnitOfTakingDatabase(){
        // データベースオブジェクトを返す
        return mydb_complete_unit_of_taking_database;
    }
    public SQLiteDatabase openDatabase_CompleteTimingOfTakingDatabase(Context context) {
        return mydb_complete_timing_of_taking_database = new MySQLiteOpenHelper_CompleteTimingOfTakingDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CompleteTimingOfTakingDatabase(){
        // データベースオブジェクトを返す
        return mydb_complete_timing_of_taking_database;
    }
    public SQLiteDatabase openDatabase_CompleteNotificationDatabase(Context context){
        return mydb_complete_notification_database = new MySQLiteOpenHelper_CompleteNotificationDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_CompleteNotificationDatabase(){
        // データベースオブジェクトを返す
        return mydb_complete_notification_database;
    }
    /**
     * Inner helper whose onUpgrade sets POTION_MEDICINE_DATABASE_VERSION_UP_VER_1_TO_2 on this
     * instance.
     */
    public SQLiteDatabase openDatabase_PotionMedicineDatabase(Context context) {
        return mydb_potion_medicine_database = new MySQLiteOpenHelper_PotionMedicineDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_PotionMedicineDatabase(){
        // データベースオブジェクトを返す
        return mydb_potion_medicine_database;
    }
    public SQLiteDatabase openDatabase_PotionMedicineOrderRootDatabase(Context context) {
        return mydb_potion_medicine_order_root_database = new MySQLiteOpenHelper_PotionMedicineOrderRootDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_PotionMedicineOrderRootDatabase(){
        // データベースオブジェクトを返す
        return mydb_potion_medicine_order_root_database;
    }
    public SQLiteDatabase openDatabase_PotionHistoryDatabase(Context context) {
        return mydb_potion_history_database = new MySQLiteOpenHelper_PotionHistoryDatabase(context).getWritableDatabase();
    }
    public static SQLiteDatabase getSQLiteDatabase_PotionHistoryDatabase(){
        // データベースオブジェクトを返す
        return mydb_potion_history_database;
    }
    /**
     * Handles assigned by the open methods. They are static, so all instances and the static
     * getters see the latest open. A table call made before the matching open dereferences null
     * and throws NullPointerException.
     */
    private static SQLiteDatabase mydb_users_database;
    private static SQLiteDatabase mydb_current_user_database;
    private static SQLiteDatabase mydb_taking_medicine_timing_setting_database;
    private static SQLiteDatabase mydb_medicine_database;
    private static SQLiteDatabase mydb_medicine_order_root_database;
    private static SQLiteDatabase mydb_timing_of_taking_database;
    private static SQLiteDatabase mydb_taking_medicine_schedule_database;
    private static SQLiteDatabase mydb_unit_of_taking_database;
    private static SQLiteDatabase mydb_notification_database;
    private static SQLiteDatabase mydb_purchase_database;
    private static SQLiteDatabase mydb_alarm_list_database;
    private static SQLiteDatabase mydb_go_to_hospital_database;
    private static SQLiteDatabase mydb_complete_medicine_database;
    private static SQLiteDatabase mydb_complete_medicine_schedule_database;
    private static SQLiteDatabase mydb_complete_unit_of_taking_database;
    private static SQLiteDatabase mydb_complete_timing_of_taking_database;
    private static SQLiteDatabase mydb_complete_notification_database;
    private static SQLiteDatabase mydb_potion_medicine_database;
    private static SQLiteDatabase mydb_potion_history_database;
    private static SQLiteDatabase mydb_potion_medicine_order_root_database;

    //****************************** SQLiteOpenHelper ***************************************************
    //===================================================
    // UsersDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_UsersDatabase extends SQLiteOpenHelper {
        /**
         * Passes a null CursorFactory, so the standard cursors are used; file name and version
         * come from the constants above.
         */
        public MySQLiteOpenHelper_UsersDatabase(Context context) {
            super(context, DB_users_database, null, DB_VERSION_users_database);
        }
        /**
         * onCreate runs only when the file does not yet exist and creates its one table; the
         * helper then records the version in the file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_users_database);
        }
        /**
         * Left empty: at version 1 there is no lower stored version, so this helper has no upgrade
         * step.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // CurrentUserDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_CurrentUserDatabase extends SQLiteOpenHelper {
        /**
         * The version-1 helpers that follow share this pattern: static nested classes that create
         * one table and have an empty onUpgrade.
         */
        public MySQLiteOpenHelper_CurrentUserDatabase(Context context) {
            super(context, DB_current_user_database, null, DB_VERSION_current_user_database);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_current_user_database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // TakingMedicineTimingDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_TakingMedicineTimingDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_TakingMedicineTimingDatabase(Context context) {
            super(context, DB_taking_medicine_timing_setting_database, null, DB_VERSION_taking_medicine_timing_setting_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_taking_medicine_timing_setting_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // MedicineDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_MedicineDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_MedicineDatabase(Context context) {
            super(context, DB_medicine_database, null, DB_VERSION_medicine_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_medicine_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // MedicineOrderRootDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_MedicineOrderRootDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_MedicineOrderRootDatabase(Context context) {
            super(context, DB_medicine_order_root_database, null, DB_VERSION_medicine_order_root_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_medicine_order_root_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // TimingOfTakingDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_TimingOfTakingDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_TimingOfTakingDatabase(Context context) {
            super(context, DB_timing_of_taking_database, null, DB_VERSION_timing_of_taking_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_timing_of_taking_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_TakingMedicineScheduleDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_TakingMedicineScheduleDatabase(Context context) {
            super(context, DB_taking_medicine_schedule_database, null, DB_VERSION_taking_medicine_schedule_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_taking_medicine_schedule_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // UnitOfTakingDatabase 管理クラス
    //===================================================
    private class MySQLiteOpenHelper_UnitOfTakingDatabase extends SQLiteOpenHelper {
        /**
         * Not static, unlike most helpers here: its onUpgrade writes a flag field of the enclosing
         * DatabaseManager, which a static nested class could not reach without an instance.
         */
        public MySQLiteOpenHelper_UnitOfTakingDatabase(Context context) {
            super(context, DB_unit_of_taking_database, null, DB_VERSION_unit_of_taking_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_unit_of_taking_database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Acts only on the exact step from 1 to 2; any other pair of versions leaves the file
            // as it is, and the helper still records the new version.
            if (oldVersion == 1 && newVersion == 2) {
                //1で作られたデータベースバージョンを2にアップ
                db.execSQL(ALTER_TABLE_unit_of_taking_database_interval);
                // Read by openDatabase_All after all files are open, which then calls
                // onUpgradeUnitOfTakingDatabaseVer1to2 and clears the flag.
                UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = true;
            }
        }
    }
    //===================================================
    // NotificationDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_NotificationDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_NotificationDatabase(Context context) {
            super(context, DB_notification_database, null, DB_VERSION_notification_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_notification_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // PotionHistoryDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_PotionHistoryDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_PotionHistoryDatabase(Context context) {
            super(context, DB_potion_history_database, null, DB_VERSION_potion_history_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_potion_history_database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    //===================================================
    // PotionMedicineOrderRootDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_PotionMedicineOrderRootDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_PotionMedicineOrderRootDatabase(Context context) {
            super(context, DB_potion_medicine_order_root_database, null, DB_VERSION_potion_medicine_order_root_database);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_potion_medicine_order_root_database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // PotionMedicineDatabase 管理クラス
    //===================================================
    private class MySQLiteOpenHelper_PotionMedicineDatabase extends SQLiteOpenHelper {
        /**
         * Inner class for the same reason as the unit helper: onUpgrade sets a flag on the
         * enclosing instance.
         */
        public MySQLiteOpenHelper_PotionMedicineDatabase(Context context) {
            super(context, DB_potion_medicine_database, null, DB_VERSION_potion_medicine_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_potion_medicine_database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version-1 file reaches the ALTER; a file created at version 2 already has
            // amount from CREATE_TABLE_potion_medicine_database.
            if (oldVersion == 1 && newVersion == 2) {
                //1で作られたデータベースバージョンを2にアップ
                db.execSQL(ALTER_TABLE_potion_medicine_database_amount);
                // Makes openDatabase_All run onUpgradePotionMedicineDatabaseVer1to2 once every
                // file has been opened.
                POTION_MEDICINE_DATABASE_VERSION_UP_VER_1_TO_2 = true;
            }
        }
    }

    //===================================================
    // PurchaseDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_PurchaseDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_PurchaseDatabase(Context context) {
            super(context, DB_purchase_database, null, DB_VERSION_purchase_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_purchase_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // AlarmListDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_AlarmListDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_AlarmListDatabase(Context context) {
            super(context, DB_alarm_list_database, null, DB_VERSION_alarm_list_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_alarm_list_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // GoToHospitalDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_GoToHospitalDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_GoToHospitalDatabase(Context context) {
            super(context, DB_go_to_hospital_database, null, DB_VERSION_go_to_hospital_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_go_to_hospital_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // CompleteMedicineDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_CompleteMedicineDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_CompleteMedicineDatabase(Context context) {
            super(context, DB_complete_medicine_database, null, DB_VERSION_complete_medicine_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_complete_medicine_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_CompleteMedicineScheduleDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_CompleteMedicineScheduleDatabase(Context context) {
            super(context, DB_complete_medicine_schedule_database, null, DB_VERSION_complete_medicine_schedule_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_complete_medicine_schedule_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase 管理クラス
    //===================================================
    private class MySQLiteOpenHelper_CompleteUnitOfTakingDatabase extends SQLiteOpenHelper {
        /**
         * Inner class so that its onUpgrade can set
         * COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 on this manager.
         */
        public MySQLiteOpenHelper_CompleteUnitOfTakingDatabase(Context context) {
            super(context, DB_complete_unit_of_taking_database, null, DB_VERSION_complete_unit_of_taking_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_complete_unit_of_taking_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Same exact-version rule as the live unit table: only a 1 to 2 step adds the column.
            if (oldVersion == 1 && newVersion == 2) {
                //1で作られたデータベースバージョンを2にアップ
                db.execSQL(ALTER_TABLE_complete_unit_of_taking_database_interval);
                // Picked up by openDatabase_All once all files are open, then cleared.
                COMPLETE_UNIT_OF_TAKING_DATABASE_VERSION_UP_VER_1_TO_2 = true;
            }
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_CompleteTimingOfTakingDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_CompleteTimingOfTakingDatabase(Context context) {
            super(context, DB_complete_timing_of_taking_database, null, DB_VERSION_complete_timing_of_taking_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_complete_timing_of_taking_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    //===================================================
    // CompleteNotificationDatabase 管理クラス
    //===================================================
    private static class MySQLiteOpenHelper_CompleteNotificationDatabase extends SQLiteOpenHelper {
        public MySQLiteOpenHelper_CompleteNotificationDatabase(Context context) {
            super(context, DB_complete_notification_database, null, DB_VERSION_complete_notification_database);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_complete_notification_database);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


    //****************************** ユーザー操作 *****************************************************
    //===================================================
    // UsersDatabase データ挿入
    //===================================================
    public long insertDatabase_UsersDatabase(String user){
        // Insert methods put each argument into ContentValues under its column name and return the
        // new row's _id, or -1 when SQLite reports an error. A null String for a not null column
        // is rejected that way, so the caller sees -1 rather than an exception.
        ContentValues values = new ContentValues();
        values.put("user",user);
        synchronized (sync_users_database) {
            return mydb_users_database.insert("users_database", null, values);
        }
    }
    //===================================================
    // CurrentUserDatabase データ挿入
    //===================================================
    public long insertDatabase_CurrentUserDatabase(long user){
        // Appends without removing older rows; replaceDatabase_CurrentUserDatabase clears the
        // table first so that a single current user remains.
        ContentValues values = new ContentValues();
        values.put("user",user);
        synchronized (sync_current_user_database) {
            return mydb_current_user_database.insert("current_user_database", null, values);
        }
    }
    //===================================================
    // TakingMedicineTimingDatabase データ挿入
    //===================================================
    public long insertDatabase_TakingMedicineTimingDatabase(long user, String taking_timing, String time){
        // Each call adds a row, and the order of these inserts fixes the positions that
        // replaceDatabase_TakingMedicineTimingDatabase later counts in _id order.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("taking_timing", taking_timing);
        values.put("time", time);
        synchronized (sync_taking_medicine_timing_setting_database) {
            return mydb_taking_medicine_timing_setting_database.insert("taking_medicine_timing_setting_database", null, values);
        }
    }
    //===================================================
    // MedicineDatabase データ挿入
    //===================================================
    public long insertDatabase_MedicineDatabase(long user, String date_of_obtain, String name_of_medicine, long potions, long days_of_taking, String date_of_start, long timing_of_start, String memo, long next_id, long prev_id, long medicine_database_order){
        // next_id, prev_id and medicine_database_order are stored as passed. Linking the new row
        // into the list and updating its neighbours and the order root is done through the
        // replaceDatabase_Medicine* and root methods, and scan_MedicineDatabaseOrder renumbers
        // afterwards.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("date_of_obtain", date_of_obtain);
        values.put("name_of_medicine", name_of_medicine);
        values.put("potions", potions);
        values.put("days_of_taking", days_of_taking);
        values.put("date_of_start", date_of_start);
        values.put("timing_of_start", timing_of_start);
        values.put("memo", memo);
        values.put("next_id", next_id);
        values.put("prev_id", prev_id);
        values.put("medicine_database_order", medicine_database_order);
        synchronized (sync_medicine_database) {
            return mydb_medicine_database.insert("medicine_database", null, values);
        }
    }
    //===================================================
    // TimingOfTakingDatabase データ挿入
    //===================================================
    public long insertDatabase_TimingOfTakingDatabase(long user, long medicine_database, long timing_of_taking, double amount_of_taking){
        // amount_of_taking goes into a REAL column; getPeriodOfTaking skips rows whose amount is 0
        // when it looks for an extra interval.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("medicine_database", medicine_database);
        values.put("timing_of_taking", timing_of_taking);
        values.put("amount_of_taking", amount_of_taking);
        synchronized (sync_timing_of_taking_database) {
            return mydb_timing_of_taking_database.insert("timing_of_taking_database", null, values);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase データ挿入
    //===================================================
    public long insertDatabase_TakingMedicineScheduleDatabase(long user, long medicine_database, String date_of_taking, String timing_of_taking, long taken, long medicineDatabaseOrder){
        // medicineDatabaseOrder is stored as given;
        // reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase can later
        // overwrite it with the medicine row's order.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("medicine_database", medicine_database);
        values.put("date_of_taking", date_of_taking);
        values.put("timing_of_taking", timing_of_taking);
        values.put("taken", taken);
        values.put("medicine_database_order", medicineDatabaseOrder);
        synchronized (sync_taking_medicine_schedule_database) {
            return mydb_taking_medicine_schedule_database.insert("taking_medicine_schedule_database", null, values);
        }
    }
    //===================================================
    // UnitOfTakingDatabase データ挿入
    //===================================================
    public long insertDatabase_UnitOfTakingDatabase(long user, long medicine_database, String unitOfTaking, long unitOfTakingInterval){
        // interval is always written here, so the column default of 1 only matters for rows that
        // existed before the version-2 upgrade.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("medicine_database", medicine_database);
        values.put("unit_of_taking", unitOfTaking);
        values.put("interval", unitOfTakingInterval);
        synchronized (sync_unit_of_taking_database) {
            return mydb_unit_of_taking_database.insert("unit_of_taking_database", null, values);
        }
    }
    //===================================================
    // NotificationDatabase データ挿入
    //===================================================
    public long insertDatabase_NotificationDatabase(long user, long medicine_database, long notification){
        // Adds a row even if the medicine already has one; replaceDatabase_NotificationDatabase
        // updates all rows of that medicine together.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("medicine_database", medicine_database);
        values.put("notification", notification);
        synchronized (sync_notification_database) {
            return mydb_notification_database.insert("notification_database", null, values);
        }
    }
    //===================================================
    // PurchaseDatabase データ挿入
    //===================================================
    public long insertDatabase_PurchaseDatabase(long purchased){
        // Adds a purchase row; replaceDatabase_PurchaseDatabase later sets the same flag on every
        // row of this table.
        ContentValues values = new ContentValues();
        values.put("purchased",purchased);
        synchronized (sync_purchase_database) {
            return mydb_purchase_database.insert("purchase_database", null, values);
        }
    }
    //===================================================
    // AlarmListDatabase データ挿入
    //===================================================
    public long insertDatabase_AlarmListDatabase(long notification_id, long user, String taking_timing, long time_in_millis){
        // time_in_millis is the value the full alarm listing sorts on and that the three-field
        // query matches exactly.
        ContentValues values = new ContentValues();
        values.put("notification_id",notification_id);
        values.put("user",user);
        values.put("taking_timing", taking_timing);
        values.put("time_in_millis", time_in_millis);
        synchronized (sync_alarm_list_database) {
            return mydb_alarm_list_database.insert("alarm_list_database", null, values);
        }
    }
    //===================================================
    // GoToHospitalDatabase データ挿入
    //===================================================
    public long insertDatabase_GoToHospitalDatabase(long user, String hospital_name, String date){
        // hospital_name and date are text and not null; a null for either makes the insert return
        // -1.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("hospital_name", hospital_name);
        values.put("date", date);
        synchronized (sync_go_to_hospital_database) {
            return mydb_go_to_hospital_database.insert("go_to_hospital_database", null, values);
        }
    }
    //===================================================
    // CompleteMedicineDatabase データ挿入
    //===================================================
    public long insertDatabase_CompleteMedicineDatabase(long user, String date_of_obtain, String name_of_medicine, long potions, long days_of_taking, String date_of_start, String date_of_end, long timing_of_start, String memo){
        // date_of_end is stored as the caller gives it. getPeriodOfTaking can produce a
        // zero-padded end date of that form for a live medicine.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("date_of_obtain", date_of_obtain);
        values.put("name_of_medicine", name_of_medicine);
        values.put("potions", potions);
        values.put("days_of_taking", days_of_taking);
        values.put("date_of_start", date_of_start);
        values.put("date_of_end", date_of_end);
        values.put("timing_of_start", timing_of_start);
        values.put("memo", memo);
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.insert("complete_medicine_database", null, values);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase データ挿入
    //===================================================
    public long insertDatabase_CompleteMedicineScheduleDatabase(long user, long complete_medicine_database, String date_of_taking, String timing_of_taking, long taken){
        // Points to an archived medicine row through complete_medicine_database, not to
        // medicine_database.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("complete_medicine_database", complete_medicine_database);
        values.put("date_of_taking", date_of_taking);
        values.put("timing_of_taking", timing_of_taking);
        values.put("taken", taken);
        synchronized (sync_complete_medicine_schedule_database) {
            return mydb_complete_medicine_schedule_database.insert("complete_medicine_schedule_database", null, values);
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase データ挿入
    //===================================================
    public long insertDatabase_CompleteUnitOfTakingDatabase(long user, long completeMedicineDatabase, String unitOfTaking, long Interval){
        // Interval is written explicitly, so archived rows do not rely on the column default.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("complete_medicine_database", completeMedicineDatabase);
        values.put("unit_of_taking", unitOfTaking);
        values.put("interval", Interval);
        synchronized (sync_complete_unit_of_taking_database) {
            return mydb_complete_unit_of_taking_database.insert("complete_unit_of_taking_database", null, values);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase データ挿入
    //===================================================
    public long insertDatabase_CompleteTimingOfTakingDatabase(long user, long completeMedicineDatabase, long timingOfTaking, double amountOfTaking){
        // Archived amounts keep the same REAL form as in timing_of_taking_database.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("complete_medicine_database", completeMedicineDatabase);
        values.put("timing_of_taking", timingOfTaking);
        values.put("amount_of_taking", amountOfTaking);
        synchronized (sync_complete_timing_of_taking_database) {
            return mydb_complete_timing_of_taking_database.insert("complete_timing_of_taking_database", null, values);
        }
    }
    //===================================================
    // CompleteNotificationDatabase データ挿入
    //===================================================
    public long insertDatabase_CompleteNotificationDatabase(long user, long completeMedicineDatabase, long notification){
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("complete_medicine_database", completeMedicineDatabase);
        values.put("notification", notification);
        synchronized (sync_complete_notification_database) {
            return mydb_complete_notification_database.insert("complete_notification_database", null, values);
        }
    }
    //===================================================
    // PotionMedicineDatabase データ挿入
    //===================================================
    public long insertDatabase_PotionMedicineDatabase(long user, String nameOfMedicine, String unit, float amount, String memo, long next_id, long prev_id, long medicine_database_order){
        // amount is a float, stored as a Float value in the REAL column, so a decimal fraction
        // reads back with float rounding: 0.1 comes back as about 0.10000000149.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("name_of_medicine", nameOfMedicine);
        values.put("amount", amount);
        values.put("unit", unit);
        values.put("memo", memo);
        values.put("next_id", next_id);
        values.put("prev_id", prev_id);
        values.put("medicine_database_order", medicine_database_order);
        synchronized (sync_potion_medicine_database) {
            return mydb_potion_medicine_database.insert("potion_medicine_database", null, values);
        }
    }
    //===================================================
    // PotionHistoryDatabase データ挿入
    //===================================================
    public long insertDatabase_PotionHistoryDatabase(long user, String nameOfMedicine, String unit, float amount, long date_time, String memo){
        // date_time is a long millisecond value; queryDatabase_PotionHistoryDatabase(user, String)
        // selects rows by comparing it with a parsed midnight.
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("name_of_medicine", nameOfMedicine);
        values.put("unit", unit);
        values.put("amount", amount);
        values.put("date_time", date_time);
        values.put("memo", memo);
        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.insert("potion_history_database", null, values);
        }
    }


    //===================================================
    // UsersDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_UsersDatabase(){
        // Query methods return an open Cursor positioned before the first row, and the caller
        // moves it and must close it. An empty result still returns a cursor, whose moveToFirst
        // returns false.
        synchronized (sync_users_database) {
            return mydb_users_database.query("users_database", new String[]{"_id", "user"},
                    null,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // UsersDatabase ユーザー名から読み込み
    //===================================================
    public Cursor queryDatabase_UsersDatabase_ByUserInString(String user){
        // The name is bound as a ? argument. String.valueOf on a null String gives the text
        // "null", so a null name looks for that text.
        String where = "user=?";
        synchronized (sync_users_database) {
            return mydb_users_database.query("users_database", new String[]{"_id", "user"},
                    where,
                    new String[]{String.valueOf(user)},
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // UsersDatabase ユーザーIdから読み込み
    //===================================================
    public Cursor queryDatabase_UsersDatabase_ByUserInId(long id){
        // Matches at most one row, since _id is the primary key; the sort order has no effect on
        // one row.
        String where = "_id=" + id;
        synchronized (sync_users_database) {
            return mydb_users_database.query("users_database", new String[]{"_id", "user"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CurrentUserDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CurrentUserDatabase(){
        synchronized (sync_current_user_database) {
            // Ascending _id puts the oldest row first; deleteAllDatabase_ForUser still checks
            // every row, not just the first.
            return mydb_current_user_database.query("current_user_database", new String[]{"_id", "user"},
                    null,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineTimingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(long user){
        // A user's timings come back in insertion order, the same order
        // replaceDatabase_TakingMedicineTimingDatabase counts positions in.
        String where = "user=" + user;
        synchronized (sync_taking_medicine_timing_setting_database) {
            return mydb_taking_medicine_timing_setting_database.query("taking_medicine_timing_setting_database", new String[]{"_id", "user", "taking_timing", "time"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineTimingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(long user, String timing){
        // user is placed in the text as a number and the timing name is bound; the match on
        // taking_timing is exact, unlike the LIKE used by the schedule queries.
        String where = "user=" + user + " AND taking_timing=?";
        synchronized (sync_taking_medicine_timing_setting_database) {
            return mydb_taking_medicine_timing_setting_database.query("taking_medicine_timing_setting_database", new String[]{"_id", "user","taking_timing","time"},
                    where,
                    new String[]{String.valueOf(timing)},
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineTimingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineTimingDatabase_ById(long id){
        // Looks up one timing row by _id, regardless of user.
        String where = "_id=" + id;
        synchronized (sync_taking_medicine_timing_setting_database) {
            return mydb_taking_medicine_timing_setting_database.query("taking_medicine_timing_setting_database", new String[]{"_id", "user","taking_timing","time"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // MedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_MedicineDatabase(long user){
        // Rows come back in list order because scan_MedicineDatabaseOrder keeps
        // medicine_database_order in step with the next_id chain;
        // replaceDatabase_MedicineDatabase_ByPosition counts positions in this same order.
        String where = "user=" + user;
        synchronized (sync_medicine_database) {
            return mydb_medicine_database.query("medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start", "timing_of_start", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // MedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_MedicineDatabase(long user, String name_of_medicine){
        // Exact name match under SQLite's default binary collation, so case matters. Several rows
        // can share a name; deleteAllDatabase_ForMedicine separates them by their potions value.
        String where = "user=" + user + " AND name_of_medicine=?";
        synchronized (sync_medicine_database) {
            return mydb_medicine_database.query("medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start", "timing_of_start", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    new String[]{String.valueOf(name_of_medicine)},
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // MedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_MedicineDatabase_ById(long Id){
        // Used by the scan and by getPeriodOfTaking to read one medicine; a missing id gives an
        // empty cursor, which both treat as the end or as no data.
        String where = "_id=" + Id;
        synchronized (sync_medicine_database) {
            return mydb_medicine_database.query("medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start", "timing_of_start", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TimingOfTakingDatabase(long user){
        // All timing rows of a user across all medicines, in insertion order.
        String where = "user=" + user;
        synchronized (sync_timing_of_taking_database) {
            return mydb_timing_of_taking_database.query("timing_of_taking_database", new String[]{"_id", "user", "medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TimingOfTakingDatabase(long user, long medicine_database){
        // Gives a medicine's timing rows in insertion order, which is what
        // replaceDatabase_TimingOfTakingDatabase counts positions over.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_timing_of_taking_database) {
            return mydb_timing_of_taking_database.query("timing_of_taking_database", new String[]{"_id", "user", "medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TimingOfTakingDatabase(long user, long medicine_database, long timing_of_taking){
        // timing_of_taking is an integer column, so the equality compares numbers; nothing stops
        // several rows with the same triple from coming back.
        String where = "user=" + user + " AND medicine_database=" + medicine_database + " AND timing_of_taking=" + timing_of_taking;
        synchronized (sync_timing_of_taking_database) {
            return mydb_timing_of_taking_database.query("timing_of_taking_database", new String[]{"_id", "user", "medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineScheduleDatabase(long user, String date_of_taking, String timing_of_taking){
        // timing_of_taking LIKE %value% matches any timing text that contains the argument,
        // SQLite's LIKE ignores ASCII case, and % or _ inside the argument act as wildcards. Rows
        // come sorted by timing text first and then by the order copied from the medicine.
        String where = "user=" + user + " AND date_of_taking=? AND timing_of_taking LIKE ?";
        synchronized (sync_taking_medicine_schedule_database) {
            return mydb_taking_medicine_schedule_database.query("taking_medicine_schedule_database", new String[]{"_id", "user", "medicine_database", "date_of_taking", "timing_of_taking", "taken", "medicine_database_order"},
                    where,
                    new String[]{String.valueOf(date_of_taking), "%" + timing_of_taking + "%"},
                    null,
                    null,
                    "timing_of_taking ASC , medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineScheduleDatabase(long user, long medicine_database){
        // All doses of one medicine, with the same sort as the date query so callers see the same
        // ordering rules.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_taking_medicine_schedule_database) {
            return mydb_taking_medicine_schedule_database.query("taking_medicine_schedule_database", new String[]{"_id", "user", "medicine_database", "date_of_taking", "timing_of_taking", "taken", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "timing_of_taking ASC , medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_TakingMedicineScheduleDatabase(long user){
        // Every dose of a user;
        // reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase walks this
        // cursor to refresh the copied orders.
        String where = "user=" + user;
        synchronized (sync_taking_medicine_schedule_database) {
            return mydb_taking_medicine_schedule_database.query("taking_medicine_schedule_database", new String[]{"_id", "user", "medicine_database", "date_of_taking", "timing_of_taking", "taken", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "timing_of_taking ASC , medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // UnitOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_UnitOfTakingDatabase(long user){
        // All unit rows of a user, in insertion order.
        String where = "user=" + user;
        synchronized (sync_unit_of_taking_database) {
            return mydb_unit_of_taking_database.query("unit_of_taking_database", new String[]{"_id", "user", "medicine_database", "unit_of_taking", "interval"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // UnitOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_UnitOfTakingDatabase(long user, long medicine_database){
        // getPeriodOfTaking reads every row from this query and keeps the interval of the last
        // one, so with several rows the one with the highest _id decides.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_unit_of_taking_database) {
            return mydb_unit_of_taking_database.query("unit_of_taking_database", new String[]{"_id", "user", "medicine_database", "unit_of_taking", "interval"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // NotificationDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_NotificationDatabase(long user){
        // All notification rows of a user, in insertion order.
        String where = "user=" + user;
        synchronized (sync_notification_database) {
            return mydb_notification_database.query("notification_database", new String[]{"_id", "user", "medicine_database", "notification"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // NotificationDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_NotificationDatabase(long user, long medicine_database){
        // replaceDatabase_NotificationDatabase walks this cursor and updates every row it returns.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_notification_database) {
            return mydb_notification_database.query("notification_database", new String[]{"_id", "user", "medicine_database", "notification"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // PurchaseDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PurchaseDatabase(){
        synchronized (sync_purchase_database) {
            // Not filtered by user; replaceDatabase_PurchaseDatabase updates each row this query
            // returns.
            return mydb_purchase_database.query("purchase_database", new String[]{"_id", "purchased"},
                    null,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // AlarmListDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_AlarmListDatabase(){
        synchronized (sync_alarm_list_database) {
            // Alarms of all users, earliest time_in_millis first; rows with equal times come in no
            // set order.
            return mydb_alarm_list_database.query("alarm_list_database", new String[]{"_id", "notification_id", "user", "taking_timing", "time_in_millis"},
                    null,
                    null,
                    null,
                    null,
                    "time_in_millis ASC",
                    null);
        }
    }
    //===================================================
    // AlarmListDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_AlarmListDatabase(long user, String taking_timing, long time_in_millis){
        // Matches user, timing name and time exactly, useful to see whether that alarm row already
        // exists before inserting another.
        String where = "user=" + user + " AND taking_timing=? AND time_in_millis=" + time_in_millis;
        synchronized (sync_alarm_list_database) {
            return mydb_alarm_list_database.query("alarm_list_database", new String[]{"_id", "notification_id", "user", "taking_timing", "time_in_millis"},
                    where,
                    new String[]{String.valueOf(taking_timing)},
                    null,
                    null,
                    "time_in_millis ASC",
                    null);
        }
    }
    //===================================================
    // GoToHospitalDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_GoToHospitalDatabase(){
        synchronized (sync_go_to_hospital_database) {
            // Every visit of every user, in insertion order.
            return mydb_go_to_hospital_database.query("go_to_hospital_database", new String[]{"_id", "user", "hospital_name", "date"},
                    null,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // GoToHospitalDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_GoToHospitalDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_go_to_hospital_database) {
            // Visits of one user in insertion order, not by date.
            return mydb_go_to_hospital_database.query("go_to_hospital_database", new String[]{"_id", "user", "hospital_name", "date"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // GoToHospitalDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_GoToHospitalDatabase(long user, String date){
        // All visits on one date text; since the date is fixed, the date sort leaves rows in no
        // set order among themselves.
        String where = "user=" + user + " AND date=?";
        synchronized (sync_go_to_hospital_database) {
            return mydb_go_to_hospital_database.query("go_to_hospital_database", new String[]{"_id", "user", "hospital_name", "date"},
                    where,
                    new String[]{String.valueOf(date)},
                    null,
                    null,
                    "date ASC",
                    null);
        }
    }
    //===================================================
    // GoToHospitalDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_GoToHospitalDatabase(long user, String hospital_name, String date){
        // Exact match on both name and date, both bound as arguments.
        String where = "user=" + user + " AND hospital_name=? AND date=?";
        synchronized (sync_go_to_hospital_database) {
            return mydb_go_to_hospital_database.query("go_to_hospital_database", new String[]{"_id", "user", "hospital_name", "date"},
                    where,
                    new String[]{String.valueOf(hospital_name), String.valueOf(date)},
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // GoToHospitalDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_GoToHospitalDatabase_ById(long id){
        // One visit by primary key, regardless of user.
        String where = "_id=" + id;
        synchronized (sync_go_to_hospital_database) {
            return mydb_go_to_hospital_database.query("go_to_hospital_database", new String[]{"_id", "user", "hospital_name", "date"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_ById(long id){
        // One archived medicine by primary key; the delete helpers for archived data key on this
        // same id.
        String where = "_id=" + id;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByName_ByASC(long user){
        // The six sorted listings differ only in the ORDER BY text. Name order is by characters
        // under binary collation, so upper-case ASCII letters sort before lower-case ones.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "name_of_medicine ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByName_ByDESC(long user){
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "name_of_medicine DESC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByASC(long user){
        // date_of_start is text, so ascending order is by characters and follows calendar order
        // only when all values are zero-padded to the same width, as getPeriodOfTaking produces
        // them.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "date_of_start ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByDESC(long user){
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "date_of_start DESC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByASC(long user){
        // date_of_end is sorted as text in the same way, so values of mixed width do not follow
        // calendar order.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "date_of_end ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(long user){
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            return mydb_complete_medicine_database.query("complete_medicine_database", new String[]{"_id", "user", "date_of_obtain", "name_of_medicine", "potions", "days_of_taking", "date_of_start","date_of_end", "timing_of_start", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "date_of_end DESC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineScheduleDatabase(long user, String date_of_taking, String timing_of_taking){
        // Same substring timing match as the live schedule query, but sorted by timing text alone
        // because archived rows have no order column.
        String where = "user=" + user + " AND date_of_taking=? AND timing_of_taking LIKE ?";
        synchronized (sync_complete_medicine_schedule_database) {
            return mydb_complete_medicine_schedule_database.query("complete_medicine_schedule_database", new String[]{"_id", "user", "complete_medicine_database", "date_of_taking", "timing_of_taking", "taken"},
                    where,
                    new String[]{String.valueOf(date_of_taking), "%" + timing_of_taking + "%"},
                    null,
                    null,
                    "timing_of_taking ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineScheduleDatabase(long user, long completeMedicineDatabase){
        // All dose rows of one archived medicine.
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_medicine_schedule_database) {
            return mydb_complete_medicine_schedule_database.query("complete_medicine_schedule_database", new String[]{"_id", "user", "complete_medicine_database", "date_of_taking", "timing_of_taking", "taken"},
                    where,
                    null,
                    null,
                    null,
                    "timing_of_taking ASC",
                    null);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteMedicineScheduleDatabase(long user){
        // All archived dose rows of a user.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_schedule_database) {
            return mydb_complete_medicine_schedule_database.query("complete_medicine_schedule_database", new String[]{"_id", "user", "complete_medicine_database", "date_of_taking", "timing_of_taking", "taken"},
                    where,
                    null,
                    null,
                    null,
                    "timing_of_taking ASC",
                    null);
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteUnitOfTakingDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_complete_unit_of_taking_database) {
            // All archived unit rows of a user, in insertion order.
            return mydb_complete_unit_of_taking_database.query("complete_unit_of_taking_database", new String[]{"_id", "user", "complete_medicine_database", "unit_of_taking", "interval"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteUnitOfTakingDatabase(long user, long completeMedicineDatabase){
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_unit_of_taking_database) {
            // Unit rows of one archived medicine in insertion order.
            return mydb_complete_unit_of_taking_database.query("complete_unit_of_taking_database", new String[]{"_id", "user", "complete_medicine_database", "unit_of_taking", "interval"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteTimingOfTakingDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_complete_timing_of_taking_database) {
            // All archived timing rows of a user.
            return mydb_complete_timing_of_taking_database.query("complete_timing_of_taking_database", new String[]{"_id", "user", "complete_medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteTimingOfTakingDatabase(long user, long completeMedicineDatabase){
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_timing_of_taking_database) {
            // Timing rows of one archived medicine in insertion order.
            return mydb_complete_timing_of_taking_database.query("complete_timing_of_taking_database", new String[]{"_id", "user", "complete_medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteTimingOfTakingDatabase(long user, long completeMedicineDatabase, long timingOfTaking){
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase + " AND timing_of_taking=" + timingOfTaking;
        synchronized (sync_complete_timing_of_taking_database) {
            // Numeric match on timing_of_taking, as in the live timing query.
            return mydb_complete_timing_of_taking_database.query("complete_timing_of_taking_database", new String[]{"_id", "user", "complete_medicine_database", "timing_of_taking", "amount_of_taking"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteNotificationDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteNotificationDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_complete_notification_database) {
            // All archived notification rows of a user.
            return mydb_complete_notification_database.query("complete_notification_database", new String[]{"_id", "user", "complete_medicine_database", "notification"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // CompleteNotificationDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_CompleteNotificationDatabase(long user, long completeMedicineDatabase){
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_notification_database) {
            // Notification rows of one archived medicine.
            return mydb_complete_notification_database.query("complete_notification_database", new String[]{"_id", "user", "complete_medicine_database", "notification"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // PotionMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PotionMedicineDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_potion_medicine_database) {
            // Potions come back in the order scan_PotionMedicineDatabaseOrder last wrote;
            // replaceDatabase_PotionMedicineDatabase_ByPosition counts positions in it.
            return mydb_potion_medicine_database.query("potion_medicine_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // PotionMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PotionMedicineDatabase(long user, String nameOfMedicine){
        // Exact, case-sensitive match on the bound potion name.
        String where = "user=" + user + " AND name_of_medicine=?";
        synchronized (sync_potion_medicine_database) {
            return mydb_potion_medicine_database.query("potion_medicine_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    new String[]{String.valueOf(nameOfMedicine)},
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // PotionMedicineDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PotionMedicineDatabase_ById(long Id){
        String where = "_id=" + Id;
        synchronized (sync_potion_medicine_database) {
            // One potion by primary key; an empty cursor makes the scan stop.
            return mydb_potion_medicine_database.query("potion_medicine_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "memo", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "medicine_database_order ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_potion_history_database) {
            // The projection lists amount twice, so the cursor has eight columns, and
            // getColumnIndexOrThrow("amount") resolves to one of the two identical columns.
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "amount", "date_time", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase ASC 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase_ByMedicineName_ByASC(long user, String memo_keyword){
        // A null or empty keyword means no memo filter, so every row of the user is returned; any
        // other keyword adds a memo substring test.
        String where;
        String[] whereArgs = null;
        if(memo_keyword != null && !memo_keyword.equals("")){
            where = "user=" + user + " AND memo LIKE ?";
            // The % signs turn the keyword into a substring match; % or _ typed in the keyword
            // still act as wildcards, and a null memo never matches.
            whereArgs = new String[]{"%" + memo_keyword + "%"};
        }
        else{
            where = "user=" + user;
        }
        // Name ascending, then oldest first within each name.
        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "date_time", "memo"},
                    where,
                    whereArgs,
                    null,
                    null,
                    "name_of_medicine ASC , date_time ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase DESC 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase_ByMedicineName_ByDESC(long user, String memo_keyword){
        // Same filter as the ascending name query; only the name direction changes, and date_time
        // stays ascending within each name.
        String where;
        String[] whereArgs = null;
        if(memo_keyword != null && !memo_keyword.equals("")){
            where = "user=" + user + " AND memo LIKE ?";
            whereArgs = new String[]{"%" + memo_keyword + "%"};
        }
        else{
            where = "user=" + user;
        }
        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "date_time", "memo"},
                    where,
                    whereArgs,
                    null,
                    null,
                    "name_of_medicine DESC , date_time ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase ASC 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase_ByDateTime_ByASC(long user, String memo_keyword){
        // Time order first, oldest first; the name only separates rows with the same date_time.
        String where;
        String[] whereArgs = null;
        if(memo_keyword != null && !memo_keyword.equals("")){
            where = "user=" + user + " AND memo LIKE ?";
            whereArgs = new String[]{"%" + memo_keyword + "%"};
        }
        else{
            where = "user=" + user;
        }
        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "date_time", "memo"},
                    where,
                    whereArgs,
                    null,
                    null,
                    "date_time ASC, name_of_medicine ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase DESC 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase_ByDateTime_ByDESC(long user, String memo_keyword){
        // Newest first, names ascending among rows that share a date_time.
        String where;
        String[] whereArgs = null;
        if(memo_keyword != null && !memo_keyword.equals("")){
            where = "user=" + user + " AND memo LIKE ?";
            whereArgs = new String[]{"%" + memo_keyword + "%"};
        }
        else{
            where = "user=" + user;
        }
        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "date_time", "memo"},
                    where,
                    whereArgs,
                    null,
                    null,
                    "date_time DESC, name_of_medicine ASC",
                    null);
        }
    }
    //===================================================
    // PotionHistoryDatabase 読み込み
    //===================================================
    public Cursor queryDatabase_PotionHistoryDatabase(long user, String dateTimeString){
        // Parses with the default locale and the default time zone, so the day bounds are the
        // device's local midnight; the pattern needs the slash-separated year, month and day form.
        Locale jpn = Locale.getDefault();
        SimpleDateFormat jpnsdf = new SimpleDateFormat("yyyy/MM/dd", jpn);
        long date;
        try {
            // getTime gives the millisecond value of that local midnight; a text that does not
            // parse goes to the catch.
            date = Objects.requireNonNull(jpnsdf.parse(dateTimeString)).getTime();
        } catch (ParseException | NullPointerException e) {
            // Returns null instead of a cursor when the text cannot be parsed, so callers must
            // check for null before moving it.
            return null;
        }
        // 24 * 60 * 60 * 1000 is 86,400,000, so the rows kept are those with date_time strictly
        // greater than midnight m and strictly less than m + 86,399,999. With m = 1,000,000, for
        // example, 1,000,001 through 87,399,998 match.
        String where = "user=" + user + " AND date_time > " + date + " AND date_time < " + (date + 24 * 60 * 60 * 1000 - 1);

        synchronized (sync_potion_history_database) {
            return mydb_potion_history_database.query("potion_history_database", new String[]{"_id", "user", "name_of_medicine", "unit", "amount", "date_time", "memo"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }

    //===================================================
    // UsersDatabase データ削除
    //===================================================
    public void deleteDatabase_UsersDatabase_ByUserInInt(long id){
        // Removes only the users row; deleteAllDatabase_ForUser calls this first and then clears
        // that user's rows in the other tables.
        String where = "_id=" + id;
        synchronized (sync_users_database) {
            mydb_users_database.delete("users_database", where, null);
        }
    }
    //===================================================
    // CurrentUserDatabase データ削除
    //===================================================
    public void deleteDatabase_CurrentUserDatabase(){
        // Reads every row's _id from the query and deletes each row by _id, taking the lock
        // separately for each delete.
        Cursor cursor = queryDatabase_CurrentUserDatabase();
        if(cursor.moveToFirst()){
            do{
                final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                final String where = "_id=" + id;
                synchronized (sync_current_user_database) {
                    mydb_current_user_database.delete("current_user_database", where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // TakingMedicineTimingDatabase データ削除
    //===================================================
    public void deleteDatabase_TakingMedicineTimingDatabase(long user){
        // Removes all timing rows of a user at once.
        String where = "user=" + user;
        synchronized (sync_taking_medicine_timing_setting_database) {
            mydb_taking_medicine_timing_setting_database.delete("taking_medicine_timing_setting_database", where, null);
        }
    }
    //===================================================
    // MedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_MedicineDatabase_ById(long id){
        // Only the medicine row; deleteAllDatabase_ForMedicine also removes the timing, schedule,
        // unit and notification rows that refer to this id.
        String where = "_id=" + id;
        synchronized (sync_medicine_database) {
            mydb_medicine_database.delete("medicine_database", where, null);
        }
    }
    //===================================================
    // MedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_MedicineDatabase(long user){
        // All medicine rows of a user; the list head in medicine_order_root_database is removed
        // separately by deleteDatabase_MedicineOrderRootDatabase.
        String where = "user=" + user;
        synchronized (sync_medicine_database) {
            mydb_medicine_database.delete("medicine_database", where, null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_TimingOfTakingDatabase(long user, long medicine_database){
        // Rows of one medicine for one user.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_timing_of_taking_database) {
            mydb_timing_of_taking_database.delete("timing_of_taking_database", where, null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_TimingOfTakingDatabase(long user){
        // All timing rows of a user.
        String where = "user=" + user;
        synchronized (sync_timing_of_taking_database) {
            mydb_timing_of_taking_database.delete("timing_of_taking_database", where, null);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase データ削除
    //===================================================
    public void deleteDatabase_TakingMedicineScheduleDatabase(long user, long medicine_database){
        // The id is wrapped in quotes, making a text literal; SQLite still compares it as a number
        // because the medicine_database column has integer affinity, so '5' matches a stored 5.
        String where = "user=" + user + " AND medicine_database=" + "'" + medicine_database + "'";
        synchronized (sync_taking_medicine_schedule_database) {
            mydb_taking_medicine_schedule_database.delete("taking_medicine_schedule_database", where, null);
        }
    }
    //===================================================
    // TakingMedicineScheduleDatabase データ削除
    //===================================================
    public void deleteDatabase_TakingMedicineScheduleDatabase(long user){
        // Every scheduled dose of the user.
        String where = "user=" + user;
        synchronized (sync_taking_medicine_schedule_database) {
            mydb_taking_medicine_schedule_database.delete("taking_medicine_schedule_database", where, null);
        }
    }
    //===================================================
    // UnitOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_UnitOfTakingDatabase(long user, long medicine_database){
        // Unit rows of one medicine.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_unit_of_taking_database) {
            mydb_unit_of_taking_database.delete("unit_of_taking_database", where, null);
        }
    }
    //===================================================
    // UnitOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_UnitOfTakingDatabase(long user){
        // All unit rows of a user.
        String where = "user=" + user;
        synchronized (sync_unit_of_taking_database) {
            mydb_unit_of_taking_database.delete("unit_of_taking_database", where, null);
        }
    }
    //===================================================
    // NotificationDatabase データ削除
    //===================================================
    public void deleteDatabase_NotificationDatabase(long user, long medicine_database){
        // Notification rows of one medicine.
        String where = "user=" + user + " AND medicine_database=" + medicine_database;
        synchronized (sync_notification_database) {
            mydb_notification_database.delete("notification_database", where, null);
        }
    }
    //===================================================
    // NotificationDatabase データ削除
    //===================================================
    public void deleteDatabase_NotificationDatabase(long user){
        // All notification rows of a user.
        String where = "user=" + user;
        synchronized (sync_notification_database) {
            mydb_notification_database.delete("notification_database", where, null);
        }
    }
    //===================================================
    // AlarmListDatabase データ削除
    //===================================================
    public void deleteDatabase_AlarmListDatabase(){
        // No condition, so alarm rows of every user are removed.
        synchronized (sync_alarm_list_database) {
            mydb_alarm_list_database.delete("alarm_list_database", null, null);
        }
    }
    //===================================================
    // GoToHospitalDatabase データ削除
    //===================================================
    public void deleteDatabase_GoToHospitalDatabase(long user){
        // All visits of a user.
        String where = "user=" + user;
        synchronized (sync_go_to_hospital_database) {
            mydb_go_to_hospital_database.delete("go_to_hospital_database", where, null);
        }
    }
    //===================================================
    // GoToHospitalDatabase データ削除
    //===================================================
    public void deleteDatabase_GoToHospitalDatabase_ById(long id){
        // One visit by primary key.
        String where = "_id=" + id;
        synchronized (sync_go_to_hospital_database) {
            mydb_go_to_hospital_database.delete("go_to_hospital_database", where, null);
        }
    }
    //===================================================
    // GoToHospitalDatabase データ削除
    //===================================================
    public void deleteDatabase_GoToHospitalDatabase(long user, String hospital_name){
        String where = "user=" + user + " AND hospital_name=?";
        synchronized (sync_go_to_hospital_database) {
            // Removes every visit of the user with that hospital name, on any date.
            mydb_go_to_hospital_database.delete("go_to_hospital_database", where, new String[]{String.valueOf(hospital_name)});
        }
    }
    //===================================================
    // GoToHospitalDatabase データ削除
    //===================================================
    public void deleteDatabase_GoToHospitalDatabase(long user, String hospital_name, String date){
        // Removes visits matching user, name and date; duplicates of that triple all go.
        String where = "user=" + user + " AND hospital_name=? AND date=?";
        synchronized (sync_go_to_hospital_database) {
            mydb_go_to_hospital_database.delete("go_to_hospital_database", where, new String[]{String.valueOf(hospital_name), String.valueOf(date)});
        }
    }
    //===================================================
    // CompleteMedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteMedicineDatabase(long user){
        // All archived medicines of a user; the dependent complete_* rows are removed by their own
        // per-user deletes.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_database) {
            mydb_complete_medicine_database.delete("complete_medicine_database", where, null);
        }
    }
    //===================================================
    // CompleteMedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteMedicineDatabase_ById(long id){
        // Only the archived medicine row; deleteAllDatabase_ForCompleteMedicine removes its
        // dependent rows too.
        String where = "_id=" + id;
        synchronized (sync_complete_medicine_database) {
            mydb_complete_medicine_database.delete("complete_medicine_database", where, null);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteMedicineScheduleDatabase(long user, long completeMedicineDatabase){
        // Quoted id, compared as a number because complete_medicine_database has integer affinity,
        // as in the live schedule delete.
        String where = "user=" + user + " AND complete_medicine_database=" + "'" + completeMedicineDatabase + "'";
        synchronized (sync_complete_medicine_schedule_database) {
            mydb_complete_medicine_schedule_database.delete("complete_medicine_schedule_database", where, null);
        }
    }
    //===================================================
    // CompleteMedicineScheduleDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteMedicineScheduleDatabase(long user){
        // All archived doses of a user.
        String where = "user=" + user;
        synchronized (sync_complete_medicine_schedule_database) {
            mydb_complete_medicine_schedule_database.delete("complete_medicine_schedule_database", where, null);
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteUnitOfTakingDatabase(long user, long completeMedicineDatabase){
        // Unit rows of one archived medicine.
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_unit_of_taking_database) {
            mydb_complete_unit_of_taking_database.delete("complete_unit_of_taking_database", where, null);
        }
    }
    //===================================================
    // CompleteUnitOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteUnitOfTakingDatabase(long user){
        // All archived unit rows of a user.
        String where = "user=" + user;
        synchronized (sync_complete_unit_of_taking_database) {
            mydb_complete_unit_of_taking_database.delete("complete_unit_of_taking_database", where, null);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteTimingOfTakingDatabase(long user, long completeMedicineDatabase){
        // Timing rows of one archived medicine.
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_timing_of_taking_database) {
            mydb_complete_timing_of_taking_database.delete("complete_timing_of_taking_database", where, null);
        }
    }
    //===================================================
    // CompleteTimingOfTakingDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteTimingOfTakingDatabase(long user){
        // All archived timing rows of a user.
        String where = "user=" + user;
        synchronized (sync_complete_timing_of_taking_database) {
            mydb_complete_timing_of_taking_database.delete("complete_timing_of_taking_database", where, null);
        }
    }
    //===================================================
    // CompleteNotificationDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteNotificationDatabase(long user, long completeMedicineDatabase){
        // Notification rows of one archived medicine.
        String where = "user=" + user + " AND complete_medicine_database=" + completeMedicineDatabase;
        synchronized (sync_complete_notification_database) {
            mydb_complete_notification_database.delete("complete_notification_database", where, null);
        }
    }
    //===================================================
    // CompleteNotificationDatabase データ削除
    //===================================================
    public void deleteDatabase_CompleteNotificationDatabase(long user){
        // All archived notification rows of a user.
        String where = "user=" + user;
        synchronized (sync_complete_notification_database) {
            mydb_complete_notification_database.delete("complete_notification_database", where, null);
        }
    }
    //===================================================
    // PotionMedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_PotionMedicineDatabase(){
        synchronized (sync_potion_medicine_database) {
            // No condition: potion rows of every user are removed, unlike the per-user overload
            // below.
            mydb_potion_medicine_database.delete("potion_medicine_database", null, null);
        }
    }
    //===================================================
    // PotionMedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_PotionMedicineDatabase_ById(long Id){
        // Removes one potion row; its neighbours' next_id and prev_id are left as they are.
        String where = "_id=" + Id;
        synchronized (sync_potion_medicine_database) {
            mydb_potion_medicine_database.delete("potion_medicine_database", where, null);
        }
    }
    //===================================================
    // PotionMedicineDatabase データ削除
    //===================================================
    public void deleteDatabase_PotionMedicineDatabase(long user){
        // All potion rows of a user; the potion order root is cleared separately by
        // deleteDatabase_PotionMedicineOrderRootDatabase.
        String where = "user=" + user;
        synchronized (sync_potion_medicine_database) {
            mydb_potion_medicine_database.delete("potion_medicine_database", where, null);
        }
    }
    //===================================================
    // PotionHistoryDatabase データ削除
    //===================================================
    public void deleteDatabase_PotionHistoryDatabase(){
        // No WHERE clause: every potion history row of every user is removed.
        synchronized (sync_potion_history_database) {
            mydb_potion_history_database.delete("potion_history_database", null, null);
        }
    }
    //===================================================
    // PotionHistoryDatabase データ削除
    //===================================================
    public void deleteDatabase_PotionHistoryDatabase_ById(long id){
        // One history row by primary key.
        String where = "_id=" + id;
        synchronized (sync_potion_history_database) {
            mydb_potion_history_database.delete("potion_history_database", where, null);
        }
    }
    /**
     * Per-user delete of potion history, called from deleteAllDatabase_ForUser.
     */
    public void deleteDatabase_PotionHistoryDatabase(long user){
        synchronized (sync_potion_history_database) {
            // The user id is bound as a ? argument; String.valueOf gives its decimal text, and the
            // integer affinity of the user column makes SQLite compare that text as a number.
            mydb_potion_history_database.delete("potion_history_database", "user=?", new String[]{String.valueOf(user)});
        }
    }


    //===================================================
    // CurrentUserDatabase データ置き換え
    //===================================================
    public long replaceDatabase_CurrentUserDatabase(long user){
        // Delete then insert, each step taking the lock on its own; the return value is the new
        // row's _id, or -1 if the insert failed.
        deleteDatabase_CurrentUserDatabase();
        return insertDatabase_CurrentUserDatabase(user);
    }
    //===================================================
    // TakingMedicineTimingDatabase データ置き換え
    //===================================================
    public void replaceDatabase_TakingMedicineTimingDatabase(int positionToReplace, long user, String taking_timing, String time){
        // Counts rows of the user in _id order and updates the one at positionToReplace. With rows
        // _id 4, 7 and 9, position 1 updates row 7; a negative position or one of 3 or more
        // changes nothing.
        long id = 0;
        Cursor cursor = queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    // The _id is read only at the matching position, so the update touches exactly
                    // that row; the loop then keeps going without further changes.
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + id;
                    ContentValues values = new ContentValues();
                    values.put("user",user);
                    values.put("taking_timing", taking_timing);
                    values.put("time", time);
                    synchronized(sync_taking_medicine_timing_setting_database){
                        mydb_taking_medicine_timing_setting_database.update("taking_medicine_timing_setting_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
        // Closed after the whole walk, including when no position matched.
        cursor.close();
    }
    //===================================================
    // MedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_MedicineDatabase_ByPosition(int positionToReplace, long user, String date_of_obtain, String name_of_medicine, long potions, long days_of_taking, String date_of_start, long timing_of_start, String memo){
        long id = 0;
        // Positions follow medicine_database_order, the list order. With orders 1, 2, 3 on rows
        // _id 12, 5, 8, position 0 updates row 12. next_id, prev_id and the order columns are not
        // in the update, so the row keeps its place.
        Cursor cursor = queryDatabase_MedicineDatabase(user);
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + id;
                    ContentValues values = new ContentValues();
                    values.put("user",user);
                    values.put("date_of_obtain", date_of_obtain);
                    values.put("name_of_medicine", name_of_medicine);
                    values.put("potions", potions);
                    values.put("days_of_taking", days_of_taking);
                    values.put("date_of_start", date_of_start);
                    values.put("timing_of_start", timing_of_start);
                    values.put("memo", memo);
                    synchronized(sync_medicine_database){
                        mydb_medicine_database.update("medicine_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // MedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_MedicineDatabase_ById(long id, long user, String date_of_obtain, String name_of_medicine, long potions, long days_of_taking, String date_of_start, long timing_of_start, String memo){
            // Same update as the position version, addressed by _id directly; list links and order
            // stay untouched.
            String where = "_id=" + id;
            ContentValues values = new ContentValues();
            values.put("user",user);
            values.put("date_of_obtain", date_of_obtain);
            values.put("name_of_medicine", name_of_medicine);
            values.put("potions", potions);
            values.put("days_of_taking", days_of_taking);
            values.put("date_of_start", date_of_start);
            values.put("timing_of_start", timing_of_start);
            values.put("memo", memo);
            synchronized(sync_medicine_database){
                mydb_medicine_database.update("medicine_database", values, where, null);
            }
    }
    //===================================================
    // MedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_MedicineDatabase_ChangePotionId(long id, long newId){
        // Updates every medicine row, of any user, whose potions value equals id. With id 3 and
        // newId 8, all rows holding 3 change to 8 and no other rows change.
        String where = "potions=" + id;
        ContentValues values = new ContentValues();
        values.put("potions",newId);
        synchronized(sync_medicine_database){
            mydb_medicine_database.update("medicine_database", values, where, null);
        }
    }
    //===================================================
    // TimingOfTakingDatabase データ置き換え
    //===================================================
    public void replaceDatabase_TimingOfTakingDatabase(int positionToReplace, long user, long medicine_database, long timing_of_taking, double amount_of_taking){
        long id;
        // Positions count over this user's rows for one medicine in _id order; with rows _id 20
        // and 21, position 1 updates row 21.
        Cursor cursor = queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + id;
                    ContentValues values = new ContentValues();
                    values.put("user",user);
                    values.put("medicine_database", medicine_database);
                    values.put("timing_of_taking", timing_of_taking);
                    values.put("amount_of_taking", amount_of_taking);
                    synchronized(sync_timing_of_taking_database){
                        mydb_timing_of_taking_database.update("timing_of_taking_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // TakingMedicineScheduleDatabase データ置き換え
    //===================================================
    public void replaceDatabase_TakingMedicineScheduleDatabase(int positionToReplace,long user, long medicine_database, String date_of_taking, String timing_of_taking, long taken, long medicineDatabaseOrder, String timingString){
        long id;
        // Positions count over the rows the date and timing query returns, matched by timingString
        // as a substring and sorted by timing text and then medicine order. The new
        // timing_of_taking can differ from timingString, so after the update the row may no longer
        // match that query.
        Cursor cursor = queryDatabase_TakingMedicineScheduleDatabase(user, date_of_taking, timingString);
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + id;
                    ContentValues values = new ContentValues();
                    values.put("user",user);
                    values.put("medicine_database", medicine_database);
                    values.put("date_of_taking", date_of_taking);
                    values.put("timing_of_taking", timing_of_taking);
                    values.put("taken", taken);
                    values.put("medicine_database_order", medicineDatabaseOrder);
                    synchronized(sync_taking_medicine_schedule_database){
                        mydb_taking_medicine_schedule_database.update("taking_medicine_schedule_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // TakingMedicineScheduleDatabase データ置き換え
    //===================================================
    public void replaceDatabase_Taken_in_TakingMedicineScheduleDatabase(long Id, long taken){
            // Sets only the taken flag of one schedule row; DB_TAKEN_NO and DB_TAKEN_YES give 0
            // and 1.
            String where = "_id=" + Id;
            ContentValues values = new ContentValues();
            values.put("taken", taken);
            synchronized(sync_taking_medicine_schedule_database){
                mydb_taking_medicine_schedule_database.update("taking_medicine_schedule_database", values, where, null);
            }
    }
    //===================================================
    // UnitOfTakingDatabase データ置き換え
    //===================================================
    public void replaceDatabase_UnitOfTakingDatabase(long user, long medicine_database, String unitOfTaking, long unitOfTakingInterval ){
        long id;
        // Updates every unit row of the medicine to the same unit and interval; when none exists,
        // nothing is inserted and the call has no effect.
        Cursor cursor = queryDatabase_UnitOfTakingDatabase(user, medicine_database);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("user",user);
                values.put("medicine_database", medicine_database);
                values.put("unit_of_taking", unitOfTaking);
                values.put("interval", unitOfTakingInterval);

                synchronized(sync_unit_of_taking_database){
                    mydb_unit_of_taking_database.update("unit_of_taking_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // UsersDatabase データ置き換え
    //===================================================
    public void replaceDatabase_UsersDatabase(int positionToReplace, String user){
        long id;
        // Positions count over users in _id order; only the name text changes, so the _id that
        // other tables store as user stays valid.
        Cursor cursor = queryDatabase_UsersDatabase();
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + id;
                    ContentValues values = new ContentValues();
                    values.put("user",user);
                    synchronized(sync_users_database){
                        mydb_users_database.update("users_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // NotificationDatabase データ置き換え
    //===================================================
    public void replaceDatabase_NotificationDatabase(long user, long medicine_database, long notification){
        long id;
        // Updates every notification row of the medicine; with no such row nothing is written.
        Cursor cursor = queryDatabase_NotificationDatabase(user, medicine_database);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("user",user);
                values.put("medicine_database", medicine_database);
                values.put("notification", notification);
                synchronized(sync_notification_database){
                    mydb_notification_database.update("notification_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
    }
    //===================================================
    // GoToHospitalDatabase データ置き換え
    //===================================================
    public void replaceDatabase_GoToHospitalDatabase(long Id, long user, String hospital_name, String date ){
        // Updates by _id alone, so the user column can be changed to another user's id through
        // this call.
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("user",user);
        values.put("hospital_name", hospital_name);
        values.put("date", date);
        synchronized(sync_go_to_hospital_database){
            mydb_go_to_hospital_database.update("go_to_hospital_database", values, where, null);
        }
    }
    //===================================================
    // PurchaseDatabase データ置き換え
    //===================================================
    public void replaceDatabase_PurchaseDatabase(long purchased){
        // Sets the flag on every purchase row; with an empty table nothing happens, so a row has
        // to be inserted first with insertDatabase_PurchaseDatabase.
        Cursor cursor = queryDatabase_PurchaseDatabase();
        if(cursor.moveToFirst()){
            do{
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("purchased",purchased);
                synchronized(sync_purchase_database){
                    mydb_purchase_database.update("purchase_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // PotionMedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_PotionMedicineDatabase_ByPosition(int positionToReplace, long user, String nameOfMedicine, String unit, float amount, String memo){
        long Id = 0;
        // Positions follow the potion list order in medicine_database_order. The update leaves
        // next_id, prev_id and the order, so the potion keeps its place in the list.
        Cursor cursor = queryDatabase_PotionMedicineDatabase(user);
        if(cursor.moveToFirst()){
            int i = 0;
            do{
                //Replace番目のデータを選択
                if(i == positionToReplace){
                    Id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String where = "_id=" + Id;
                    ContentValues values = new ContentValues();
                    values.put("user", user);
                    values.put("name_of_medicine", nameOfMedicine);
                    values.put("unit", unit);
                    values.put("amount",amount);
                    values.put("memo", memo);
                    synchronized(sync_potion_medicine_database){
                        mydb_potion_medicine_database.update("potion_medicine_database", values, where, null);
                    }
                }
                i++;
            }while(cursor.moveToNext());
        }
    }
    //===================================================
    // PotionMedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_PotionMedicineDatabase_ById(long Id, long user, String nameOfMedicine, String unit, float amount, String memo){
        // Same fields as the position version, addressed by _id; list links and order are not
        // written.
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();

        values.put("user", user);
        values.put("name_of_medicine", nameOfMedicine);
        values.put("unit", unit);
        values.put("amount",amount);
        values.put("memo", memo);

        synchronized(sync_potion_medicine_database){
            mydb_potion_medicine_database.update("potion_medicine_database", values, where, null);
        }
    }


    //===================================================
    // 薬の関連情報を全て削除
    //===================================================
    public void deleteAllDatabase_ForMedicine(long user, String name_of_medicine, long potionId){
        // Looks up the user's medicines by exact name and deletes only those whose potions value
        // equals potionId. With two rows of the same name holding potions 1 and 2, a call with
        // potionId 2 removes only the second row and its related rows.
        Cursor cursor = queryDatabase_MedicineDatabase(user, name_of_medicine);
        if(cursor.moveToFirst()){
            do{
                // The _id is read for every row, but used only when the potions value matches.
                long Id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                if(potionId == cursor.getLong(cursor.getColumnIndexOrThrow("potions"))) {
                    // The same _id keys the rows in the four dependent tables, so each delete
                    // below targets only this medicine's rows.
                    deleteDatabase_MedicineDatabase_ById(Id);
                    deleteDatabase_TimingOfTakingDatabase(user, Id);
                    deleteDatabase_TakingMedicineScheduleDatabase(user, Id);
                    deleteDatabase_UnitOfTakingDatabase(user, Id);
                    deleteDatabase_NotificationDatabase(user, Id);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    //===================================================
    // 完了薬の関連情報を全て削除
    //===================================================
    public void deleteAllDatabase_ForCompleteMedicine(long user, long completeMedicineDbId){
        // Removes the archived medicine and the dependent rows in the four complete_* tables, all
        // keyed by the same id; each delete takes its own table's lock.
        deleteDatabase_CompleteMedicineDatabase_ById(completeMedicineDbId);
        deleteDatabase_CompleteTimingOfTakingDatabase(user, completeMedicineDbId);
        deleteDatabase_CompleteMedicineScheduleDatabase(user, completeMedicineDbId);
        deleteDatabase_CompleteUnitOfTakingDatabase(user, completeMedicineDbId);
        deleteDatabase_CompleteNotificationDatabase(user, completeMedicineDbId);
    }

    //===================================================
    // ユーザーの関連情報を全て削除
    //===================================================
    public void deleteAllDatabase_ForUser(long user){
        //指定したユーザーを削除
        deleteDatabase_UsersDatabase_ByUserInInt(user);
        // 現在のユーザーの削除時は、ユーザーを初期化
        Cursor cursor = queryDatabase_CurrentUserDatabase();
        // Checks every current-user row; if any holds the deleted user, the current-user table is
        // cleared and the first remaining user becomes current.
        if(cursor.moveToFirst()){
            do{
                long current_user = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                // The users row was already deleted above, so the users query below cannot return
                // the removed user.
                if(user == current_user){
                    deleteDatabase_CurrentUserDatabase();
                    Cursor users_cursor = queryDatabase_UsersDatabase();
                    // The index is taken from the current-user cursor; both projections list _id
                    // first, so the index is 0 in either cursor. With no users left, no
                    // current-user row is inserted.
                    if(users_cursor.moveToFirst()){
                        // 先頭のユーザーになる
                        long newUser = users_cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        insertDatabase_CurrentUserDatabase(newUser);
                    }
                    users_cursor.close();
                }
            }while(cursor.moveToNext());
        }
        // The user's rows in the other tables are removed after the current user is settled;
        // purchase_database and alarm_list_database are not touched here.
        cursor.close();

        //指定したユーザーのデータを全削除
        deleteDatabase_TakingMedicineTimingDatabase(user);
        // Clears the medicine rows and, on the next line, the medicine list head, so no order root
        // for this user remains pointing at deleted rows.
        deleteDatabase_MedicineDatabase(user);
        deleteDatabase_MedicineOrderRootDatabase(user);
        deleteDatabase_TimingOfTakingDatabase(user);
        deleteDatabase_TakingMedicineScheduleDatabase(user);
        deleteDatabase_UnitOfTakingDatabase(user);
        deleteDatabase_NotificationDatabase(user);
        deleteDatabase_GoToHospitalDatabase(user);
        deleteDatabase_CompleteMedicineDatabase(user);
        deleteDatabase_CompleteMedicineScheduleDatabase(user);
        deleteDatabase_CompleteUnitOfTakingDatabase(user);
        deleteDatabase_CompleteTimingOfTakingDatabase(user);
        deleteDatabase_CompleteNotificationDatabase(user);
        // The potion rows and the potion order root are removed together, as for medicines.
        deleteDatabase_PotionMedicineDatabase(user);
        deleteDatabase_PotionMedicineOrderRootDatabase(user);
        deleteDatabase_PotionHistoryDatabase(user);
    }

    //===================================================
    // 購入情報以外の全データベースの削除（インポート時に使用）
    //===================================================
    public void dropDatabase_AllForImport(Context context){
        // Constructing a helper does not open its file; it only supplies the file name for
        // Context.deleteDatabase. The static handles are not cleared here, so openDatabase_All has
        // to run again to get handles on new files.
        context.deleteDatabase(new MySQLiteOpenHelper_UsersDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CurrentUserDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_TakingMedicineTimingDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_MedicineDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_MedicineOrderRootDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_TimingOfTakingDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_TakingMedicineScheduleDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_UnitOfTakingDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_NotificationDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_AlarmListDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_GoToHospitalDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CompleteMedicineDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CompleteMedicineScheduleDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CompleteUnitOfTakingDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CompleteTimingOfTakingDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_CompleteNotificationDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_PotionMedicineDatabase(context).getDatabaseName());
        context.deleteDatabase(new MySQLiteOpenHelper_PotionMedicineOrderRootDatabase(context).getDatabaseName());
        // Purchase is the one file left out of this list, so the purchase flag survives an import.
        context.deleteDatabase(new MySQLiteOpenHelper_PotionHistoryDatabase(context).getDatabaseName());
    }
    //*******************************************************************
    // ポーションの順番変更
    //*******************************************************************
    //===================================================
    // PotionMedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_PotionMedicineDatabaseNextId(long Id, long newNextId){
        // Sets only this potion's next_id; moving a potion within the list needs matching updates
        // on its neighbours and on the potion root, followed by scan_PotionMedicineDatabaseOrder.
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("next_id", newNextId);
        synchronized(sync_potion_medicine_database){
            mydb_potion_medicine_database.update("potion_medicine_database", values, where, null);
        }
    }
    /**
     * Sets only this potion's prev_id; the scan follows next_id alone, so prev_id does not affect
     * the numbering.
     */
    public void replaceDatabase_PotionMedicineDatabasePrevId(long Id, long newPrevId){
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("prev_id", newPrevId);
        synchronized(sync_potion_medicine_database){
            mydb_potion_medicine_database.update("potion_medicine_database", values, where, null);
        }
    }
    /**
     * Writes one order value; scan_PotionMedicineDatabaseOrder uses it to renumber the whole list.
     */
    public void replaceDatabase_PotionMedicineDatabaseOrder(long Id, long newOrder){
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("medicine_database_order", newOrder);
        synchronized(sync_potion_medicine_database){
            mydb_potion_medicine_database.update("potion_medicine_database", values, where, null);
        }
    }


    /**
     * Renumbers a user's potions by following their next_id links from the root.
     */
    public void scan_PotionMedicineDatabaseOrder(long user){
        // スキャン
        long currentId = 0;
        long currentOrder;
        // Only the first root row by _id is read, and its next_id is the head of the list;
        // currentId stays 0 when the user has no root row.
        Cursor order_root_cursor = queryDatabase_PotionMedicineOrderRootDatabase(user);
        if(order_root_cursor.moveToFirst()){
            currentId = order_root_cursor.getLong(order_root_cursor.getColumnIndexOrThrow("next_id"));
        }
        order_root_cursor.close();

        currentOrder = 1;
        // Walks the list from the root's next_id and numbers rows 1, 2, 3 in link order, stopping
        // at next_id 0 or at a link to a row that no longer exists. For example, root → 5 → 2 →
        // 9 → 0 gives row 5 order 1, row 2 order 2 and row 9 order 3. With no root row, or a root
        // next_id of 0, nothing is written.
        while(currentId != 0){
            // One lookup per list element, so a list of n potions costs n queries and n updates.
            Cursor medicine_cursor = queryDatabase_PotionMedicineDatabase_ById(currentId);
            if(medicine_cursor.moveToFirst()){
                // テーブルを書き換える
                replaceDatabase_PotionMedicineDatabaseOrder(currentId, currentOrder);
                // next_id is read from the cursor fetched before the order update; that update
                // writes only medicine_database_order, so the link read here is unchanged.
                currentId = medicine_cursor.getLong(medicine_cursor.getColumnIndexOrThrow("next_id"));
                currentOrder++;
            } else {
                // A link to a deleted row ends the walk.
                currentId = 0;
            }
            medicine_cursor.close();
        }
    }
    // 前後関係を保持するデータベース
    public long insertDatabase_PotionMedicineOrderRootDatabase(long user, long nextId, long prevId, long order){
        // The root's next_id points to the first potion and its prev_id is stored as given; a user
        // needs a root row here before scan_PotionMedicineDatabaseOrder numbers anything.
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("next_id", nextId);
        values.put("prev_id", prevId);
        values.put("medicine_database_order", order);
        synchronized(sync_potion_medicine_order_root_database){
            return mydb_potion_medicine_order_root_database.insert("potion_medicine_order_root_database", null, values);
        }
    }
    /**
     * Gives the user's root rows in _id order; the scan uses only the first.
     */
    public Cursor queryDatabase_PotionMedicineOrderRootDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_potion_medicine_order_root_database) {
            return mydb_potion_medicine_order_root_database.query("potion_medicine_order_root_database", new String[]{"_id", "user", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    /**
     * Removes the user's potion root rows; a later scan then finds no head and writes nothing.
     */
    public void deleteDatabase_PotionMedicineOrderRootDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_potion_medicine_order_root_database) {
            mydb_potion_medicine_order_root_database.delete("potion_medicine_order_root_database", where, null);
        }
    }
    /**
     * Updates every root row of the user to the same next_id, making newNextId the first potion of
     * the list.
     */
    public void replaceDatabase_PotionMedicineOrderRootDatabaseNextId(long user, long newNextId){
        long id;
        Cursor cursor = queryDatabase_PotionMedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("next_id", newNextId);
                synchronized(sync_potion_medicine_order_root_database){
                    mydb_potion_medicine_order_root_database.update("potion_medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Updates prev_id on every root row of the user.
     */
    public void replaceDatabase_PotionMedicineOrderRootDatabasePrevId(long user, long newPrevId){
        long id;
        Cursor cursor = queryDatabase_PotionMedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("prev_id", newPrevId);
                synchronized(sync_potion_medicine_order_root_database){
                    mydb_potion_medicine_order_root_database.update("potion_medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Updates medicine_database_order on every root row of the user.
     */
    public void replaceDatabase_PotionMedicineOrderRootDatabaseOrder(long user, long newOrder){
        long id;
        Cursor cursor = queryDatabase_PotionMedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("medicine_database_order", newOrder);
                synchronized(sync_potion_medicine_order_root_database){
                    mydb_potion_medicine_order_root_database.update("potion_medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }







    //*******************************************************************
    // 薬の順番変更
    //*******************************************************************
    //===================================================
    // MedicineDatabase データ置き換え
    //===================================================
    public void replaceDatabase_MedicineDatabaseNextId(long Id, long newNextId){
        // Sets only this medicine's next_id; neighbours and the root need their own updates before
        // scan_MedicineDatabaseOrder renumbers.
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("next_id", newNextId);
        synchronized(sync_medicine_database){
            mydb_medicine_database.update("medicine_database", values, where, null);
        }
    }
    /**
     * Sets only prev_id; the scan follows next_id, so prev_id does not change the numbering.
     */
    public void replaceDatabase_MedicineDatabasePrevId(long Id, long newPrevId){
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("prev_id", newPrevId);
        synchronized(sync_medicine_database){
            mydb_medicine_database.update("medicine_database", values, where, null);
        }
    }
    /**
     * Writes one order value; scan_MedicineDatabaseOrder overwrites orders for all rows reachable
     * from the root.
     */
    public void replaceDatabase_MedicineDatabaseOrder(long Id, long newOrder){
        String where = "_id=" + Id;
        ContentValues values = new ContentValues();
        values.put("medicine_database_order", newOrder);
        synchronized(sync_medicine_database){
            mydb_medicine_database.update("medicine_database", values, where, null);
        }
    }


    /**
     * Renumbers a user's medicines by following next_id links from the root row.
     */
    public void scan_MedicineDatabaseOrder(long user){
        // スキャン
        long currentId = 0;
        long currentOrder;
        // Only the first root row by _id supplies the head; with no root row currentId stays 0 and
        // nothing is renumbered.
        Cursor order_root_cursor = queryDatabase_MedicineOrderRootDatabase(user);
        if(order_root_cursor.moveToFirst()){
            currentId = order_root_cursor.getLong(order_root_cursor.getColumnIndexOrThrow("next_id"));
        }
        order_root_cursor.close();

        currentOrder = 1;
        // Numbers rows 1, 2, 3 in link order: root next_id 7, then row 7 pointing to 3 and row 3
        // pointing to 0 gives row 7 order 1 and row 3 order 2. The walk ends at next_id 0 or at a
        // link to a row that no longer exists.
        while(currentId != 0){
            Cursor medicine_cursor = queryDatabase_MedicineDatabase_ById(currentId);
            if(medicine_cursor.moveToFirst()){
                // テーブルを書き換える
                replaceDatabase_MedicineDatabaseOrder(currentId, currentOrder);
                // The link comes from the cursor read before the order update, which changes only
                // medicine_database_order.
                currentId = medicine_cursor.getLong(medicine_cursor.getColumnIndexOrThrow("next_id"));
                currentOrder++;
            } else {
                // A link to a deleted row ends the walk.
                currentId = 0;
            }
            medicine_cursor.close();
        }
    }
    // 前後関係を保持するデータベース
    public long insertDatabase_MedicineOrderRootDatabase(long user, long nextId, long prevId, long order){
        // Root row for the medicine list; next_id is the first medicine and the remaining values
        // are stored as given.
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("next_id", nextId);
        values.put("prev_id", prevId);
        values.put("medicine_database_order", order);
        synchronized(sync_medicine_order_root_database){
            return mydb_medicine_order_root_database.insert("medicine_order_root_database", null, values);
        }
    }
    /**
     * Root rows of a user in _id order; the scan reads only the first.
     */
    public Cursor queryDatabase_MedicineOrderRootDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_medicine_order_root_database) {
            return mydb_medicine_order_root_database.query("medicine_order_root_database", new String[]{"_id", "user", "next_id", "prev_id", "medicine_database_order"},
                    where,
                    null,
                    null,
                    null,
                    "_id ASC",
                    null);
        }
    }
    /**
     * Removes the user's medicine root rows; deleteAllDatabase_ForUser calls this next to the
     * medicine delete.
     */
    public void deleteDatabase_MedicineOrderRootDatabase(long user){
        String where = "user=" + user;
        synchronized (sync_medicine_order_root_database) {
            mydb_medicine_order_root_database.delete("medicine_order_root_database", where, null);
        }
    }
    /**
     * Updates every root row of the user, so newNextId becomes the head used by
     * scan_MedicineDatabaseOrder.
     */
    public void replaceDatabase_MedicineOrderRootDatabaseNextId(long user, long newNextId){
        long id;
        Cursor cursor = queryDatabase_MedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("next_id", newNextId);
                synchronized(sync_medicine_order_root_database){
                    mydb_medicine_order_root_database.update("medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Updates prev_id on every root row of the user.
     */
    public void replaceDatabase_MedicineOrderRootDatabasePrevId(long user, long newPrevId){
        long id;
        Cursor cursor = queryDatabase_MedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("prev_id", newPrevId);
                synchronized(sync_medicine_order_root_database){
                    mydb_medicine_order_root_database.update("medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Updates medicine_database_order on every root row of the user.
     */
    public void replaceDatabase_MedicineOrderRootDatabaseOrder(long user, long newOrder){
        long id;
        Cursor cursor = queryDatabase_MedicineOrderRootDatabase(user);
        if(cursor.moveToFirst()){
            do{
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String where = "_id=" + id;
                ContentValues values = new ContentValues();
                values.put("medicine_database_order", newOrder);
                synchronized(sync_medicine_order_root_database){
                    mydb_medicine_order_root_database.update("medicine_order_root_database", values, where, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }


    //===================================================
    // TakingMedicineScheduleDatabase データ置き換え
    //===================================================
    public void replaceDatabase_TakingMedicineScheduleDatabaseOrder(long medicineId, long newOrder){
        // Matches on the schedule row's own _id, not on a medicine_database id;
        // reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase passes the
        // schedule _id here.
        String where = "_id=" + medicineId;
        ContentValues values = new ContentValues();
        values.put("medicine_database_order", newOrder);
        synchronized(sync_taking_medicine_schedule_database){
            mydb_taking_medicine_schedule_database.update("taking_medicine_schedule_database", values, where, null);
        }
    }

    //===================================================
    // 薬のデータベースの順番をスケージュールデータベースに反映させる
    //===================================================
    public void reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(long user){
        long newOrder;
        // Walks every scheduled dose of the user and copies the medicine_database_order of the
        // medicine it points to, so the schedule sorts in list order. It runs one query and one
        // update per dose.
        Cursor taking_medicine_cursor = queryDatabase_TakingMedicineScheduleDatabase(user);
        if(taking_medicine_cursor.moveToFirst()){
            do{
                long taking_medicine_id = taking_medicine_cursor.getLong(taking_medicine_cursor.getColumnIndexOrThrow("_id"));
                // The medicine id comes from the schedule row's medicine_database column.
                Cursor medicine_database_cursor = queryDatabase_MedicineDatabase_ById(taking_medicine_cursor.getLong(taking_medicine_cursor.getColumnIndexOrThrow("medicine_database")));
                if(medicine_database_cursor.moveToFirst()){
                    do{
                        // The lookup is by primary key, so this loop reads at most one row.
                        newOrder = medicine_database_cursor.getLong(medicine_database_cursor.getColumnIndexOrThrow("medicine_database_order"));
                    }while(medicine_database_cursor.moveToNext());
                }
                else{
                    // A dose whose medicine row no longer exists gets order 0, which sorts it
                    // ahead of orders starting at 1 within the same timing.
                    newOrder = 0;
                }

                medicine_database_cursor.close();

                // Rewrites every dose, including those whose order has not changed.
                replaceDatabase_TakingMedicineScheduleDatabaseOrder(taking_medicine_id, newOrder);
            }while(taking_medicine_cursor.moveToNext());
        }
        taking_medicine_cursor.close();
    }


    /**
     * Holds the start and end date texts from getPeriodOfTaking; both fields stay null when no
     * medicine row was found.
     */
    public static class Period{
        String dateOfStart;
        String dateOfEnd;
    }

    /**
     * Computes a medicine's start and end dates from medicine_database, its timing rows and its
     * unit rows. It returns a Period with null fields when the id does not exist, and null when
     * the stored start date does not parse.
     */
    public Period getPeriodOfTaking(long user, long id){
        // 飲み薬の開始日
        // 飲み薬の終了日
        // 飲み薬の周期
        Cursor medicine_database_cursor = queryDatabase_MedicineDatabase_ById(id);
        long daysOfTaking;
        int extraTimes;
        long unitOfTakingInterval;
        long timingOfStart;
        Period period = new Period();
        if(medicine_database_cursor.moveToFirst()){
            do{
                // days_of_taking counts the taking days; the end date adds (days - 1) intervals
                // plus any extra interval from the timing check.
                daysOfTaking = medicine_database_cursor.getLong(medicine_database_cursor.getColumnIndexOrThrow("days_of_taking"));
                period.dateOfStart = medicine_database_cursor.getString(medicine_database_cursor.getColumnIndexOrThrow("date_of_start"));
                timingOfStart = medicine_database_cursor.getLong(medicine_database_cursor.getColumnIndexOrThrow("timing_of_start"));
                //追加期間を調べる
                Cursor timing_of_taking_cursor = queryDatabase_TimingOfTakingDatabase(user, id);
                // extraTimes becomes 1 when some timing with a non-zero amount has a lower number
                // than timing_of_start, and one extra interval is then added to the end date.
                extraTimes = 0;
                if(timing_of_taking_cursor.moveToFirst()){
                    do{
                        double amountOfTaking = timing_of_taking_cursor.getDouble(timing_of_taking_cursor.getColumnIndexOrThrow("amount_of_taking"));
                        // Timings with amount 0 are skipped, so they never cause the extra
                        // interval.
                        if(amountOfTaking != 0 ) {
                            long timingOfTaking = timing_of_taking_cursor.getLong(timing_of_taking_cursor.getColumnIndexOrThrow("timing_of_taking"));
                            // With timing_of_start 2, a timing 1 with amount 1 sets the extra
                            // interval, while timings 2 and 3 do not.
                            if (timingOfTaking < timingOfStart) {
                                // One early timing is enough, so the walk stops at the first one.
                                extraTimes = 1;
                                break;
                            }
                        }
                    }while(timing_of_taking_cursor.moveToNext());
                }
                timing_of_taking_cursor.close();
                //単位期間を調べる
                Cursor unit_of_taking_cursor = queryDatabase_UnitOfTakingDatabase(user, id);
                // Stays 0 when the medicine has no unit row; every offset is then 0 and the end
                // date equals the start date.
                unitOfTakingInterval = 0;
                if(unit_of_taking_cursor.moveToFirst()){
                    do{
                        // Overwritten on each row, so with several unit rows the last one by _id
                        // decides.
                        unitOfTakingInterval = unit_of_taking_cursor.getLong(unit_of_taking_cursor.getColumnIndexOrThrow("interval"));
                    }while(unit_of_taking_cursor.moveToNext());
                }
                unit_of_taking_cursor.close();

                //日付を分解
                Locale jpn = Locale.JAPAN;
                // Pattern yyyy/M/d accepts one- or two-digit month and day, so both padded and
                // unpadded stored start dates parse.
                SimpleDateFormat jpnsdf = new SimpleDateFormat("yyyy/M/d", jpn);
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(Objects.requireNonNull(jpnsdf.parse(period.dateOfStart)));
                } catch (ParseException e) {
                    medicine_database_cursor.close();
                    return null;
                }
                // Rewrites the start date zero-padded to a four-digit year and two-digit month and
                // day, so text sorts of start dates follow calendar order.
                period.dateOfStart = String.format(Locale.JAPAN,"%04d", cal.get(Calendar.YEAR)) + "/" +
                        String.format(Locale.JAPAN,"%02d", (cal.get(Calendar.MONTH) + 1)) + "/" +
                        String.format(Locale.JAPAN,"%02d", cal.get(Calendar.DAY_OF_MONTH));
                // The offset is (days - 1) * interval + extra * interval days. With 7 days,
                // interval 1 and no extra, the end is 6 days after the start; with interval 2 and
                // the extra interval it is 6 * 2 + 1 * 2 = 14 days after. Calendar.add carries
                // across month and year ends.
                cal.add(Calendar.DAY_OF_MONTH, (int)(daysOfTaking - 1) * (int)unitOfTakingInterval + extraTimes * (int)unitOfTakingInterval);
                // The end date uses the same zero-padded form as the start date.
                period.dateOfEnd = String.format(Locale.JAPAN,"%04d", cal.get(Calendar.YEAR)) + "/" +
                        String.format(Locale.JAPAN,"%02d", (cal.get(Calendar.MONTH) + 1)) + "/" +
                        String.format(Locale.JAPAN,"%02d", cal.get(Calendar.DAY_OF_MONTH));
            }while(medicine_database_cursor.moveToNext());
        }
        medicine_database_cursor.close();
        // The cursor is closed on the normal path here and before the early null return inside the
        // loop.
        return period;
    }

    //*******************************************************************
    // バージョンアップ後の処理（現在は何もしない）
    //*******************************************************************
    public void onUpgradeUnitOfTakingDatabaseVer1to2(){}
    /**
     * Called by openDatabase_All after the archived unit file went from version 1 to 2; the method
     * body is empty, so the ALTER statement is the whole of that upgrade.
     */
    public void onUpgradeCompleteUnitOfTakingDatabaseVer1to2(){}
    /**
     * Called after the potion file went from version 1 to 2; its body is empty, so rows rely on
     * the column default of 0.0.
     */
    public void onUpgradePotionMedicineDatabaseVer1to2(){}
}
