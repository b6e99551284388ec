/*
 * Edits one saved medicine of the current user and then rebuilds its schedule of doses. onCreate
 * finds the medicine row by its list position, fills the form, and builds the timing spinner. The
 * register button checks the name and day count, then AsyncEditProgress shows a progress snackbar.
 * On one background thread it overwrites the medicine row, deletes and rewrites the dose rows
 * while carrying over those already marked taken, schedules notifications, and finishes the
 * activity on the main thread. The other listeners fill or pick the start date, open a web search,
 * or open the timing screen. Listeners and background work get the context and root view back from
 * DataCenter, which onCreate sets first.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MedicineEditActivity extends AppCompatActivity {

    /**
     * Sent as the "parent_activity" extra whenever the timing screen is opened from this activity.
     */
    public final int PARENT_ACTIVITY_EDIT = 2;
    /**
     * _id of the medicine row being edited, set in onCreate when the row at extraPosition is
     * found. It stays 0 if no row has that position. The timing screen extra and the schedule
     * rebuild both use this id.
     */
    long medicine_database = 0;
    /**
     * Zero-based index, taken from the "position" extra, into the rows returned by
     * queryDatabase_MedicineDatabase(user). registerMedicineDatabase writes back through this
     * index. Being static, it is shared by every instance, and each onCreate overwrites it.
     */
    static int extraPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_medicine_edit);

        //アクションバーの表示と「戻る」ボタンの作成
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Stores this activity and its scroll view in DataCenter. The listeners and
        // AsyncEditProgress read them back through their own new DataCenter objects, so these two
        // calls must run before any of them.
        DataCenter dataCenter = new DataCenter();

        dataCenter.setContextMedicineListAndRegisterEdit(this);
        dataCenter.setViewMedicineListAndRegisterEdit(this.findViewById(R.id.scrollViewMedicineListAndRegisterEdit));

        // The search button gets a click listener only when the default language is Japanese. In
        // any other locale this code leaves it without a listener.
        if ("ja".equals(Locale.getDefault().getLanguage())) {
            //日本語環境のみ「医薬情報を検索」ボタンを有効にします。
            Button buttonMedicineListAndRegisterMedicineSearch = this.findViewById(R.id.buttonMedicineListAndRegisterMedicineSearch);
            if (buttonMedicineListAndRegisterMedicineSearch != null) {
                buttonMedicineListAndRegisterMedicineSearch.setOnClickListener(new medicineSearchOnClickListener());
            }
        }

        Button buttonMedicineListAndRegisterTimingOfTaking = this.findViewById(R.id.buttonMedicineListAndRegisterTimingOfTaking);
        buttonMedicineListAndRegisterTimingOfTaking.setOnClickListener(new timingOfTakingOnClickListener());

        Button buttonMedicineListAndRegisterToday = this.findViewById(R.id.buttonMedicineListAndRegisterToday);
        buttonMedicineListAndRegisterToday.setOnClickListener(new medicineListAndRegisterTodayOnClickListener());

        Button buttonMedicineListAndRegisterRegister = this.findViewById(R.id.buttonMedicineListAndRegisterRegister);
        buttonMedicineListAndRegisterRegister.setOnClickListener(new medicineListAndRegisterRegisterOnClickListener());

        EditText editTextMedicineListAndRegisterDateOfStart = this.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
        editTextMedicineListAndRegisterDateOfStart.setOnClickListener(new dateOfStartOnClickListener());

        // Intentに格納されたPositionの値を取り出し
        Bundle extras = this.getIntent().getExtras();
        // Precondition: the starting Intent must carry extras, including a "position" string
        // holding a decimal integer. If that value is absent or not numeric, parseInt throws and
        // onCreate fails.
        assert extras != null;
        extraPosition = Integer.parseInt(extras.getString("position"));

        EditText editTextMedicineListAndRegisterNameOfMedicine = this.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        EditText editTextMedicineListAndRegisterDaysOfTaking = this.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
        EditText editTextMedicineListAndRegisterMemo = this.findViewById(R.id.editTextMedicineListAndRegisterMemo);

        DatabaseManager databaseManager = new DatabaseManager();

        // The loop keeps the user value of the last row. With no row, a toast is shown and user
        // stays 0, so every later query in onCreate runs for user 0.
        Cursor cursorCurrent = databaseManager.queryDatabase_CurrentUserDatabase();
        long user = 0;
        if (cursorCurrent.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursorCurrent.getColumnIndexOrThrow("user");
                user = cursorCurrent.getLong(colIndex);

            } while (cursorCurrent.moveToNext()); //カーソルが最終行へ移動
        } else { //カレントユーザがいないときの処理
            Toast toast = Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT);
            toast.show();
        }
        cursorCurrent.close();




        // Defaults that show in the form when no medicine row matches extraPosition: an empty
        // name, "0" days, an empty date and memo, and timing id 0.
        String name_of_medicine = "";
        long days_of_taking = 0;
        String date_of_start = "";
        long timing_of_start = 0;
        String memo = "";

        // Counts rows from 0 and copies the row whose index equals extraPosition. For example,
        // position 2 loads the third row. The loop still walks to the end but copies nothing more,
        // because only one index can match.
        Cursor cursor = databaseManager.queryDatabase_MedicineDatabase(user);
        if (cursor.moveToFirst()) { //カーソルが1行目へ移動
            int i = 0;
            do {

                if (i == extraPosition) {
                    medicine_database = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    name_of_medicine = cursor.getString(cursor.getColumnIndexOrThrow("name_of_medicine"));
                    days_of_taking = cursor.getLong(cursor.getColumnIndexOrThrow("days_of_taking"));
                    date_of_start = cursor.getString(cursor.getColumnIndexOrThrow("date_of_start"));
                    timing_of_start = cursor.getLong(cursor.getColumnIndexOrThrow("timing_of_start"));
                    memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                }
                i++;
            } while (cursor.moveToNext()); //カーソルが最終行へ移動
        }
        cursor.close();

        // The days value is written as decimal text, which registerMedicineDatabase later parses
        // back into a number.
        editTextMedicineListAndRegisterNameOfMedicine.setText(name_of_medicine);
        editTextMedicineListAndRegisterDaysOfTaking.setText(String.valueOf(days_of_taking));
        editTextMedicineListAndRegisterDateOfStart.setText(date_of_start);


        String timing_of_start_name = "";
        // Turns the stored timing id into its display name. If the id matches no row, the name
        // stays empty, no spinner entry can equal it, and the selection falls back to index 0.
        Cursor cursor_TimingOfStart = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ById(timing_of_start);
        if (cursor_TimingOfStart.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursor_TimingOfStart.getColumnIndexOrThrow("taking_timing");
                timing_of_start_name = cursor_TimingOfStart.getString(colIndex);

            } while (cursor_TimingOfStart.moveToNext()); //カーソルが最終行へ移動
        }
        cursor_TimingOfStart.close();

        // Spinner entries are the user's timing names in cursor order. initialTimingOfStart is the
        // index of the last entry equal to the stored name. For example, [Morning, Noon, Evening]
        // with the stored name "Noon" selects 1. Entries and ids are linked only by text, because
        // registerMedicineDatabase maps the chosen name back to an id by comparing names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);

        int initialTimingOfStart = 0;
        int j = 0;
        Cursor cursor_TimingList = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        if (cursor_TimingList.moveToFirst()) { //カーソルが1行目へ移動
            do {
                String timingName = cursor_TimingList.getString(cursor_TimingList.getColumnIndexOrThrow("taking_timing"));
                adapter.add(timingName);
                if (timing_of_start_name.equals(timingName)) {
                    initialTimingOfStart = j;
                }
                j++;

            } while (cursor_TimingList.moveToNext()); //カーソルが最終行へ移動
        }
        cursor_TimingList.close();

        Spinner spinnerMedicineListAndRegisterTimingOfStart = this.findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
        spinnerMedicineListAndRegisterTimingOfStart.setAdapter(adapter);
        spinnerMedicineListAndRegisterTimingOfStart.setSelection(initialTimingOfStart);

        editTextMedicineListAndRegisterMemo.setText(memo);


        // Moves the text cursor to the end of the loaded name.
        editTextMedicineListAndRegisterNameOfMedicine.setSelection(editTextMedicineListAndRegisterNameOfMedicine.getText().toString().length());





    }




    private class medicineSearchOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Reads the name as it is now in the field, not the one loaded in onCreate. An empty
            // field chooses the resource URL that has no medicine in it.
            EditText editTextMedicineListAndRegisterNameOfMedicine = MedicineEditActivity.this.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            String name_of_medicine = editTextMedicineListAndRegisterNameOfMedicine.getText().toString();
            Resources resources = MedicineEditActivity.this.getResources();
            String url;
            if (name_of_medicine.equals("")) {
                url = resources.getString(R.string.medicine_search_url_medicine_not_specified);
            } else {
                // The name is appended to the URL resource, encoded as a query value.
                url = resources.getString(R.string.medicine_search_url_medicine_specified) + Uri.encode(name_of_medicine);
            }
            // URLをインテント経由でブラウザに送る
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Hands the URL to whichever app handles ACTION_VIEW for it.
            MedicineEditActivity.this.startActivity(intent);
        }
    }

    /**
     * Opens the timing screen for the medicine being edited. The typed name is passed for display,
     * while the row is identified by medicine_database from onCreate, not by the name.
     */
    private class timingOfTakingOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Resources resources = MedicineEditActivity.this.getResources();
            DataCenter dataCenter = new DataCenter();
            EditText editTextMedicineListAndRegisterNameOfMedicine = MedicineEditActivity.this.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            String name_of_medicine = editTextMedicineListAndRegisterNameOfMedicine.getText().toString();

            //薬の名前が入力されていないときは薬の名前を指定するように求めるメッセージを表示して、処理を中断
            if (name_of_medicine.equals("")) {
                Toast toast = Toast.makeText(dataCenter.getContextMedicineListAndRegisterEdit(), resources.getString(R.string.warning_no_name_of_medicine), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }

            Intent timing_of_taking = new Intent(MedicineEditActivity.this, TimingOfTakingActivity.class);
            timing_of_taking.putExtra("name_of_medicine", name_of_medicine);
            timing_of_taking.putExtra("medicine_database", medicine_database);
            timing_of_taking.putExtra("parent_activity", PARENT_ACTIVITY_EDIT);
            MedicineEditActivity.this.startActivity(timing_of_taking);
        }
    }

    private class medicineListAndRegisterTodayOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Writes the device's current local date as year/month/day with no leading zeros, the
            // same form the "yyyy/M/d" parsers here accept. Calendar.MONTH is zero-based, so month
            // index 2 becomes "3".
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            String date_of_start = year + "/" + (month + 1) + "/" + day;

            EditText editTextMedicineListAndRegisterDateOfStart = MedicineEditActivity.this.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
            editTextMedicineListAndRegisterDateOfStart.setText(date_of_start);
        }
    }

    /**
     * Runs on the main thread and checks the form before any background work starts. The name must
     * be non-empty, and the day count must be non-empty and greater than zero. Only if both pass
     * does AsyncEditProgress start. The start date and the spinner are not checked here.
     */
    private class medicineListAndRegisterRegisterOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            DataCenter dataCenter = new DataCenter();
            Context contextMedicineListAndRegisterEdit = dataCenter.getContextMedicineListAndRegisterEdit();
            View viewMedicineListAndRegisterEdit = dataCenter.getViewMedicineListAndRegisterEdit();
            Resources resources = contextMedicineListAndRegisterEdit.getResources();
            EditText editTextMedicineListAndRegisterNameOfMedicine = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
            String name_of_medicine = editTextMedicineListAndRegisterNameOfMedicine.getText().toString();
            //薬の名前が入力されていないときは薬の名前を指定するように求めるメッセージを表示して、処理を中断
            if (name_of_medicine.equals("")) {
                Toast toast = Toast.makeText(dataCenter.getContextMedicineListAndRegisterEdit(), resources.getString(R.string.warning_no_name_of_medicine), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            EditText editTextMedicineListAndRegisterDaysOfTaking = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
            String days_of_taking_str = editTextMedicineListAndRegisterDaysOfTaking.getText().toString();
            //1以上の整数を指定するように求めるメッセージを表示して、処理を中断
            if (days_of_taking_str.equals("")) {
                Toast toast = Toast.makeText(dataCenter.getContextMedicineListAndRegisterEdit(), resources.getString(R.string.warning_no_days_of_taking), Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (Long.parseLong(days_of_taking_str) <= 0) {
                Toast toast = Toast.makeText(dataCenter.getContextMedicineListAndRegisterEdit(), resources.getString(R.string.warning_no_days_of_taking), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            AsyncEditProgress asyncEditProgress = new AsyncEditProgress();
            asyncEditProgress.execute();
        }
    }

    /**
     * Splits the save into three phases. execute runs onPreExecute on the calling thread, which is
     * the main thread when called from the register click. It then hands AsyncRunnable to a new
     * single-thread executor. shutdown lets that one task finish but accepts no further tasks, so
     * each save gets its own short-lived thread.
     */
    private class AsyncEditProgress{
        Snackbar snackbar;
        ProgressBar progressBar;
        void execute(){
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncEditProgress.AsyncRunnable());
            executorService.shutdown();
        }

        private class AsyncRunnable implements Runnable{
            /**
             * Bound to the main looper, so whatever it posts runs on the UI thread whichever
             * thread created it.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void run(){
                DataCenter dataCenter = new DataCenter();
                View viewMedicineListAndRegisterEdit = dataCenter.getViewMedicineListAndRegisterEdit();
                Context contextMedicineListAndRegisterEdit = dataCenter.getContextMedicineListAndRegisterEdit();
                // The order matters. The medicine row is saved first, so the schedule rebuild
                // reads the new day count, start date and start timing from the database.
                // Notifications are scheduled only after the new dose rows have been written.
                registerMedicineDatabase(viewMedicineListAndRegisterEdit);
                updateTakingMedicineScheduleDatabase(viewMedicineListAndRegisterEdit);
                //通知の予定を設定します。
                MyNotificationManager myNotificationManager = new MyNotificationManager(contextMedicineListAndRegisterEdit);
                myNotificationManager.scheduleNotification();
                // UI work such as dismissing the snackbar and finishing must happen on the main
                // thread, so it is posted there.
                handler.post(AsyncEditProgress.this::onPostExecute);
            }
        }
        /**
         * Shows a snackbar that has no timeout and carries a small progress spinner added to its
         * layout. It stays up until onPostExecute dismisses it.
         */
        void onPreExecute(){
            DataCenter dataCenter = new DataCenter();
            Context contextMedicineListAndRegisterEdit = dataCenter.getContextMedicineListAndRegisterEdit();
            Resources resources = contextMedicineListAndRegisterEdit.getResources();
            snackbar = Snackbar.make(dataCenter.getViewMedicineListAndRegisterEdit(),
                    resources.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            progressBar = new ProgressBar(contextMedicineListAndRegisterEdit, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();
        }
        void onPostExecute(){
            // The snackbar is dismissed only if it is still on screen. finish then closes the
            // editor.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
            MedicineEditActivity.this.finish();
        }

    }

    /**
     * Runs on the executor thread and reads the widgets' current text. The day count is parsed as
     * an int and widened to long.
     */
    public void registerMedicineDatabase(@NonNull View viewMedicineListAndRegisterEdit) {
        EditText editTextMedicineListAndRegisterNameOfMedicine = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        String name_of_medicine = editTextMedicineListAndRegisterNameOfMedicine.getText().toString();
        EditText editTextMedicineListAndRegisterDaysOfTaking = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterDaysOfTaking);
        String days_of_taking_str = editTextMedicineListAndRegisterDaysOfTaking.getText().toString();
        long days_of_taking = Integer.parseInt(days_of_taking_str);
        EditText editTextMedicineListAndRegisterDateOfStart = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);
        String date_of_start = editTextMedicineListAndRegisterDateOfStart.getText().toString();
        Spinner spinnerMedicineListAndRegisterTimingOfStart = viewMedicineListAndRegisterEdit.findViewById(R.id.spinnerMedicineListAndRegisterTimingOfStart);
        // The chosen timing is known here only by its name, the string shown in the spinner.
        String timing_of_start_name = spinnerMedicineListAndRegisterTimingOfStart.getSelectedItem().toString();

        DatabaseManager databaseManager = new DatabaseManager();

        Cursor cursorCurrent = databaseManager.queryDatabase_CurrentUserDatabase();
        long user = 0;
        // Looks up the current user again from the database rather than reusing the value from
        // onCreate, with the same rule: the last row wins and 0 if none.
        if (cursorCurrent.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursorCurrent.getColumnIndexOrThrow("user");
                user = cursorCurrent.getLong(colIndex);

            } while (cursorCurrent.moveToNext()); //カーソルが最終行へ移動
        } else { //カレントユーザがいないときの処理
            // This runs on the executor thread, which has no looper for a toast.
            runOnUiThread(() -> Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show());
        }
        cursorCurrent.close();

        long timing_of_start_database = 0;
        // Maps the spinner name back to a timing _id. If several rows share the name, the last one
        // wins. If none matches, the id stays 0.
        Cursor cursor_TimingOfStart = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        if (cursor_TimingOfStart.moveToFirst()) { //カーソルが1行目へ移動
            do {

                int colIndex = cursor_TimingOfStart.getColumnIndexOrThrow("taking_timing");
                String timingName = cursor_TimingOfStart.getString(colIndex);

                if (timingName.equals(timing_of_start_name)) {
                    timing_of_start_database = cursor_TimingOfStart.getLong(cursor_TimingOfStart.getColumnIndexOrThrow("_id"));
                }
            } while (cursor_TimingOfStart.moveToNext()); //カーソルが最終行へ移動
        }

        cursor_TimingOfStart.close();

        EditText editTextMedicineListAndRegisterMemo = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterMemo);
        String memo = editTextMedicineListAndRegisterMemo.getText().toString();

        // The row is addressed by extraPosition, the same index onCreate used to find it, not by
        // the _id held in medicine_database.
        databaseManager.replaceDatabase_MedicineDatabase_ByPosition(extraPosition, user, "", name_of_medicine, 0, days_of_taking, date_of_start, timing_of_start_database, memo);
    }

    /**
     * Returns the saved taken state of the first saved row with the same user, medicine, date
     * string and timing name. Otherwise it returns DB_TAKEN_NO.
     */
    private long isTaken(@NonNull DatabaseManager databaseManager, @NonNull ArrayList<TakingMedicineSchedule> takenList, long user, long medicine_database, String date_of_taking, String timing_of_taking) {
        // Linear scan, made once for every dose row inserted. The list holds only rows that were
        // marked taken before the delete. Dates and timings are compared as exact text, and the
        // rebuild writes dates with no leading zeros.
        for (TakingMedicineSchedule takingMedicineSchedule : takenList) {
            if (user == takingMedicineSchedule.user &&
                    (medicine_database == takingMedicineSchedule.medicine_database) &&
                    (date_of_taking.equals(takingMedicineSchedule.date_of_taking)) &&
                    (timing_of_taking.equals(takingMedicineSchedule.timing_of_taking))) {
                return takingMedicineSchedule.taken;
            }
        }
        return databaseManager.DB_TAKEN_NO;
    }

    /**
     * Rebuilds all dose rows of the edited medicine. It remembers which rows were taken, deletes
     * every row for this user and medicine, then walks forward one day at a time from the start
     * date. On each taking day it writes one row per timing with a nonzero amount, and stops once
     * numberOfIntake times days_of_taking rows exist.
     */
    public void updateTakingMedicineScheduleDatabase(@NonNull View viewMedicineListAndRegisterEdit) {


        DataCenter dataCenter = new DataCenter();
        DatabaseManager databaseManager = new DatabaseManager();

        EditText editTextMedicineListAndRegisterNameOfMedicine = viewMedicineListAndRegisterEdit.findViewById(R.id.editTextMedicineListAndRegisterNameOfMedicine);
        String name_of_medicine = editTextMedicineListAndRegisterNameOfMedicine.getText().toString();

        Cursor cursorCurrent = databaseManager.queryDatabase_CurrentUserDatabase();
        long user = 0;
        if (cursorCurrent.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursorCurrent.getColumnIndexOrThrow("user");
                user = cursorCurrent.getLong(colIndex);

            } while (cursorCurrent.moveToNext()); //カーソルが最終行へ移動
        } else { //カレントユーザがいないときの処理
            runOnUiThread(() -> Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show());
        }
        cursorCurrent.close();



        // Defaults used if the medicine row cannot be read. An empty date_of_start makes the parse
        // below fail, and the method returns.
        String date_of_start = "";
        long medicine_database = 0;
        long timing_of_start = 0;
        long days_of_taking = 0;
        long medicine_database_order = 0;

        // The edited row is read by the id found in onCreate, so another medicine of the same name
        // is left alone. It is read after registerMedicineDatabase has saved the edited values.
        Cursor cursor_MedicineDatabase = databaseManager.queryDatabase_MedicineDatabase_ById(MedicineEditActivity.this.medicine_database);
        if (cursor_MedicineDatabase.moveToFirst()) { //カーソルが1行目へ移動
            do {
                //medicine_databaseを取得します。
                medicine_database = cursor_MedicineDatabase.getLong(cursor_MedicineDatabase.getColumnIndexOrThrow("_id"));
                //何日分処方されたかを取得します
                days_of_taking = cursor_MedicineDatabase.getLong(cursor_MedicineDatabase.getColumnIndexOrThrow("days_of_taking"));
                //処方開始日を取得します
                date_of_start = cursor_MedicineDatabase.getString(cursor_MedicineDatabase.getColumnIndexOrThrow("date_of_start"));
                //処方開始のタイミングを取得します
                timing_of_start = cursor_MedicineDatabase.getLong(cursor_MedicineDatabase.getColumnIndexOrThrow("timing_of_start"));
                //並び順を取得します
                medicine_database_order = cursor_MedicineDatabase.getLong(cursor_MedicineDatabase.getColumnIndexOrThrow("medicine_database_order"));

            } while (cursor_MedicineDatabase.moveToNext()); //カーソルが最終行へ移動
        }
        cursor_MedicineDatabase.close();

        //服用済みの予定を保持してから、予定を作り直します
        ArrayList<TakingMedicineSchedule> takenList = new ArrayList<>();
        // Keeps only the rows whose taken value is DB_TAKEN_YES. Untaken rows need no copy,
        // because isTaken returns DB_TAKEN_NO for anything not in the list.
        Cursor cursor_TakingMedicineScheduleDatabase = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, medicine_database);
        if (cursor_TakingMedicineScheduleDatabase.moveToFirst()) { //カーソルが1行目へ移動
            do {
                long tempTaken = cursor_TakingMedicineScheduleDatabase.getLong(cursor_TakingMedicineScheduleDatabase.getColumnIndexOrThrow("taken"));
                if (tempTaken == databaseManager.DB_TAKEN_YES) {
                    TakingMedicineSchedule takingMedicineSchedule = new TakingMedicineSchedule();
                    takingMedicineSchedule.user = cursor_TakingMedicineScheduleDatabase.getLong(cursor_TakingMedicineScheduleDatabase.getColumnIndexOrThrow("user"));
                    takingMedicineSchedule.medicine_database = cursor_TakingMedicineScheduleDatabase.getLong(cursor_TakingMedicineScheduleDatabase.getColumnIndexOrThrow("medicine_database"));
                    takingMedicineSchedule.date_of_taking = cursor_TakingMedicineScheduleDatabase.getString(cursor_TakingMedicineScheduleDatabase.getColumnIndexOrThrow("date_of_taking"));
                    takingMedicineSchedule.timing_of_taking = cursor_TakingMedicineScheduleDatabase.getString(cursor_TakingMedicineScheduleDatabase.getColumnIndexOrThrow("timing_of_taking"));
                    takingMedicineSchedule.taken = databaseManager.DB_TAKEN_YES;
                    takenList.add(takingMedicineSchedule);
                }

            } while (cursor_TakingMedicineScheduleDatabase.moveToNext()); //カーソルが最終行へ移動
        }
        cursor_TakingMedicineScheduleDatabase.close();

        // This delete must follow the read above, or the taken states would be lost. Every row
        // written below is new.
        databaseManager.deleteDatabase_TakingMedicineScheduleDatabase(user, medicine_database);

        //TimingOfTakingDatabaseから値を1日分の飲むタイミングを数えます
        int numberOfIntake = 0;

        // Doses per day is the number of timing rows with a nonzero amount. For example, amounts
        // of 1, 0 and 0.5 give 2.
        Cursor cursorTimingOfTaking_count = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        if (cursorTimingOfTaking_count.moveToFirst()) { //カーソルが1行目へ移動
            do {
                //amountOfTaking(飲む量)を取得します
                double amount_of_taking = cursorTimingOfTaking_count.getDouble(cursorTimingOfTaking_count.getColumnIndexOrThrow("amount_of_taking"));
                if (amount_of_taking != 0) {
                    //numberOfIntake(1日に飲む回数)を加算します
                    numberOfIntake++;
                }
            } while (cursorTimingOfTaking_count.moveToNext()); //カーソルが最終行へ移動
        }
        cursorTimingOfTaking_count.close();

//date_of_taking_dateとtiming_of_taking_dateに日付順で順番にデータを書き込んでいく
        //新しい日付の書き込み
        Calendar writingTimeGc;
        // The calendar comes from DataCenter, and its time is then replaced by the parsed start
        // date.
        writingTimeGc = dataCenter.newCalendarCalculateSchedule();

        long writingCount = 0;
        boolean writingFlag = false;
        // SimpleDateFormat is lenient by default, so both "2024/3/5"-style and zero-padded text
        // parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            Date date_of_start_date = sdf.parse(date_of_start);
            writingTimeGc.setTime(Objects.requireNonNull(date_of_start_date)); //処方開始日で初期化
        } catch (ParseException ex) {
            // If the start date cannot be parsed, nothing is written. The delete above has already
            // run.
            return;
        }
        // Each pass is one calendar day, and the target is numberOfIntake * days_of_taking rows.
        // For example, 2 doses over 3 days gives 6. Days that isTakingDay rejects add nothing, so
        // the day count means taking days: an interval of 2 with 3 days spreads over 5 calendar
        // days. If every amount is 0, the target is 0 and the loop ends after the first pass.
        while (true) {
            //TimingOfTakingDatabaseから値を取得します
            Cursor cursorTimingOfTaking = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
            if (cursorTimingOfTaking.moveToFirst()) { //カーソルが1行目へ移動
                do {
                    long timing_of_taking = cursorTimingOfTaking.getLong(cursorTimingOfTaking.getColumnIndexOrThrow("timing_of_taking"));
                    double amount_of_taking = cursorTimingOfTaking.getDouble(cursorTimingOfTaking.getColumnIndexOrThrow("amount_of_taking"));

                    //timing_of_startと同じか過ぎている場合は実行
                    if (timing_of_taking >= timing_of_start) {
                        writingFlag = true;
                    }
                    //amount_of_takingが0ではなく、かつwritingFlagがtrueの時書き込みモードオンです
                    if (amount_of_taking != 0) {
                        if (writingFlag) {
                            if (isTakingDay(user, medicine_database, writingTimeGc)){
                                //timing_of_takingの値を基にTakingMedicineTimingDatabaseからtaking_timingを取得します
                                Cursor cursorSeriesOfTaking = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ById(timing_of_taking);
                                if (cursorSeriesOfTaking.moveToFirst()) { //カーソルが1行目へ移動
                                    do {
                                        String taking_timing = cursorSeriesOfTaking.getString(cursorSeriesOfTaking.getColumnIndexOrThrow("taking_timing"));
                                        String date_of_taking_date = writingTimeGc.get(Calendar.YEAR) + "/"
                                                + (writingTimeGc.get(Calendar.MONTH) + 1) + "/"
                                                + writingTimeGc.get(Calendar.DATE);
                                        String timing_of_taking_date = taking_timing;

                                        //RegisterTakingMedicineScheduleDatabase
                                        databaseManager.insertDatabase_TakingMedicineScheduleDatabase(user, medicine_database,
                                                date_of_taking_date,
                                                timing_of_taking_date,
                                                isTaken(databaseManager, takenList, user, medicine_database, date_of_taking_date, timing_of_taking_date),
                                                medicine_database_order);
                                        writingCount++;
                                    } while (cursorSeriesOfTaking.moveToNext() && writingCount < numberOfIntake * days_of_taking);
                                }
                                cursorSeriesOfTaking.close();
                            }
                        }
                    }
                } while (cursorTimingOfTaking.moveToNext() && writingCount < numberOfIntake * days_of_taking);
            }
            cursorTimingOfTaking.close();
            // The day is advanced before the check, so the calendar is already on the next day
            // when the loop ends.
            writingTimeGc.add(Calendar.DATE, 1);
            if (writingCount >= numberOfIntake * days_of_taking) {
                break;
            }
        }
    }

    /**
     * Decides whether a day gets doses. interval comes from the last UnitOfTakingDatabase row and
     * defaults to 1, meaning every day. Days are counted from the effective start given by
     * getExactDateOfStart. Days before that start return false, and parse failures also give
     * false.
     */
    private static boolean isTakingDay(long user, long medicine_database, Calendar writingTimeGc) {
        long interval = 1;
        DatabaseManager databaseManager = new DatabaseManager();
        Cursor cursorUnitOfTaking = databaseManager.queryDatabase_UnitOfTakingDatabase(user, medicine_database);
        if (cursorUnitOfTaking.moveToFirst()) { //カーソルが1行目へ移動
            do {
                interval = cursorUnitOfTaking.getLong(cursorUnitOfTaking.getColumnIndexOrThrow("interval"));
            } while (cursorUnitOfTaking.moveToNext()); //カーソルが最終行へ移動
        }
        cursorUnitOfTaking.close();

        // Counting starts from the first day that actually has a dose, so that day is always day 0
        // of the interval.
        String dateOfStart = MedicineEditActivity.getExactDateOfStart(user, medicine_database);
        boolean isTakingDay = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            Date date = sdf.parse(Objects.requireNonNull(dateOfStart));
            long startTime = Objects.requireNonNull(date).getTime();
            long nowTime = writingTimeGc.getTime().getTime();
            long intervalMillSec = nowTime - startTime;

            // A negative difference means the day is earlier than the effective start, so it is
            // never a taking day.
            if (intervalMillSec >= 0) {
                // This is whole days, rounded so that a 23- or 25-hour day at a daylight saving
                // change still counts as one. For example, 7 days after the start with an
                // interval of 3 gives 7 % 3 = 1, which is not a taking day, while 6 % 3 = 0 is a
                // taking day.
                long intervalDays = Math.round(intervalMillSec / 86400000.0);
                if (intervalDays % interval == 0) {
                    isTakingDay = true;
                }
            }
        } catch (ParseException ignored) {}
        return isTakingDay;
    }

    /**
     * Returns the first day that gets a dose, as "yyyy/M/d" text. It walks the timing rows with
     * the same writingFlag rule as the rebuild. If any timing at or after timing_of_start has a
     * nonzero amount, the stored start date is returned unchanged. Otherwise it returns the
     * following day, built with unpadded fields. It returns null if the stored date cannot be
     * parsed.
     */
    private static String getExactDateOfStart(long user, long medicine_database) {

        Calendar returnGc = Calendar.getInstance();
        DatabaseManager databaseManager = new DatabaseManager();
        boolean writingFlag = false;

        String dateOfStart = "";

        long timingOfStart = 0;
        Cursor cursorMedicine = databaseManager.queryDatabase_MedicineDatabase_ById(medicine_database);
        if (cursorMedicine.moveToFirst()) { //カーソルが1行目へ移動
            do {
                timingOfStart = cursorMedicine.getLong(cursorMedicine.getColumnIndexOrThrow("timing_of_start"));
                dateOfStart = cursorMedicine.getString(cursorMedicine.getColumnIndexOrThrow("date_of_start"));
            } while (cursorMedicine.moveToNext()); //カーソルが最終行へ移動
        }
        cursorMedicine.close();

        //TimingOfTakingDatabaseから値を取得します
        Cursor cursorTimingOfTaking = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        if (cursorTimingOfTaking.moveToFirst()) { //カーソルが1行目へ移動
            do {
                long timingOfTaking = cursorTimingOfTaking.getLong(cursorTimingOfTaking.getColumnIndexOrThrow("timing_of_taking"));
                double amountOfTaking = cursorTimingOfTaking.getDouble(cursorTimingOfTaking.getColumnIndexOrThrow("amount_of_taking"));

                //timingOfStartと同じか過ぎている場合は実行
                if (timingOfTaking >= timingOfStart) {
                    writingFlag = true;
                }
                //amountOfTakingが0ではなく、かつwritingFlagがtrueの時書き込みモードオンです
                if (amountOfTaking != 0 && writingFlag) {
                    // The cursor is closed before the early return, because the close after the
                    // loop is skipped on this path.
                    cursorTimingOfTaking.close();
                    return dateOfStart;
                }
            } while (cursorTimingOfTaking.moveToNext()); //カーソルが最終行へ移動
        }
        cursorTimingOfTaking.close();

        //処方開始日の翌日を返します
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
        try {
            Date startDateDate = sdf.parse(dateOfStart);
            returnGc.setTime(Objects.requireNonNull(startDateDate)); //処方開始日で初期化
        } catch (ParseException ex) {
            return  null;
        }
        // Calendar.add rolls the month and year over, so the last day of a month moves to day 1 of
        // the next month.
        returnGc.add(Calendar.DATE, 1);

        return returnGc.get(Calendar.YEAR) + "/"
                + (returnGc.get(Calendar.MONTH) + 1) + "/"
                + returnGc.get(Calendar.DATE);
    }

    /**
     * Runs each time the screen comes to the front. It opens every database through
     * DatabaseManager, then rebuilds the title from the current user's name.
     */
    @Override
    public void onResume() {  //Activityが再表示される時に呼び出される
        super.onResume();

        DatabaseManager databaseManager = new DatabaseManager();

        // openDatabase_All receives this activity as its context.
        databaseManager.openDatabase_All(this);


        /////////////////////////////////////CurrentUser読み込み///////////////////////////////////

        Cursor cursorCurrent = databaseManager.queryDatabase_CurrentUserDatabase();
        long user = 0;
        if (cursorCurrent.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursorCurrent.getColumnIndexOrThrow("user");
                user = cursorCurrent.getLong(colIndex);

            } while (cursorCurrent.moveToNext()); //カーソルが最終行へ移動
        } else { //カレントユーザがいないときの処理
            Toast toast = Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT);
            toast.show();
        }
        cursorCurrent.close();


        /////////////////////////////////////Usersテーブル読み込み///////////////////////////////////

        Cursor cursorUsers = databaseManager.queryDatabase_UsersDatabase_ByUserInId(user);
        String currentUserName = "";
        if (cursorUsers.moveToFirst()) { //カーソルが1行目へ移動
            do {
                int colIndex = cursorUsers.getColumnIndexOrThrow("user");
                currentUserName = cursorUsers.getString(colIndex);

            } while (cursorUsers.moveToNext()); //カーソルが最終行へ移動
        }
        cursorUsers.close();





        Resources resources = this.getResources();
        String honorific = resources.getString(R.string.honorific);
        // The title is the screen title, a space, then the left bracket, user name, honorific and
        // right bracket, all from resources so each locale supplies its own text.
        String title = resources.getString(R.string.title_medicine_list_and_register_medicine_edit) + " "
                + resources.getString(R.string.bracket_left) + currentUserName + honorific
                + resources.getString(R.string.bracket_right);
        this.setTitle(title);

        // Keeps the soft keyboard from opening on its own when the window gets focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  //キーボートが直接表示されないようにおまじない



    }
    //ActionBarの戻るボタンが押された場合
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button, enabled in onCreate, just closes this editor without saving.
        // Returning true marks the item as handled. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a date picker preset to the date in the field. If the field is empty or cannot be
     * parsed, the method returns before creating the dialog, so no picker appears until the field
     * holds a valid date, for example after the Today button.
     */
    private class dateOfStartOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            EditText editTextMedicineListAndRegisterDateOfStart = MedicineEditActivity.this.findViewById(R.id.editTextMedicineListAndRegisterDateOfStart);

            // DatePickerDialog reports a zero-based month, so 1 is added. Picking month index 0
            // writes "/1/".
            DatePickerDialog.OnDateSetListener listener =
                    (view, year, month, dayOfMonth) ->
                            editTextMedicineListAndRegisterDateOfStart.setText(year + "/" + (month + 1) + "/" + dayOfMonth);

            String schedule_date_str = editTextMedicineListAndRegisterDateOfStart.getText().toString();
            Calendar gc_date = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
            try {
                Date schedule_date = sdf.parse(schedule_date_str);
                assert schedule_date != null;
                gc_date.setTime(schedule_date);
            } catch (Exception e) {
                return;
            }

            int year = gc_date.get(Calendar.YEAR);
            int month = gc_date.get(Calendar.MONTH);
            int dayOfMonth = gc_date.get(Calendar.DATE);

            DataCenter dataCenter = new DataCenter();
            Context context = dataCenter.getContextMedicineListAndRegisterEdit();

            // The dialog is built on the DataCenter context, which onCreate set to this activity.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, year, month, dayOfMonth);
            datePickerDialog.show();
        }
    }

    /**
     * Holds the key of a schedule row that was marked taken before the rebuild. In takenList,
     * taken is always DB_TAKEN_YES.
     */
    private static class TakingMedicineSchedule {
        /**
         * All five fields are filled from the schedule row before the delete. isTaken compares
         * user, medicine_database, date_of_taking and timing_of_taking, and returns taken.
         */
        long user;
        long medicine_database;
        String date_of_taking;
        String timing_of_taking;
        long taken;
    }


}
