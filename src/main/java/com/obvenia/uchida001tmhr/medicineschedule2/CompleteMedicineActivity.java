/*
 * Shows the current user's completed medicines in a sortable list and lets the user open a
 * taking-check screen for an entry or delete it. onCreate restores the sort kind and order from
 * the "CompleteMedicine" preferences into two radio groups. Their listeners write each new choice
 * back and rebuild the list. onResume looks up the current user, sets the title and calls
 * displayList, which runs one of six queries and fills the static list, adapter and listView. A
 * long press stores the row position in DataCenter; the display action and the delete dialog both
 * read it to index the static list. Deletion runs on a background thread under a snackbar spinner,
 * then removes the row from the list on the main thread.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompleteMedicineActivity extends AppCompatActivity {
    /**
     * {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_medicine);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The root content view is stored so the deletion snackbar, whose owner holds only a
        // Context, can read it back through DataCenter and anchor to it.
        DataCenter data = new DataCenter();
        data.setViewCompleteMedicine(findViewById(R.id.content_main));

        // The same preferences file and the keys CompleteKind and CompleteOrder are read by
        // displayList and written by both radio listeners, so all four places must use the same
        // names.
        SharedPreferences preferences = getSharedPreferences("CompleteMedicine", Context.MODE_PRIVATE);

        RadioGroup rgKind = findViewById(R.id.radioGroupCompleteMedicineSortKind);
        int kind = preferences.getInt("CompleteKind", MedicineAdditionActivity.SORT_BY_NAME);
        // Any stored kind other than name or start date selects the end-date button, which matches
        // the fallback branch in displayList.
        switch (kind) {
            case MedicineAdditionActivity.SORT_BY_NAME:
                rgKind.check(R.id.radioButtonCompleteMedicineSortName);
                break;
            case MedicineAdditionActivity.SORT_BY_START_DATE:
                rgKind.check(R.id.radioButtonCompleteMedicineSortStartDate);
                break;
            default:
                rgKind.check(R.id.radioButtonCompleteMedicineSortEndDate);
                break;
        }
        // The listener is attached only after check(), so restoring the saved choice fires no
        // callback and does not rewrite preferences or rebuild the list before onResume.
        rgKind.setOnCheckedChangeListener(new radioButtonKindChangedListener());

        RadioGroup rgOrder = findViewById(R.id.radioGroupCompleteMedicineSortOrder);
        int order = preferences.getInt("CompleteOrder", MedicineAdditionActivity.SORT_ASC);
        // Any stored order other than SORT_ASC selects the descending button.
        if (order == MedicineAdditionActivity.SORT_ASC) {
            rgOrder.check(R.id.radioButtonCompleteMedicineSortOrderASC);
        }
        else {
            rgOrder.check(R.id.radioButtonCompleteMedicineSortOrderDESC);
        }
        rgOrder.setOnCheckedChangeListener(new radioButtonOrderChangedListener());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        DatabaseManager db = new DatabaseManager();
        // Only this path opens the database with a context; the DatabaseManager objects created in
        // displayList, the context menu and the deletion thread do not open it themselves.
        db.openDatabase_All(this);

        int userIn = 0;
        Cursor cursor = db.queryDatabase_CurrentUserDatabase();
        // If the table has several rows, the loop keeps the user from the last one.
        if (cursor.moveToFirst()) {
            do {
                userIn = cursor.getInt(
                        cursor.getColumnIndexOrThrow("user")
                );

            } while (cursor.moveToNext());
            cursor.close();

        }
        else {
            // With no current user the method returns before setting the title or calling
            // displayList, so any list built earlier stays on screen.
            Toast.makeText(this,getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor.close();
            return;
        }

        String userName = "";
        // If no user row matches, userName stays empty and the title shows the brackets around
        // just the honorific.
        cursor = db.queryDatabase_UsersDatabase_ByUserInId(userIn);
        if (cursor.moveToFirst()) {
            do {
                userName = cursor.getString(
                        cursor.getColumnIndexOrThrow("user")
                );
            } while (cursor.moveToNext());
        }
        cursor.close();

        Resources res = getResources();
        String titleCompleteMedicine = res.getString(R.string.title_complete_medicine);
        String left = res.getString(R.string.bracket_left);
        String right = res.getString(R.string.bracket_right);
        String honorifics = res.getString(R.string.honorific);
        // For example, the title "T", the brackets "(" and ")", the name "N" and the honorific "H"
        // produce "T (NH)".
        String title = titleCompleteMedicine + " " + left + userName + honorifics + right;
        setTitle(title);

        // The list is rebuilt on every resume, so it reflects changes made while this screen was
        // in the background.
        displayList();

    }

    /**
     * The list state is static so the nested static deletion classes can reach it without holding
     * this activity.
     */
    static ListAdapter adapter;

    /**
     * The index in this list equals the row position in the ListView; the context menu, the
     * display action and the deletion code all depend on that to find an entry.
     */
    static List<ItemBean> list;

    static ListView listView;

    /**
     * show complete medicine list.
     */
    public void displayList() {
        // A fresh list is built on every call, and the adapter created below replaces the previous
        // one, so the old list is no longer shown.
        list = new ArrayList<>();

        DatabaseManager db = new DatabaseManager();

        // If there is no current-user row, userIn stays 0 and that value is passed to the queries
        // below.
        long userIn = 0L;
        Cursor cursor = db.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            do {
                userIn = cursor.getLong(cursor.getColumnIndexOrThrow("user"));

            } while (cursor.moveToNext());
        }
        cursor.close();

        SharedPreferences preferences = getSharedPreferences("CompleteMedicine", Context.MODE_PRIVATE);

        int kind = preferences.getInt("CompleteKind", MedicineAdditionActivity.SORT_BY_NAME);
        int order = preferences.getInt("CompleteOrder", MedicineAdditionActivity.SORT_ASC);

        // The kind chooses the sort column and the order chooses the direction. A kind other than
        // name or start date falls through to the end-date queries.
        Cursor cursorComplete = null;
        if (kind == MedicineAdditionActivity.SORT_BY_NAME) {
            if (order == MedicineAdditionActivity.SORT_ASC) {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByName_ByASC(userIn);
            }
            else {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByName_ByDESC(userIn);
            }
        }
        else if (kind == MedicineAdditionActivity.SORT_BY_START_DATE) {
            if (order == MedicineAdditionActivity.SORT_ASC) {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByASC(userIn);
            }
            else {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByStartDate_ByDESC(userIn);
            }
        }
        else {
            if (order == MedicineAdditionActivity.SORT_ASC) {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByASC(userIn);
            }
            else {
                cursorComplete = db.queryDatabase_CompleteMedicineDatabase_OrderByEndDate_ByDESC(userIn);
            }
        }

        // Each row becomes one ItemBean in query order; an empty result leaves the list empty and
        // the ListView blank.
        if (cursorComplete.moveToFirst()) {
            do {
                long id = cursorComplete.getLong(cursorComplete.getColumnIndexOrThrow("_id"));
                String name = cursorComplete.getString(
                        cursorComplete.getColumnIndexOrThrow("name_of_medicine")
                );

                String dateStart = cursorComplete.getString(
                        cursorComplete.getColumnIndexOrThrow("date_of_start")
                );
                String dateEnd = cursorComplete.getString(
                        cursorComplete.getColumnIndexOrThrow("date_of_end")
                );

                // The period is preformatted as start date, the from_to string, then end date, so
                // the adapter only has to copy text.
                String period = dateStart + this.getResources().getString(R.string.from_to) + dateEnd;

                ItemBean bean = new ItemBean();
                bean.setNameOfMedicine(name);
                bean.setPeriod(period);
                bean.setId(id);

                list.add(bean);

            } while (cursorComplete.moveToNext());
        }
        cursorComplete.close();

        adapter = new ListAdapter(this, list);
        listView = findViewById(R.id.listViewCompleteMedicine);
        listView.setAdapter(adapter);

        // The list view is registered on every rebuild so that a long press always opens the
        // context menu.
        registerForContextMenu(listView);
    }

    /**
     * {@inheritDoc}
     * @param menu {@inheritDoc}
     * @param v {@inheritDoc}
     * @param menuInfo {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is built only for the completed-medicine list; other views get only what the
        // superclass adds.
        if (v.getId() == R.id.listViewCompleteMedicine) {
            menu.setHeaderTitle(getResources().getString(R.string.complete_medicine_context_title));

            AdapterView.AdapterContextMenuInfo adapterMenuInfo =
                    (AdapterView.AdapterContextMenuInfo) menuInfo;
            DataCenter data = new DataCenter();
            // The pressed position is stored before the menu appears, because
            // onContextItemSelected receives no position of its own for these actions.
            data.setCurrentPosition_CompleteMedicine(adapterMenuInfo.position);

            getMenuInflater().inflate(R.menu.menu_complete_medicine, menu);
        }
    }

    /**
     * {@inheritDoc}
     * @param item {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.complete_medicine_context_display : {
                DatabaseManager db = new DatabaseManager();
                DataCenter data = new DataCenter();
                int current = data.getCurrentPosition_CompleteMedicine();
                // The full row is fetched by the bean's database id, because the bean itself
                // carries no user or raw end date.
                Cursor cursor = db.queryDatabase_CompleteMedicineDatabase_ById(list.get(current).getId());

                long userIn = 0L;
                Date dateOfEnd = null;
                if (cursor.moveToFirst()) {
                    userIn = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                    String dateStr = cursor.getString(cursor.getColumnIndexOrThrow("date_of_end"));
                    // The end date must be in yyyy/MM/dd form. A parse failure closes the cursor
                    // and returns without opening any screen.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
                    try {
                        dateOfEnd = dateFormat.parse(dateStr);
                    }
                    catch (ParseException e) {
                        cursor.close();
                        return true;
                    }
                }
                cursor.close();

                // dateOfEnd is still null when no row matched the id, so nothing is opened.
                if (dateOfEnd == null) {
                    return true;
                }

                Resources res = getResources();
                // The parser sets no time zone, so millis is midnight of the end date in the
                // device's default zone.
                long millis = dateOfEnd.getTime();

                // The taking-check screen opens for the entry's owner on its end day, with the
                // morning timing string.
                Intent intentTaking = new Intent(this, TakingCheckActivity.class);
                intentTaking.putExtra("user", userIn);
                intentTaking.putExtra("taking_timing", res.getString(R.string.taking_check_morning));
                intentTaking.putExtra("time_in_millis", millis);
                startActivity(intentTaking);
                return true;
            }
            case R.id.complete_medicine_context_delete : {
                // This action only shows the confirmation dialog. The rows are deleted only if the
                // positive button is pressed.
                DialogFragment newFragment = new DeleteConfirmationFragment();
                newFragment.show(getSupportFragmentManager(), "");
                return true;
            }
        }
        // Unknown items are also reported as handled, so they are not passed to the superclass.
        return true;
    }

    /**
     * {@inheritDoc}
     * @param item {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * deletion confirmation fragment.
     */
    public static class DeleteConfirmationFragment extends DialogFragment {

        /**
         * {@inheritDoc }
         * @param savedInstanceState {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireActivity throws if the fragment is not attached, so the dialog can only be
            // built while attached to an activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            Activity activity = requireActivity();
            Resources res = activity.getResources();
            builder.setMessage(res.getString(R.string.complete_medicine_title_delete))
                    .setPositiveButton(res.getString(R.string.complete_medicine_message_delete), (dialog, id) -> {
                        // The activity serves as the Context for the snackbar and spinner. The row
                        // to delete is read from DataCenter when the task runs, not when the
                        // dialog is built.
                        AsyncDeleteProgress asyncDeleteProgress = new AsyncDeleteProgress(activity);
                        asyncDeleteProgress.execute();
                    })
                    .setNegativeButton(res.getString(R.string.complete_medicine_message_cancel), (dialog, id) -> {
                    });
            return builder.create();

        }

    }

    /**
     * Steps run in the order onPreExecute on the caller's thread, then AsyncRunnable on a worker
     * thread, then onPostExecute posted back to the main looper.
     */
    private static class AsyncDeleteProgress {
        final Context context;
        Snackbar snackbar;
        ProgressBar progressBar;

        public AsyncDeleteProgress(Context context) {
            this.context = context;
        }

        void onPreExecute() {
            DataCenter data = new DataCenter();
            Resources res = context.getResources();
            View view = data.getViewCompleteMedicine();
            String msg = res.getString(R.string.process_in_progress);
            // The snackbar has an indefinite duration, so it stays up until onPostExecute
            // dismisses it.
            int duration = Snackbar.LENGTH_INDEFINITE;

            snackbar = Snackbar.make(view, msg, duration);

            // A small progress spinner is added inside the snackbar's own layout, next to the
            // message.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            progressBar = new ProgressBar(
                    context,null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();

        }

        void execute() {
            onPreExecute();
            // Each deletion gets its own single-thread executor. Calling shutdown right after
            // submit still lets the queued task finish, after which the thread ends.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {
            DataCenter data = new DataCenter();
            int current = data.getCurrentPosition_CompleteMedicine();
            // The row is removed by the stored position, so the position must still point to the
            // entry whose id was deleted in run.
            list.remove(current);
            adapter.notifyDataSetChanged();

            // The snackbar is dismissed only if it is still showing.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {
            Handler handler;
            public AsyncRunnable() {
                // The handler is bound to the main looper, so onPostExecute changes the list and
                // adapter on the UI thread.
                handler = new Handler(Looper.getMainLooper());
            }

            @Override
            public void run() {
                DataCenter data = new DataCenter();
                int current = data.getCurrentPosition_CompleteMedicine();
                // The database id is taken from the static list at the stored position on the
                // worker thread, before anything is removed.
                long id = list.get(current).getId();

                DatabaseManager db = new DatabaseManager();

                long userIn = 0L;
                Cursor cursor = db.queryDatabase_CurrentUserDatabase();
                if (cursor.moveToFirst()) {
                    do {
                        userIn = cursor.getLong(cursor.getColumnIndexOrThrow("user"));

                    } while (cursor.moveToNext());
                }
                cursor.close();

                // The medicine row is deleted by id; its schedule, unit and timing rows are
                // deleted by current user and id. The UI update is posted only after all four
                // calls return.
                db.deleteDatabase_CompleteMedicineDatabase_ById(id);
                db.deleteDatabase_CompleteMedicineScheduleDatabase(userIn, id);
                db.deleteDatabase_CompleteUnitOfTakingDatabase(userIn, id);
                db.deleteDatabase_CompleteTimingOfTakingDatabase(userIn, id);

                handler.post(AsyncDeleteProgress.this::onPostExecute);
            }
        }

    }

    /**
     * list adapter
     */
    static class ListAdapter extends ArrayAdapter<ItemBean> {
        private final LayoutInflater mInflater;

        /**
         * constructor
         * @param context context
         */
        public ListAdapter(Context context, @NonNull List<ItemBean> objects) {
            // Resource 0 is passed because getView inflates its own row layout and does not use
            // the ArrayAdapter default.
            super(context, 0, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused and only inflated when none is given; inflating with a null
            // parent means the root layout parameters of the row are not applied.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.complete_medicine_list_item, null);
            }

            ItemBean item = getItem(position);

            // For a null item the view keeps whatever text it had, which a recycled row may carry.
            if (item != null) {
                TextView textViewName = convertView.findViewById(R.id.textViewCompleteMedicineName);
                textViewName.setText(item.getNameOfMedicine());

                TextView textViewPeriod = convertView.findViewById(R.id.textViewCompleteMedicinePeriod);
                textViewPeriod.setText(item.getPeriod());
            }

            return convertView;
        }
    }

    /**
     * bean class
     */
    public static class ItemBean {
        /**
         * Holds the _id of the row in the completed-medicine table and is used for display lookups
         * and deletion.
         */
        private long id;
        private String name_of_medicine;
        private String period;

        /**
         * getter of nameOfMedicine
         *
         * @return name of medicine
         */
        public String getNameOfMedicine() {
            return name_of_medicine;
        }

        /**
         * setter of nameOfMedicine
         *
         * @param name_of_medicine name of medicine
         */
        public void setNameOfMedicine(String name_of_medicine) {
            this.name_of_medicine = name_of_medicine;
        }

        /**
         * getter of period
         *
         * @return period
         */
        public String getPeriod() {
            return period;
        }

        /**
         * setter of period
         *
         * @param period period
         */
        public void setPeriod(String period) {
            this.period = period;
        }

        /**
         * getter of id
         *
         * @return id
         */
        public long getId() {
            return id;
        }

        /**
         * setter of id
         *
         * @param id id
         */
        public void setId(long id) {
            this.id = id;
        }
    }

    private class radioButtonKindChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // apply writes to disk in the background but updates the in-memory values at once, so
            // the displayList call below already sees the new kind.
            SharedPreferences spKind = getSharedPreferences("CompleteMedicine", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spKind.edit();
            switch (checkedId) {
                case R.id.radioButtonCompleteMedicineSortName:
                    editor.putInt("CompleteKind", MedicineAdditionActivity.SORT_BY_NAME);
                    break;
                case R.id.radioButtonCompleteMedicineSortStartDate:
                    editor.putInt("CompleteKind", MedicineAdditionActivity.SORT_BY_START_DATE);
                    break;
                default:
                    // Any button other than name or start date is stored as end date.
                    editor.putInt("CompleteKind", MedicineAdditionActivity.SORT_BY_END_DATE);
                    break;
            }
            editor.apply();

            displayList();
        }
    }

    private class radioButtonOrderChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SharedPreferences spOrder = getSharedPreferences("CompleteMedicine", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spOrder.edit();
            // Any checked id other than the ascending button is stored as descending.
            if (checkedId == R.id.radioButtonCompleteMedicineSortOrderASC) {
                editor.putInt("CompleteOrder", MedicineAdditionActivity.SORT_ASC);
            }
            else {
                editor.putInt("CompleteOrder", MedicineAdditionActivity.SORT_DESC);
            }
            editor.apply();

            displayList();
        }
    }


}
