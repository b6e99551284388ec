/*
 * Shows a month calendar of one user's medicine taking, potion history and hospital visits, and
 * lets the user open a day's taking check or potion history and add, change or delete hospital
 * visits. onResume opens the databases, titles the screen with the current user's name and calls
 * displayCalendar. displayCalendar builds a fresh UCalendarView, attaches the callback that
 * handles taps and month changes, and fills the month kept in dataCenter. Filling goes through
 * displayCalendarOneMonth, which stores the month in static fields and starts
 * AsyncMakeDataProgress; a worker thread queries 42 days and posts the drawing back to the main
 * thread. The GoogleCalendarSync preference decides whether hospital visits come from the local
 * database or are read and written through GoogleCalendarAccess on separate workers, each of which
 * redraws the calendar when it ends.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every field is static, so the callback objects, worker runnables, popups and Google tasks
 * created below all reach the same view, popup, locale and month state through the class rather
 * than through an instance.
 */
public class CalendarActivity extends AppCompatActivity {

    /**
     * Bit flags ORed together for one time slot of one day: COMPLETE marks a finished record and
     * PENDING an unfinished one. PENDING is 16, above anything COMPLETE alone can give, so a test
     * of taken >= 16 means at least one pending record, whatever else is set.
     */
    private static final int MEDICINE_NONE = 0;
    private static final int MEDICINE_COMPLETE = 1;
    private static final int MEDICINE_PENDING = 16;
    /**
     * Row numbers inside a day cell: the morning, noon and night taking rows are 1 to 3 and the
     * potion row is 4. Hospital rows start at the literal 5 used in the fill pass and the add
     * path. POTION is also compared against the tapped item to pick the screen to open.
     */
    private static final int MORNING = 1;
    private static final int NOON = 2;
    private static final int NIGHT = 3;
    private static final int POTION = 4;

    /**
     * Context and month for the next fill pass. displayCalendarOneMonth writes them on the main
     * thread, and the worker reads them when the pass actually runs, not when it is queued, so two
     * passes queued back to back both read the later month.
     */
    private static Context asyncContext;
    private static int asyncYear;
    private static int asyncMonth;

    /**
     * Default locale captured in onCreate and used for every date and time format, parse and
     * String.format below.
     */
    static Locale locale;

    /**
     * Shared helpers: dataCenter holds the calendar context, its view and the shown month, and
     * databaseManager runs every database query and write here.
     */
    static final DataCenter dataCenter = new DataCenter();
    static final DatabaseManager databaseManager = new DatabaseManager();
    /**
     * Replaced by each displayCalendar call; the fill pass, the popups and the Google tasks all
     * act on whichever instance this holds at the moment they run.
     */
    static UCalendarView uCalendarView;

    /**
     * Only one popup is tracked at a time: each tap that opens a popup replaces both fields. The
     * Google modification task fills and shows the popup these hold when its result arrives, not
     * necessarily the one that started it.
     */
    static PopupWindow mPopupWindow;
    static View popupView;

