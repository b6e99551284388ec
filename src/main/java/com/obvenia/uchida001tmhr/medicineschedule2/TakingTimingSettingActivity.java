/*
 * Shows the current user's medicine-taking timings as a list of labels with HH:mm times, and lets
 * a long press on a row change that row's time through a time picker. Each resume opens the
 * databases, puts the user's name in the title and rebuilds the list from the timing rows. A long
 * press reads the row's time, records the row position in DataCenter and opens the picker. Its
 * result handler reads that position back, writes the new time to the database, patches the
 * adapter row and reschedules notifications on a background thread while a snackbar with a spinner
 * is shown.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TakingTimingSettingActivity extends AppCompatActivity {
    /**
     * Static and rebuilt by displayList on every resume; the time-set handler edits rows through
     * adapter, so displayList must have run before a picker result arrives.
     */
    static List<ItemBean> list;
    static ListAdapter adapter;
    static ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taking_medicine_timing_setting);
        // requireNonNull throws if the theme supplies no action bar; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Registers this activity and its content view in DataCenter; AsyncProgress later fetches
        // that view to anchor its snackbar.
        DataCenter dataCenter = new DataCenter();
        dataCenter.setContextTakingMedicineTimingSetting(TakingTimingSettingActivity.this);
        dataCenter.setViewTakingMedicineTimingSetting(findViewById(R.id.content_main));
    }

    /**
     * Queries the current user, then that user's timing rows, and binds one ItemBean per row in
     * cursor order, which is the order both listeners count through when matching a row position.
     */
    public void displayList() {
        list = new ArrayList<>();
        DatabaseManager db = new DatabaseManager();
        String takingTiming;
        String time;

        // With no current user the id stays 0 after the toast, and the timing query still runs
        // with 0.
        long user = 0;
        Cursor cursor = db.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            // Only the first current-user row is read here, while the other lookups keep the last
            // row.
            user = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
        } else {
            Resources res = getResources();
            Toast.makeText(TakingTimingSettingActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cursor.close();

        cursor = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        if (cursor.moveToFirst()) {
            do {
                takingTiming = cursor.getString(cursor.getColumnIndexOrThrow("taking_timing"));
                time = cursor.getString(cursor.getColumnIndexOrThrow("time"));

                ItemBean data = new ItemBean();
                data.setTakingTiming(takingTiming);
                data.setTime(time);
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();

        adapter = new ListAdapter(this, list);
        listView = findViewById(R.id.listViewTakingMedicineTiming);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new takingMedicineTimingSettingLongClickListener());
    }

    /**
     * Fills each row view with an item's timing label and time.
     */
    static class ListAdapter extends ArrayAdapter<ItemBean> {
        private final LayoutInflater mInflater;

        public ListAdapter(Context context, List<ItemBean> objects) {
            // Resource id 0 is passed because getView inflates its own row layout rather than
            // letting ArrayAdapter do it.
            super(context, 0, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled convertView is reused as is, and only its two text views are rewritten.
            if (null == view) {
                view = mInflater.inflate(R.layout.taking_medicine_timing_setting_list_item, null);
            }

            ItemBean data = this.getItem(position);

            if (null != data) {
                ((TextView) view.findViewById(R.id.textViewTakingMedicineTimingSetting_TakingTiming)).setText(data.getTakingTiming());
                ((TextView) view.findViewById(R.id.textViewTakingMedicineTimingSetting_Time)).setText(data.getTime());
            }
            return view;
        }
    }

    /**
     * Plain holder for one timing row: its label and its HH:mm time string.
     */
    public static class ItemBean {
        private long user;
        private String taking_timing;
        private String time;

        public long getUser() {
            return user;
        }

        public void setUser(long user) {
            this.user = user;
        }

        public String getTakingTiming() {
            return taking_timing;
        }

        public void setTakingTiming(String taking_timing) {
            this.taking_timing = taking_timing;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the up arrow enabled in onCreate, so pressing it closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseManager db = new DatabaseManager();
        // The databases are opened here before any query, including those in displayList, which
        // runs at the end of this method.
        db.openDatabase_All(TakingTimingSettingActivity.this);

        long id = 0;
        String user = "";
        Cursor cursor = db.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            // If several rows come back, the loop leaves id holding the last one.
            do {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
            } while (cursor.moveToNext());
        } else {
            Resources res = getResources();
            Toast.makeText(TakingTimingSettingActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cursor.close();

        cursor = db.queryDatabase_UsersDatabase_ByUserInId(id);
        if (cursor.moveToFirst()) {
            do {
                user = cursor.getString(cursor.getColumnIndexOrThrow("user"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Resources res = getResources();
        // The title reads as the screen title, a space, then the user's name with the honorific
        // inside the two bracket strings; if no user row matched, the name part is empty.
        setTitle(res.getString(R.string.title_taking_medicine_timing_setting) + " " + res.getString(R.string.bracket_left) + user + res.getString(R.string.honorific) + res.getString(R.string.bracket_right));

        displayList();
    }

    /**
     * Shows a progress snackbar, reschedules notifications on a worker thread, then removes the
     * snackbar on the main thread.
     */
    private static class AsyncProgress {
        ProgressBar progressBar;
        final Context context;
        Snackbar snackbar;

        public AsyncProgress(Context context) {
            this.context = context;
        }

        /**
         * Runs on the caller's thread, and builds an indefinite snackbar with a small spinner
         * added into its layout so it stays up until onPostExecute.
         */
        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            Resources res = context.getResources();
            snackbar = Snackbar.make(dataCenter.getViewTakingMedicineTimingSetting(), res.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            layout.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            onPreExecute();

            // A single-thread executor runs the task; shutdown accepts no more tasks but lets the
            // submitted one finish.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
            executor.shutdown();
        }

        void onPostExecute() {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper so the snackbar is touched only on the UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                MyNotificationManager mnm = new MyNotificationManager(context);
                mnm.scheduleNotification();

                // Posted only after scheduleNotification returns, so the snackbar stays visible
                // for the whole rescheduling.
                handler.post(AsyncProgress.this::onPostExecute);
            }
        }
    }

    /**
     * Receives the time chosen in the picker opened by the long-click listener and applies it to
     * the row whose position that listener recorded.
     */
    public class timeOnSetListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Zero-pads both parts to the HH:mm form used by the stored rows, e.g. hour 7 and
            // minute 5 give "07:05".
            String time = String.format(Locale.JAPAN,"%02d", hourOfDay) + ":" + String.format(Locale.JAPAN, "%02d", minute);

            long user = 0;
            int i = 0;
            DatabaseManager db = new DatabaseManager();
            Cursor cursor = db.queryDatabase_CurrentUserDatabase();
            if (cursor.moveToFirst()) {
                do {
                    user = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                } while (cursor.moveToNext());
            } else {
                Resources res = getResources();
                Toast.makeText(TakingTimingSettingActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            }
            cursor.close();

            // Rows are counted with i in the same cursor order as the list, so the i-th row here
            // matches adapter position i.
            cursor = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
            DataCenter dataCenter = new DataCenter();
            int positionTakingMedicineTiming = dataCenter.getPositionTakingMedicineTiming();

            if (cursor.moveToFirst()) {
                do {
                    // Only the selected row is stored and the notifications rescheduled
                    if (i == positionTakingMedicineTiming) {
                        db.replaceDatabase_TakingMedicineTimingDatabase(positionTakingMedicineTiming, cursor.getLong(cursor.getColumnIndexOrThrow("user")), cursor.getString(cursor.getColumnIndexOrThrow("taking_timing")), time);

                        // The snackbar is built immediately on this thread, while the rescheduling
                        // runs in the background.
                        AsyncProgress process = new AsyncProgress(TakingTimingSettingActivity.this);
                        process.execute();
                    }
                    // Patching the in-memory item and notifying the adapter refreshes the shown
                    // time without rebuilding the list.
                    ItemBean data = adapter.getItem(positionTakingMedicineTiming);
                    data.setTime(time);
                    adapter.notifyDataSetChanged();

                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Looks up the pressed row's stored time, saves its position for the picker result, and opens
     * a 24-hour time picker preset to that time.
     */
    public class takingMedicineTimingSettingLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            long user = 0;
            int idx = 0;
            DatabaseManager db = new DatabaseManager();
            Cursor cursor = db.queryDatabase_CurrentUserDatabase();
            if (cursor.moveToFirst()) {
                do {
                    user = cursor.getLong(cursor.getColumnIndexOrThrow("user"));
                } while (cursor.moveToNext());
            } else {
                Resources res = getResources();
                Toast.makeText(TakingTimingSettingActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            }
            cursor.close();

            String time = "";
            cursor = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
            if (cursor.moveToFirst()) {
                do {
                    // The position is matched by counting cursor rows, so time stays empty when
                    // the position has no matching row.
                    if (idx == position) {
                        time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    }
                    idx++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.JAPAN);
            try {
                // An empty or non-HH:mm time raises ParseException, so no picker opens and false
                // leaves the long press unconsumed.
                calendar.setTime(Objects.requireNonNull(sdf.parse(time)));
            } catch (ParseException ignore) {
                return false;
            }

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            DataCenter dataCenter = new DataCenter();
            // Must be stored before the dialog shows, because onTimeSet reads it back from
            // DataCenter to pick the row.
            dataCenter.setPositionTakingMedicineTiming(position);

            // The final true selects the 24-hour picker, matching the HH:mm format written back.
            TimePickerDialog dialog = new TimePickerDialog(TakingTimingSettingActivity.this, new timeOnSetListener(), hour, minute, true);
            dialog.show();
            return true;
        }
    }
}
