/*
 * Shows one day's medicines for a morning, noon or night period and lets the user tick each dose
 * as taken. onCreate works out the user, the day and the period from the launching Intent, then
 * setSpinner fills the timing drop-down and displayList rebuilds the shared static list from the
 * completed and pending schedule tables, which ListAdapter binds to the ListView. Ticking a row or
 * the check-all box writes the taken flag back through DatabaseManager, cancels that schedule's
 * alarm when ticked, and reschedules notifications on a worker thread through AsyncProgress. The
 * day arrows, the Today button and the date picker update the header and call displayList again.
 * Leaving through back or up goes through deleteComplete, which may first offer to move completed
 * medicines through MoveConfirmationFragment and AsyncMoveProgress.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TakingCheckActivity extends AppCompatActivity {
    /**
     * Static, so the list view, its adapter and its rows are shared by every instance of this
     * activity. displayList replaces all three on each call, and the tap and check-all listeners
     * read list to find the entry a click refers to.
     */
    static ListView listView;
    static ListAdapter adapter;
    static List<ItemBean> list;
    /**
     * Looked up and bound to adapterOfSpinner on the first setSpinner call only; later calls reuse
     * both objects and just refill the adapter.
     */
    Spinner spinnerTiming = null;
    ArrayAdapter<String> adapterOfSpinner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taking_check);
        /* 戻るボタン */
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // DataCenter
        DataCenter dataCenter = new DataCenter();
        // context,view
        dataCenter.setContextTakingCheck(this);
        // Later calls to getContextTakingCheck and getViewTakingCheck expect these values: the row
        // CheckBox holders in displayList are built on that context, and the progress Snackbars of
        // AsyncProgress and AsyncMoveProgress attach to that view.
        dataCenter.setViewTakingCheck(findViewById(R.id.content_main));


        /* Intent */
        Intent intent = getIntent();
        // Each extra falls back to 0 or null when absent. A user of 0 leaves the current-user
        // table unchanged below. When both the name and the date extras are present, they override
        // the user and time_in_millis extras.
        long userInLong = intent.getLongExtra("user", 0);
        CharSequence timingInCharSequence = intent.getCharSequenceExtra("taking_timing");
        long millisecondOfTakingInLong = intent.getLongExtra("time_in_millis", 0);
        String nameOfUserInString = intent.getStringExtra("name");

        String dateOfTakingInString = intent.getStringExtra("date");

        DatabaseManager databaseManager = new DatabaseManager();
        // Runs before the first query in this method; onResume opens the tables again each time
        // the screen comes back.
        databaseManager.openDatabase_All(this);

        // Holds the current instant until the date extra is parsed. If parsing fails it stays at
        // now, and millisecondOfTakingInLong keeps its value from the extra.
        Date dateOfTaking = new Date();
        // Both the user name and the date must be present before the day is converted to
        // milliseconds and the user id is resolved by name.
        if (nameOfUserInString != null & dateOfTakingInString != null) {
            /* dateOfTakingInString -> millisecondOfTakingInLong */
            try {
                Calendar calendar = Calendar.getInstance();
                Locale locale = Locale.getDefault();
                SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy/MM/dd", locale);
                // d1 is midnight of the given day in the default time zone, which makes it
                // directly comparable with zeroDate, built the same way for today.
                Date d1 = fmt1.parse(dateOfTakingInString);

                // A copy of now truncated to midnight, so calendar itself still holds the current
                // clock time that the format call below reads.
                Calendar zeroCalendar = (Calendar) calendar.clone();
                zeroCalendar.set(Calendar.HOUR_OF_DAY, 0);
                zeroCalendar.set(Calendar.MINUTE, 0);
                zeroCalendar.set(Calendar.SECOND, 0);
                zeroCalendar.set(Calendar.MILLISECOND, 0);
                Date zeroDate = new Date();
                zeroDate.setTime(zeroCalendar.getTimeInMillis());

                String dateString;

                // When the given day is today, the current time of day is kept, so the hour-based
                // period choice below behaves as if the screen were opened now. Any other day is
                // pinned to 00:00:00, which setCheckingTime later turns into 23:00, so a past or
                // future day with no timing extra opens on the Night period.
                if ((zeroDate.equals(d1))){
                    dateString = dateOfTakingInString
                            + String.format(locale," %02d:%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY)
                            ,calendar.get(Calendar.MINUTE)
                            ,calendar.get(Calendar.SECOND));
                }else{
                    dateString = dateOfTakingInString + " 00:00:00";
                }

                // Parsed again with seconds so that dateOfTaking carries the chosen time of day;
                // its epoch milliseconds then replace the value from the time_in_millis extra.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", locale);
                dateOfTaking = fmt.parse(dateString);
                millisecondOfTakingInLong = Objects.requireNonNull(dateOfTaking).getTime();
            } catch (ParseException e) {
                // On a malformed date string the exception is only printed. The day stays as it
                // was before, and the user lookup below still runs.
                e.printStackTrace();
            }
            /* dateOfTakingInString -> millisecondOfTakingInLong END */

            Cursor usersCursor = databaseManager.queryDatabase_UsersDatabase_ByUserInString(nameOfUserInString);
            // The first row matching the name supplies the user id. With no match, the id from the
            // user extra is kept.
            if (usersCursor.moveToFirst()) {
                userInLong = usersCursor.getLong(usersCursor.getColumnIndexOrThrow(BaseColumns._ID));
            }
            usersCursor.close();
        }
        // A nonzero id is written as the current user, which displayList, the tap listener,
        // onResume and deleteComplete all read back through queryDatabase_CurrentUserDatabase.
        if (userInLong != 0) {
            /* Current User Database */
            databaseManager.replaceDatabase_CurrentUserDatabase(userInLong);
        }

        // A fresh calendar from DataCenter that sets the header date below. displayList reads the
        // day from getCalendarNow() instead, so the list shows this same day only if that call
        // returns the calendar adjusted here.
        Calendar currentCalendarNow = dataCenter.newCalendarNow();
        // radio button の状態を変化させておく (Morning, Noon, Night)
        RadioGroup radio = findViewById(R.id.radioGroupTakingCheck);
        // show morning, noon, or night first.
        if (timingInCharSequence == null) {
            // With no timing extra, the parsed day (or now) decides the period. setCheckingTime is
            // called without going back a day, so 01:30 becomes 23:00 on the same date and selects
            // Night.
            if (dateOfTakingInString != null) {
                currentCalendarNow.setTime(Objects.requireNonNull(dateOfTaking));
            }
            setCheckingTime(currentCalendarNow, false);
            int timing = currentCalendarNow.get(Calendar.HOUR_OF_DAY);
            // Hour thresholds: 0 to 10 selects Morning, 11 to 16 Noon, and 17 to 23 Night. For
            // example, 16:59 has hour 16 and is Noon, while 17:00 is Night.
            if (timing <= 10) {
                radio.check(R.id.radioButtonTakingCheck_Morning);
            } else if (timing <= 16) {
                radio.check(R.id.radioButtonTakingCheck_Noon);
            } else {
                radio.check(R.id.radioButtonTakingCheck_Night);
            }
        } else {
            // Here the period comes from the timing text, and the day comes from
            // millisecondOfTakingInLong. If neither time_in_millis nor a parsed date supplied that
            // value, it is 0 and the calendar points at the epoch.
            Date date = new Date();
            date.setTime(millisecondOfTakingInLong);
            currentCalendarNow.setTime(date);
            String timingOfTakingInString = timingInCharSequence.toString();
            // リソースから、タイミングの文字列を取得して判断する。
            Resources res = getResources();
            // Matches by substring against the three period resource strings, in morning, noon,
            // night order. Text containing none of them leaves no button checked.
            if (timingOfTakingInString.contains(res.getString(R.string.taking_check_morning))) {
                radio.check(R.id.radioButtonTakingCheck_Morning);
            } else if (timingOfTakingInString.contains(res.getString(R.string.taking_check_noon))) {
                radio.check(R.id.radioButtonTakingCheck_Noon);
            } else if (timingOfTakingInString.contains(res.getString(R.string.taking_check_night))) {
                radio.check(R.id.radioButtonTakingCheck_Night);
            }
        }
        // Registered after the initial check, so that check does not trigger setSpinner and
        // displayList through this listener; both are called explicitly below instead.
        radio.setOnCheckedChangeListener(new selectListOnCheckedChangeListener());


        // タイミングを取得して、その時間帯に合わせてスピナーにセットする。
        setSpinner(timingInCharSequence);


        // The header shows the day of currentCalendarNow with a one-based month.
        // dateOnClickListener parses these TextViews back to seed the picker, so they must stay
        // plain integers.
        int yearInInt = currentCalendarNow.get(Calendar.YEAR);
        int monthInInt = currentCalendarNow.get(Calendar.MONTH);
        int dateInInt = currentCalendarNow.get(Calendar.DAY_OF_MONTH);
        TextView yearInTextView = findViewById(R.id.textViewTakingCheck_Year);
        TextView strYearInTextView = findViewById(R.id.textViewTakingCheck_StrYear);
        TextView monthInTextView = findViewById(R.id.textViewTakingCheck_Month);
        TextView strMonthInTextView = findViewById(R.id.textViewTakingCheck_StrMonth);
        TextView dateTextView = findViewById(R.id.textViewTakingCheck_Date);
        TextView strDateTextView = findViewById(R.id.textViewTakingCheck_StrDate);

        yearInTextView.setText(String.valueOf(yearInInt));
        monthInTextView.setText(String.valueOf(monthInInt + 1));
        dateTextView.setText(String.valueOf(dateInInt));

        // Each number and its label text open the same date picker.
        yearInTextView.setOnClickListener(new dateOnClickListener());
        strYearInTextView.setOnClickListener(new dateOnClickListener());
        monthInTextView.setOnClickListener(new dateOnClickListener());
        strMonthInTextView.setOnClickListener(new dateOnClickListener());
        dateTextView.setOnClickListener(new dateOnClickListener());
        strDateTextView.setOnClickListener(new dateOnClickListener());

        /* ＞ボタン */
        Button buttonNext = findViewById(R.id.buttonTakingCheck_Next);
        // The three buttons move the displayed day back, forward or to today, then rebuild the
        // list for the checked period.
        buttonNext.setOnClickListener(new nextOnClickListener());

        /* ＜ボタン */
        Button buttonPrevious = findViewById(R.id.buttonTakingCheck_Previous);
        buttonPrevious.setOnClickListener(new previousOnClickListener());

        /* 本日 Button */
        Button buttonToday = findViewById(R.id.buttonTakingCheck_Today);
        buttonToday.setOnClickListener(new todayOnClickListener());


        /* すべてチェック checkbox */
        CheckBox checkboxAllCheck = findViewById(R.id.checkboxAllCheck);
        // Check-all acts only on pending entries whose timing label equals the spinner's selected
        // item.
        checkboxAllCheck.setOnCheckedChangeListener(new checkboxAllOnCheckedChangeListener());

        // radioButtonのIDを取得し、ListViewを作成する。
        int radioButtonId = radio.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked. displayList then matches no
        // case and shows an empty list.
        displayList(radioButtonId);
    }

    /**
     * Maps the small hours to the previous evening. If the hour is 0 or 1, the time becomes
     * 23:00:00, and with goBackOneDay the date also moves back one day. For example, 01:15 with
     * goBackOneDay true becomes 23:00 of the previous date, and without it 23:00 of the same date.
     * At 02:00 or later nothing changes. Milliseconds are left as they were.
     */
    private void setCheckingTime(Calendar calendar, boolean goBackOneDay) {
        if (calendar.get(Calendar.HOUR_OF_DAY) < 2) {
            // 2時より手前だったら、23時にする
            if (goBackOneDay) {
                calendar.add(Calendar.DATE, -1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
    }

    /**
     * Refills the timing drop-down with the detailed timing labels of one period and selects the
     * first. The period is a resource string chosen from timingInCharSequence or, when that is
     * null, from the current hour. A label is listed when its full text contains that period
     * string, so a label with none of the three period words never appears.
     */
    private void setSpinner(CharSequence timingInCharSequence) {
        // Spinnerにタイミングをセットする。
        DataCenter dataCenter = new DataCenter();

        // Created on the first call and kept in the field, so the spinner keeps the same adapter
        // across period changes.
        if (adapterOfSpinner == null) {
            adapterOfSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        }

        // アダプタに項目を追加
        adapterOfSpinner.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        // Emptied on every call, because the radio listener calls this method again on each period
        // change and the old labels must not pile up.
        adapterOfSpinner.clear();

        if (spinnerTiming == null) {
            spinnerTiming = findViewById(R.id.spinnerTiming);
            // アダプタを設定
            spinnerTiming.setAdapter(adapterOfSpinner);
        }

        // The default period, kept when the timing text contains none of the three period strings.
        String currentTiming = getResources().getString(R.string.taking_check_morning);

        // 現在編集中のタイミング
        if (timingInCharSequence == null) {
            // ２時より前ならば、前日の最後のタイミングにする。
            Calendar calendar = dataCenter.newCalendarNow();
            // Before 02:00 this also moves the day back, but only the hour is read afterwards, so
            // the effect is the same Night choice that onCreate makes.
            setCheckingTime(calendar, true);

            int timing = calendar.get(Calendar.HOUR_OF_DAY);
            // Same thresholds as the radio choice in onCreate: hour 10 or less gives morning, 11
            // to 16 noon, and later hours night.
            if (timing <= 10) {
                currentTiming = getResources().getString(R.string.taking_check_morning);
            } else if (timing <= 16) {
                currentTiming = getResources().getString(R.string.taking_check_noon);
            } else {
                currentTiming = getResources().getString(R.string.taking_check_night);
            }
        } else {
            // Matched by substring in morning, noon, night order, mirroring onCreate, so the
            // spinner and the checked radio button agree for the same text.
            String timingString = timingInCharSequence.toString();
            if (timingString.contains(getResources().getString(R.string.taking_check_morning))) {
                currentTiming = getResources().getString(R.string.taking_check_morning);
            } else if (timingString.contains(getResources().getString(R.string.taking_check_noon))) {
                currentTiming = getResources().getString(R.string.taking_check_noon);
            } else if (timingString.contains(getResources().getString(R.string.taking_check_night))) {
                currentTiming = getResources().getString(R.string.taking_check_night);
            }
        }


        // Each of the ten checks tests whether the full label contains currentTiming. The adds run
        // in a fixed order from wake-up to bedtime, so the matching labels appear in that order
        // and position 0 is the earliest timing of the period.
        if (getResources().getString(R.string.taking_medicine_timing_setting_morning_wakeup_taking_timing).contains(currentTiming)) {
            // 起床時
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_morning_wakeup_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_morning_before_breakfast_taking_timing).contains(currentTiming)) {
            // 朝食前
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_morning_before_breakfast_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing).contains(currentTiming)) {
            // 朝食後
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_morning_after_breakfast_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_morning_between_breakfast_and_lunch_taking_timing).contains(currentTiming)) {
            // 朝食昼食間
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_morning_between_breakfast_and_lunch_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_noon_before_lunch_taking_timing).contains(currentTiming)) {
            // 昼食前
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_noon_before_lunch_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_noon_after_lunch_taking_timing).contains(currentTiming)) {
            // 昼食後
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_noon_after_lunch_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_noon_between_lunch_and_dinner_taking_timing).contains(currentTiming)) {
            // 昼食夕食間
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_noon_between_lunch_and_dinner_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_night_before_dinner_taking_timing).contains(currentTiming)) {
            // 夕食前
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_night_before_dinner_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_night_after_dinner_taking_timing).contains(currentTiming)) {
            // 夕食後
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_night_after_dinner_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_night_between_dinner_and_bed_taking_timing).contains(currentTiming)) {
            // 夕食就寝間
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_night_between_dinner_and_bed_taking_timing));
        }
        if (getResources().getString(R.string.taking_medicine_timing_setting_night_before_bed_taking_timing).contains(currentTiming)) {
            // 就寝前
            adapterOfSpinner.add(getResources().getString(R.string.taking_medicine_timing_setting_night_before_bed_taking_timing));
        }

        // Spinnerの表示を更新
        adapterOfSpinner.notifyDataSetChanged();
        // 初期表示としてこのタイミングのタイミングを選択する。
        spinnerTiming.setSelection(0);
    }

    /**
     * Refills the spinner for the newly checked period, then rebuilds the list with the same id.
     * An id outside the three cases still reaches displayList, which then leaves the list empty.
     */
    private class selectListOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            Resources res = getResources();
            switch (i) {
                case R.id.radioButtonTakingCheck_Morning:
                    setSpinner(res.getString(R.string.taking_check_morning));
                    break;
                case R.id.radioButtonTakingCheck_Noon:
                    setSpinner(res.getString(R.string.taking_check_noon));
                    break;
                case R.id.radioButtonTakingCheck_Night:
                    setSpinner(res.getString(R.string.taking_check_night));
                    break;
            }
            displayList(i);
        }
    }

    /**
     * Writes a calendar's year, one-based month and day into the header without touching the list;
     * every caller follows it with displayList. Calendar.MONTH is zero-based, so month index 11
     * shows as 12.
     */
    private void displayYearMonthDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        TextView textViewYear = findViewById(R.id.textViewTakingCheck_Year);
        textViewYear.setText(String.valueOf(year));

        int month = calendar.get(Calendar.MONTH);
        TextView textViewMonth = findViewById(R.id.textViewTakingCheck_Month);
        textViewMonth.setText(String.valueOf(month + 1));

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        TextView textViewDay = findViewById(R.id.textViewTakingCheck_Date);
        textViewDay.setText(String.valueOf(day));
    }

    /**
     * Binds each ItemBean to a taking_check_list_item row. Resource id 0 is passed to the
     * superclass because getView inflates the row layout itself.
     */
    class ListAdapter extends ArrayAdapter<ItemBean> {
        private final LayoutInflater mInflater;

        public ListAdapter(Context c, List<ItemBean> objects) {
            super(c, 0, objects);
            mInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused when one is offered, and a new one is inflated only
            // otherwise. Every field is rebound below, so nothing from the row's previous item
            // remains visible.
            if (view == null) {
                view = mInflater.inflate(R.layout.taking_check_list_item, null);
            }
            ItemBean item = this.getItem(position);
            // A null item leaves the row as it was, including any text left from an earlier
            // binding.
            if (item != null) {
                TextView nameOfMedicine = view.findViewById(R.id.textViewTakingCheck_ListItem_NameOfMedicine);
                nameOfMedicine.setText(item.getNameOfMedicine());

                TextView timingOfTaking = view.findViewById(R.id.textViewTakingCheck_ListItem_TimingOfTaking);
                timingOfTaking.setText(item.getTimingOfTaking());

                TextView amountOfTaking = view.findViewById(R.id.textViewTakingCheck_ListItem_AmountOfTaking);
                // The amount is a double, so whole numbers show with a decimal part; for example,
                // 1 shows as 1.0.
                amountOfTaking.setText(String.valueOf(item.getAmountOfTaking()));

                TextView unitOfTaking = view.findViewById(R.id.textViewTakingCheck_ListItem_UnitOfTaking);
                unitOfTaking.setText(item.getUnitOfTaking());

                CheckBox taken = view.findViewById(R.id.checkBoxTakingCheck_ListItem_Check);
                // The taken state lives in an off-screen CheckBox held by the ItemBean. Only its
                // checked flag is copied to the row's visible box.
                taken.setChecked(item.getTaken().isChecked());
                // The listener is set on every binding, and the tag records this row's position in
                // list; takenOnClickListener unboxes it to find the entry. A recycled view gets
                // its new position each time it is bound.
                taken.setOnClickListener(new takenOnClickListener());
                taken.setTag(position);
            }
            return view;
        }
    }

    /**
     * Rebuilds the static list for one day and period, then attaches a new ListAdapter to the
     * ListView. For the chosen radio id, it first adds entries from the completed schedule tables
     * and then from the pending ones. Each pending entry has pending_medicine true and carries its
     * schedule row id, which the check listeners use for writes. Any other id, including -1, gives
     * an empty list.
     */
    public void displayList(int radioButtonId) {
        // A new list on every call; the adapter created at the end wraps this same list.
        list = new ArrayList<>();

        /* データセンター */
        DataCenter dataCenter = new DataCenter();

        // Current User
        /* 対象ユーザーデータベース */
        DatabaseManager databaseManager = new DatabaseManager();
        Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
        // When several current-user rows exist, the last one wins. With none, a warning is shown
        // and user 0 is used for every query below.
        long user = 0;
        if (currentUserCursor.moveToFirst()) {
            do {
                user = currentUserCursor.getLong(currentUserCursor.getColumnIndexOrThrow("user"));
            } while (currentUserCursor.moveToNext());
        } else {
            Toast.makeText(TakingCheckActivity.this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        currentUserCursor.close();

        // dateOfTakingInString
        Calendar calendarNow = dataCenter.getCalendarNow();
        // The day comes from getCalendarNow() and is written without zero padding, so month index
        // 2 and day 5 give a string ending in /3/5. takenOnClickListener builds its string the
        // same way, so its counts and lookups refer to the same day as this list.
        String dateInString = calendarNow.get(Calendar.YEAR) +
                "/" + (calendarNow.get(Calendar.MONTH) + 1) +
                "/" + calendarNow.get(Calendar.DAY_OF_MONTH);

        Resources res = getResources();
        Cursor medicineDatabaseCursor;
        Cursor medicineTimingDatabaseCursor;
        switch (radioButtonId) {
            // Completed block first: each completed schedule row for the day and period yields
            // entries with pending_medicine false and the completed schedule's id.
            // takenOnClickListener subtracts the number of completed schedule rows from a tapped
            // position to find the pending row. That arithmetic expects the completed entries
            // first and one entry per schedule row.
            case R.id.radioButtonTakingCheck_Morning:
                /* 完了対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_morning));
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        // One CheckBox per schedule row holds its taken flag (1 means taken).
                        // Every entry built from this row shares it until a listener swaps in a
                        // new one.
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long completeMedicineScheduleInLong = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        // complete_medicine_database links this row to its completed medicine.
                        // That id keys the unit, amount and name lookups below.
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("complete_medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));

                        /* 完了服用量一覧データベース */
                        String unit = "";
                        // If several unit rows exist, the last one read wins; with none, the unit
                        // stays empty.
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_CompleteUnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 完了服用タイミング一覧データベース */
                                Cursor completeTimingOfTakingCursor = databaseManager.queryDatabase_CompleteTimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                // Only the first amount row is read. A zero amount means the
                                // medicine is not taken at this timing, and no entry is added.
                                if (completeTimingOfTakingCursor.moveToFirst()) {
                                    double amountOfTaking;
                                    if ((amountOfTaking = completeTimingOfTakingCursor.getDouble(completeTimingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"))) != 0) {
                                        /* 対象薬データベース(Complete) */
                                        Cursor completeMedicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineDatabase_ById(medicineDatabase);
                                        String nameOfMedicineInString = "";
                                        // A missing completed medicine row leaves the name empty
                                        // instead of skipping the entry.
                                        if (completeMedicineDatabaseCursor.moveToFirst()) {
                                            nameOfMedicineInString = completeMedicineDatabaseCursor.getString(completeMedicineDatabaseCursor.getColumnIndexOrThrow("name_of_medicine"));
                                        }
                                        completeMedicineDatabaseCursor.close();

                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setNameOfMedicine(nameOfMedicineInString);
                                        itemBean.setTimingOfTaking(timingOfTaking);
                                        itemBean.setAmountOfTaking(amountOfTaking);
                                        itemBean.setUnitOfTaking(unit);
                                        itemBean.setTaken(taken);
                                        itemBean.setPending_medicine(false);
                                        itemBean.setMedicine_schedule_id(completeMedicineScheduleInLong);
                                        // itemBeanをlistに入れる
                                        list.add(itemBean);
                                    }
                                }
                                completeTimingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();

                /* 対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_morning));
                // Pending block: the same lookups against the pending tables, keyed by
                // medicine_database. Its entries are marked pending_medicine true and carry the
                // schedule _id that check-all writes through.
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long medicineSchedule = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));


                        /* 服用量一覧データベース */
                        String unit = "";
                        // Reads from the pending unit table rather than the completed one; as
                        // above, the last row read wins.
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_UnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 服用タイミング一覧データベース */
                                Cursor timingOfTakingCursor = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                if (timingOfTakingCursor.moveToFirst()) {
                                    double amountOfTaking;
                                    // As in the completed block, only the first amount row is
                                    // read, and zero amounts are skipped.
                                    if ((amountOfTaking = timingOfTakingCursor.getDouble(timingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"))) != 0) {
                                        /* 対象薬データベース */
                                        Cursor medicineDatabaseCursor1 = databaseManager.queryDatabase_MedicineDatabase_ById(medicineDatabase);
                                        String nameOfMedicineInString = "";
                                        if (medicineDatabaseCursor1.moveToFirst()) {
                                            nameOfMedicineInString = medicineDatabaseCursor1.getString(medicineDatabaseCursor1.getColumnIndexOrThrow("name_of_medicine"));
                                        }
                                        medicineDatabaseCursor1.close();

                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setNameOfMedicine(nameOfMedicineInString);
                                        itemBean.setTimingOfTaking(timingOfTaking);
                                        itemBean.setAmountOfTaking(amountOfTaking);
                                        itemBean.setUnitOfTaking(unit);
                                        itemBean.setTaken(taken);
                                        itemBean.setPending_medicine(true);
                                        itemBean.setMedicine_schedule_id(medicineSchedule);
                                        // itemBeanをlistに入れる
                                        list.add(itemBean);
                                    }
                                }
                                timingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();
                break;
            // Same two blocks as the morning case, with the noon period string. Again, the amount
            // comes only from the first row of each amount cursor.
            case R.id.radioButtonTakingCheck_Noon:
                /* 完了対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_noon));
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long completeMedicineScheduleInLong = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("complete_medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));

                        /* 完了服用量一覧データベース */
                        String unit = "";
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_CompleteUnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 完了服用タイミング一覧データベース */
                                Cursor completeTimingOfTakingCursor = databaseManager.queryDatabase_CompleteTimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                if (completeTimingOfTakingCursor.moveToFirst()) {
                                    double amountOfTaking = completeTimingOfTakingCursor.getDouble(completeTimingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"));
                                    if (amountOfTaking != 0) {
                                        /* 対象薬データベース(Complete) */
                                        Cursor completeMedicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineDatabase_ById(medicineDatabase);
                                        String nameOfMedicineInString = "";
                                        if (completeMedicineDatabaseCursor.moveToFirst()) {
                                            nameOfMedicineInString = completeMedicineDatabaseCursor.getString(completeMedicineDatabaseCursor.getColumnIndexOrThrow("name_of_medicine"));
                                        }
                                        completeMedicineDatabaseCursor.close();

                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setNameOfMedicine(nameOfMedicineInString);
                                        itemBean.setTimingOfTaking(timingOfTaking);
                                        itemBean.setAmountOfTaking(amountOfTaking);
                                        itemBean.setUnitOfTaking(unit);
                                        itemBean.setTaken(taken);
                                        itemBean.setPending_medicine(false);
                                        itemBean.setMedicine_schedule_id(completeMedicineScheduleInLong);
                                        // itemBeanをlistに入れる
                                        list.add(itemBean);
                                    }
                                }
                                completeTimingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();

                /* 対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_noon));
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long schedule = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));

                        /* 服用量一覧データベース */
                        String unit = "";
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_UnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 服用タイミング一覧データベース */
                                Cursor timingOfTakingCursor = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                if (timingOfTakingCursor.moveToFirst()) {
                                    double amountOfTaking = timingOfTakingCursor.getDouble(timingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"));
                                    if (amountOfTaking != 0) {
                                        /* 対象薬データベース */
                                        Cursor medicineDatabaseCursor1 = databaseManager.queryDatabase_MedicineDatabase_ById(medicineDatabase);
                                        String nameOfMedicineInString = "";
                                        if (medicineDatabaseCursor1.moveToFirst()) {
                                            nameOfMedicineInString = medicineDatabaseCursor1.getString(medicineDatabaseCursor1.getColumnIndexOrThrow("name_of_medicine"));
                                        }
                                        medicineDatabaseCursor1.close();

                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setNameOfMedicine(nameOfMedicineInString);
                                        itemBean.setTimingOfTaking(timingOfTaking);
                                        itemBean.setAmountOfTaking(amountOfTaking);
                                        itemBean.setUnitOfTaking(unit);
                                        itemBean.setTaken(taken);
                                        itemBean.setPending_medicine(true);
                                        itemBean.setMedicine_schedule_id(schedule);
                                        // itemBeanをlistに入れる
                                        list.add(itemBean);
                                    }
                                }
                                timingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();
                break;
            // Same two blocks with the night period string. Here every row of each amount cursor
            // is visited, so several nonzero amount rows for one timing give several entries that
            // share one schedule id and one CheckBox.
            case R.id.radioButtonTakingCheck_Night:
                /* 完了対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_night));
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long completeMedicineScheduleInLong = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("complete_medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));

                        /* 完了服用量一覧データベース */
                        String unit = "";
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_CompleteUnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 完了服用タイミング一覧データベース */
                                Cursor completeTimingOfTakingCursor = databaseManager.queryDatabase_CompleteTimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                if (completeTimingOfTakingCursor.moveToFirst()) {
                                    do {
                                        double amountOfTaking = completeTimingOfTakingCursor.getDouble(completeTimingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"));
                                        if (amountOfTaking != 0) {
                                            /* 対象薬データベース(Complete) */
                                            Cursor completeMedicineDatabaseCursor = databaseManager.queryDatabase_CompleteMedicineDatabase_ById(medicineDatabase);
                                            String nameOfMedicineInString = "";
                                            if (completeMedicineDatabaseCursor.moveToFirst()) {
                                                nameOfMedicineInString = completeMedicineDatabaseCursor.getString(completeMedicineDatabaseCursor.getColumnIndexOrThrow("name_of_medicine"));
                                            }
                                            completeMedicineDatabaseCursor.close();

                                            ItemBean itemBean = new ItemBean();
                                            itemBean.setNameOfMedicine(nameOfMedicineInString);
                                            itemBean.setTimingOfTaking(timingOfTaking);
                                            itemBean.setAmountOfTaking(amountOfTaking);
                                            itemBean.setUnitOfTaking(unit);
                                            itemBean.setTaken(taken);
                                            itemBean.setPending_medicine(false);
                                            itemBean.setMedicine_schedule_id(completeMedicineScheduleInLong);
                                            // itemBeanをlistに入れる
                                            list.add(itemBean);
                                        }
                                    } while (completeTimingOfTakingCursor.moveToNext());
                                }
                                completeTimingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();

                /* 対象薬一覧データベース */
                medicineDatabaseCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, dateInString, res.getString(R.string.taking_check_night));
                // Pending block for night, also visiting every amount row, with entries marked
                // pending and keyed by the schedule _id.
                if (medicineDatabaseCursor.moveToFirst()) {

                    do {
                        CheckBox taken = new CheckBox(dataCenter.getContextTakingCheck());
                        taken.setChecked(medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("taken")) == 1L);
                        long schedule = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID));
                        long medicineDatabase = medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow("medicine_database"));
                        String timingOfTaking = medicineDatabaseCursor.getString(medicineDatabaseCursor.getColumnIndexOrThrow("timing_of_taking"));

                        /* 服用量一覧データベース */
                        String unit = "";
                        Cursor unitOfTakingCursor = databaseManager.queryDatabase_UnitOfTakingDatabase(user, medicineDatabase);
                        if (unitOfTakingCursor.moveToFirst()) {
                            do {
                                unit = unitOfTakingCursor.getString(unitOfTakingCursor.getColumnIndexOrThrow("unit_of_taking"));
                            } while (unitOfTakingCursor.moveToNext());
                        }
                        unitOfTakingCursor.close();

                        /* 服用タイミング一覧データベース */
                        medicineTimingDatabaseCursor = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking);

                        if (medicineTimingDatabaseCursor.moveToFirst()) {
                            do {
                                /* 服用タイミング一覧データベース */
                                Cursor timingOfTakingCursor = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicineDatabase, medicineTimingDatabaseCursor.getLong(medicineTimingDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)));
                                if (timingOfTakingCursor.moveToFirst()) {
                                    do {
                                        double amountOfTaking = timingOfTakingCursor.getDouble(timingOfTakingCursor.getColumnIndexOrThrow("amount_of_taking"));
                                        if (amountOfTaking != 0) {
                                            /* 対象薬データベース */
                                            Cursor medicineDatabaseCursor1 = databaseManager.queryDatabase_MedicineDatabase_ById(medicineDatabase);
                                            String nameOfMedicineInString = "";
                                            if (medicineDatabaseCursor1.moveToFirst()) {
                                                nameOfMedicineInString = medicineDatabaseCursor1.getString(medicineDatabaseCursor1.getColumnIndexOrThrow("name_of_medicine"));
                                            }
                                            medicineDatabaseCursor1.close();

                                            ItemBean itemBean = new ItemBean();
                                            itemBean.setNameOfMedicine(nameOfMedicineInString);
                                            itemBean.setTimingOfTaking(timingOfTaking);
                                            itemBean.setAmountOfTaking(amountOfTaking);
                                            itemBean.setUnitOfTaking(unit);
                                            itemBean.setTaken(taken);
                                            itemBean.setPending_medicine(true);
                                            itemBean.setMedicine_schedule_id(schedule);
                                            // itemBeanをlistに入れる
                                            list.add(itemBean);
                                        }
                                    } while (timingOfTakingCursor.moveToNext());
                                }
                                timingOfTakingCursor.close();
                            } while (medicineTimingDatabaseCursor.moveToNext());
                        }
                        medicineTimingDatabaseCursor.close();
                    } while (medicineDatabaseCursor.moveToNext());
                }
                medicineDatabaseCursor.close();
                break;
        }

        // The adapter wraps the new list itself, so the tap and check-all listeners, which read
        // the static list, see the same entries as the rows on screen until the next rebuild.
        adapter = new ListAdapter(this, list);
        // get listview
        listView = findViewById(R.id.listViewTakingCheck);
        // Set the adapter to the ListView.
        listView.setAdapter(adapter);
    }

    /**
     * One list row: the medicine name, timing label, amount and unit to display, whether it comes
     * from a pending schedule row, and that row's id. The taken field is a CheckBox used only to
     * hold a checked flag. The listeners replace it with a new CheckBox instead of toggling the
     * shared one, so other entries from the same schedule row keep their old flag.
     */
    public static class ItemBean {
        private long user;
        private String name_of_medicine;
        private String date_of_taking;
        private String timing_of_taking;
        private CheckBox taken;
        private String unit_of_taking;
        private double amount_of_taking;
        /**
         * True for rows from the pending schedule table. Check-all skips entries where this is
         * false.
         */
        private boolean pending_medicine;
        /**
         * The taking-schedule _id for pending rows and the completed-schedule _id for completed
         * rows. Check-all writes the taken flag and cancels alarms by this id.
         */
        private long medicine_schedule_id;

        public long getUser() {
            return user;
        }

        public void setUser(long user) {
            this.user = user;
        }

        public String getNameOfMedicine() {
            return name_of_medicine;
        }

        public void setNameOfMedicine(String name_of_medicine) {
            this.name_of_medicine = name_of_medicine;
        }

        public String getDateOfTaking() {
            return date_of_taking;
        }

        public void setDateOfTaking(String date_of_taking) {
            this.date_of_taking = date_of_taking;
        }

        public String getTimingOfTaking() {
            return timing_of_taking;
        }

        public void setTimingOfTaking(String timing_of_taking) {
            this.timing_of_taking = timing_of_taking;
        }

        public CheckBox getTaken() {
            return taken;
        }

        public void setTaken(CheckBox taken) {
            this.taken = taken;
        }

        public String getUnitOfTaking() {
            return unit_of_taking;
        }

        public void setUnitOfTaking(String unit_of_taking) {
            this.unit_of_taking = unit_of_taking;
        }

        public double getAmountOfTaking() {
            return amount_of_taking;
        }

        public void setAmountOfTaking(double amount_of_taking) {
            this.amount_of_taking = amount_of_taking;
        }

        public boolean isPending_medicine() {
            return pending_medicine;
        }

        public void setPending_medicine(boolean pending_medicine) {
            this.pending_medicine = pending_medicine;
        }

        public long getMedicine_schedule_id() {
            return medicine_schedule_id;
        }

        public void setMedicine_schedule_id(long medicine_schedule_id) {
            this.medicine_schedule_id = medicine_schedule_id;
        }
    }

    /**
     * Handles a tap on a row's check box. Android has already toggled the box, so isChecked is the
     * new state. Completed rows are fixed, and a tap on one is undone. For a pending row, the
     * offset past the completed rows selects the matching row of the pending schedule query, and
     * that row's taken flag is rewritten. When the box is ticked, the row's alarm is cancelled,
     * and notifications are rescheduled in the background either way.
     */
    public class takenOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // ユーザーデータベースにデータを入れる。
            DatabaseManager databaseManager = new DatabaseManager();
            // The new state as the 1 or 0 value stored in the taken column, matching the == 1L
            // test in displayList.
            long taken = (checkBox.isChecked()) ? 1L : 0L;
            /* 対象ユーザーデータベース */
            // Current User
            Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
            // The last current-user row wins. With none, a warning shows and user 0 is passed to
            // the queries below.
            long user = 0;
            if (currentUserCursor.moveToFirst()) {
                do {
                    user = currentUserCursor.getLong(currentUserCursor.getColumnIndexOrThrow("user"));
                } while (currentUserCursor.moveToNext());
            } else {
                Resources res = getResources();
                Toast.makeText(TakingCheckActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            }
            currentUserCursor.close();

            RadioGroup radioGroup = findViewById(R.id.radioGroupTakingCheck);
            int radioButtonIdInInt = radioGroup.getCheckedRadioButtonId();

            DataCenter dataCenter = new DataCenter();
            Resources res = getResources();
            // The Integer tag set by getView: a position in list, not a database id.
            int listId = (int) checkBox.getTag();
            // Created once per tap and executed only when the matching pending row is reached.
            AsyncProgress asyncProgress = new AsyncProgress(TakingCheckActivity.this);

            switch (radioButtonIdInInt) {
                case R.id.radioButtonTakingCheck_Morning:
                    Calendar calendarNow = dataCenter.getCalendarNow();
                    // Built the same way as in displayList so both refer to the same day string;
                    // Calendar.DATE and DAY_OF_MONTH are the same field.
                    String currentDateInString = calendarNow.get(Calendar.YEAR) + "/" + (calendarNow.get(Calendar.MONTH) + 1) + "/" + (calendarNow.get(Calendar.DATE));

                    /* 完了対象薬の件数を取得する。 */
                    Cursor listCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, currentDateInString, res.getString(R.string.taking_check_morning));
                    // Only the row count is needed; it equals the number of completed entries in
                    // front of the pending ones in list. Example: with 2 completed rows, tapping
                    // position 3 gives pendingPosition 1, the second pending row.
                    int size = listCursor.getCount();
                    listCursor.close();
                    int pendingPosition = listId - size;
                    if (pendingPosition < 0) {
                        // A completed row was tapped. Flipping the box back restores what it
                        // showed, and nothing is written.
                        checkBox.setChecked(!checkBox.isChecked());
                        break;
                    }
                    CheckBox textCheck = new CheckBox(dataCenter.getContextTakingCheck());
                    textCheck.setChecked(checkBox.isChecked());
                    // size + pendingPosition equals listId, so this updates the tapped entry.
                    // The new CheckBox holds the state so that a recycled row view draws it on
                    // the next getView.
                    list.get(size + pendingPosition).setTaken(textCheck);
                    // Walks the pending rows in query order, counting from 0, until the count
                    // equals pendingPosition. This matches the list order as long as both queries
                    // return the rows in the same order.
                    Cursor takingMedicineScheduleCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, currentDateInString, res.getString(R.string.taking_check_morning));
                    if (takingMedicineScheduleCursor.moveToFirst()) {
                        int count = 0;
                        do {
                            if (count == pendingPosition) {

                                // The _id of this schedule row, used below as the key of its
                                // alarm.
                                int medicine_schedule_id = takingMedicineScheduleCursor.getInt(takingMedicineScheduleCursor.getColumnIndexOrThrow(BaseColumns._ID));

                                // Writes the row back with the new taken value, copying user,
                                // medicine, date, timing and medicine_database_order from the
                                // cursor.
                                databaseManager.replaceDatabase_TakingMedicineScheduleDatabase(pendingPosition
                                        , takingMedicineScheduleCursor.getLong(takingMedicineScheduleCursor.getColumnIndexOrThrow("user"))
                                        , takingMedicineScheduleCursor.getLong(takingMedicineScheduleCursor.getColumnIndexOrThrow("medicine_database"))
                                        , takingMedicineScheduleCursor.getString(takingMedicineScheduleCursor.getColumnIndexOrThrow("date_of_taking"))
                                        , takingMedicineScheduleCursor.getString(takingMedicineScheduleCursor.getColumnIndexOrThrow("timing_of_taking"))
                                        , taken
                                        , takingMedicineScheduleCursor.getLong(takingMedicineScheduleCursor.getColumnIndexOrThrow("medicine_database_order"))
                                        , res.getString(R.string.taking_check_morning));

                                // Only a tick cancels the row's alarm; an untick just stores the
                                // flag before the reschedule below.
                                if (taken == 1L) {
                                    AlarmManager alarmManager = new AlarmManager(TakingCheckActivity.this);
                                    // medicine_schedule._id
                                    alarmManager.cancelAlarm(medicine_schedule_id);
                                }
                                // Notificationスケジュール再編成
                                asyncProgress.execute();
                            }
                            count++;
                        } while (takingMedicineScheduleCursor.moveToNext());
                    }
                    takingMedicineScheduleCursor.close();


                    break;
                // Same steps as the morning case, using the noon period string for both the
                // completed count and the pending walk.
                case R.id.radioButtonTakingCheck_Noon:
                    Calendar calendarNow1 = dataCenter.getCalendarNow();
                    String currentDateInString1 = calendarNow1.get(Calendar.YEAR) + "/" + (calendarNow1.get(Calendar.MONTH) + 1) + "/" + (calendarNow1.get(Calendar.DATE));
                    /* 完了対象薬の件数を取得する。 */
                    Cursor listCursor1 = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, currentDateInString1, res.getString(R.string.taking_check_noon));
                    int size1 = listCursor1.getCount();
                    listCursor1.close();

                    int pendingPosition1 = listId - size1;
                    if (pendingPosition1 < 0) {
                        checkBox.setChecked(!checkBox.isChecked());
                        break;
                    }
                    CheckBox textCheck1 = new CheckBox(dataCenter.getContextTakingCheck());
                    textCheck1.setChecked(checkBox.isChecked());
                    // Same index as in the morning case: size1 plus pendingPosition1 is the tapped
                    // position, so the tapped entry gets the new holder.
                    list.get(size1 + pendingPosition1).setTaken(textCheck1);
                    Cursor takingMedicineScheduleCursor1 = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, currentDateInString1, res.getString(R.string.taking_check_noon));
                    if (takingMedicineScheduleCursor1.moveToFirst()) {
                        int count = 0;
                        do {
                            if (count == pendingPosition1) {

                                int medicine_schedule_id = takingMedicineScheduleCursor1.getInt(takingMedicineScheduleCursor1.getColumnIndexOrThrow(BaseColumns._ID));

                                databaseManager.replaceDatabase_TakingMedicineScheduleDatabase(pendingPosition1
                                        , takingMedicineScheduleCursor1.getLong(takingMedicineScheduleCursor1.getColumnIndexOrThrow("user"))
                                        , takingMedicineScheduleCursor1.getLong(takingMedicineScheduleCursor1.getColumnIndexOrThrow("medicine_database"))
                                        , takingMedicineScheduleCursor1.getString(takingMedicineScheduleCursor1.getColumnIndexOrThrow("date_of_taking"))
                                        , takingMedicineScheduleCursor1.getString(takingMedicineScheduleCursor1.getColumnIndexOrThrow("timing_of_taking"))
                                        , taken
                                        , takingMedicineScheduleCursor1.getLong(takingMedicineScheduleCursor1.getColumnIndexOrThrow("medicine_database_order"))
                                        , res.getString(R.string.taking_check_noon));
                                if (taken == 1L) {
                                    AlarmManager alarmManager = new AlarmManager(TakingCheckActivity.this);
                                    // medicine_schedule._id
                                    alarmManager.cancelAlarm(medicine_schedule_id);
                                }
                                // Notificationスケジュール再編成
                                asyncProgress.execute();
                            }
                            count++;
                        } while (takingMedicineScheduleCursor1.moveToNext());
                    }
                    takingMedicineScheduleCursor1.close();
                    break;
                // Same steps again with the night period string. Because night entries can repeat
                // one schedule row, the position arithmetic counts list entries, not schedule
                // rows.
                case R.id.radioButtonTakingCheck_Night:
                    Calendar calendarNow2 = dataCenter.getCalendarNow();
                    String currentDateInString2 = calendarNow2.get(Calendar.YEAR) + "/" + (calendarNow2.get(Calendar.MONTH) + 1) + "/" + (calendarNow2.get(Calendar.DATE));
                    /* 完了対象薬の件数を取得する。 */
                    Cursor listCursor2 = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(user, currentDateInString2, res.getString(R.string.taking_check_night));
                    int size2 = listCursor2.getCount();
                    listCursor2.close();

                    int pendingPosition2 = listId - size2;
                    if (pendingPosition2 < 0) {
                        checkBox.setChecked(!checkBox.isChecked());
                        break;
                    }
                    CheckBox textCheck2 = new CheckBox(dataCenter.getContextTakingCheck());
                    textCheck2.setChecked(checkBox.isChecked());
                    list.get(size2 + pendingPosition2).setTaken(textCheck2);
                    Cursor takingMedicineScheduleCursor2 = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, currentDateInString2, res.getString(R.string.taking_check_night));
                    if (takingMedicineScheduleCursor2.moveToFirst()) {
                        int count = 0;
                        do {
                            if (count == pendingPosition2) {

                                int medicine_schedule_id = takingMedicineScheduleCursor2.getInt(takingMedicineScheduleCursor2.getColumnIndexOrThrow(BaseColumns._ID));

                                databaseManager.replaceDatabase_TakingMedicineScheduleDatabase(pendingPosition2
                                        , takingMedicineScheduleCursor2.getLong(takingMedicineScheduleCursor2.getColumnIndexOrThrow("user"))
                                        , takingMedicineScheduleCursor2.getLong(takingMedicineScheduleCursor2.getColumnIndexOrThrow("medicine_database"))
                                        , takingMedicineScheduleCursor2.getString(takingMedicineScheduleCursor2.getColumnIndexOrThrow("date_of_taking"))
                                        , takingMedicineScheduleCursor2.getString(takingMedicineScheduleCursor2.getColumnIndexOrThrow("timing_of_taking"))
                                        , taken
                                        , takingMedicineScheduleCursor2.getLong(takingMedicineScheduleCursor2.getColumnIndexOrThrow("medicine_database_order"))
                                        , res.getString(R.string.taking_check_night));
                                if (taken == 1L) {
                                    AlarmManager alarmManager = new AlarmManager(TakingCheckActivity.this);
                                    // medicine_schedule._id
                                    alarmManager.cancelAlarm(medicine_schedule_id);
                                }
                                // Notificationスケジュール再編成
                                asyncProgress.execute();
                            }
                            count++;
                        } while (takingMedicineScheduleCursor2.moveToNext());
                    }
                    takingMedicineScheduleCursor2.close();
                    break;
            }
        }
    }

    /**
     * Moves the day forward by one, shows it and rebuilds the list for the checked period.
     * Calendar.add carries over month and year ends, so the last day of a month becomes the 1st of
     * the next. The calendar from getCalendarNow() is advanced in place, and displayList reads
     * getCalendarNow() again, so the list follows the header only if both calls return this same
     * object.
     */
    private class nextOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Calendar nextDate = new DataCenter().getCalendarNow();
            nextDate.add(Calendar.DATE, 1);
            displayYearMonthDate(nextDate);

            RadioGroup radioGroup = findViewById(R.id.radioGroupTakingCheck);
            int radioButtonIdInInt = radioGroup.getCheckedRadioButtonId();
            displayList(radioButtonIdInInt);

        }
    }

    /**
     * Moves the day back by one, with the same carry-over and the same dependence on
     * getCalendarNow() returning the object changed here.
     */
    private class previousOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Calendar previousDate = new DataCenter().getCalendarNow();
            previousDate.add(Calendar.DATE, -1);
            displayYearMonthDate(previousDate);

            RadioGroup radioGroup = findViewById(R.id.radioGroupTakingCheck);
            int radioButtonIdInInt = radioGroup.getCheckedRadioButtonId();
            displayList(radioButtonIdInInt);
        }
    }

    /**
     * Uses newCalendarNow(), as onCreate does, for the header. displayList then reads
     * getCalendarNow(), so the list shows today only if that call reflects this calendar.
     */
    private class todayOnClickListener implements View.OnClickListener {

        @Override()
        public void onClick(View v) {
            Calendar calendarNow = new DataCenter().newCalendarNow();
            displayYearMonthDate(calendarNow);

            RadioGroup radioGroup = findViewById(R.id.radioGroupTakingCheck);
            int radioButtonIdInInt = radioGroup.getCheckedRadioButtonId();
            displayList(radioButtonIdInInt);
        }
    }

    /**
     * Writes the taken flag, by schedule id, for every pending entry whose timing label equals the
     * spinner's selected item. It also swaps in a fresh CheckBox holder with the same state so the
     * redrawn rows match. Entries from completed schedules and from other timings are left
     * unchanged.
     */
    private class checkboxAllOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DatabaseManager databaseManager = new DatabaseManager();
            DataCenter dataCenter = new DataCenter();
            Spinner spinnerTiming = findViewById(R.id.spinnerTiming);
            for (ItemBean item : list) {
                // getSelectedItem returns the spinner's String label, so the stored
                // timing_of_taking must equal that label exactly; containing it is not enough.
                if (item.getTimingOfTaking().equals(spinnerTiming.getSelectedItem())) {
                    if (item.isPending_medicine()) {
                        if (isChecked) {
                            // すべての項目を服用した状態にする。
                            databaseManager.replaceDatabase_Taken_in_TakingMedicineScheduleDatabase(item.getMedicine_schedule_id(), 1L);

                            CheckBox textCheck = new CheckBox(dataCenter.getContextTakingCheck());
                            textCheck.setChecked(true);
                            item.setTaken(textCheck);

                            /* アラーム削除 */
                            AlarmManager alarmManager = new AlarmManager(TakingCheckActivity.this);
                            // The schedule id is narrowed to int to serve as the alarm key, as
                            // takenOnClickListener does with getInt.
                            alarmManager.cancelAlarm((int) item.getMedicine_schedule_id());
                        } else {
                            // 錠剤の項目の服用チェックを外した場合は、通知をオンにする。
                            databaseManager.replaceDatabase_Taken_in_TakingMedicineScheduleDatabase(item.getMedicine_schedule_id(), 0L);

                            CheckBox textCheck = new CheckBox(dataCenter.getContextTakingCheck());
                            textCheck.setChecked(false);
                            item.setTaken(textCheck);
                        }
                    } else {
                        // 完了対象薬に関しては何もしない。
                    }
                } else {
                    // タイミングが違う場合は何もしない。
                }
            }
            // Redraws the rows from the updated holders, then reschedules notifications on a
            // worker thread while the Snackbar is shown.
            adapter.notifyDataSetChanged();
            AsyncProgress asyncProgress = new AsyncProgress(dataCenter.getContextTakingCheck());
            asyncProgress.execute();
            CheckBox checkBox = (CheckBox) buttonView;
            checkBox.setChecked(false);
        }
    }

    /**
     * Opens a date picker seeded from the header. On confirmation, it moves the DataCenter
     * calendar to the chosen date, refreshes the header and rebuilds the list for the checked
     * period. The time of day on that calendar is left as it was.
     */
    private class dateOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar calendarNow = new DataCenter().getCalendarNow();
                    calendarNow.set(Calendar.YEAR, year);
                    // The picker's month is zero-based, like Calendar.MONTH, so it is set without
                    // adjustment.
                    calendarNow.set(Calendar.MONTH, month);
                    calendarNow.set(Calendar.DATE, day);
                    displayYearMonthDate(calendarNow);

                    RadioGroup radioGroup = findViewById(R.id.radioGroupTakingCheck);
                    int radioButtonIdInInt = radioGroup.getCheckedRadioButtonId();
                    displayList(radioButtonIdInInt);
                }
            };
            TextView yearTextView = findViewById(R.id.textViewTakingCheck_Year);
            TextView monthTextView = findViewById(R.id.textViewTakingCheck_Month);
            TextView dateTextView = findViewById(R.id.textViewTakingCheck_Date);
            int year = Integer.parseInt(yearTextView.getText().toString());
            // The header shows a one-based month, so one is subtracted for the picker; for
            // example, a header of 12 gives 11.
            int month = Integer.parseInt(monthTextView.getText().toString()) - 1;
            int date = Integer.parseInt(dateTextView.getText().toString());

            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), onDateSetListener, year, month, date);
            datePickerDialog.show();
        }
    }

    /**
     * Runs each time the screen returns to the foreground. It reopens the tables, finds the
     * current user and sets the title to the screen title, an opening bracket, the user's name
     * with the honorific, and a closing bracket. With no current user, the warning toast shows and
     * the name stays empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.openDatabase_All(this);

        /* 対象ユーザーデータベース */
        // Current User
        Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
        long user = 0;
        if (currentUserCursor.moveToFirst()) {
            do {
                user = currentUserCursor.getLong(currentUserCursor.getColumnIndexOrThrow("user"));
            } while (currentUserCursor.moveToNext());
        } else {
            Resources res = getResources();
            Toast.makeText(TakingCheckActivity.this, res.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        currentUserCursor.close();

        /* ユーザーデータベース */
        String nameOfUserInString = "";
        // Looks the user up by id; the last matching row's user column becomes the name, and with
        // no match the name stays empty.
        Cursor usersCursor = databaseManager.queryDatabase_UsersDatabase_ByUserInId(user);
        if (usersCursor.moveToFirst()) {
            do {
                nameOfUserInString = usersCursor.getString(usersCursor.getColumnIndexOrThrow("user"));
            } while (usersCursor.moveToNext());
        }
        usersCursor.close();
        Resources res = getResources();
        setTitle(res.getString(R.string.title_taking_check) + " "
                + res.getString(R.string.bracket_left)
                + nameOfUserInString + res.getString(R.string.honorific)
                + res.getString(R.string.bracket_right));
    }

    /**
     * The back key goes to deleteComplete, which either finishes the activity or shows the move
     * dialog, and its false is returned. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return deleteComplete();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides how to leave the screen. It checks the current user's medicines through
     * MoveToComplete.isComplete and stops at the first one that is complete. The confirmation
     * dialog is shown only when such a medicine exists and the complete_medicine_move preference
     * is true; otherwise the activity finishes at once. It always returns false.
     */
    private boolean deleteComplete() {
        DatabaseManager databaseManager = new DatabaseManager();
        //Current User
        Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
        int user = 0;
        if (currentUserCursor.moveToFirst()) {
            do {
                user = currentUserCursor.getInt(currentUserCursor.getColumnIndexOrThrow("user"));
            } while (currentUserCursor.moveToNext());
        }
        currentUserCursor.close();

        // データベースに完了情報があるか確認する。あればMoveするかを選択してもらう。
        boolean flagToDelete = false;
        MoveToComplete move = new MoveToComplete(this);
        /* 対象薬データベース */
        Cursor medicineDatabaseCursor = databaseManager.queryDatabase_MedicineDatabase(user);
        if (medicineDatabaseCursor.moveToFirst()){
            do {
                // One complete medicine is enough to offer the move, so the loop breaks at the
                // first match.
                if (move.isComplete(user, medicineDatabaseCursor.getLong(medicineDatabaseCursor.getColumnIndexOrThrow(BaseColumns._ID)))){
                    flagToDelete = true;
                    break;
                }
            }while (medicineDatabaseCursor.moveToNext());
        }

        medicineDatabaseCursor.close();

        /* SharedPreferenceからcomplete_medicine_moveがTrueかFalseかを取得する */
        SharedPreferences sharedPreferences = getSharedPreferences(DataCenter.getDefaultSharedPreferenceName(this), MODE_PRIVATE);
        // Defaults to false when the key was never written, so the dialog appears only once that
        // preference is stored as true.
        boolean isMoved = sharedPreferences.getBoolean("complete_medicine_move", false);

        if ((flagToDelete) && (isMoved)) {
            MoveConfirmationFragment moveConfirmationFragment = new MoveConfirmationFragment();
            // The dialog now decides when the screen closes: Move finishes it after the background
            // move, and Cancel finishes it at once.
            moveConfirmationFragment.show(getSupportFragmentManager(), "");
        }else{
            finish();
        }
        return false;
    }

    /**
     * Asks whether to move completed medicines before leaving. Both buttons end by finishing the
     * host activity: Cancel does so directly, and Move does so after AsyncMoveProgress completes.
     */
    public static class MoveConfirmationFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            Context context = getActivity();
            Activity activity = getActivity();
            Resources res;
            // requireNonNull throws if the fragment is not attached to an activity when the dialog
            // is built.
            res = Objects.requireNonNull(context).getResources();
            builder.setMessage(res.getString(R.string.main_move_title));

            builder.setPositiveButton(res.getString(R.string.main_move_message_move),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The context and activity captured when the dialog was built are
                            // passed on, so the background move and the final finish act on the
                            // activity that showed the dialog.
                            AsyncMoveProgress asyncMoveProgress = new AsyncMoveProgress(context, activity);
                            asyncMoveProgress.execute();
                        }
                    });
            builder.setNegativeButton(res.getString(R.string.main_move_message_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Objects.requireNonNull(activity).finish();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * Runs pendingAllMoveToComplete for the current user on a worker thread while a Snackbar with
     * a spinner is shown, then dismisses it and finishes the activity on the main thread. Start it
     * with execute, which runs onPreExecute on the calling thread; that thread must be the main
     * thread because onPreExecute shows a Snackbar.
     */
    private static class AsyncMoveProgress {
        final Context context;
        final Activity activity;
        ProgressBar progressBar;
        Snackbar snackbar;

        public AsyncMoveProgress(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        void onPreExecute() {
            // Read the constant of String.
            DataCenter dataCenter = new DataCenter();
            Resources res = context.getResources();

            // Indefinite length, so the Snackbar stays up until onPostExecute dismisses it. It
            // attaches to the view that onCreate handed to DataCenter.
            snackbar = Snackbar.make(dataCenter.getViewTakingCheck(), res.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // A small indeterminate progress bar, appended inside the Snackbar's own layout so it
            // shows next to the message.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            onPreExecute();
            // A new single-thread executor per call. shutdown right after submit still lets the
            // queued task run, and then lets the thread end.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {
            // Dismissed only if still shown, since the user may already have swiped it away.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
            // The screen closes only after the move has finished, so its rows are never shown
            // after the move.
            activity.finish();
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so a post from the worker thread runs onPostExecute on the
             * UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // Current User
                DatabaseManager databaseManager = new DatabaseManager();
                Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
                // The last current-user row wins; with none, the move runs for user 0.
                long user = 0;
                if (currentUserCursor.moveToFirst()) {
                    do {
                        user = currentUserCursor.getLong(currentUserCursor.getColumnIndexOrThrow("user"));
                    } while (currentUserCursor.moveToNext());
                }
                currentUserCursor.close();

                MoveToComplete move = new MoveToComplete(context);
                move.pendingAllMoveToComplete(user);

                handler.post(AsyncMoveProgress.this::onPostExecute);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_action_taking_chekck_bar, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The home item restarts MainActivity as the only activity of a new task, because NEW_TASK
     * with CLEAR_TASK removes this screen and everything under it; the break then falls through to
     * the superclass call. The action bar's up arrow goes through deleteComplete, like the back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.homeButton:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case android.R.id.home:
                return deleteComplete();


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reschedules notifications through MyNotificationManager on a worker thread while a progress
     * Snackbar is shown, then dismisses it on the main thread. Unlike AsyncMoveProgress, it leaves
     * the activity open. execute must be called on the main thread because onPreExecute shows the
     * Snackbar.
     */
    private static class AsyncProgress {
        final Context context;
        ProgressBar progressBar;
        Snackbar snackbar;

        public AsyncProgress(Context context) {
            this.context = context;
        }

        void onPreExecute() {
            // Read the constant of String.
            DataCenter dataCenter = new DataCenter();
            Resources res = context.getResources();

            // Indefinite length, so only onPostExecute removes the Snackbar. It attaches to the
            // view that onCreate handed to DataCenter.
            snackbar = Snackbar.make(dataCenter.getViewTakingCheck(), res.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);
            snackbar.show();
        }

        void execute() {
            onPreExecute();
            // One thread per call. shutdown after submit lets the task finish and the thread then
            // exit.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Created with the main looper, so onPostExecute always runs on the UI thread, even
             * though run executes on the worker.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // Reschedule all scheduled notifications
                MyNotificationManager myNotificationManager = new MyNotificationManager(context);
                myNotificationManager.scheduleNotification();

                // Posted only after scheduleNotification returns, so the Snackbar stays up for the
                // whole reschedule.
                handler.post(AsyncProgress.this::onPostExecute);
            }
        }
    }
}