    /**
     * Registers this activity and its content view with dataCenter, where the background tasks
     * find a context and an anchor view for snackbars and dialogs. dataCenter also sets up the
     * calendar that records the shown month. Nothing is drawn here; drawing waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // When the theme gives an action bar, its up arrow is shown; pressing it ends the activity
        // in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        locale = Locale.getDefault();

        dataCenter.setContextCalendar(this);

        View viewCalendar = findViewById(R.id.content_main);

        dataCenter.setViewCalendar(viewCalendar);

        dataCenter.newCalendarInCalculateFragment();
    }

    /**
     * Runs on every return to this screen, so the calendar is rebuilt and refilled after a taking
     * check, potion history or any other screen may have changed the stored data.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The databases are opened before any query below and before a fill pass can run on the
        // worker.
        databaseManager.openDatabase_All(this);

        int currentUser;
        String userName = "";

        // The loop keeps the user of the last row, so with several rows the last one wins. With no
        // row at all, the else branch only shows a warning toast and no calendar is drawn.
        Cursor currentUserCursor = databaseManager.queryDatabase_CurrentUserDatabase();
        if(currentUserCursor.moveToFirst()) {
            do {
                currentUser = currentUserCursor.getInt(currentUserCursor.getColumnIndexOrThrow("user"));
            } while (currentUserCursor.moveToNext());

            currentUserCursor.close();

            // Looks up the current user's name by id. If no row matches, userName stays empty and
            // the title shows empty brackets around the honorific.
            Cursor userCursor = databaseManager.queryDatabase_UsersDatabase_ByUserInId(currentUser);
            if (userCursor.moveToFirst()) {
                do {
                    userName = userCursor.getString(
                            userCursor.getColumnIndexOrThrow("user"));

                } while (userCursor.moveToNext());
            }
            userCursor.close();

            Resources resources = getResources();
            // Title is the calendar title, a space, then the user name followed by the honorific,
            // all inside the left and right bracket strings.
            setTitle(resources.getString(R.string.title_calendar)
                    + " " + resources.getString(R.string.bracket_left) + userName
                    + resources.getString(R.string.honorific) + resources.getString(R.string.bracket_right));

            // Drawn only when a current user row exists.
            displayCalendar(this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_current_user),
                    Toast.LENGTH_SHORT).show();

            currentUserCursor.close();
        }
    }

    /**
     * Builds a new calendar view on the activity's calendarView, binds the tap and month-change
     * callback, and starts filling the month stored in dataCenter. The context has to be an
     * Activity, since it is cast and used for findViewById and for inflating popups. Called from
     * onResume and again when each Google insert, update or delete task ends, so those redraw the
     * stored month from scratch.
     */
    private static void displayCalendar(final Context context) {

        Activity activity = (Activity) context;

        View calendarView = activity.findViewById(R.id.calendarView);
        // A new view object each call; initCalendarViewData clears its data before any item is
        // added.
        uCalendarView = new UCalendarView(activity, calendarView);
        uCalendarView.initCalendarViewData();

        uCalendarView.setCallBack(new UCalendarView.UCalendarViewCallBack() {

            // Opens the screen for a tapped medicine or potion item. year, month and date give the
            // tapped day with a zero-based month, as Calendar.set takes it, while the time of day
            // stays at the current clock time. The potion row opens PotionHistoryActivity with no
            // extras; any other item opens TakingCheckActivity with the row header as the timing
            // and the day as epoch milliseconds. The viewed month and clicked row are not used
            // here.
            @Override
            public void listViewOnClick(int viewYear, int viewMonth, int clickedRow, int year, int month, int date, int item, String header) {

                Intent intent;

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, date);
                long timeInMillis = calendar.getTimeInMillis();

                if(item == POTION) {
                    intent = new Intent(context, PotionHistoryActivity.class);
                } else {
                    intent = new Intent(context, TakingCheckActivity.class);

                    intent.putExtra("taking_timing", header);

                    intent.putExtra("time_in_millis", timeInMillis);
                }

                context.startActivity(intent);
            }

            // Opens a popup for a tapped hospital entry. header is the entry's shown name and row
            // its line in the cell; eventId is passed along for Google entries. With sync on, the
            // Google layout is wired here and shown only after
            // AsyncGetGoogleCalendarInModification has read the event. With sync off, the local
            // layout is filled with header and shown at once.
            @Override
            public void listViewHospitalOnClick(final int viewYear, final int viewMonth, int clickedRow, final int year, final int month, final int date, final int row, final String header, final String eventId) {

                mPopupWindow = new PopupWindow(context);

                // The sync flag defaults to false, so with no saved preference the local database
                // path is taken.
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);

                boolean isSyncActive = sharedPreferences.getBoolean(
                        "SyncActive", false);

                if(isSyncActive) {

                    popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_modification_hospital_google, null);

                    // Builds an update from the popup fields. An empty name shows a toast and
                    // keeps the popup open; a date that no longer parses as yyyy/MM/dd returns
                    // with no message and the popup stays.
                    popupView.findViewById(R.id.buttonPopupRegister).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {

                                        GoogleCalendarAccess.CALENDAR_EVENT calendar_event =
                                                new GoogleCalendarAccess.CALENDAR_EVENT();

                                        calendar_event.hospitalName =
                                                ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogle))
                                                        .getText().toString();
                                        if(calendar_event.hospitalName.equals("")) {
                                            Toast.makeText(context, R.string.input_hospital_name, Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Inside this handler date is the parsed Date, hiding the
                                        // tapped day's int parameter of the same name.
                                        String inputDate
                                                = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleDate)).getText().toString();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
                                        Date date;
                                        try {
                                            date = dateFormat.parse(inputDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        if(date == null) return;
                                        calendar.setTime(date);
                                        calendar_event.startYear = calendar.get(Calendar.YEAR);
                                        calendar_event.startMonth = calendar.get(Calendar.MONTH);
                                        calendar_event.startDate = calendar.get(Calendar.DAY_OF_MONTH);

                                        // A start time that does not parse, an empty field
                                        // included, throws before calendarFrom is assigned, so
                                        // calendarFrom stays null and the start hour, minute and
                                        // second all become -1 to stand for no start time.
                                        String inputTimeFrom = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleFrom)).getText().toString();
                                        dateFormat = new SimpleDateFormat("HH:mm", locale);
                                        Calendar calendarFrom = null;
                                        try {
                                            date = dateFormat.parse(inputTimeFrom);
                                            calendarFrom = Calendar.getInstance();
                                            if(date == null) return;
                                            calendarFrom.setTime(date);
                                            calendar_event.startHour = calendarFrom.get(Calendar.HOUR_OF_DAY);
                                            calendar_event.startMinute = calendarFrom.get(Calendar.MINUTE);
                                            calendar_event.startSecond = 0;
                                        } catch (ParseException e) {
                                            calendar_event.startHour = -1;
                                            calendar_event.startMinute = -1;
                                            calendar_event.startSecond = -1;
                                        }

                                        // The end time follows the same rule: no parse leaves
                                        // calendarTo null and sets the end hour, minute and second
                                        // to -1.
                                        String inputTimeTo = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleTo)).getText().toString();
                                        dateFormat = new SimpleDateFormat("HH:mm", locale);
                                        Calendar calendarTo = null;
                                        try {
                                            date = dateFormat.parse(inputTimeTo);
                                            calendarTo = Calendar.getInstance();
                                            if(date == null) return;
                                            calendarTo.setTime(date);
                                            calendar_event.endHour = calendarTo.get(Calendar.HOUR_OF_DAY);
                                            calendar_event.endMinute = calendarTo.get(Calendar.MINUTE);
                                            calendar_event.endSecond = 0;
                                        } catch (ParseException e) {
                                            calendar_event.endHour = -1;
                                            calendar_event.endMinute = -1;
                                            calendar_event.endSecond = -1;
                                        }

                                        // With no parsed end hour, the end day becomes one day
                                        // after the start day, and Calendar.add carries over, so
                                        // the last day of a month gives the first of the next
                                        // month and the last day of a year the first day of the
                                        // next. With an end hour, the end day equals the start
                                        // day.
                                        Calendar calendarEnd = (Calendar) calendar.clone();
                                        if(calendar_event.endHour < 0) {
                                            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        calendar_event.endYear = calendarEnd.get(Calendar.YEAR);
                                        calendar_event.endMonth = calendarEnd.get(Calendar.MONTH);
                                        calendar_event.endDate = calendarEnd.get(Calendar.DAY_OF_MONTH);

                                        calendar_event.eventId = eventId;

                                        // Exactly one empty time field is refused with a toast
                                        // naming the missing one. Both parsed times share the day
                                        // that SimpleDateFormat gives a time-only pattern, so
                                        // compareTo compares times of day: from 10:00 to 09:30 is
                                        // refused, equal times pass. A typed start that does not
                                        // parse, with an empty end, gets the end-time toast.
                                        if(inputTimeFrom.equals("") && !inputTimeTo.equals("")) {
                                            Toast.makeText(context, R.string.input_start_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(!inputTimeFrom.equals("") && inputTimeTo.equals("")) {
                                            Toast.makeText(context, R.string.input_end_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(calendarFrom != null && calendarTo != null
                                                && calendarFrom.compareTo(calendarTo) > 0) {
                                            Toast.makeText(context, R.string.end_time_must_be_later_than_start_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // The update runs on its own worker; the popup closes at
                                        // once, before the result is known, and the calendar is
                                        // rebuilt when the task ends.
                                        new AsyncUpdateGoogleCalendar(calendar_event).execute();

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // Deletion sends only the event id of the tapped entry; the task rebuilds the
                    // calendar when it ends.
                    popupView.findViewById(R.id.buttonPopupDelete).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {

                                        GoogleCalendarAccess.CALENDAR_EVENT calendar_event =
                                                new GoogleCalendarAccess.CALENDAR_EVENT();

                                        calendar_event.eventId = eventId;

                                        new AsyncDeleteGoogleCalendar(calendar_event).execute();

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // Cancel only closes the popup; nothing is written.
                    popupView.findViewById(R.id.buttonPopupCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // The tapped day goes to the task as strings, the month still zero-based, with
                    // header as the name to search for; the task turns them back into ints with
                    // Integer.parseInt.
                    String [] params = new String[4];
                    params[0] = String.valueOf(year);
                    params[1] = String.valueOf(month);
                    params[2] = String.valueOf(date);
                    params[3] = header;

                    // The popup is not shown here; the task's onPostExecute fills and shows it
                    // once an event is found, and nothing opens when none is found.
                    new AsyncGetGoogleCalendarInModification(params).execute();

                } else {

                    // Local path: hospital visits are rows in the GoToHospital table keyed by
                    // user, name and day string.
                    popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_modification_hospital, null);

                    // Renames the tapped entry: finds the stored row by user, old name header and
                    // day, then replaces it with the text typed now. An empty name is not refused
                    // on this path.
                    popupView.findViewById(R.id.buttonPopupRegister).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {
                                        EditText hospital = popupView.findViewById(R.id.editTextPopupHospital);
                                        String hospitalName = hospital.getText().toString();

                                        // With no current user row, user stays 0 and the queries
                                        // below use 0.
                                        Cursor userCursor = databaseManager.queryDatabase_CurrentUserDatabase();
                                        long user = 0;
                                        if(userCursor.moveToFirst()) {
                                            do {
                                                user = userCursor.getLong(userCursor.getColumnIndexOrThrow("user"));
                                            } while (userCursor.moveToNext());
                                        }
                                        userCursor.close();

                                        // The day key has no zero padding and a one-based month:
                                        // month index 2 and date 5 give year/3/5. The fill pass
                                        // and the add path build the key the same way, and rows
                                        // are only found when the forms agree.
                                        String day = year +"/" + (month + 1) + "/" + date;
                                        Cursor cursor = databaseManager.queryDatabase_GoToHospitalDatabase(user,
                                                header, day);

                                        // Keeps the _id of the last matching row; with no match,
                                        // id stays 0 and that 0 is what the replace call receives.
                                        long id = 0;
                                        if(cursor.moveToFirst()) {
                                            do {
                                                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                            } while (cursor.moveToNext());
                                        }

                                        cursor.close();

                                        databaseManager.replaceDatabase_GoToHospitalDatabase(id, user,
                                                hospitalName, day);

                                        // The view is changed in place at the same row and redrawn
                                        // for the month being viewed, with no new fill pass.
                                        uCalendarView.replaceHospitalOfCalendarView(year, month, date,
                                                row, hospitalName, null);

                                        uCalendarView.displayCalendarView(viewYear, viewMonth);

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // Deletes by user, old name and day rather than by _id, then removes the row
                    // from the view and redraws the viewed month. Here the database work runs
                    // before the isShowing check, which only guards the dismiss.
                    popupView.findViewById(R.id.buttonPopupDelete).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Cursor userCursor = databaseManager.queryDatabase_CurrentUserDatabase();
                                    long user = 0;
                                    if(userCursor.moveToFirst()) {
                                        do {
                                            user = userCursor.getLong(userCursor.getColumnIndexOrThrow("user"));
                                        } while (userCursor.moveToNext());
                                    }
                                    userCursor.close();

                                    String day = year +"/" + (month + 1) + "/" + date;

                                    databaseManager.deleteDatabase_GoToHospitalDatabase(user, header, day);

                                    uCalendarView.removeHospitalFromCalendarView(year, month, date, row);

                                    uCalendarView.displayCalendarView(viewYear, viewMonth);

                                    if(mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    popupView.findViewById(R.id.buttonPopupCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // The name field starts with the current entry name, so the user edits it
                    // rather than typing it again.
                    EditText hospital = popupView.findViewById(R.id.editTextPopupHospital);

                    hospital.setText(header);

                    // With a background set, outside touches close the popup, and focusable lets
                    // the EditText take keyboard input.
                    mPopupWindow.setContentView(popupView);
                    mPopupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.popup_background));

                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);
                    // 300 dp converted to pixels for this screen: at a density of 2.0 the popup is
                    // 600 px wide; the height then follows the content.
                    int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
                    mPopupWindow.setWidth(popupWidth);

                    mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Shown centered in the window with no offset.
                    mPopupWindow.showAtLocation(popupView.<View>findViewById(R.id.buttonPopupRegister), Gravity.CENTER, 0, 0);
                }
            }

            // Opens a popup to add a hospital visit on the tapped day. With sync on, it collects a
            // name, a date and optional start and end times and inserts a Google event; with sync
            // off, it collects only a name and stores a local record. Both branches share the
            // height and show calls at the end of this method.
            @Override
            public void listViewAddHospital(final int viewYear, final int viewMonth, final int year, final int month, final int date) {
                mPopupWindow = new PopupWindow(context);

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);

                boolean isSyncActive = sharedPreferences.getBoolean(
                        "SyncActive", false);

                if (isSyncActive) {

                    popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_add_hospital_google, null);
                    // Same field parsing and checks as the update button of the modification
                    // popup, but with no eventId, so the task inserts a new event instead of
                    // changing one.
                    popupView.findViewById(R.id.buttonPopupRegister).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {

                                        GoogleCalendarAccess.CALENDAR_EVENT calendar_event =
                                                new GoogleCalendarAccess.CALENDAR_EVENT();

                                        calendar_event.hospitalName =
                                                ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogle))
                                                        .getText().toString();
                                        if(calendar_event.hospitalName.equals("")) {
                                            Toast.makeText(context, R.string.input_hospital_name, Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // A date edited into any other form stops the register
                                        // here with no message.
                                        String inputDate
                                                = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleDate)).getText().toString();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
                                        Date date;
                                        try {
                                            date = dateFormat.parse(inputDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        if(date == null) return;
                                        calendar.setTime(date);
                                        calendar_event.startYear = calendar.get(Calendar.YEAR);
                                        calendar_event.startMonth = calendar.get(Calendar.MONTH);
                                        calendar_event.startDate = calendar.get(Calendar.DAY_OF_MONTH);

                                        // An empty or unparsable start time becomes -1 fields and
                                        // a null calendarFrom, as in the update path.
                                        String inputTimeFrom = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleFrom)).getText().toString();
                                        dateFormat = new SimpleDateFormat("HH:mm", locale);
                                        Calendar calendarFrom = null;
                                        try {
                                            date = dateFormat.parse(inputTimeFrom);
                                            calendarFrom = Calendar.getInstance();
                                            if(date == null) return;
                                            calendarFrom.setTime(date);
                                            calendar_event.startHour = calendarFrom.get(Calendar.HOUR_OF_DAY);
                                            calendar_event.startMinute = calendarFrom.get(Calendar.MINUTE);
                                            calendar_event.startSecond = 0;
                                        } catch (ParseException e) {
                                            calendar_event.startHour = -1;
                                            calendar_event.startMinute = -1;
                                            calendar_event.startSecond = -1;
                                        }

                                        String inputTimeTo = ((EditText)popupView.findViewById(R.id.editTextPopupHospitalGoogleTo)).getText().toString();
                                        dateFormat = new SimpleDateFormat("HH:mm", locale);
                                        Calendar calendarTo = null;
                                        try {
                                            date = dateFormat.parse(inputTimeTo);
                                            calendarTo = Calendar.getInstance();
                                            if(date == null) return;
                                            calendarTo.setTime(date);
                                            calendar_event.endHour = calendarTo.get(Calendar.HOUR_OF_DAY);
                                            calendar_event.endMinute = calendarTo.get(Calendar.MINUTE);
                                            calendar_event.endSecond = 0;
                                        } catch (ParseException e) {
                                            calendar_event.endHour = -1;
                                            calendar_event.endMinute = -1;
                                            calendar_event.endSecond = -1;
                                        }

                                        // With no parsed end hour the event ends on the next day,
                                        // with the same carry-over as in the update path.
                                        Calendar calendarEnd = (Calendar) calendar.clone();
                                        if(calendar_event.endHour < 0) {
                                            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        calendar_event.endYear = calendarEnd.get(Calendar.YEAR);
                                        calendar_event.endMonth = calendarEnd.get(Calendar.MONTH);
                                        calendar_event.endDate = calendarEnd.get(Calendar.DAY_OF_MONTH);

                                        // The same pairing checks as the update path: one empty
                                        // time field, or a start later than the end, is refused
                                        // with a toast and the popup stays open.
                                        if(inputTimeFrom.equals("") && !inputTimeTo.equals("")) {
                                            Toast.makeText(context, R.string.input_start_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(!inputTimeFrom.equals("") && inputTimeTo.equals("")) {
                                            Toast.makeText(context, R.string.input_end_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(calendarFrom != null && calendarTo != null
                                                && calendarFrom.compareTo(calendarTo) > 0) {
                                            Toast.makeText(context, R.string.end_time_must_be_later_than_start_time, Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // The insert runs on its own worker; the popup closes at
                                        // once and the calendar is rebuilt when the task ends.
                                        new AsyncInsertGoogleCalendar(calendar_event).execute();

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    popupView.findViewById(R.id.buttonPopupCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    // Prefills the date as zero-padded yyyy/MM/dd with a one-based month, the
                    // pattern the register button parses: month index 2 and date 5 give
                    // year/03/05.
                    String formatDate
                            = String.format(locale, "%04d", year)
                            + "/" + String.format(locale, "%02d", month + 1)
                            + "/" + String.format(locale, "%02d", date);

                    final EditText editText = popupView.findViewById(R.id.editTextPopupHospitalGoogleDate);

                    editText.setText(formatDate);

                    // Tapping the date field opens a date picker at the field's current date and
                    // writes the picked date back in the same padded form. If the field does not
                    // parse, no picker opens.
                    editText.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DatePickerDialog.OnDateSetListener onDateSetListener
                                            = new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                            String formatDate
                                                    = String.format(locale, "%04d", year)
                                                    + "/" + String.format(locale, "%02d", month + 1)
                                                    + "/" + String.format(locale, "%02d", dayOfMonth);

                                            editText.setText(formatDate);
                                        }
                                    };

                                    // The calendar starts at today but is replaced by the parsed
                                    // field value before the picker reads it.
                                    Calendar calendar = Calendar.getInstance();
                                    String inputDate = editText.getText().toString();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
                                    try {
                                        Date date = dateFormat.parse(inputDate);
                                        if(date == null) return;
                                        calendar.setTime(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // The picker is built on the calendar activity held by
                                    // dataCenter; month is zero-based both in and out of the
                                    // picker.
                                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                                            dataCenter.getContextCalendar(), onDateSetListener,
                                            calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.DAY_OF_MONTH)
                                    );
                                    datePickerDialog.show();
                                }
                            });

                    final EditText from = popupView.findViewById(R.id.editTextPopupHospitalGoogleFrom);

                    // Tapping the start field opens a 24-hour time picker. It starts at the next
                    // whole hour from now, such as 15:00 when tapped at 14:37, unless the field
                    // already holds a time that parses; an empty field lands in the catch and
                    // keeps that default.
                    from.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    TimePickerDialog.OnTimeSetListener onTimeSetListener
                                            = new TimePickerDialog.OnTimeSetListener() {

                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            String formatDate
                                                    = String.format(locale, "%02d", hourOfDay)
                                                    + ":" + String.format(locale, "%02d", minute);

                                            from.setText(formatDate);
                                        }
                                    };

                                    // Adding one hour and then zeroing the minutes gives the next
                                    // whole hour; near midnight the add carries into the next day,
                                    // which does not matter since only hour and minute are read.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                                    calendar.set(Calendar.MINUTE, 0);

                                    String inputDate = from.getText().toString();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
                                    try {
                                        Date date = dateFormat.parse(inputDate);
                                        if(date == null) return;
                                        calendar.setTime(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                                            dataCenter.getContextCalendar(), onTimeSetListener,
                                            calendar.get(Calendar.HOUR_OF_DAY),
                                            calendar.get(Calendar.MINUTE),
                                            true
                                    );
                                    timePickerDialog.show();
                                }
                            });

                    final EditText to = popupView.findViewById(R.id.editTextPopupHospitalGoogleTo);

                    // Tapping the end field proposes one hour after the start, rounded down to the
                    // whole hour: a start of 10:30 gives 11:00. With no parsable start, the start
                    // is taken as the next whole hour from now, so at 14:37 the proposal is 16:00.
                    // A parsable end already in the field wins over the proposal.
                    to.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    TimePickerDialog.OnTimeSetListener onTimeSetListener
                                            = new TimePickerDialog.OnTimeSetListener() {

                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            String formatDate
                                                    = String.format(locale, "%02d", hourOfDay)
                                                    + ":" + String.format(locale, "%02d", minute);

                                            to.setText(formatDate);
                                        }
                                    };

                                    // This reads the start EditText; the Calendar named from
                                    // declared on the next lines hides that field for the rest of
                                    // this method.
                                    String inputDate = from.getText().toString();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
                                    Calendar from = Calendar.getInstance();
                                    try {
                                        Date date = dateFormat.parse(inputDate);
                                        if(date == null) return;
                                        from.setTime(date);
                                    } catch (ParseException e) {
                                        from.add(Calendar.HOUR_OF_DAY, 1);
                                        from.set(Calendar.MINUTE, 0);
                                    }

                                    // A clone, so the parsed start is not moved when the proposal
                                    // is derived from it.
                                    Calendar calendar = (Calendar) from.clone();
                                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                                    calendar.set(Calendar.MINUTE, 0);

                                    inputDate = to.getText().toString();
                                    dateFormat = new SimpleDateFormat("HH:mm", locale);
                                    try {
                                        Date date = dateFormat.parse(inputDate);
                                        if(date == null) return;
                                        calendar.setTime(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // 24-hour picker, matching the HH:mm pattern the register
                                    // button parses.
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                                            dataCenter.getContextCalendar(), onTimeSetListener,
                                            calendar.get(Calendar.HOUR_OF_DAY),
                                            calendar.get(Calendar.MINUTE),
                                            true
                                    );
                                    timePickerDialog.show();
                                }
                            });

                    // The Google add popup is configured here; its height and showing are done
                    // after the branch, together with the local one.
                    mPopupWindow.setContentView(popupView);
                    mPopupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.popup_background));

                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);

                    int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
                    mPopupWindow.setWidth(popupWidth);

                } else {

                    // Local add: only a name is collected, and the record is stored under the
                    // tapped day's key.
                    popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_add_hospital, null);
                    popupView.findViewById(R.id.buttonPopupRegister).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mPopupWindow.isShowing()) {
                                        EditText hospital = popupView.findViewById(R.id.editTextPopupHospital);
                                        String hospitalName = hospital.getText().toString();

                                        Cursor userCursor = databaseManager.queryDatabase_CurrentUserDatabase();
                                        long user = 0;
                                        if (userCursor.moveToFirst()) {
                                            do {
                                                user = userCursor.getLong(userCursor.getColumnIndexOrThrow("user"));
                                            } while (userCursor.moveToNext());
                                        }
                                        userCursor.close();

                                        String day = year + "/" + (month + 1) + "/" + date;
                                        // Counts the day's existing local records, matched by user
                                        // and day only.
                                        Cursor cursor = databaseManager.queryDatabase_GoToHospitalDatabase(user, day);

                                        // The new entry goes below existing ones: hospital rows
                                        // start at 5, so with two records already stored the new
                                        // entry takes row 7. The fill pass numbers records the
                                        // same way, from 5 upward in cursor order.
                                        int row = cursor.getCount() + 5;

                                        cursor.close();

                                        // The record is inserted, the view is changed in place and
                                        // the viewed month is redrawn, without a new fill pass.
                                        databaseManager.insertDatabase_GoToHospitalDatabase(user, hospitalName, day);

                                        uCalendarView.addHospitalToCalendarView(year, month, date, row,
                                                hospitalName, null);

                                        uCalendarView.displayCalendarView(viewYear, viewMonth);

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    popupView.findViewById(R.id.buttonPopupCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                    }
                                }
                            });

                    mPopupWindow.setContentView(popupView);
                    mPopupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.popup_background));

                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);

                    int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
                    mPopupWindow.setWidth(popupWidth);
                }

                // Both branches end here: the height follows the content and the popup is centered
                // in the window.
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.showAtLocation(popupView.<View>findViewById(R.id.buttonPopupRegister), Gravity.CENTER, 0, 0);
            }

            // Called when the view moves to another month. The shared calendar in dataCenter is
            // set to midnight of the first of that month, so a later displayCalendar, as run after
            // a Google write or in onResume, reopens this month. Then the new month is filled.
            @Override
            public void monthChangedCallBack(int viewYear, int viewMonth, int displayYear, int displayMonth) {

                Calendar displayCalendar = dataCenter.getCalendarInCalculateFragment();

                // Day 1 and zero time fields keep the stored value fixed to the month:
                // displayMonth 11 stores the first of December of displayYear.
                displayCalendar.set(displayYear, displayMonth, 1, 0, 0, 0);
                displayCalendar.set(Calendar.MILLISECOND, 0);

                displayCalendarOneMonth(context, displayYear, displayMonth);
            }
        });

        // The first fill after building the view uses the month last stored in dataCenter.
        Calendar displayCalendar = dataCenter.getCalendarInCalculateFragment();

        displayCalendarOneMonth(context, displayCalendar.get(Calendar.YEAR),
                displayCalendar.get(Calendar.MONTH));

    }

    /**
     * One fill pass: shows a progress snackbar on the calling thread, queries every day of the
     * shown frame on the shared worker, and posts the redraw to the main thread. Every call in
     * this document comes from displayCalendarOneMonth on the main thread.
     */
    @SuppressWarnings("WeakerAccess")
    private static class AsyncMakeDataProgress {
        // One thread serves every pass, so a pass starts only after the one before it has ended
        // and the month asked for last is filled and drawn last.
        private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
        /**
         * The snackbar and its small spinner live from onPreExecute until onPostExecute dismisses
         * the snackbar.
         */
        ProgressBar progressBar;
        Snackbar snackbar;

        /**
         * LENGTH_INDEFINITE keeps the snackbar up until onPostExecute; the spinner is added to the
         * snackbar's own layout next to the message.
         */
        void onPreExecute() {

            Context context = dataCenter.getContextCalendar();
            Resources resources = context.getResources();

            snackbar = Snackbar.make(dataCenter.getViewCalendar(), resources.getString(R.string.process_in_progress),
                    Snackbar.LENGTH_INDEFINITE);

            progressBar = new ProgressBar(context,
                    null, android.R.attr.progressBarStyleSmall);

            ((Snackbar.SnackbarLayout) snackbar.getView()).addView(progressBar);
            snackbar.show();
        }

        /**
         * onPreExecute runs before submit, so the snackbar exists before the worker can post
         * onPostExecute.
         */
        void execute() {
            onPreExecute();
            executorService.submit(new AsyncRunnable());
        }

        /**
         * Runs on the main thread once the worker has added all items, drawing the month named by
         * the static fields; those may have changed since this pass was queued.
         */
        void onPostExecute() {

            uCalendarView.displayCalendarView(asyncYear, asyncMonth);

            if(snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        /**
         * The handler targets the main looper, so onPostExecute is posted to the UI thread
         * whichever thread builds this runnable.
         */
        private class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            /**
             * Clears the view data again, then adds items day by day; nothing is drawn until
             * onPostExecute.
             */
            @Override
            public void run() {

                uCalendarView.initCalendarViewData();

                // The sync flag and the chosen account are read once per pass; a missing account
                // gives an empty string.
                SharedPreferences sharedPreferences = asyncContext.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);
                boolean isSyncActive = sharedPreferences.getBoolean(
                        "SyncActive", false);
                String selectedAccount = sharedPreferences.getString(
                        "GoogleAccount", "");

                long user = 0;

                // The current user is the last row read; with none, user stays 0 and the queries
                // run with 0.
                Cursor userCursor = databaseManager.queryDatabase_CurrentUserDatabase();
                if(userCursor.moveToFirst()) {
                    do {
                        user = userCursor.getLong(userCursor.getColumnIndexOrThrow("user"));
                    } while (userCursor.moveToNext());
                }
                userCursor.close();

                // The frame starts on a day chosen by the view, which can fall in the month
                // before; the loop walks 42 consecutive days, six weeks, adding one day per turn
                // so month and year roll over.
                Calendar calendar = uCalendarView.getStartDateOfFrame(asyncYear, asyncMonth);

                for(int i = 0; i < 42; i++) {

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DAY_OF_MONTH);

                    // Day key with a one-based month and no padding, the same form the popups use
                    // when they read and write records.
                    String day = year +"/" + (month + 1) + "/" + date;

                    final Resources resources = asyncContext.getResources();

                    // Slot rows restart at MORNING for each day and step by one: morning 1, noon
                    // 2, night 3, potion 4.
                    int row = MORNING;

                    // Any row in the completed schedule for this slot marks it complete.
                    Cursor completeCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(
                            user, day, resources.getString(R.string.taking_check_morning));
                    int taken = 0;
                    if(completeCursor.moveToFirst()) {
                        do {
                            taken |= MEDICINE_COMPLETE;
                        } while (completeCursor.moveToNext());
                    }

                    completeCursor.close();

                    // Each scheduled record adds COMPLETE when its taken column is 1 and PENDING
                    // otherwise, so taken ends as 0, 1, 16 or 17.
                    Cursor takingCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, day,
                            resources.getString(R.string.taking_check_morning));
                    if(takingCursor.moveToFirst()) {
                        do {
                            long isTaken = takingCursor.getLong(takingCursor.getColumnIndexOrThrow("taken"));

                            if(isTaken == 1) {
                                taken |= MEDICINE_COMPLETE;
                            } else {
                                taken |= MEDICINE_PENDING;
                            }

                        } while (takingCursor.moveToNext());
                    }
                    takingCursor.close();

                    // Pending wins over complete: 17, a slot with both kinds, shows the pending
                    // icon; 1 shows the closed icon; 0 adds nothing to the cell.
                    if(taken >= MEDICINE_PENDING) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_morning),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_pending, null)
                        );

                    } else if(taken >= MEDICINE_COMPLETE) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_morning),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_closed, null)
                        );
                    }

                    row ++;

                    // taken is reset for each slot; for noon and night plain assignment gives the
                    // same result as the morning's OR, since taken was just set to 0.
                    completeCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(
                            user, day, resources.getString(R.string.taking_check_noon));
                    taken = 0;
                    if(completeCursor.moveToFirst()) {
                        do {
                            taken = MEDICINE_COMPLETE;
                        } while (completeCursor.moveToNext());
                    }

                    completeCursor.close();

                    takingCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, day,
                            resources.getString(R.string.taking_check_noon));
                    if(takingCursor.moveToFirst()) {
                        do {
                            long isTaken = takingCursor.getLong(takingCursor.getColumnIndexOrThrow("taken"));

                            if(isTaken == 1) {
                                taken |= MEDICINE_COMPLETE;
                            } else {
                                taken |= MEDICINE_PENDING;
                            }

                        } while (takingCursor.moveToNext());
                    }
                    takingCursor.close();

                    if(taken >= MEDICINE_PENDING) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_noon),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_pending, null)
                        );

                    } else if(taken >= MEDICINE_COMPLETE) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_noon),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_closed, null)
                        );
                    }

                    row ++;

                    // Night slot, row 3, counted the same way as morning and noon.
                    completeCursor = databaseManager.queryDatabase_CompleteMedicineScheduleDatabase(
                            user, day, resources.getString(R.string.taking_check_night));
                    taken = 0;
                    if(completeCursor.moveToFirst()) {
                        do {
                            taken = MEDICINE_COMPLETE;
                        } while (completeCursor.moveToNext());
                    }

                    completeCursor.close();

                    takingCursor = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, day,
                            resources.getString(R.string.taking_check_night));
                    if(takingCursor.moveToFirst()) {
                        do {
                            long isTaken = takingCursor.getLong(takingCursor.getColumnIndexOrThrow("taken"));

                            if(isTaken == 1) {
                                taken |= MEDICINE_COMPLETE;
                            } else {
                                taken |= MEDICINE_PENDING;
                            }

                        } while (takingCursor.moveToNext());
                    }
                    takingCursor.close();

                    if(taken >= MEDICINE_PENDING) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_night),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_pending, null)
                        );

                    } else if(taken >= MEDICINE_COMPLETE) {

                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_night),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_medicine_closed, null)
                        );
                    }

                    row ++;

                    // The potion row shows one icon if any history row exists that day; how many
                    // rows there are does not change it.
                    Cursor potionHistoryCursor = databaseManager.queryDatabase_PotionHistoryDatabase(user, day);
                    if(potionHistoryCursor.moveToFirst()) {
                        uCalendarView.addItemToCalendarView(year, month, date, row,
                                resources.getString(R.string.taking_check_potion),
                                ResourcesCompat.getDrawable(
                                        resources, R.drawable.ic_potion_closed, null)
                        );
                    }
                    potionHistoryCursor.close();

                    // Local hospital records are added only with sync off; with sync on they come
                    // from Google after the loop. Rows start at 5 and grow by one per record in
                    // cursor order, each with a null event id.
                    if(!isSyncActive) {

                        Cursor hospitalCursor = databaseManager.queryDatabase_GoToHospitalDatabase(user, day);
                        row = 5;
                        if (hospitalCursor.moveToFirst()) {
                            do {
                                String hospital = hospitalCursor.getString(hospitalCursor.getColumnIndexOrThrow("hospital_name"));
                                uCalendarView.addHospitalToCalendarView(year, month, date, row, hospital,
                                        null);
                                row++;
                            } while (hospitalCursor.moveToNext());
                        }
                        hospitalCursor.close();
                    }

                    // Moves to the next day; the day key and all slot queries of the next turn use
                    // it.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                // Events are fetched once for the whole frame, from its first day, with a null
                // name so no name filter applies.
                if(isSyncActive) {

                    Calendar displayCalendar = uCalendarView.getStartDateOfFrame(asyncYear, asyncMonth);
                    GoogleCalendarAccess googleCalendarAccess = new GoogleCalendarAccess(asyncContext,
                            selectedAccount);
                    ArrayList<GoogleCalendarAccess.CALENDAR_EVENT> calendarEvents = googleCalendarAccess.getCalendarEvent(
                            displayCalendar, null /* get all calendar event */);

                    // Tracks the next free hospital row per day, since events can come in any
                    // order of days: the first event of a day gets row 5, the second 6, and so on.
                    LineCount lineCount = new LineCount();

                    // A null list adds no hospital rows; the redraw below still runs.
                    if(calendarEvents != null) {

                        for (GoogleCalendarAccess.CALENDAR_EVENT event : calendarEvents) {
                            int year = event.startYear;
                            int month = event.startMonth;
                            int date = event.startDate;
                            // The first event of a day seeds the counter at 5; each later event on
                            // that day increments it first, so the value read next is the row for
                            // this event.
                            if (lineCount.getMaxCount(year, month, date) < 0) {
                                lineCount.insertMaxCount(year, month, date, 5 /* START_HOSPITAL */);
                            } else {
                                lineCount.incrementCount(year, month, date);
                            }
                            int count = lineCount.getMaxCount(year, month, date);
                            uCalendarView.addHospitalToCalendarView(year, month, date, count,
                                    event.hospitalName, event.eventId);
                        }
                    }
                }

                // Posting to the main thread is how the pass reaches the UI; onPostExecute draws
                // the month and dismisses the snackbar.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        }
                );
            }
        }
    }

    /**
     * A small per-day counter list. The outer instance holds the list, and each entry is itself a
     * LineCount whose year, month, date and count are used while its own list stays empty. Every
     * lookup scans the whole list.
     */
    private static class LineCount {
        int year;
        int month;
        int date;
        int count;

        ArrayList<LineCount> countList = new ArrayList<>();

        /**
         * Appends without looking for an entry of the same day; the fill pass calls it only after
         * getMaxCount has returned -1 for that day.
         */
        private void insertMaxCount(int year, int month, int date, int count) {
            LineCount lineCount = new LineCount();
            lineCount.year = year;
            lineCount.month = month;
            lineCount.date = date;
            lineCount.count = count;
            countList.add(lineCount);
        }

        /**
         * Returns the count of the last entry matching the day, or -1 when none does, which the
         * fill pass uses as the sign that the day has not been seen yet.
         */
        private int getMaxCount(int year, int month, int date) {
            int c = -1;
            for(LineCount lineCount : countList) {
                if(lineCount.year == year && lineCount.month == month && lineCount.date == date) {
                    c = lineCount.count;
                }
            }
            return c;
        }

        /**
         * Sets every entry that matches the day to count.
         */
        private void setMaxCount(int year, int month, int date, int count) {
            for(LineCount lineCount : countList) {
                if(lineCount.year == year && lineCount.month == month && lineCount.date == date) {
                    lineCount.count = count;
                }
            }
        }

        /**
         * Adds one to every matching entry; with one entry per day, as the fill pass keeps, that
         * is a single increment.
         */
        private void incrementCount(int year, int month, int date) {
            for(LineCount lineCount : countList) {
                if(lineCount.year == year && lineCount.month == month && lineCount.date == date) {
                    lineCount.count ++;
                }
            }
        }
    }

    /**
     * Starts a fill pass for year and month, the month zero-based. The view data is cleared here
     * so the cells start empty, and the static fields are set for the worker to read when the pass
     * runs.
     */
    static void displayCalendarOneMonth(Context context, int year, int month) {

        uCalendarView.initCalendarViewData();

        asyncContext = context;
        asyncYear = year;
        asyncMonth = month;

        new AsyncMakeDataProgress().execute();
    }

    /**
     * The up arrow shown in onCreate ends the activity; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts one Google event on a worker thread, then rebuilds the calendar through
     * displayCalendar. At least one event must be passed, since only params[0] is read; any
     * further ones are not sent.
     */
    @SuppressWarnings("unused")
    static class AsyncInsertGoogleCalendar {
        /**
         * context is taken from dataCenter in onPreExecute and read by the worker for preferences,
         * so onPreExecute must run first, which execute ensures.
         */
        GoogleCalendarAccess.CALENDAR_EVENT [] params;
        ProgressBar progressBar;
        Context context;
        Snackbar snackbar;

        AsyncInsertGoogleCalendar(GoogleCalendarAccess.CALENDAR_EVENT ... params) {
            this.params = params;
        }

        void onPreExecute() {
            context = dataCenter.getContextCalendar();
            Resources resources = context.getResources();

            snackbar = Snackbar.make(dataCenter.getViewCalendar(), resources.getString(R.string.process_in_progress),
                    Snackbar.LENGTH_INDEFINITE);

            progressBar = new ProgressBar(context,
                    null, android.R.attr.progressBarStyleSmall);

            ((Snackbar.SnackbarLayout) snackbar.getView()).addView(progressBar);
            snackbar.show();
        }

        /**
         * Each call gets its own single-thread executor; shutdown lets the submitted task finish
         * and then ends the thread, so nothing is left to close.
         */
        void execute() {
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        /**
         * displayCalendar creates a new view and refills the month stored in dataCenter, so the
         * written event shows once that month is read back.
         */
        void onPostExecute() {

            displayCalendar(context);

            if(snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // The account comes from the same preferences the fill pass reads; an absent
                // account gives an empty string.
                GoogleCalendarAccess.CALENDAR_EVENT param = params[0];
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);
                String account = sharedPreferences.getString(
                        "GoogleAccount", "");
                GoogleCalendarAccess googleCalendarAccess = new GoogleCalendarAccess(context, account);
                googleCalendarAccess.insertCalendarEvent(param);

                // onPostExecute is posted to the main thread after the insert call has returned.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        }
                );
            }
        }
    }

    /**
     * Same flow as the insert task, sending an update instead; the event carries the eventId of
     * the tapped entry and the fields read from the popup.
     */
    @SuppressWarnings("unused")
    static class AsyncUpdateGoogleCalendar {
        GoogleCalendarAccess.CALENDAR_EVENT [] params;
        ProgressBar progressBar;
        Context context;
        Snackbar snackbar;

        AsyncUpdateGoogleCalendar(GoogleCalendarAccess.CALENDAR_EVENT ... params) {
            this.params = params;
        }

        void onPreExecute() {
            context = dataCenter.getContextCalendar();
            Resources resources = context.getResources();

            snackbar = Snackbar.make(dataCenter.getViewCalendar(), resources.getString(R.string.process_in_progress),
                    Snackbar.LENGTH_INDEFINITE);

            progressBar = new ProgressBar(context,
                    null, android.R.attr.progressBarStyleSmall);

            ((Snackbar.SnackbarLayout) snackbar.getView()).addView(progressBar);
            snackbar.show();
        }

        /**
         * Own executor per call, shut down after the one task is submitted.
         */
        void execute() {
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {

            displayCalendar(context);

            if(snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // Only the first event passed is sent to updateCalendarEvent.
                GoogleCalendarAccess.CALENDAR_EVENT param = params[0];
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);
                String account = sharedPreferences.getString(
                        "GoogleAccount", "");
                GoogleCalendarAccess googleCalendarAccess = new GoogleCalendarAccess(context, account);
                googleCalendarAccess.updateCalendarEvent(param);

                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        }
                );
            }
        }
    }

    /**
     * Same flow as the insert task, deleting instead; the event passed has only its eventId set.
     */
    @SuppressWarnings("unused")
    static class AsyncDeleteGoogleCalendar {
        GoogleCalendarAccess.CALENDAR_EVENT [] params;
        ProgressBar progressBar;
        Context context;
        Snackbar snackbar;

        AsyncDeleteGoogleCalendar(GoogleCalendarAccess.CALENDAR_EVENT ... params) {
            this.params = params;
        }

        void onPreExecute() {
            context = dataCenter.getContextCalendar();
            Resources resources = context.getResources();

            snackbar = Snackbar.make(dataCenter.getViewCalendar(), resources.getString(R.string.process_in_progress),
                    Snackbar.LENGTH_INDEFINITE);

            progressBar = new ProgressBar(context,
                    null, android.R.attr.progressBarStyleSmall);

            ((Snackbar.SnackbarLayout) snackbar.getView()).addView(progressBar);
            snackbar.show();
        }

        /**
         * Own executor per call, shut down after the one task is submitted.
         */
        void execute() {
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        void onPostExecute() {

            displayCalendar(context);

            if(snackbar.isShown()) {
                snackbar.dismiss();
            }
        }

        private class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // Only the first event passed is sent to deleteCalendarEvent.
                GoogleCalendarAccess.CALENDAR_EVENT param = params[0];
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);
                String account = sharedPreferences.getString(
                        "GoogleAccount", "");
                GoogleCalendarAccess googleCalendarAccess = new GoogleCalendarAccess(context, account);
                googleCalendarAccess.deleteCalendarEvent(param);

                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        }
                );
            }
        }
    }

    /**
     * Reads the tapped Google event on a worker and, on the main thread, fills and shows the
     * modification popup that listViewHospitalOnClick prepared. params holds year, zero-based
     * month, day and event name as strings, in that order.
     */
    @SuppressWarnings("unused")
    static class AsyncGetGoogleCalendarInModification {
        String [] params;
        ProgressBar progressBar;
        Context context;
        Snackbar snackbar;

        AsyncGetGoogleCalendarInModification(String ...params) {
            this.params = params;
        }

        void onPreExecute() {

            context = dataCenter.getContextCalendar();

            Resources resources = context.getResources();

            snackbar = Snackbar.make(dataCenter.getViewCalendar(), resources.getString(R.string.process_in_progress),
                    Snackbar.LENGTH_INDEFINITE);

            progressBar = new ProgressBar(context,
                    null, android.R.attr.progressBarStyleSmall);

            ((Snackbar.SnackbarLayout) snackbar.getView()).addView(progressBar);
            snackbar.show();
        }

        /**
         * The snackbar from onPreExecute stays up until onPostExecute, or until the empty-result
         * path dismisses it.
         */
        void execute() {
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        /**
         * Fills the found event's name, date and times into popupView, wires the date and time
         * pickers as the add popup does, and shows mPopupWindow. It works on whatever those static
         * fields hold when it runs.
         */
        void onPostExecute(GoogleCalendarAccess.CALENDAR_EVENT calendar_event) {

            if(snackbar.isShown()) {
                snackbar.dismiss();
            }

            EditText editText = popupView.findViewById(R.id.editTextPopupHospitalGoogle);
            editText.setText(calendar_event.hospitalName);

            // Date shown zero-padded with a one-based month, the pattern the register button
            // parses: startMonth 0 and startDate 9 give year/01/09.
            String formatDate
                    = String.format(locale, "%04d", calendar_event.startYear)
                    + "/" + String.format(locale, "%02d", calendar_event.startMonth + 1)
                    + "/" + String.format(locale, "%02d", calendar_event.startDate);

            final EditText editTextDate = popupView.findViewById(R.id.editTextPopupHospitalGoogleDate);

            editTextDate.setText(formatDate);

            // The date picker opens at the field's current date and writes the picked date back
            // padded; a field that does not parse opens no picker.
            editTextDate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            DatePickerDialog.OnDateSetListener onDateSetListener
                                    = new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                    String formatDate
                                            = String.format(locale, "%04d", year)
                                            + "/" + String.format(locale, "%02d", month + 1)
                                            + "/" + String.format(locale, "%02d", dayOfMonth);

                                    editTextDate.setText(formatDate);
                                }
                            };

                            Calendar calendar = Calendar.getInstance();
                            String inputDate = editTextDate.getText().toString();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
                            try {
                                Date date = dateFormat.parse(inputDate);
                                if(date == null) return;
                                calendar.setTime(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                    dataCenter.getContextCalendar(), onDateSetListener,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH)
                            );
                            datePickerDialog.show();
                        }
                    });

            final EditText from = popupView.findViewById(R.id.editTextPopupHospitalGoogleFrom);

            // A negative start hour leaves the field empty, and the register button then reads
            // that as no start time again.
            if(calendar_event.startHour >= 0) {
                String formatTime
                        = String.format(locale, "%02d", calendar_event.startHour)
                        + ":" + String.format(locale, "%02d", calendar_event.startMinute);
                from.setText(formatTime);
            }

            // The start picker starts at the next whole hour from now unless the field holds a
            // time that parses.
            from.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            TimePickerDialog.OnTimeSetListener onTimeSetListener
                                    = new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                    String formatDate
                                            = String.format(locale, "%02d", hourOfDay)
                                            + ":" + String.format(locale, "%02d", minute);

                                    from.setText(formatDate);
                                }
                            };

                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            calendar.set(Calendar.MINUTE, 0);

                            String inputDate = from.getText().toString();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
                            try {
                                Date date = dateFormat.parse(inputDate);
                                if(date == null) return;
                                calendar.setTime(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            TimePickerDialog timePickerDialog = new TimePickerDialog(
                                    dataCenter.getContextCalendar(), onTimeSetListener,
                                    calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE),
                                    true
                            );
                            timePickerDialog.show();
                        }
                    });

            final EditText to = popupView.findViewById(R.id.editTextPopupHospitalGoogleTo);

            // A negative end hour leaves the field empty, so register again treats the event as
            // having no end time and moves its end to the next day.
            if(calendar_event.endHour >= 0) {
                String formatTime
                        = String.format(locale, "%02d", calendar_event.endHour)
                        + ":" + String.format(locale, "%02d", calendar_event.endMinute);
                to.setText(formatTime);
            }

            // The end picker proposes one hour after the start, rounded down to the whole hour,
            // unless the field already holds a parsable end.
            to.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            TimePickerDialog.OnTimeSetListener onTimeSetListener
                                    = new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                    String formatDate
                                            = String.format(locale, "%02d", hourOfDay)
                                            + ":" + String.format(locale, "%02d", minute);

                                    to.setText(formatDate);
                                }
                            };

                            // This reads the start EditText; the Calendar named from declared next
                            // hides that field for the rest of this method.
                            String inputDate = from.getText().toString();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
                            Calendar from = Calendar.getInstance();
                            try {
                                Date date = dateFormat.parse(inputDate);
                                if(date == null) return;
                                from.setTime(date);
                            } catch (ParseException e) {
                                from.add(Calendar.HOUR_OF_DAY, 1);
                                from.set(Calendar.MINUTE, 0);
                            }

                            Calendar calendar = (Calendar) from.clone();
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            calendar.set(Calendar.MINUTE, 0);

                            inputDate = to.getText().toString();
                            dateFormat = new SimpleDateFormat("HH:mm", locale);
                            try {
                                Date date = dateFormat.parse(inputDate);
                                if(date == null) return;
                                calendar.setTime(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            TimePickerDialog timePickerDialog = new TimePickerDialog(
                                    dataCenter.getContextCalendar(), onTimeSetListener,
                                    calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE),
                                    true
                            );
                            timePickerDialog.show();
                        }
                    });

            // On the sync path the popup is configured and shown only here, after the event has
            // been read.
            mPopupWindow.setContentView(popupView);
            mPopupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.popup_background));

            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);

            // 300 dp in pixels, the same width as the other popups: 600 px at a density of 2.0.
            int popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
            mPopupWindow.setWidth(popupWidth);

            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAtLocation(popupView.<View>findViewById(R.id.buttonPopupRegister), Gravity.CENTER, 0, 0);
        }

        private class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // Turns back into ints the strings made with String.valueOf in
                // listViewHospitalOnClick; the month stays zero-based for Calendar.set.
                int year = Integer.parseInt(params[0]);
                int month = Integer.parseInt(params[1]);
                int date = Integer.parseInt(params[2]);
                String hospitalName = params[3];

                // Midnight of the tapped day with zero milliseconds, the day from which events
                // with this name are looked up.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, date, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "GoogleCalendarSync", Context.MODE_PRIVATE);
                String account = sharedPreferences.getString(
                        "GoogleAccount", "");
                // The account comes from the sync preferences; an absent one gives an empty
                // string.
                GoogleCalendarAccess accountAccess = new GoogleCalendarAccess(context, account);
                ArrayList<GoogleCalendarAccess.CALENDAR_EVENT> calendar_events = accountAccess.getCalendarEvent(calendar, hospitalName);

                // When no event of this day and name can be read, only the progress bar is taken
                // down and no popup opens. Otherwise the first event found fills the popup.
                if(calendar_events == null || calendar_events.isEmpty()) {
                    handler.post(() -> {
                        if(snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    });
                    return;
                }
                // Final so the posted runnable can capture it for onPostExecute.
                final GoogleCalendarAccess.CALENDAR_EVENT calendar_event = calendar_events.get(0);

                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute(calendar_event);
                            }
                        }
                );
            }
        }
    }
}
