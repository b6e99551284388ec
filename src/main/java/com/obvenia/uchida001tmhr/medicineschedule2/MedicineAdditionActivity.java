/*
 * Runs the screen for adding a pending medicine. The user enters a name, days of taking, start
 * date, starting timing and memo, sets the taking timings in TimingOfTakingActivity, and then
 * registers. The timing button creates the medicine row, or finds an existing one, and opens the
 * timing screen. The register button writes the form back, rebuilds the day-by-day taking schedule
 * and schedules notifications on a worker thread, then closes the screen. A popup lists completed
 * medicines so one can be copied into a new pending row, and the back key deletes that copy.
 * Static fields pass the activity, a medicine id and two flags between listeners, dialogs and the
 * worker thread, and DataCenter holds the form's context and root view.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form widgets are mostly read through the root view registered in DataCenter, not through this
 * instance, so static methods, dialogs and the worker thread can read the same fields; onCreate
 * must have run before those reads find anything.
 */
public class MedicineAdditionActivity extends AppCompatActivity {

    /**
     * Sent as the parent_activity extra to TimingOfTakingActivity, so that screen can tell it was
     * opened from here.
     */
    public static final int PARENT_ACTIVITY_ADDITION = 1;
    /**
     * Sort kinds stored under the CompleteKind preference key for the completed-medicine popup;
     * SORT_BY_NAME is used when nothing is stored yet.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_START_DATE = 2;
    public static final int SORT_BY_END_DATE = 3;
    /**
     * Sort directions stored under CompleteOrder; displayList treats any value other than SORT_ASC
     * as descending.
     */
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;

