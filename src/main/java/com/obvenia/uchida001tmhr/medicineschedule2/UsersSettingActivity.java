/*
 * Manages the app's list of users: it shows the stored user names in a list, adds users through a
 * popup, and renames or deletes them from a long-press context menu. `displayList` reloads the
 * names from `DatabaseManager` on every resume into the static `list` and `adapter`. Edits then
 * update both the database and the adapter so the screen stays in step without a reload. The list
 * position of a long-pressed row is saved in `DataCenter` by `onCreateContextMenu` and read back
 * by the edit and delete handlers. After a delete, notifications are rescheduled on a background
 * thread while a snackbar shows progress.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsersSettingActivity extends AppCompatActivity {

    /**
     * Static so the static `DeleteConfirmationFragment` can reach `adapter`; `list` and `adapter`
     * are replaced on every `displayList` call, so they always point at the most recently resumed
     * instance.
     */
    static ListView listView;
    static List<String> list;
    static ArrayAdapter adapter;
    private PopupWindow mPopupWindow;


    public Drawable getDrawableResource(int id) {
        return ResourcesCompat.getDrawable(getResources(), id, null);
    }

    /**
     * True only when the package named below has a launch intent, meaning it is installed with a
     * launchable activity; the add handler skips the purchase check in that case.
     */
    private boolean existNoPurchase(@NonNull Context context) {
        String packageName = "com.obvenia.uchida001tmhr.nosubscription";
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return (intent != null);
    }


    /**
     * Handles the add button: checks whether another user may be added, then opens a popup that
     * collects and checks a new name before calling `addUser`.
     */
    private class usersSettingAddOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            final DatabaseManager databaseManager = new DatabaseManager();
            // Without that package, any purchase row with `purchased == 0` blocks a second user.
            // For example, one stored user and an unpurchased row gives a count of 1, so a toast
            // is shown and no popup opens. With zero users, the first one can still be added.
            if (!existNoPurchase(UsersSettingActivity.this)) {
                Cursor cursor_purchased = databaseManager.queryDatabase_PurchaseDatabase();
                if (cursor_purchased.moveToFirst()) {
                    do {
                        if (cursor_purchased.getInt(cursor_purchased.getColumnIndexOrThrow("purchased")) == 0) {
                            Cursor cursor = databaseManager.queryDatabase_UsersDatabase();
                            if (cursor.getCount() >= 1) {
                                Resources resources = getResources();
                                String message = resources.getString(R.string.warning_please_purchase);
                                Toast.makeText(UsersSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                                // Both cursors are closed before the early return, because the
                                // loop that would close `cursor_purchased` is skipped.
                                cursor.close();
                                cursor_purchased.close();
                                return;
                            } else {
                                cursor.close();
                            }
                        }
                    } while (cursor_purchased.moveToNext());
                }
                cursor_purchased.close();
            }
            mPopupWindow = new PopupWindow(view.getContext());
            // ローカルスコープに onClick で使う任意の表示中のビューを渡す
            final View userAdditionView = getLayoutInflater().inflate(R.layout.users_setting_user_addition_popup, null);
            // The popup's own buttons work only while it is showing, which guards against a stale
            // click after dismissal.
            userAdditionView.findViewById(R.id.buttonUsersSettingPopupRegister).setOnClickListener(view1 -> {
                if (mPopupWindow.isShowing()) {
                    EditText editText = userAdditionView.findViewById(R.id.editTextUsersSettingPopUp);
                    String text = editText.getText().toString();
                    if (text.equals("")) {
                        String message = getResources().getString(R.string.warning_no_name_of_user);
                        // The toast uses the context that `onCreate` stored in `DataCenter`, not
                        // the view's context.
                        Context context1 = new DataCenter().getContextUsersSetting();
                        Toast.makeText(context1, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DatabaseManager databaseManager1 = new DatabaseManager();
                    DataCenter dataCenter = new DataCenter();

                    Cursor cursor_users = databaseManager1.queryDatabase_UsersDatabase();
                    // Scans every stored name for an exact, case-sensitive match, so "Ann" and
                    // "ann" count as different users.
                    if (cursor_users.moveToFirst()) {
                        do {
                            String user = cursor_users.getString(cursor_users.getColumnIndexOrThrow("user"));
                            if (text.equals(user)) {
                                Resources resources = getResources();
                                String message = resources.getString(R.string.warning_double_name_of_user_1)
                                        + text + resources.getString(R.string.warning_double_name_of_user_2);
                                Context context1 = dataCenter.getContextUsersSetting();
                                Toast.makeText(context1, message, Toast.LENGTH_SHORT).show();
                                cursor_users.close();
                                return;
                            }
                        } while (cursor_users.moveToNext());
                    }
                    cursor_users.close();
                    // Passing the activity itself makes `addUser` also append the name to the
                    // visible list.
                    addUser(UsersSettingActivity.this, text);
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            userAdditionView.findViewById(R.id.buttonUsersSettingPopupCancel).setOnClickListener(view1 -> {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            // PopupWindow の基本設定
            mPopupWindow.setContentView(userAdditionView);
            mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // PopupWindow のサイズ設定
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            mPopupWindow.setWidth((int) width);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // PopupWindow の表示場所の設定
            mPopupWindow.showAtLocation(userAdditionView.<View>findViewById(R.id.buttonUsersSettingPopupRegister), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Rebuilds the list from the database each time it runs. A new adapter is made instead of
     * refreshing the old one, and the list view is registered for long-press menus. Runs from
     * `onResume`, so changes made in other screens appear on return.
     */
    public void displayList() {
        list = new ArrayList<>();
        DatabaseManager databaseManager = new DatabaseManager();
        // Opens the databases before any query in this activity; the add, edit and delete handlers
        // all run after a resume has done this.
        databaseManager.openDatabase_All(this);
        Cursor cursor_user = databaseManager.queryDatabase_UsersDatabase();
        if (cursor_user.moveToFirst()) {
            do {
                String user = cursor_user.getString(cursor_user.getColumnIndexOrThrow("user"));
                list.add(user);
            } while (cursor_user.moveToNext());
        }
        cursor_user.close();
        adapter = new ArrayAdapter<String>(
                this,
                R.layout.users_setting_list_item,
                R.id.textViewUsersSettingUserName,
                list
        );
        listView = findViewById(R.id.listViewUsers);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
    }

    /**
     * Only the users list gets a menu. The long-pressed row's position is saved because
     * `onContextItemSelected` and the delete dialog receive no position of their own.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.listViewUsers) {
            // Context メニューの表示中に、リスト内のどの行が長押しされたのか
            // を特定するために利用
            menu.setHeaderTitle(getResources().getString(R.string.users_setting_edit_context_title));
            AdapterView.AdapterContextMenuInfo mInfo
                    = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = mInfo.position;
            DataCenter dataCenter = new DataCenter();
            dataCenter.setCurrentPosition_UsersSetting(position);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_context_user_edit, menu);
        }
    }

    /**
     * Opens the rename popup or the delete confirmation for the row saved by
     * `onCreateContextMenu`; it reports every item as handled by returning true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.user_setting_edit_context_edit:
                mPopupWindow = new PopupWindow(this);
                // ローカルスコープに onClick で使う任意の表示中のビューを渡す
                final View userEditView = getLayoutInflater().inflate(R.layout.users_setting_user_edit_popup, null);
                final EditText editText_UserName = userEditView.findViewById(R.id.editTextUsersSettingPopUp);
                userEditView.findViewById(R.id.buttonUsersSettingPopupRegister).setOnClickListener(view -> {
                    if (mPopupWindow.isShowing()) {
                        String userName = editText_UserName.getText().toString();
                        if (userName.equals("")) {
                            String message = getResources().getString(R.string.warning_no_name_of_user);
                            Context context = new DataCenter().getContextUsersSetting();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DatabaseManager databaseManager = new DatabaseManager();
                        // The duplicate check queries by the exact new name, so submitting the
                        // user's current name unchanged also finds a row and is rejected.
                        Cursor cursor_double = databaseManager.queryDatabase_UsersDatabase_ByUserInString(userName);
                        if (cursor_double.moveToFirst()) {
                            Resources resources = getResources();
                            String message = resources.getString(R.string.warning_double_name_of_user_1)
                                    + userName + resources.getString(R.string.warning_double_name_of_user_2);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            cursor_double.close();
                            return;
                        } else {
                            cursor_double.close();
                        }
                        DataCenter dataCenter = new DataCenter();
                        // The row index comes from `DataCenter`, not from the popup, so it is the
                        // row long-pressed before the popup opened.
                        int position = dataCenter.getCurrentPosition_UsersSetting();
                        replaceUserName(position, userName);
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                });
                userEditView.findViewById(R.id.buttonUsersSettingPopupCancel).setOnClickListener(view -> {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                });
                // PopupWindow の基本設定
                mPopupWindow.setContentView(userEditView);
                mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background));
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                // PopupWindow のサイズ設定
                float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                mPopupWindow.setWidth((int) width);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pre-fills the field by walking the users cursor to the saved index. This relies
                // on the query returning rows in the same order `displayList` used to fill the
                // list.
                int position = new DataCenter().getCurrentPosition_UsersSetting();
                DatabaseManager databaseManager = new DatabaseManager();
                Cursor cursor = databaseManager.queryDatabase_UsersDatabase();
                if (cursor.moveToFirst()) {
                    long i = 0;
                    do {
                        if (i == position) {
                            editText_UserName.setText(cursor.getString(cursor.getColumnIndexOrThrow("user")));
                        }
                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // PopupWindow の表示場所の設定
                mPopupWindow.showAtLocation(userEditView.<View>findViewById(R.id.buttonUsersSettingPopupRegister), Gravity.CENTER, 0, 0);
                break;
            case R.id.user_setting_edit_context_delete:
                // The dialog reads the target row from `DataCenter` when the user confirms, not
                // when it is shown.
                new DeleteConfirmationFragment().show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Static nested fragment, so it can be re-created by the fragment manager. For that reason it
     * reaches the list only through the static `adapter`.
     */
    public static class DeleteConfirmationFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            Resources resources = Objects.requireNonNull(getActivity()).getResources();
            builder.setMessage(resources.getString(R.string.users_setting_title_delete))
                    .setPositiveButton(resources.getString(R.string.users_setting_message_delete),
                            (dialog, id) -> {
                                // Maps the saved list position to the database `_id` by walking
                                // the cursor in list order. If no row matches, `userId` stays 0
                                // and that value is still passed to the delete call.
                                DataCenter dataCenter = new DataCenter();
                                int currentPosition = dataCenter.getCurrentPosition_UsersSetting();
                                DatabaseManager databaseManager = new DatabaseManager();
                                Cursor cursor = databaseManager.queryDatabase_UsersDatabase();
                                long userId = 0;
                                if (cursor.moveToFirst()) {
                                    long i = 0;
                                    do {
                                        if (i == currentPosition) {
                                            userId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                        }
                                        i++;
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                databaseManager.deleteAllDatabase_ForUser(userId);
                                // Reschedules notifications in the background after the user's
                                // data is removed, while a snackbar shows progress on this screen.
                                AsyncProgress asyncProgress = new AsyncProgress(dataCenter.getContextUsersSetting());
                                asyncProgress.execute();
                                // `remove` drops the first equal string; names are kept unique by
                                // the add and rename checks, so this is the deleted row.
                                adapter.remove(adapter.getItem(currentPosition));
                                adapter.notifyDataSetChanged();
                            })
                    .setNegativeButton(resources.getString(R.string.users_setting_message_cancel),
                            (dialog, id) -> {
                            });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    //ユーザを追加します。
    public void addUser(Context context, final String userName) {
        // Inserts the user, then reads the new row back by name to get its `_id`; name uniqueness
        // makes the first match the new row. If nothing is found, the following inserts use 0.
        final DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.insertDatabase_UsersDatabase(userName);
        Cursor cursor = databaseManager.queryDatabase_UsersDatabase_ByUserInString(userName);
        long userId = 0;
        if (cursor.moveToFirst()) {
            userId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        // Makes the new user the current user before the per-user defaults are written.
        databaseManager.replaceDatabase_CurrentUserDatabase(userId);//CurrentUserDatabase
        Resources resources = context.getResources();
        // Seeds eleven default taking-timing rows for the new user, each pairing a timing label
        // with a default time from string resources. The sequence runs from wake-up through before
        // bed.
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_morning_wakeup_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_morning_wakeup_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_morning_before_breakfast_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_morning_before_breakfast_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_morning_between_breakfast_and_lunch_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_morning_between_breakfast_and_lunch_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_noon_before_lunch_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_noon_before_lunch_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_noon_after_lunch_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_noon_after_lunch_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_noon_between_lunch_and_dinner_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_noon_between_lunch_and_dinner_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_night_before_dinner_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_night_before_dinner_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_night_after_dinner_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_night_after_dinner_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_night_between_dinner_and_bed_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_night_between_dinner_and_bed_time)
        );
        databaseManager.insertDatabase_TakingMedicineTimingDatabase(userId,
                resources.getString(R.string.taking_medicine_timing_setting_night_before_bed_taking_timing),
                resources.getString(R.string.taking_medicine_timing_setting_night_before_bed_time)
        );
        // Creates the root order rows for medicines and potion medicines, with zero values.
        databaseManager.insertDatabase_MedicineOrderRootDatabase(userId, 0, 0, 0);
        databaseManager.insertDatabase_PotionMedicineOrderRootDatabase(userId, 0, 0, 0);
        // Only the activity's own list is updated; callers passing another context change the
        // database only, and this screen shows the user on its next `displayList`.
        if (context == this) {//ListViewにも反映させる。
            list.add(userName);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renames in the database and in the list at the same index, so `position` must be the row's
     * list position. `list.set` throws if it is out of range.
     */
    public void replaceUserName(int position, String text) {
        DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.replaceDatabase_UsersDatabase(position, text);
        list.set(position, text);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_setting);
        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no action bar; the up arrow is handled in
        // `onOptionsItemSelected`.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        final DataCenter dataCenter = new DataCenter();
        // Stores this activity and its root view in `DataCenter`. The popups use them for toasts
        // and `AsyncProgress` uses them as the snackbar's anchor.
        dataCenter.setContextUsersSetting(this);
        dataCenter.setViewUsersSetting(findViewById(R.id.content_main));
        findViewById(R.id.buttonUsersSettingAdd).setOnClickListener(new usersSettingAddOnClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_users_setting);
        displayList();
    }


    /**
     * Mimics a background task: `execute` shows a progress snackbar on the calling thread, runs
     * notification scheduling on a worker thread, and dismisses the snackbar back on the main
     * thread.
     */
    private static class AsyncProgress {
        ProgressBar progressBar;
        final Context context;
        Snackbar snackbar;

        public AsyncProgress(Context context) {
            this.context = context;
        }

        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            View view = dataCenter.getViewUsersSetting();
            Resources resources = context.getResources();
            // Indefinite length keeps the snackbar up until `onPostExecute` dismisses it, however
            // long scheduling takes.
            snackbar = Snackbar.make(view, resources.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // A small spinner is added into the snackbar's layout beside its text.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            // Must be called on the main thread, since it builds and shows views before handing
            // work to the worker.
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            // `shutdown` still lets the submitted task finish, then releases the thread; no
            // further tasks can be submitted.
            executorService.shutdown();
        }

        void onPostExecute() {
            // Checks visibility first, since the snackbar may already be gone by the time the task
            // finishes.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so posting from the worker thread moves the dismissal onto
             * the UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                MyNotificationManager myNotificationManager = new MyNotificationManager(context);
                myNotificationManager.scheduleNotification();
                handler.post(AsyncProgress.this::onPostExecute);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
