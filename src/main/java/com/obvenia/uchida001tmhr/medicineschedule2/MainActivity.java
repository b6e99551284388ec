/*
 * Main menu screen. onCreate stores shared views and contexts in DataCenter, ensures the purchase
 * table has a row, starts an import when opened with a VIEW intent, and gives each button a
 * listener that opens another screen. Each resume, unless importing, OnResumeBody seeds a user and
 * a current-user row when those tables are empty, then fills the person spinner with user names
 * and selects the current one. Picking a person saves it and, if DeleteComplete finds entries to
 * remove, shows DeleteConfirmationFragment, whose delete button runs AsyncDeleteProgress on a
 * background thread while a Snackbar with a progress bar is shown.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Values set here are read back later through fresh DataCenter instances, in onResume and
        // in AsyncDeleteProgress.onPreExecute, where the main view becomes the Snackbar's parent.
        DataCenter dataCenter = new DataCenter();
        dataCenter.setContextMain(getApplicationContext());
        dataCenter.setViewMain(findViewById(R.id.content_main));
        // The import view is the same content_main view that was stored as the main view.
        dataCenter.setViewImport(findViewById(R.id.content_main));

        DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.openDatabase_All(this);
        Cursor c = databaseManager.queryDatabase_PurchaseDatabase();
        // Only when the purchase table has no rows is a single row with 0L inserted; on later
        // launches the first row exists and nothing is added.
        if (!c.moveToFirst()) {
            databaseManager.insertDatabase_PurchaseDatabase(0L);
        }
        // The cursor is closed on both paths, since the check above only moves it and reads
        // nothing.
        c.close();

        // インポート
        dataCenter.setContextImport(this);
        // The import context and activity are set before the intent check so the import task below
        // can use this activity when it runs.
        dataCenter.setActivityImport(this);
        // Only a launch with ACTION_VIEW stores the intent's data URI and sets the importing flag;
        // onResume returns early while that flag is true.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            dataCenter.setImportUri(getIntent().getData());
            dataCenter.setImporting(true);

            // The import itself is run by ExportImportActivity's progress task, not by this
            // activity.
            new ExportImportActivity.AsyncImportProgress().execute();
        }

        //服用確認ボタン
        Button takingCheck = findViewById(R.id.buttonTakingCheck);
        // Every button listener below is a non-static inner class whose only job is to start one
        // screen with MainActivity.this as the context.
        TakingCheckOnClickListener takingCheckOnClickListener = new TakingCheckOnClickListener();
        takingCheck.setOnClickListener(takingCheckOnClickListener);

        //カレンダーボタン
        Button calendar = findViewById(R.id.buttonCalendar);
        CalendarOnClickListener calendarOnClickListener = new CalendarOnClickListener();
        calendar.setOnClickListener(calendarOnClickListener);

        //薬一覧/登録ボタン
        Button medicineListAndRegister = findViewById(R.id.buttonMedicineListAndRegister);
        MedicineListAndRegisterOnClickListener medicineListAndRegisterOnClickListener = new MedicineListAndRegisterOnClickListener();
        medicineListAndRegister.setOnClickListener(medicineListAndRegisterOnClickListener);

        //服用困難薬一覧ボタン
        Button completeMedicine = findViewById(R.id.buttonCompleteMedicine);
        CompleteMedicineOnClickListener completeMedicineOnClickListener = new CompleteMedicineOnClickListener();
        completeMedicine.setOnClickListener(completeMedicineOnClickListener);

        //服用履歴ボタン
        Button potionHistory = findViewById(R.id.buttonPotionHistory);
        PotionHistoryOnClickListener potionHistoryOnClickListener = new PotionHistoryOnClickListener();
        potionHistory.setOnClickListener(potionHistoryOnClickListener);

        //設定ボタン
        Button setting = findViewById(R.id.buttonSetting);
        SettingOnClickListener settingOnClickListener = new SettingOnClickListener();
        setting.setOnClickListener(settingOnClickListener);

        //エクスポート/インポートボタン
        Button exportImport = findViewById(R.id.buttonExportImport);
        ExportImportOnClickListener exportImportOnClickListener = new ExportImportOnClickListener();
        exportImport.setOnClickListener(exportImportOnClickListener);
    }

    //main_activityの「服用確認」ボタンを押した時のリスナ
    private class TakingCheckOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No extras are attached, so the opened screen receives nothing but the target class.
            Intent intent = new Intent(MainActivity.this, TakingCheckActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「カレンダー」ボタンを押した時のリスナ
    private class CalendarOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, CalendarActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「薬一覧/登録」ボタンを押した時のリスナ
    private class MedicineListAndRegisterOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, MedicineListActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「服用困難薬一覧」ボタンを押した時のリスナ
    private class CompleteMedicineOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, CompleteMedicineActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「服用履歴」ボタンを押した時のリスナ
    private class PotionHistoryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, PotionHistoryActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「設定」ボタンを押した時のリスナ
    private class SettingOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    }
    //main_activityの「エクスポート/インポート」ボタンを押した時のリスナ
    private class ExportImportOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, ExportImportActivity.class);
            startActivity(intent);
        }
    }

    //main_activityがリジュームされた時の処理
    @Override
    public void onResume() {
        super.onResume();
        // While the importing flag set in onCreate is true, the spinner is not rebuilt and no
        // database seeding happens on resume.
        if(new DataCenter().isImporting()) {
            return;
        }
        // OnResumeBody is static and takes any Activity, so it needs only that the activity's
        // layout contain spinnerPerson and, for the delete dialog, that the activity be a
        // FragmentActivity.
        new OnResumeBody(this).onResume();
    }

    //onResume()の本体処理
    public static class OnResumeBody {
        /**
         * The activity supplies the database context, resources, the spinner view and the fragment
         * manager for the dialog.
         */
        private final Activity activity;
        public OnResumeBody(Activity activity) {
            this.activity = activity;
        }
        public void onResume() {
            // The closed spinner shows spinner_current_user_item, while its drop-down rows use the
            // checked list item set on the next line.
            ArrayAdapter<String> listAdapter = new ArrayAdapter<>(activity, R.layout.spinner_current_user_item);
            // spinner_current_user_item のドロップダウンビューを指定する
            listAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
            // If no current user name is found, current stays empty, matches no user, and index
            // stays 0 so the first user is selected.
            String current = "";
            DatabaseManager databaseManager = new DatabaseManager();
            databaseManager.openDatabase_All(activity);
            Cursor c = databaseManager.queryDatabase_UsersDatabase();
            //初めて起動した時（ユーザーデータベースが空の時）
            if (!c.moveToFirst()) {
                String defaultCurrentUserName = activity.getResources().getString(R.string.defaultCurrentUserName);
                new UsersSettingActivity().addUser(activity, defaultCurrentUserName);
            }
            c.close();
            //現在の人のデータベース空の場合数字の早いほうを追加
            Cursor cursorCurrentUser0 = databaseManager.queryDatabase_CurrentUserDatabase();
            // With no current-user row, the _id of the first users row is inserted; if the users
            // table were still empty, the id 0 would be stored.
            if (!cursorCurrentUser0.moveToFirst()) {
                c = databaseManager.queryDatabase_UsersDatabase();
                long user = 0;
                if (c.moveToFirst()) {
                    user = c.getLong(c.getColumnIndexOrThrow("_id"));
                }
                c.close();
                databaseManager.insertDatabase_CurrentUserDatabase(user);
            }
            cursorCurrentUser0.close();

            // Every current-user row is visited and its user id looked up; the name from the last
            // match is kept, so with several rows the last one wins.
            Cursor cursorCurrentUser = databaseManager.queryDatabase_CurrentUserDatabase();
            if (cursorCurrentUser.moveToFirst()) {
                do {
                    int id = cursorCurrentUser.getInt(cursorCurrentUser.getColumnIndexOrThrow("user"));
                    Cursor cursorUser = databaseManager.queryDatabase_UsersDatabase_ByUserInId(id);
                    if (cursorUser.moveToFirst()) {
                        do {
                            current = cursorUser.getString(cursorUser.getColumnIndexOrThrow("user"));
                        } while (cursorUser.moveToNext());
                    }
                    cursorUser.close();
                } while (cursorCurrentUser.moveToNext());
            } else {
                // Reached only when the current-user table is still empty after the insert above.
                Cursor cursorUser = databaseManager.queryDatabase_UsersDatabase();
                if (cursorUser.moveToFirst()) {
                    int id = cursorUser.getInt(cursorCurrentUser.getColumnIndexOrThrow("_id"));
                    databaseManager.insertDatabase_CurrentUserDatabase(id);
                }
                cursorUser.close();
            }
            cursorCurrentUser.close();


            //データベースからユーザー名を読み取り、spinner_current_userウィジェットに追加
            final Spinner spinner = activity.findViewById(R.id.spinnerPerson);
            // Because the listener is attached before setAdapter and setSelection, the spinner's
            // initial selection also reaches onItemSelected, so each resume rewrites the current
            // user and can show the delete dialog.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Spinner spinner = (Spinner) parent;
                    String newUserString = (String) spinner.getSelectedItem();
                    // If no user has the selected name, the id stays 0; if several share it, the
                    // id of the last matching row is used.
                    int newCurrentUserId = 0;
                    Cursor currentUserCursor = databaseManager.queryDatabase_UsersDatabase_ByUserInString(newUserString);
                    if (currentUserCursor.moveToFirst()) {
                        do {
                            newCurrentUserId = currentUserCursor.getInt(currentUserCursor.getColumnIndexOrThrow("_id"));
                        } while (currentUserCursor.moveToNext());
                    }
                    currentUserCursor.close();
                    // The chosen id is written to the current-user table and the name to
                    // DataCenter, so both the database and in-memory state follow the spinner.
                    databaseManager.replaceDatabase_CurrentUserDatabase(newCurrentUserId);
                    new DataCenter().setCurrentPerson(newUserString);

                    // The dialog appears only when DeleteComplete reports entries for this user;
                    // the cast relies on the activity being a FragmentActivity, which
                    // AppCompatActivity is.
                    if (new DeleteComplete(activity).isExistToBeDeleted(newCurrentUserId)) {
                        DialogFragment newFragment = new DeleteConfirmationFragment();
                        FragmentActivity fragmentActivity = (FragmentActivity)activity;
                        newFragment.show(fragmentActivity.getSupportFragmentManager(), "");
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            Cursor cursorUser = databaseManager.queryDatabase_UsersDatabase();
            String user;
            // index is the adapter position of the name equal to current; with users A, B, C and
            // current B, the count is 2 after adding B, so index becomes 1.
            int index = 0;
            if (cursorUser.moveToFirst()) {
                do {
                    user = cursorUser.getString(cursorUser.getColumnIndexOrThrow("user"));
                    listAdapter.add(user);
                    if(current.equals(user)) {
                        index = listAdapter.getCount() - 1;
                    }
                } while (cursorUser.moveToNext());
            }
            cursorUser.close();
            // The adapter is set only after all names are added, and the selection after the
            // adapter, so index points into the filled list.
            spinner.setAdapter(listAdapter);
            spinner.setSelection(index);
        }

    }

    //menuのアイテムを設定
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //menuをそれぞれ選んだ時の挙動を設定
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        int id = item.getItemId();
        Resources r = getResources();
        Intent intent;
        Uri uri;
        CheckIntentReceiver checkIntentReceiver = new CheckIntentReceiver();

        // Each handled case returns true even when CheckIntentReceiver rejects the intent, so the
        // click is consumed and nothing opens.
        switch(id) {
            case R.id.version:
                intent = new Intent(this, VersionActivity.class);
                if(checkIntentReceiver.check(getApplicationContext(), intent)){
                    startActivity(intent);
                }
                return true;
            case R.id.opinion:
                // The chooser lists apps that handle the message/rfc822 type, with the recipient
                // and subject taken from string resources.
                new ShareCompat.IntentBuilder(this)
                        .setChooserTitle(r.getString(R.string.emailer_chooser))
                        .setEmailTo(new String[]{r.getString(R.string.my_address)})
                        .setSubject(r.getString(R.string.opinion_subject))
                        .setType("message/rfc822")
                        .startChooser();
                return true;
            case R.id.evaluation:
                // The market scheme with this package name opens the app's store listing.
                uri = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if(checkIntentReceiver.check(getApplicationContext(), intent)){
                    startActivity(intent);
                }
                return true;
            case R.id.manual:
                // The manual and privacy policy pages are URLs stored as string resources and
                // opened with ACTION_VIEW.
                uri = Uri.parse(r.getString(R.string.manual_url));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if(checkIntentReceiver.check(getApplicationContext(), intent)){
                    startActivity(intent);
                }
                return true;
            case R.id.privacy_policy:
                uri = Uri.parse(r.getString(R.string.privacy_policy_url));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if(checkIntentReceiver.check(getApplicationContext(), intent)){
                    startActivity(intent);
                }
                return true;
            default:
                // Unhandled items, such as Home/Up, fall back to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    //削除対象の薬がある時の確認ダイアログ表示fragment
    public static class DeleteConfirmationFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            Context context = getActivity();
            Resources r = context.getResources();
            // The preferences file name comes from DataCenter so this dialog reads the same
            // settings file as other screens.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    DataCenter.getDefaultSharedPreferenceName(context),
                    Context.MODE_PRIVATE
            );
            // The month setting is stored as a string with "3" as the default; "6" would produce
            // the message title_1 + 6 + title_2 + title_3.
            String month = sharedPreferences.getString("complete_medicine_delete_month", "3");
            int numberMonth;
            try {
                numberMonth = Integer.parseInt(month);
            } catch (NumberFormatException e) {
                // A value that is not an integer ends here with null, and no dialog is built.
                return null;
            }

            builder.setMessage(
                    r.getString(R.string.main_delete_title_1) +
                    numberMonth +
                    r.getString(R.string.main_delete_title_2) +
                            r.getString(R.string.main_delete_title_3))
                    .setPositiveButton(r.getString(R.string.main_delete_message_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete runs with the activity context captured above, so the
                            // Snackbar and database work outlive the dismissed dialog.
                            new AsyncDeleteProgress(context).execute();
                        }
                    })
                    .setNegativeButton(r.getString(R.string.main_delete_message_cancel), new DialogInterface.OnClickListener() {
                        // The cancel button adds nothing beyond the dialog's own dismissal, so no
                        // data changes.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    //処理している間にプログレスバーをつける
    private static class AsyncDeleteProgress {
        /**
         * The context is used for resources, the progress bar view and DeleteComplete.
         */
        final Context context;
        /**
         * snackbar and progressBar are set in onPreExecute on the main thread before the task is
         * submitted, so onPostExecute always finds snackbar assigned.
         */
        Snackbar snackbar;
        ProgressBar progressBar;
        public AsyncDeleteProgress(Context context) {
            this.context = context;
        }

        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            View content_main = dataCenter.getViewMain();
            Resources r = context.getResources();
            snackbar = Snackbar.make(content_main, r.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout view = (Snackbar.SnackbarLayout) snackbar.getView();
            // A small-style progress bar is added into the Snackbar's own layout so it spins
            // beside the in-progress text.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            view.addView(progressBar);
            snackbar.show();
        }
        void execute() {
            onPreExecute();
            // A single-thread executor runs one task; shutdown after submit lets that task finish
            // and then lets the thread end.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }
        void onPostExecute() {
            // The Snackbar is indefinite, so it stays until dismissed here; the isShown check
            // skips dismissing one already gone.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {
            /**
             * The handler is bound to the main looper, so posts from the worker thread run on the
             * UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void run() {
                DatabaseManager databaseManager = new DatabaseManager();
                Cursor cursorCurrentUser = databaseManager.queryDatabase_CurrentUserDatabase();
                long current = 0;
                // The last current-user row supplies the id; with no rows, current stays 0.
                if (cursorCurrentUser.moveToFirst()) {
                    do {
                        current = cursorCurrentUser.getLong(cursorCurrentUser.getColumnIndexOrThrow("user"));
                    } while (cursorCurrentUser.moveToNext());
                }
                cursorCurrentUser.close();

                DeleteComplete deleteComplete = new DeleteComplete(context);
                // Complete medicines are deleted for the user first, then hospitals, both through
                // the same DeleteComplete instance.
                deleteComplete.deleteCompleteMedicine(current);
                deleteComplete.deleteHospitals(current);

                // The Snackbar is dismissed through the main-thread handler because onPostExecute
                // touches views.
                handler.post(AsyncDeleteProgress.this::onPostExecute);
            }
        }
    }

}