    /**
     * Set in onCreate and used where no instance is at hand: the worker's completion step finishes
     * the activity through it, and the popup and the duplicate-name toast use it as their context.
     */
    public static Activity thisActivity;
    /**
     * Id of the pending medicine row last found or inserted by registerMedicineDatabase or
     * updateMedicineDatabase; the timing confirmation dialog reads it later and passes it to
     * TimingOfTakingActivity.
     */
    public static long medicine_database;
    /**
     * Once true, the timing and register buttons skip their confirmation dialogs. It becomes true
     * after a new row is inserted, after a completed medicine is copied, or when a dialog is
     * confirmed, and false when a dialog is refused.
     */
    public static boolean overwriteConfirmed = false; // for overwriting and redefining information of medicine
    /**
     * When true, every lookup of the pending row uses copiedMedicineId instead of the typed name,
     * so editing the name after a copy still reaches the copied row; it also makes the back key
     * delete the copy.
     */
    public static boolean copyFromCompleted = false; // for registration of copied information of complete medicine
    /**
     * Id of the pending row made by the last successful copy from a completed medicine; 0 until a
     * copy succeeds.
     */
    public static long copiedMedicineId = 0; // ID of copied register completed medicine
    private PopupWindow mPopupWindow;
    /**
     * Popup list state shared with the click handler: positions in list match the ListView's click
     * positions, which copyCompletedToPending relies on to find the clicked record.
     */
    static List<ItemBean> list;
    static ListAdapter adapter;
    static ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_addition);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Register each view in DataCenter
        DataCenter dataCenter = new DataCenter();
        // The context and the scroll view root are registered here and read back from fresh
        // DataCenter instances by the static methods, the dialogs and the worker thread.
        dataCenter.setContextMedicineListAndRegisterAddition(this);
        View view = findViewById(R.id.scrollViewMedicineListAndRegisterAddition);
        dataCenter.setViewMedicineListAndRegisterAddition(view);

        thisActivity = this; // register Context of this Activity

        // onClick of buttons
        String language = Locale.getDefault().getLanguage();
        // The search button gets a listener only when the device language is Japanese; elsewhere
        // it has none, and the null check covers a layout without that button.
        if ("ja".equals(language)) {
            // This button link for name of medicine (Japanese only)
            Button buttonMedicine = findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch);
            if(buttonMedicine != null) {
                buttonMedicine.setOnClickListener(new medicineSearchOnClickListener());
            }
        }
        Button buttonTiming = findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking);
        buttonTiming.setOnClickListener(new timingOfTakingOnClickListener());
        Button buttonToday = findViewById(R.id.buttonMedicineListAndRegisterToday);
        buttonToday.setOnClickListener(new todayOnClickListener());
        Button buttonReference = findViewById(R.id.buttonMedicineListAndRegisterReference);
        buttonReference.setOnClickListener(new referenceOnClickListener());
        Button buttonRegister = findViewById(R.id.buttonMedicineListAndRegisterRegister);
        buttonRegister.setOnClickListener(new registerOnClickListener());

        // onClick of dates
        final EditText editDate = findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
        editDate.setOnClickListener(new dateOfStartOnClickListener());

        // Initial setting of days of taking
        EditText editDays = findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
        // Days of taking starts at 1, the smallest value the register checks accept.
        editDays.setText(String.valueOf(1));

        // get current user
        DatabaseManager dbManager = new DatabaseManager();
        long userId;
        // The current-user table is read to its last row, so if several rows exist the last one
        // decides the user; the same loop pattern recurs in every method here.
        Cursor cursor_cu = dbManager.queryDatabase_CurrentUserDatabase();
        // Check existence of current user
        if (cursor_cu.moveToFirst()) {
            // When currently user exists
            do {
                userId = cursor_cu.getLong(cursor_cu.getColumnIndexOrThrow("user"));
            } while (cursor_cu.moveToNext());
            cursor_cu.close();

            // Initial setting of date of screen (Today)
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded, which
            // matches the yyyy/M/d pattern used to parse this text later; March, for example, is
            // stored as 2 and written as 3.
            editDate.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" +
                    calendar.get(Calendar.DATE));

            // Initial setting of timing of Start
            ArrayAdapter<String> adapter = new ArrayAdapter<>(MedicineAdditionActivity.this,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);

            // List of taking timing
            Cursor cursor = dbManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(userId);
            if (cursor.moveToFirst()) {
                do {
                    adapter.add(cursor.getString(cursor.getColumnIndexOrThrow("taking_timing")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Register selected timing
            Spinner spinner = findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
            spinner.setAdapter(adapter);

            // Place cursor at the end of Medicine Name field
            final EditText editName = findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            Editable text = editName.getText();
            int length = text.toString().length();
            // Moves the caret after any text already in the name field; the static flags are then
            // cleared because they outlive earlier instances of this screen.
            editName.setSelection(length);

            // Initial setting for overwriting
            overwriteConfirmed = false;
            // Initial setting for copy from Completed
            copyFromCompleted = false;
            // Initial setting for Medicine ID
            copiedMedicineId = 0;

        } else {
            // When currently user does not exist
            Resources resources = getResources();
            // Without a current user only this toast appears: the start date, the spinner and the
            // static flags are left as they were.
            Toast.makeText(MedicineAdditionActivity.this,
                    resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor_cu.close();
        }
    }


    /**
     * The back key undoes a copy from a completed medicine: every pending row with the copied
     * row's name is unlinked from the user's order queue, the order is rescanned and pushed into
     * the schedule table, and that medicine's data is deleted. Other keys, and back without a
     * copy, go straight to the default handling, which closes the screen for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (copyFromCompleted) {
                DatabaseManager dbManager = new DatabaseManager();
                Cursor cursor;

                // Get current user
                long userId = 0;
                cursor = dbManager.queryDatabase_CurrentUserDatabase();
                if (cursor.moveToFirst()) {
                    do {
                        userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Get name of medicine
                cursor = dbManager.queryDatabase_MedicineDatabase_ById(copiedMedicineId);
                String nameOfMedicine = "";
                if (cursor.moveToFirst()) {
                    do {
                        nameOfMedicine = cursor.getString(cursor.getColumnIndexOrThrow("name_of_medicine"));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Delete from Database_MedicineOrderRootDatabase
                DatabaseQueueManager dbQueueManager = new DatabaseQueueManager(
                        DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                        "medicine_order_root_database",
                        "_id", "prev_id", "next_id",
                        "user", userId,
                        DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                        "medicine_database", "_id", "prev_id", "next_id");
                // The queue manager links medicine_database rows through prev_id and next_id under
                // a per-user root row; each matching row is unlinked here before the rescan
                // renumbers the rest.
                cursor = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine);
                if (cursor.moveToFirst()) {
                    do {
                        long medicineId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        dbQueueManager.remove(medicineId);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Rescan Order of Medicine
                dbManager.scan_MedicineDatabaseOrder(userId);

                // Reflect Order to Database_TakingMedicineSchedule
                dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(userId);

                // Delete some Medicine
                dbManager.deleteAllDatabase_ForMedicine(userId, nameOfMedicine, 0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Uses the getDrawable overload that takes a theme, passing null, so no theme attributes are
     * applied when the drawable is resolved.
     */
    public Drawable getDrawableResource(int i) {
        return getResources().getDrawable(i, null);
    }


    /**
     * Handles the timing button. After the name and days checks it looks for the pending row, by
     * copiedMedicineId after a copy or by name otherwise. An existing row opens
     * TimingOfTakingActivity only once overwriting is confirmed, else the confirmation dialog asks
     * first. A missing row is inserted from the form, linked into the order queue and opened at
     * once. The view passed must contain the form widgets.
     */
    public void registerMedicineDatabase(View view) {

        // Get Context
        DataCenter dataCenter = new DataCenter();
        Context medicineListAndRegisterAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
        Resources resources = medicineListAndRegisterAdditionContext.getResources();

        // Database manager
        DatabaseManager dbManager = new DatabaseManager();

        // Get Medicine's Information
        long userId;
        long timingOfStart;
        String nameOfMedicine, dateOfStart, memo;
        long daysOfTaking;

        // Get name of medicine
        final EditText editMedicine = view.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        nameOfMedicine = editMedicine.getText().toString();
        if (nameOfMedicine.equals("")) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_name_of_medicine),Toast.LENGTH_SHORT).show();
            return;
        }

        // Get days of taking
        final EditText editDays = view.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
        String text = editDays.getText().toString();
        if (text.equals("")) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_days_of_taking),Toast.LENGTH_SHORT).show();
            return;
        }
        daysOfTaking = Long.parseLong(text);
        // Only positive whole numbers pass; 0 and negatives get the same warning as an empty
        // field, so text 0 parses to 0 and returns here.
        if (daysOfTaking <= 0) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_days_of_taking),Toast.LENGTH_SHORT).show();
            return;
        }

        // Get current user
        Cursor cursor_cu = dbManager.queryDatabase_CurrentUserDatabase();
        if (cursor_cu.moveToFirst()) {
            do {
                userId = cursor_cu.getLong(cursor_cu.getColumnIndexOrThrow("user"));
            } while (cursor_cu.moveToNext());
            cursor_cu.close();

            Cursor cursor_md;
            // After a copy the typed name is ignored for lookup, so an edited name still resolves
            // to the copied row.
            if (copyFromCompleted) {
                cursor_md = dbManager.queryDatabase_MedicineDatabase_ById(copiedMedicineId);
            } else {
                cursor_md = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine);
            }
            if (cursor_md.moveToFirst()) {
                // When same medicine is already registered
                long id = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("_id"));
                // Stored statically so the confirmation dialog, which answers later, can pass the
                // same id.
                medicine_database = id;

                // Confirm if overwriting or not
                if (overwriteConfirmed) {
                    // In case of over writing each information
                    Intent intent = new Intent(dataCenter.getContextMedicineListAndRegisterAddition(),
                            TimingOfTakingActivity.class);
                    intent.putExtra("name_of_medicine", nameOfMedicine);
                    intent.putExtra("medicine_database", id);
                    intent.putExtra("parent_activity", PARENT_ACTIVITY_ADDITION);
                    startActivity(intent);
                } else {
                    // The dialog's yes button starts TimingOfTakingActivity with the same extras
                    // as the branch above.
                    OverwriteTimingOfTakingConfirmationFragment fragment = new OverwriteTimingOfTakingConfirmationFragment();
                    fragment.show(getSupportFragmentManager(), "");
                }
            } else {
                // When new medicine is registered
                // Get start date

                final EditText editDate = view.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
                dateOfStart = editDate.getText().toString();

                // Get timing of start
                final Spinner spinner = view.findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
                // getSelectedItem gives the displayed timing name, which is matched by string
                // against the user's timing rows to get the id stored as timing_of_start. With no
                // match the id stays 0; with two matches the later row wins.
                String aTiming = spinner.getSelectedItem().toString();
                long takingTimingId = 0;
                Cursor cursor = dbManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(userId);
                if (cursor.moveToFirst()) {
                    do {
                        String timing = cursor.getString(cursor.getColumnIndexOrThrow("taking_timing"));
                        if (timing.equals(aTiming)) {
                            takingTimingId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                timingOfStart = takingTimingId;
                // Get memo
                final EditText editMemo = view.findViewById(R.id.editTextMedicineListAndRegisterMemo);
                memo = editMemo.getText().toString();

                // Register in medicine_database
                long potions = 0;
                long paid = 0;
                long medicineDatabaseOrder = 0;
                medicine_database = dbManager.insertDatabase_MedicineDatabase(
                        userId, "", nameOfMedicine,
                        potions, daysOfTaking, dateOfStart, timingOfStart, memo, paid, 0, medicineDatabaseOrder);

                // Register medicine order
                DatabaseQueueManager dbQueueManager = new DatabaseQueueManager(
                        DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                        "medicine_order_root_database",
                        "_id",  "prev_id", "next_id", "user", userId,
                        DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                        "medicine_database", "_id", "prev_id", "next_id");
                // queueInit prepares the new row for linking; then for the user's root row, its
                // prev_id is handed to insert as the neighbour the new row is linked against.
                // Without a root row, insert is never called.
                dbQueueManager.queueInit(medicine_database);
                cursor = dbManager.queryDatabase_MedicineOrderRootDatabase(userId);
                if (cursor.moveToFirst()) {
                    do {
                        long prev = cursor.getLong(cursor.getColumnIndexOrThrow("prev_id"));
                        dbQueueManager.insert(medicine_database, prev);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Re-scan medicine in order
                dbManager.scan_MedicineDatabaseOrder(userId);

                // Reflect to Database_TakingMedicineSchedule
                dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(userId);

                // Set confirmation flag to okay
                overwriteConfirmed = true;

                // Move to Setting Panel of Timing of Taking Medicine
                Intent intent = new Intent(MedicineAdditionActivity.this,
                        TimingOfTakingActivity.class);
                // Because overwriteConfirmed was just set, pressing the timing button again on
                // this name opens the timing screen without a dialog, and Register saves without
                // asking.
                intent.putExtra("name_of_medicine", nameOfMedicine);
                intent.putExtra("medicine_database", medicine_database);
                intent.putExtra("parent_activity", PARENT_ACTIVITY_ADDITION);
                startActivity(intent);
            }
            // cursor_md stays open through both branches and is closed only here, after the intent
            // or dialog was started.
            cursor_md.close();

        } else {
            // When currently user does not exist
            Resources resources_cu = getResources();
            Toast.makeText(MedicineAdditionActivity.this,
                    resources_cu.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor_cu.close();
        }
    }


    /**
     * Writes the form back to the pending row; the worker thread calls it after Register. It
     * repeats the checks of registerMedicineDatabase and finds the row the same way, but only
     * replaces an existing row and does nothing when none matches. The replacement sets potions to
     * 0 and reads the start date, timing and memo freshly from the form.
     */
    public static void updateMedicineDatabase(View view) {

        // Get Context
        DataCenter dataCenter = new DataCenter();
        Context medicineListAndRegisterAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
        Resources resources = medicineListAndRegisterAdditionContext.getResources();

        // Database manager
        DatabaseManager dbManager = new DatabaseManager();

        // Get Medicine's Information
        long userId;
        long timingOfStart;
        String nameOfMedicine, dateOfStart, memo;
        long daysOfTaking;

        // Get name of medicine
        final EditText editMedicine = view.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        nameOfMedicine = editMedicine.getText().toString();
        if (nameOfMedicine.equals("")) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_name_of_medicine),Toast.LENGTH_SHORT).show();
            return;
        }

        // Get days of taking
        final EditText editDays = view.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
        String text = editDays.getText().toString();
        if (text.equals("")) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_days_of_taking),Toast.LENGTH_SHORT).show();
            return;
        }
        daysOfTaking = Long.parseLong(text);
        if (daysOfTaking <= 0) {
            Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                    resources.getString(R.string.warning_no_days_of_taking),Toast.LENGTH_SHORT).show();
            return;
        }

        // Get current user
        Cursor cursor_cu = dbManager.queryDatabase_CurrentUserDatabase();
        if (cursor_cu.moveToFirst()) {
            do {
                userId = cursor_cu.getLong(cursor_cu.getColumnIndexOrThrow("user"));
            } while (cursor_cu.moveToNext());
            cursor_cu.close();

            Cursor cursor_md;
            if (copyFromCompleted) {
                cursor_md = dbManager.queryDatabase_MedicineDatabase_ById(copiedMedicineId);
            } else {
                cursor_md = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine);
            }
            if (cursor_md.moveToFirst()) {
                // When same medicine is already registered
                // Get start date
                final EditText editDate = view.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
                dateOfStart = editDate.getText().toString();

                // Get timing of start
                final Spinner spinner = view.findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
                // The timing name is turned into its id by the same string match as when the row
                // was first inserted; with no match, 0 is written.
                String aTiming = spinner.getSelectedItem().toString();
                long takingTimingId = 0;
                Cursor cursor = dbManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(userId);
                if (cursor.moveToFirst()) {
                    do {
                        String timing = cursor.getString(cursor.getColumnIndexOrThrow("taking_timing"));
                        if (timing.equals(aTiming)) {
                            takingTimingId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                timingOfStart = takingTimingId;
                // Get memo
                final EditText editMemo = view.findViewById(R.id.editTextMedicineListAndRegisterMemo);
                memo = editMemo.getText().toString();

                // The first matching row is the one replaced and recorded in medicine_database.
                long medicineId = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("_id"));
                MedicineAdditionActivity.medicine_database = medicineId;

                // Update Database_MedicineDatabase
                dbManager.replaceDatabase_MedicineDatabase_ById(
                        medicineId, userId,
                        "", nameOfMedicine, 0, daysOfTaking,
                        dateOfStart, timingOfStart, memo);
            }
            cursor_md.close();
        } else {
            // When currently user does not exist
            Context medicineAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
            Resources res = medicineAdditionContext.getResources();
            Toast.makeText(medicineAdditionContext,
                    res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor_cu.close();
        }
    }


    /**
     * Rebuilds the schedule entries for one pending medicine. It deletes the medicine's old
     * entries, counts timings with a nonzero amount, and walks forward day by day from the start
     * date, inserting one entry per timing on each taking day until timings times days entries
     * exist. The first day begins at the starting timing; later days take every timing.
     */
    public static void updateTakingMedicineScheduleDatabase(View view) {

        // Get Context
        DataCenter dataCenter = new DataCenter();
        Context medicineListAndRegisterAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
        Resources resources = medicineListAndRegisterAdditionContext.getResources();

        // Database manager
        DatabaseManager dbManager = new DatabaseManager();

        // Current User and Calendar
        long userId;
        Cursor cursor;
        Calendar calendar;

        // Get name of medicine
        final EditText editMedicine = view.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        // The name is not checked here; the worker calls updateMedicineDatabase first, which
        // returns early on an empty name but does not stop this call.
        String nameOfMedicine = editMedicine.getText().toString();

        // Get current user information
        cursor = dbManager.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            do {
                userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
            } while (cursor.moveToNext());
            cursor.close();

            // Get information of Medicine
            Cursor cursor_md;
            if (copyFromCompleted) {
                cursor_md = dbManager.queryDatabase_MedicineDatabase_ById(copiedMedicineId);
            } else {
                cursor_md = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine);
            }
            long medicineId = 0;
            long daysOfTaking = 0;
            String dateOfStart = "";
            long timingOfStart = 0;
            long medicine_database_order = 0;
            // If several rows match, the fields of the last one are kept; with none, medicineId
            // stays 0.
            if (cursor_md.moveToFirst()) {
                do {
                    medicineId = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("_id"));
                    daysOfTaking = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("days_of_taking"));
                    dateOfStart = cursor_md.getString(cursor_md.getColumnIndexOrThrow("date_of_start"));
                    timingOfStart = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("timing_of_start"));
                    medicine_database_order = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("medicine_database_order"));
                } while (cursor_md.moveToNext());
            }
            cursor_md.close();

            // Delete same medicine if exist in Database_TakingMedicineSchedule
            dbManager.deleteDatabase_TakingMedicineScheduleDatabase(userId, medicineId);

            // Get number of taking (= the number of taking timing per day)
            int numberOfTaking = 0;
            // numberOfTaking counts timings with a nonzero amount: morning 1, noon 0 and evening 2
            // give 2 intakes a day.
            cursor = dbManager.queryDatabase_TimingOfTakingDatabase(userId, medicineId);
            if (cursor.moveToFirst()) {
                do {
                    double amountOfTaking = cursor.getDouble(cursor.getColumnIndexOrThrow("amount_of_taking"));
                    if (amountOfTaking != 0) {
                        numberOfTaking++;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The calendar's time is then set to midnight of the parsed start date, which keeps
            // each one-day step aligned with the whole-day arithmetic in isTakingDay.
            calendar = dataCenter.newCalendarCalculateSchedule();

            // Initialize start date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
            // An unparsable start date ends the method after the old entries were deleted, so no
            // schedule is written.
            try {
                calendar.setTime(Objects.requireNonNull(sdf.parse(dateOfStart)));
            } catch (ParseException e) {
                return;
            }

            // flag is never reset, so timings before timingOfStart are skipped only on the first
            // day. With timings 1, 2 and 3 all nonzero and timingOfStart 2, day one inserts 2 and
            // 3, and day two inserts 1, 2 and 3.
            boolean flag = false;
            // count is the number of inserted entries; the walk ends when it reaches
            // numberOfTaking * daysOfTaking, so 2 intakes for 5 days stop after 10 inserts,
            // however many days the interval skipped.
            int count = 0;
            // Generate schedule for taking medicine
            do {
                cursor = dbManager.queryDatabase_TimingOfTakingDatabase(userId, medicineId);
                if (cursor.moveToFirst()) {
                    do {
                        long taking_timing = cursor.getLong(cursor.getColumnIndexOrThrow("timing_of_taking"));
                        double amount_of_taking = cursor.getDouble(cursor.getColumnIndexOrThrow("amount_of_taking"));
                        // Set selected timingOfStart flag to true
                        if (taking_timing >= timingOfStart) {
                            flag = true;
                        }
                        // Register if taking_timing is after TimingOfStart
                        if (amount_of_taking != 0 && flag) {
                            // Confirm if it is interval day
                            if (isTakingDay(userId, medicineId, calendar)) {
                                // Looks up the timing's name by its id; the schedule entry stores
                                // that name text, not the id.
                                Cursor cursor_taking_timing = dbManager.queryDatabase_TakingMedicineTimingDatabase_ById(taking_timing);
                                if (cursor_taking_timing.moveToFirst()) {
                                    do {
                                        // Calendar to register
                                        String toRegister = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
                                        // Register
                                        String takingTiming = cursor_taking_timing.getString(cursor_taking_timing.getColumnIndexOrThrow("taking_timing"));
                                        long registered = 0;
                                        dbManager.insertDatabase_TakingMedicineScheduleDatabase(userId, medicineId, toRegister, takingTiming, registered, medicine_database_order);
                                        count++;
                                        // Checked after each insert and again at both outer
                                        // levels, so all three loops stop at the same count. With
                                        // timings 1, 2, 3, start 2 and 2 days, the target is 6:
                                        // day one adds 2 entries, day two adds 3, and day three
                                        // stops after timing 1.
                                        if (count >= numberOfTaking * daysOfTaking) {
                                            break;
                                        }
                                    } while (cursor_taking_timing.moveToNext());
                                }
                                cursor_taking_timing.close();
                            }
                        }
                        if (count >= numberOfTaking * daysOfTaking) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // With no timing of nonzero amount the target is 0, so the first check reached
                // ends the walk with nothing inserted.
                if (count >= numberOfTaking * daysOfTaking) {
                    break;
                }
                // Elevate day by a day
                calendar.add(Calendar.DATE, 1);
            } while (true);

        } else {
            // When currently user does not exist
            Context medicineAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
            Resources res = medicineAdditionContext.getResources();
            Toast.makeText(medicineAdditionContext,
                    res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor.close();
        }
    }


    // Check if "today" is taking day or not
    private static boolean isTakingDay(long user, long medicine, Calendar today) {
        // Get interval day
        long interval = 1;
        // The interval defaults to 1, every day, when no unit row exists; otherwise the last row's
        // interval is used.
        DatabaseManager dbManager = new DatabaseManager();
        Cursor cursor = dbManager.queryDatabase_UnitOfTakingDatabase(user, medicine);
        if (cursor.moveToFirst()) {
            do {
                interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Get exact date of start first taking
        String exactDateOfStart = getExactDateOfStart(user, medicine);
        // Initialize start date
        long startDate;
        // The interval is counted from the first intake date, not the entered start date, so a
        // start that has no intake on its first day shifts every taking day by one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            startDate = Objects.requireNonNull(sdf.parse(Objects.requireNonNull(exactDateOfStart))).getTime();
        } catch (ParseException e) {
            return false;
        }
        // Today's date
        long todayDate = today.getTime().getTime();
        // Elapsed time since start date
        long elapsed = todayDate - startDate;
        // Days before the first intake are never taking days.
        if (elapsed < 0) {
            return false;
        }
        // Date interval, rounded so that a 23- or 25-hour day at a daylight saving change counts as one
        long dateInterval = Math.round(elapsed / (1000.0 * 60 * 60 * 24));
        // Elapsed time is rounded to whole days, so a 23-hour day gives 0.958 and counts as 1.
        // With interval 3, days 0, 3 and 6 after the first intake are taking days and day 4 is
        // not.
        return dateInterval % interval == 0;
    }


    // Get exact date of start first taking
    private static String getExactDateOfStart(long user, long medicine) {
        String dateOfStart = "";
        long timingOfStart = 0;
        // Get timing of start
        DatabaseManager dbManager = new DatabaseManager();
        Cursor cursor_md = dbManager.queryDatabase_MedicineDatabase_ById(medicine);
        if (cursor_md.moveToFirst()) {
            do {
                timingOfStart = cursor_md.getLong(cursor_md.getColumnIndexOrThrow("timing_of_start"));
                dateOfStart = cursor_md.getString(cursor_md.getColumnIndexOrThrow("date_of_start"));
            } while (cursor_md.moveToNext());
        }
        cursor_md.close();
        // Walks the timings with the same flag rule as the schedule loop: the first timing at or
        // after timingOfStart with a nonzero amount shows that intake begins on the entered date.
        boolean flag = false;
        Cursor cursor = dbManager.queryDatabase_TimingOfTakingDatabase(user, medicine);
        if (cursor.moveToFirst()) {
            do {
                long taking_timing = cursor.getLong(cursor.getColumnIndexOrThrow("timing_of_taking"));
                double amount_of_taking = cursor.getDouble(cursor.getColumnIndexOrThrow("amount_of_taking"));
                // Set selected timingOfStart flag to true
                if (taking_timing >= timingOfStart) {
                    flag = true;
                }
                if (amount_of_taking != 0 && flag) {
                    cursor.close();
                    return dateOfStart;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Initialize start date if the exact date does not exist
        Calendar calendar = Calendar.getInstance();
        // If no timing from timingOfStart on has an amount, the first intake falls on the next
        // day, so the start date plus one day is returned; an unparsable date yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            calendar.setTime(Objects.requireNonNull(sdf.parse(dateOfStart)));
        } catch (ParseException e) {
            return null;
        }
        calendar.add(Calendar.DATE, 1);
        // Written in the same unpadded year/month/day form that isTakingDay parses.
        return calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
    }


    /**
     * Opens all databases, then titles the screen with the current user's name framed by the
     * bracket and honorific strings, and keeps the soft keyboard hidden. Without a current user
     * only a warning toast is shown and the title is left unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Database Manager
        DatabaseManager dbManager = new DatabaseManager();
        dbManager.openDatabase_All(this);

        long id_u = 0;
        String nameOfUser = "";

        Cursor cursor_cu = dbManager.queryDatabase_CurrentUserDatabase();
        // Check existence of current user
        if (cursor_cu.moveToFirst()) {
            // When currently user exists
            do {
                id_u = cursor_cu.getLong(cursor_cu.getColumnIndexOrThrow("user"));
            } while (cursor_cu.moveToNext());
            cursor_cu.close();

            // Get information of user
            Cursor cursor = dbManager.queryDatabase_UsersDatabase_ByUserInId(id_u);
            if (cursor.moveToFirst()) {
                do {
                    nameOfUser = cursor.getString(cursor.getColumnIndexOrThrow("user"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Set title
            Resources resources = getResources();
            setTitle(resources.getString(R.string.title_medicine_list_and_register_medicine_addition) + " " +
                    resources.getString(R.string.bracket_left) + nameOfUser + resources.getString(R.string.honorific) +
                    resources.getString(R.string.bracket_right));
            // Keep the keyboard hidden
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } else {
            // When currently user does not exist
            Resources resources = getResources();
            Toast.makeText(MedicineAdditionActivity.this,
                    resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor_cu.close();
        }
    }


    /**
     * Shown by the register button when a pending row exists and overwriting is not yet confirmed.
     * Yes confirms and starts the background save, which closes the screen when done; no clears
     * the flag so the next press asks again.
     */
    public static class OverwriteMedicineConfirmationFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            Resources resources = getResources();
            builder.setMessage(resources.getString(R.string.medicine_addition_title_overwrite))
                    .setPositiveButton(resources.getString(R.string.medicine_addition_overwrite_message_yes), (dialog, id) -> {
                        // Setting co-operation of AsyncAdditionProgress
                        overwriteConfirmed = true;
                        // Register each information
                        AsyncAdditionProgress additionProgress = new AsyncAdditionProgress();
                        additionProgress.execute();
                    })
                    .setNegativeButton(resources.getString(R.string.medicine_addition_overwrite_message_no), (dialog, id) -> {
                        // Setting co-operation of AsyncAdditionProgress
                        overwriteConfirmed = false;
                    });
            return builder.create();
        }
    }


    /**
     * Shown by the timing button for an existing row. Yes confirms and opens
     * TimingOfTakingActivity with the typed name and the id that registerMedicineDatabase stored
     * in medicine_database just before showing the dialog; no clears the flag.
     */
    public static class OverwriteTimingOfTakingConfirmationFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            Resources resources = getResources();
            builder.setMessage(resources.getString(R.string.medicine_addition_title_overwrite))
                    .setPositiveButton(resources.getString(R.string.medicine_addition_overwrite_message_yes), (dialog, id) -> {
                        // Setting co-operation of AsyncAdditionProgress
                        overwriteConfirmed = true;
                        // Set information of medicine
                        DataCenter dataCenter = new DataCenter();
                        // The name is read from the form root held by DataCenter, since this
                        // dialog has no reference of its own to the activity's views.
                        final EditText editMedicine = dataCenter.getViewMedicineListAndRegisterAddition().
                                findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
                        String nameOfMedicine = editMedicine.getText().toString();

                        Intent intent = new Intent(dataCenter.getContextMedicineListAndRegisterAddition(),
                                TimingOfTakingActivity.class);
                        intent.putExtra("name_of_medicine", nameOfMedicine);
                        intent.putExtra("medicine_database", medicine_database);
                        intent.putExtra("parent_activity", PARENT_ACTIVITY_ADDITION);
                        startActivity(intent);
                    })
                    .setNegativeButton(resources.getString(R.string.medicine_addition_overwrite_message_no), (dialog, id) -> {
                        // Setting co-operation of AsyncAdditionProgress
                        overwriteConfirmed = false;
                    });
            return builder.create();
        }
    }


    /**
     * Runs the save off the main thread: a progress snackbar on the caller's thread, the database
     * work on a single worker thread, and the closing step back on the main thread. execute must
     * be called on the main thread because it shows the snackbar directly.
     */
    private static class AsyncAdditionProgress {
        ProgressBar progressBar;
        Snackbar snackbar;

        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            Context context = dataCenter.getContextMedicineListAndRegisterAddition();
            View view = dataCenter.getViewMedicineListAndRegisterAddition();
            Resources resources = context.getResources();
            // LENGTH_INDEFINITE keeps the snackbar up until onPostExecute dismisses it; a small
            // progress bar is added to its layout as a spinner.
            snackbar = Snackbar.make(view, resources.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout)snackbar.getView();
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            onPreExecute();
            // A new single-thread executor per save; shutdown accepts no further tasks but lets
            // the submitted one finish before the thread is released.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {
            // Dismisses only if still shown, then finishes whichever activity thisActivity points
            // to.
            if(snackbar.isShown()){
                snackbar.dismiss();
            }
            // Close this Activity
            thisActivity.finish();
        }

        private class AsyncRunnable implements Runnable{
            /**
             * Bound to the main looper, so the posted onPostExecute runs on the UI thread
             * whichever thread posts it.
             */
            Handler handler =  new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                DataCenter dataCenter = new DataCenter();
                View view = dataCenter.getViewMedicineListAndRegisterAddition();
                Context context = dataCenter.getContextMedicineListAndRegisterAddition();
                // Registration information
                updateMedicineDatabase(view);
                updateTakingMedicineScheduleDatabase(view);
                MyNotificationManager myNotificationManager = new MyNotificationManager(context);
                myNotificationManager.scheduleNotification();
                // Done Message
                handler.post(AsyncAdditionProgress.this::onPostExecute);
            }
        }
    }


    /**
     * Opens a browser search for the typed name: the name is URI-encoded and appended to the
     * search URL resource, and an empty name opens the URL for no specific medicine.
     */
    private class medicineSearchOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Name of medicine
            final EditText editMedicine = findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            String nameOfMedicine = editMedicine.getText().toString();

            Resources resources = getResources();
            Uri uri;
            // Build URI for search website
            if (nameOfMedicine.equals("")) {
                uri = Uri.parse(resources.getString(R.string.medicine_search_url_medicine_not_specified));
            } else {
                uri = Uri.parse(resources.getString(R.string.medicine_search_url_medicine_specified) + Uri.encode(nameOfMedicine));

            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * Handles Register. The pending row must already exist, which happens only through the timing
     * button or a copy; without it a warning asks the user to set the taking timing. With the row
     * present the save runs in the background at once when overwriting is confirmed, or after the
     * dialog agrees.
     */
    private class registerOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Get Context
            DataCenter dataCenter = new DataCenter();
            Context medicineListAndRegisterAdditionContext = dataCenter.getContextMedicineListAndRegisterAddition();
            View additionView = dataCenter.getViewMedicineListAndRegisterAddition();
            Resources resources = medicineListAndRegisterAdditionContext.getResources();

            // Get Medicine's Information
            long daysOfTaking;
            String nameOfMedicine;
            // Get name of medicine
            final EditText editMedicine = additionView.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            nameOfMedicine = editMedicine.getText().toString();
            if (nameOfMedicine.equals("")) {
                Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                        resources.getString(R.string.warning_no_name_of_medicine),Toast.LENGTH_SHORT).show();
                return;
            }

            // Get current user
            DatabaseManager dbManager = new DatabaseManager();
            long userId;
            Cursor cursor = dbManager.queryDatabase_CurrentUserDatabase();
            if (cursor.moveToFirst()) {
                do {
                    userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                } while (cursor.moveToNext());
                cursor.close();

                // Get days of taking
                final EditText editDays = additionView.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
                String text = editDays.getText().toString();
                if (text.equals("")) {
                    Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                            resources.getString(R.string.warning_no_days_of_taking), Toast.LENGTH_SHORT).show();
                    return;
                }
                daysOfTaking = Long.parseLong(text);
                if (daysOfTaking <= 0) {
                    Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                            resources.getString(R.string.warning_no_days_of_taking), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Check existence of Taking medicine timing
                Cursor cursor_md;
                if (copyFromCompleted) {
                    cursor_md = dbManager.queryDatabase_MedicineDatabase_ById(copiedMedicineId);
                } else {
                    cursor_md = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine);
                }

                // The row is found the same way as in registerMedicineDatabase, so after a copy
                // the copied row counts even if the name was edited.
                if (cursor_md.moveToFirst()) {
                    // Confirm if multiple registration or not
                    if (overwriteConfirmed) {
                        // To register this information in database
                        AsyncAdditionProgress additionProgress = new AsyncAdditionProgress();
                        additionProgress.execute();
                    } else {
                        OverwriteMedicineConfirmationFragment fragment = new OverwriteMedicineConfirmationFragment();
                        fragment.show(getSupportFragmentManager(), "");
                    }
                } else {
                    // When Taking Medicine Timing is not set
                    Resources res = getResources();
                    Toast.makeText(MedicineAdditionActivity.this,
                            res.getString(R.string.warning_not_set_taking_of_medicine), Toast.LENGTH_SHORT).show();
                }
                cursor_md.close();

            } else {
                // When currently user does not exist
                Resources res = getResources();
                Toast.makeText(MedicineAdditionActivity.this,
                        res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
                cursor.close();
            }
        }
    }


    /**
     * Resets the start date to today in the same unpadded form that onCreate writes.
     */
    private class todayOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            EditText editDate = findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
            Calendar calendar = Calendar.getInstance();
            editDate.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" +
                    calendar.get(Calendar.DATE));
        }
    }


    /**
     * Opens a popup listing completed medicines with sort controls. Sort kind and order are read
     * from the CompleteMedicine preferences to preset the radio buttons, and each change is stored
     * and redraws the list through displayList.
     */
    private class referenceOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Kept in mPopupWindow so the list's item click can dismiss it after a copy.
            mPopupWindow = new PopupWindow(MedicineAdditionActivity.thisActivity);
            // Inflater
            LayoutInflater inflater = getLayoutInflater();
            View popupView = inflater.inflate(R.layout.complete_medicine_list, null);

            mPopupWindow.setContentView(popupView);
            // background
            mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background));

            // Close a popup window when touched out of this
            mPopupWindow.setOutsideTouchable(true);
            // Focusable together with outside-touchable lets a touch outside the popup close it.
            mPopupWindow.setFocusable(true);

            float dp = 300f;
            // 300 dp converted to pixels for this screen's density, so 600 px at density 2.0.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            mPopupWindow.setWidth(width);
            // Height follows the content; the popup is then placed 50 px right of and 200 px below
            // the window's top left corner, since NO_GRAVITY measures offsets from there.
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Open at a fixed offset
            mPopupWindow.showAtLocation(popupView.<View>findViewById(R.id.listViewPopupCompleteMedicine),
                    Gravity.NO_GRAVITY, 50, 200);

            // Get sort condition
            final SharedPreferences pref = getSharedPreferences("CompleteMedicine", MODE_PRIVATE);
            // sort by radio button
            RadioGroup kind = popupView.findViewById(R.id.radioGroupCompleteMedicineSortKind);
            int sort_by = pref.getInt("CompleteKind", SORT_BY_NAME);
            // A stored kind outside the three constants leaves no radio button checked.
            switch (sort_by) {
                case SORT_BY_NAME:
                    kind.check(R.id.radioButtonCompleteMedicineSortName);
                    break;
                case SORT_BY_START_DATE:
                    kind.check(R.id.radioButtonCompleteMedicineSortStartDate);
                    break;
                case SORT_BY_END_DATE:
                    kind.check(R.id.radioButtonCompleteMedicineSortEndDate);
                    break;
            }
            // The checked button is turned into a SORT_BY constant, saved with apply and the list
            // rebuilt; displayList rereads the preference, which apply has already updated in
            // memory.
            kind.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                SharedPreferences kindPref = getSharedPreferences("CompleteMedicine", MODE_PRIVATE);
                SharedPreferences.Editor editor = kindPref.edit();
                switch (checkedId) {
                    case SORT_BY_START_DATE:
                    case R.id.radioButtonCompleteMedicineSortStartDate:
                        editor.putInt("CompleteKind", SORT_BY_START_DATE);
                        break;
                    case SORT_BY_END_DATE:
                    case R.id.radioButtonCompleteMedicineSortEndDate:
                        editor.putInt("CompleteKind", SORT_BY_END_DATE);
                        break;
                    case SORT_BY_NAME:
                    case R.id.radioButtonCompleteMedicineSortName:
                        editor.putInt("CompleteKind", SORT_BY_NAME);
                        break;
                }
                editor.apply();
                // Re-create list with sort
                displayList(popupView);
            });

            // sort order by radio button
            RadioGroup order = popupView.findViewById(R.id.radioGroupCompleteMedicineSortOrder);
            // Order defaults to ascending, and each change is stored and redrawn the same way as
            // the kind.
            int sort_order = pref.getInt("CompleteOrder", SORT_ASC);
            switch (sort_order) {
                case SORT_ASC:
                    order.check(R.id.radioButtonCompleteMedicineSortOrderASC);
                    break;
                case SORT_DESC:
                    order.check(R.id.radioButtonCompleteMedicineSortOrderDESC);
                    break;
            }
            order.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                SharedPreferences orderPref = getSharedPreferences("CompleteMedicine", MODE_PRIVATE);
                SharedPreferences.Editor editor = orderPref.edit();
                switch (checkedId) {
                    case SORT_ASC:
                    case R.id.radioButtonCompleteMedicineSortOrderASC:
                        editor.putInt("CompleteOrder", SORT_ASC);
                        break;
                    case SORT_DESC:
                    case R.id.radioButtonCompleteMedicineSortOrderDESC:
                        editor.putInt("CompleteOrder", SORT_DESC);
                        break;
                }
                editor.apply();
                // Re-create list with sort
                displayList(popupView);
            });
            // First fill of the list with the stored sort.
            displayList(popupView);
        }
    }


    /**
     * Rebuilds the static list and adapter from the completed-medicine table in the chosen sort
     * and wires item clicks. Each item keeps the completed record's id, its name, and a period
     * made of start date, the from_to string and end date. Every call replaces list and adapter,
     * so click positions refer to the latest query.
     */
    public void displayList(View popupView) {
        list = new ArrayList<>();

        // Get current user
        DatabaseManager dbManager = new DatabaseManager();
        long userId = 0;
        Cursor cursor = dbManager.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            do {
                userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Move cursor by sort
        final SharedPreferences pref = getSharedPreferences("CompleteMedicine", MODE_PRIVATE);
        int kind = pref.getInt("CompleteKind", SORT_BY_NAME);
        int order = pref.getInt("CompleteOrder", SORT_ASC);

        // A kind other than name or start date falls to end date, and an order other than SORT_ASC
        // to descending.
        if (kind == SORT_BY_NAME) {
            // Move cursor by name
            if (order == SORT_ASC) {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByName_ByASC(userId);
            } else {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByName_ByDESC(userId);
            }
        } else if (kind == SORT_BY_START_DATE) {
            // Move cursor by start date
            if (order == SORT_ASC) {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByASC(userId);
            } else {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByDESC(userId);
            }
        } else {
            // Move cursor by end date
            if (order == SORT_ASC) {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByASC(userId);
            } else {
                cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(userId);
            }
        }
        // Access each items
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String nameOfMedicine = cursor.getString(cursor.getColumnIndexOrThrow("name_of_medicine"));

                // generate list items
                String startDate = cursor.getString(cursor.getColumnIndexOrThrow("date_of_start"));
                String endDate = cursor.getString(cursor.getColumnIndexOrThrow("date_of_end"));
                String period = startDate + getResources().getString(R.string.from_to) + endDate;

                // To register a name and a period to ItemBean
                ItemBean item = new ItemBean();
                item.setNameOfMedicine(nameOfMedicine);
                item.setPeriod(period);
                item.setId(id);
                // To register each ItemBean to list
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Show list
        adapter = new ListAdapter(this, list);
        listView = popupView.findViewById(R.id.listViewPopupCompleteMedicine);
        listView.setAdapter(adapter);
        // Picking a completed medicine copies it into pending, fills the form from the new row,
        // and closes the popup; a refused copy changes nothing.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Copy from completed medicine to pending one
            long medicineId = copyCompletedToPending(i);
            // A refused copy (a pending medicine has that name) leaves the form as it was.
            if (medicineId == 0) return;
            // From here lookups use the copied id; copyCompletedToPending already set
            // copyFromCompleted and overwriteConfirmed.
            copiedMedicineId = medicineId;
            // Set Medicine's Information to each place
            View addition = new DataCenter().getViewMedicineListAndRegisterAddition();
            DatabaseManager dbManager1 = new DatabaseManager();
            String name = "", startDate = "", memo = "";
            long days = 0;
            int no = 0;
            // Fields are read back from the new pending row, so the form shows the start date the
            // copy wrote, today, rather than the completed record's date.
            Cursor cursor1 = dbManager1.queryDatabase_MedicineDatabase_ById(medicineId);
            if (cursor1.moveToFirst()) {
                do {
                    name = cursor1.getString(cursor1.getColumnIndexOrThrow("name_of_medicine"));
                    days = cursor1.getLong(cursor1.getColumnIndexOrThrow("days_of_taking"));
                    startDate = cursor1.getString(cursor1.getColumnIndexOrThrow("date_of_start"));
                    no = cursor1.getInt(cursor1.getColumnIndexOrThrow("timing_of_start"));
                    memo = cursor1.getString(cursor1.getColumnIndexOrThrow("memo"));
                } while (cursor1.moveToNext());

            }
            cursor1.close();

            // name, days of taking, start date
            EditText editName = addition.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            editName.setText(name);
            EditText editDays = addition.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
            editDays.setText(String.valueOf(days));
            EditText editStartDate = addition.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
            editStartDate.setText(startDate);
            // Get number of taking timing (mod of timing is needed apart from this)
            long userId1 = 0;
            Cursor cursor_u = dbManager1.queryDatabase_CurrentUserDatabase();
            if (cursor_u.moveToFirst()) {
                do {
                    userId1 = cursor_u.getLong(cursor_u.getColumnIndexOrThrow("user"));
                } while (cursor_u.moveToNext());
            }
            cursor_u.close();
            Cursor cursor_t = dbManager1.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(userId1);
            // The row count of the user's timings equals the spinner's entry count, since onCreate
            // filled the spinner from the same query.
            int numOfTaking = cursor_t.getCount();
            cursor_t.close();
            // Set timing of start
            Spinner timingOfTaking = addition.findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
            // Maps the stored timing number to a spinner position by subtracting one and wrapping
            // at the entry count: with three timings, 2 selects position 1 and 4 selects position
            // 0.
            timingOfTaking.setSelection((no - 1) % numOfTaking);
            // memo
            EditText editMemo = addition.findViewById(R.id.editTextMedicineListAndRegisterMemo);
            editMemo.setText(memo);

            // Closes the popup only after the form is filled.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * Copies the clicked completed medicine into a new pending row and returns its id, or 0 when
     * refused. The copy is refused when a pending row with the same base name has potions 0.
     * Otherwise the medicine row is inserted with today as its start date and linked into the
     * order queue, and the unit and interval, the timings with their amounts, and the notification
     * time are copied under the new id.
     */
    private long copyCompletedToPending(int listItemLocation) {

        // listItemLocation must be a position in the current list, which the click listener
        // supplies.
        long medicineId = list.get(listItemLocation).getId();

        // Get Medicine Information
        DatabaseManager dbManager = new DatabaseManager();
        String[] nameOfMedicine = {""};
        long daysOfTaking = 0;
        long timingOfStart = 0;
        String memo = "";
        boolean flag = false;

        // Get current user
        long userId = 0;
        Cursor cursor = dbManager.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            do {
                userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Get Medicine Information
        cursor = dbManager.queryDatabase_CompleteMedicineDatabase_ById(medicineId);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name_of_medicine"));
                // get name of medicine
                if(Locale.getDefault().equals(Locale.JAPAN)) {
                    nameOfMedicine = name.split("[\u3014\u3015]");
                } else {
                    nameOfMedicine = name.split("[{}]");
                }
                daysOfTaking = cursor.getLong(cursor.getColumnIndexOrThrow("days_of_taking"));
                timingOfStart = cursor.getLong(cursor.getColumnIndexOrThrow("timing_of_start"));
                memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                // flag records that the completed record was found; without it no pending medicine
                // row is inserted.
                flag = true;
            } while (cursor.moveToNext());
        }
        cursor.close();

        Resources resources = getResources();
        // Confirm double registration
        cursor = dbManager.queryDatabase_MedicineDatabase(userId, nameOfMedicine[0]);
        if (cursor.moveToFirst()) {
            do {
                // Confirm if this cursor is Potions
                long potions = cursor.getLong(cursor.getColumnIndexOrThrow("potions"));
                if (potions == 0) {
                    // Display warning message if this is not Potions
                    String message = resources.getString(R.string.warning_double_name_of_medicine_1) +
                            nameOfMedicine[0] +
                            resources.getString(R.string.warning_double_name_of_medicine_2);
                    Toast.makeText(thisActivity, message, Toast.LENGTH_SHORT).show();
                    cursor.close();
                    // Returns before anything is written, so a refused copy leaves the database
                    // and the flags unchanged.
                    return 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Get Unit Of Taking
        cursor = dbManager.queryDatabase_CompleteUnitOfTakingDatabase(userId, medicineId);
        String unitOfTaking = "";
        long interval = 1;
        boolean flag_unit = false;
        if (cursor.moveToFirst()) {
            do {
                unitOfTaking = cursor.getString(cursor.getColumnIndexOrThrow("unit_of_taking"));
                interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
                flag_unit = true;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Get Timing Of Taking Medicine
        cursor = dbManager.queryDatabase_CompleteTimingOfTakingDatabase(userId, medicineId);
        // The arrays are sized by the row count, so the index stays within bounds as the rows are
        // read.
        int timingCount = cursor.getCount();
        long[] timingOfTaking = new long[timingCount];
        double[] amountOfTaking = new double[timingCount];
        int i = 0;
        boolean flag_timing = false;
        if (cursor.moveToFirst()) {
            do {
                timingOfTaking[i] = cursor.getLong(cursor.getColumnIndexOrThrow("timing_of_taking"));
                amountOfTaking[i] = cursor.getDouble(cursor.getColumnIndexOrThrow("amount_of_taking"));
                i++;
                flag_timing = true;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Get Notification Time
        cursor = dbManager.queryDatabase_CompleteNotificationDatabase(userId, medicineId);
        long notification = 0;
        boolean flag_notification = false;
        if (cursor.moveToFirst()) {
            do {
                notification = cursor.getLong(cursor.getColumnIndexOrThrow("notification"));
                flag_notification = true;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Current date
        Calendar calendar = Calendar.getInstance();
        // The copy starts today, not on the completed record's start date, in the same unpadded
        // form.
        String startDate = calendar.get(Calendar.YEAR) + "/" +
                (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);

        // Register Medicine info
        long newMedicineDatabaseId = 0;
        if (flag) {
            long potions = 0;
            long paid = 0;
            long medicineDatabaseOrder = 0;
            newMedicineDatabaseId = dbManager.insertDatabase_MedicineDatabase(
                    userId, "", nameOfMedicine[0],
                    potions, daysOfTaking, startDate, timingOfStart, memo, paid, 0, medicineDatabaseOrder);

            // Set only when the row was inserted: they let Register save without asking, route
            // lookups to the copied id once the caller stores it, and arm the back-key cleanup.
            overwriteConfirmed = true;
            copyFromCompleted = true;
            // Register medicine order
            DatabaseQueueManager dbQueueManager = new DatabaseQueueManager(
                    DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                    "medicine_order_root_database",
                    "_id",  "prev_id", "next_id", "user", userId,
                    DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                    "medicine_database", "_id", "prev_id", "next_id");
            // Links the new row into the order queue exactly as registerMedicineDatabase does for
            // a new medicine.
            dbQueueManager.queueInit(newMedicineDatabaseId);
            cursor = dbManager.queryDatabase_MedicineOrderRootDatabase(userId);
            if (cursor.moveToFirst()) {
                do {
                    long prev = cursor.getLong(cursor.getColumnIndexOrThrow("prev_id"));
                    dbQueueManager.insert(newMedicineDatabaseId, prev);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Re-scan medicine in order
            dbManager.scan_MedicineDatabaseOrder(userId);

            // Reflect to Database_TakingMedicineSchedule
            dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(userId);
        }
        // Register Unit Of Taking
        if (flag_unit) {
            // The unit, timing and notification rows are keyed by the new id, so they belong to
            // the pending row while the completed record keeps its own.
            dbManager.insertDatabase_UnitOfTakingDatabase(userId, newMedicineDatabaseId, unitOfTaking, interval);
        }
        // Register Timing Of Taking Medicine
        if (flag_timing) {
            for (int j = 0; j < timingCount; j++) {
                dbManager.insertDatabase_TimingOfTakingDatabase(userId, newMedicineDatabaseId, timingOfTaking[j], amountOfTaking[j]);
            }
        }
        // Register Notification Time
        if (flag_notification) {
            dbManager.insertDatabase_NotificationDatabase(userId, newMedicineDatabaseId, notification);
        }

        return newMedicineDatabaseId;
    }


    /**
     * Binds ItemBean entries to the completed-medicine row layout, showing name and period; a
     * recycled row view is reused as given and a new one is inflated only when none is passed.
     */
    static class ListAdapter extends ArrayAdapter<ItemBean> {
        private final LayoutInflater mInflater;

        public ListAdapter(Context context, List<ItemBean> items) {
            super(context, 0, items);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.complete_medicine_list_item, null);
            }
            final ItemBean item = getItem(position);
            if (item != null) {
                TextView textViewCompleteName = convertView.findViewById(R.id.textViewCompleteMedicineName);
                textViewCompleteName.setText(item.getNameOfMedicine());
                TextView textViewCompletePeriod = convertView.findViewById(R.id.textViewCompleteMedicinePeriod);
                textViewCompletePeriod.setText(item.getPeriod());
            }
            return convertView;
        }
    }


    /**
     * Holds one popup row: the display name, the period text and the completed record's id, which
     * copyCompletedToPending reads back by list position.
     */
    public static class ItemBean {
        private String name_of_medicine;
        private String period;
        private long id;

        public String getNameOfMedicine() {
            return name_of_medicine;
        }

        public void setNameOfMedicine(String name_of_medicine) {this.name_of_medicine = name_of_medicine;}

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }


    /**
     * Checks the name here so an empty field warns before any lookup, then hands the DataCenter
     * root view to registerMedicineDatabase, whose findViewById calls search within it.
     */
    private class timingOfTakingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Resources resources = getResources();
            // Get Context
            DataCenter dataCenter = new DataCenter();

            // Get Medicine's Information
            String nameOfMedicine;
            // Get name of medicine
            final EditText editMedicine = findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            nameOfMedicine = editMedicine.getText().toString();
            if (nameOfMedicine.equals("")) {
                Toast.makeText(dataCenter.getContextMedicineListAndRegisterAddition(),
                        resources.getString(R.string.warning_no_name_of_medicine),Toast.LENGTH_SHORT).show();
                return;
            }

            View additionView = dataCenter.getViewMedicineListAndRegisterAddition();
            registerMedicineDatabase(additionView);
        }
    }


    /**
     * Opens a date picker preset to the date already in the field and writes the chosen date back
     * in the unpadded form; if the text cannot be parsed, no picker opens.
     */
    private class dateOfStartOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final EditText editDate = findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);

            // Listener to set selected date
            DatePickerDialog.OnDateSetListener listener = (view1, year, month, dayOfMonth) -> {
                // DatePicker months are zero-based like Calendar's, hence the +1.
                editDate.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
            };
            String setDate = editDate.getText().toString();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
            try {
                calendar.setTime(Objects.requireNonNull(sdf.parse(setDate)));
            } catch (Exception e) {
                return;
            }
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            DataCenter dataCenter = new DataCenter();
            DatePickerDialog dialog = new DatePickerDialog(dataCenter.getContextMedicineListAndRegisterAddition(),
                    listener, mYear, mMonth, mDay);
            dialog.show();
        }
    }


    /**
     * The action-bar Up button finishes the screen directly, so the copy cleanup in onKeyDown runs
     * only for the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
