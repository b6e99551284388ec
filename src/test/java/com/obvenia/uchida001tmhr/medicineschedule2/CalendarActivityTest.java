/*
 * Robolectric tests of the month calendar opened from the home screen. openCalendar reads the
 * current user, lets a test seed schedule and potion rows for that user, then opens the screen.
 * Each action that redraws the month goes through step, which polls the main looper until the day
 * list gets a new adapter, because the month is built on a background pass. The tests cover
 * holiday names and colours, the per-day dose icons, and opening the taking-check and
 * potion-history screens from a day's list. They also cover month moves by button, picker and
 * swipe, adding, renaming and deleting a hospital visit in the shared popup, and row placement in
 * a Monday-first locale.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private final DatabaseManager db = new DatabaseManager();
    /**
     * Set by openCalendar; setup lambdas use it to read strings.
     */
    private MainActivity main;
    /**
     * Null before the first open, which tells step that the action is the build itself; a test
     * that opens the calendar again resets it to null first.
     */
    private CalendarActivity activity;
    /**
     * The current user's id, read before setup, so seeded rows belong to the user the calendar
     * shows.
     */
    private long user;

    /** Starts the app, runs setup (rows to store) and opens the calendar from the home screen's button. */
    private void openCalendar(Runnable setup) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Cursor c = db.queryDatabase_CurrentUserDatabase();
        c.moveToFirst();
        user = c.getLong(c.getColumnIndexOrThrow("user"));
        c.close();
        // Setup runs after MainActivity is built and before the calendar opens, so seeded rows are
        // stored when the month is first read.
        setup.run();
        main.findViewById(R.id.buttonCalendar).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // Built through step, so the test waits until the first month pass has set an adapter on
        // the day list.
        activity = step(() -> Robolectric.buildActivity(CalendarActivity.class, intent).setup().get());
    }

    /** Runs an action that starts the month's background pass and waits until the pass has redrawn the month. */
    private <T> T step(java.util.concurrent.Callable<T> action) {
        try {
            // On a first open there is no activity yet, so the baseline is null and any adapter
            // counts as a redraw.
            boolean starting = activity == null;
            T result = action.call();
            if (starting) activity = (CalendarActivity) result;
            ListView list = activity.findViewById(R.id.listViewContent);
            // Later steps compare against the adapter present before the action. The pass sets a
            // new adapter object, and that change is the sign it finished.
            Object before = starting ? null : list.getAdapter();
            // Up to 1000 rounds of a 20 ms sleep plus a main-looper drain, about 20 seconds,
            // before the assertion reports that the month was not redrawn.
            for (int i = 0; i < 1000 && list.getAdapter() == before; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotEquals("the month was not redrawn", before, list.getAdapter());
            return result;
        } catch (Exception e) {
            // Checked exceptions from the action or the sleep are rethrown unchecked, so the
            // helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private void click(int id) {
        step(() -> activity.findViewById(id).performClick());
    }

    private void showMonth(int year, int month) {
        step(() -> {
            activity.findViewById(R.id.textViewYearMonth).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // month is 0-based as in Calendar, so the header shows month + 1; JANUARY, which is 0,
            // reads as year/1.
            dialog.updateDate(year, month, 1);
            // Calling onClick with BUTTON_POSITIVE acts like pressing OK, which passes the picked
            // date to the activity.
            dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            return null;
        });
        assertEquals(year + "/" + (month + 1), text(R.id.textViewYearMonth));
    }

    private <V extends View> V cell(String name) {
        // Cells are found by resource name built from row number and weekday, since the layout
        // gives each cell its own fixed id.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String cellText(String name) {
        return ((TextView) cell(name)).getText().toString();
    }

    private int icon(String name) {
        return color(((ImageView) cell(name)).getDrawable());
    }

    private static int color(Drawable drawable) {
        // Cell backgrounds and icons are GradientDrawables, and their default colour is compared
        // as an ARGB int.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    private void touch(View view, int action, float x) {
        // Only x varies and y stays at 10; a swipe is a down and up pair with different x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private String hospitalOn(String day) {
        Cursor c = db.queryDatabase_GoToHospitalDatabase(user, day);
        // Null when no visit row is stored for that day.
        String name = c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("hospital_name")) : null;
        c.close();
        return name;
    }

    @Test
    public void monthViewShowsHolidaysDoseStatusAndOpensTheDaysScreens() {
        openCalendar(() -> {
            String morning = main.getString(R.string.taking_medicine_timing_setting_morning_wakeup_taking_timing);
            String noon = main.getString(R.string.taking_medicine_timing_setting_noon_before_lunch_taking_timing);
            db.insertDatabase_TakingMedicineScheduleDatabase(user, 1, "2026/1/12", morning, 0, 0);
            db.insertDatabase_TakingMedicineScheduleDatabase(user, 1, "2026/1/12", noon, 1, 0);
            db.insertDatabase_TakingMedicineScheduleDatabase(user, 2, "2026/1/12", noon, 1, 1);
            long at = new GregorianCalendar(2026, Calendar.JANUARY, 12, 10, 0).getTimeInMillis();
            db.insertDatabase_PotionHistoryDatabase(user, "Syrup", "ml", 5, at, "");
        });
        // Today's cell is marked in the month the calendar opens on.
        Calendar today = Calendar.getInstance();
        // Sunday-first weeks with a minimal first week of 1 make WEEK_OF_MONTH equal the on-screen
        // row. For example, in a month starting on a Saturday, the Sunday 2nd falls in row 2.
        today.setFirstDayOfWeek(Calendar.SUNDAY);
        today.setMinimalDaysInFirstWeek(1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        View todayCell = cell("linearLayoutDayCellsWeek_" + today.get(Calendar.WEEK_OF_MONTH) + "_"
                + days[today.get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals(0xFFFFF3C4, color(todayCell.getBackground()));

        // January 2026 from the month picker: 1st Thursday New Year's Day, 2nd Monday (12th) Coming of Age Day.
        showMonth(2026, Calendar.JANUARY);
        assertEquals("New Year's Day", cellText("dayCellsWeek_1_Thursday_Holiday"));
        assertEquals(Color.RED, ((TextView) cell("dayCellsWeek_1_Thursday")).getCurrentTextColor());
        assertEquals("Coming of Age Day", cellText("dayCellsWeek_3_Monday_Holiday"));
        // The first Monday, the 5th, sits in row 2 and is an ordinary day, with no holiday name
        // and black digits.
        assertEquals("", cellText("dayCellsWeek_2_Monday_Holiday"));
        assertEquals(Color.BLACK, ((TextView) cell("dayCellsWeek_2_Monday")).getCurrentTextColor());
        // The 12th: morning not taken (pending), noon all taken (closed), no night, a potion dose.
        assertEquals(0xFFFB8C00, icon("dayCellsWeek_3_Monday_Line_1"));
        assertEquals(0xFF43A047, icon("dayCellsWeek_3_Monday_Line_2"));
        assertEquals(0xFFEEEEEE, icon("dayCellsWeek_3_Monday_Line_3"));
        assertEquals(0xFF1E88E5, icon("dayCellsWeek_3_Monday_Line_4"));

        // Selecting the 12th shows its date, its holiday name and its list.
        touch(cell("linearLayoutDayCellsWeek_3_Monday"), MotionEvent.ACTION_DOWN, 1);
        assertEquals("2026/1/12", text(R.id.textViewTargetDate));
        assertEquals("Coming of Age Day", text(R.id.textViewTargetHoliday));
        ListView list = activity.findViewById(R.id.listViewContent);
        // Three rows: the morning line at position 0, the noon line, and the potion line at
        // position 2.
        assertEquals(3, list.getAdapter().getCount());

        // The morning line opens the taking check on that date and timing, the potion line the potion history.
        list.performItemClick(null, 0, 0);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TakingCheckActivity.class.getName(), intent.getComponent().getClassName());
        TakingCheckActivity check = Robolectric.buildActivity(TakingCheckActivity.class, intent).setup().get();
        assertTrue(((RadioButton) check.findViewById(R.id.radioButtonTakingCheck_Morning)).isChecked());
        assertEquals("12", ((TextView) check.findViewById(R.id.textViewTakingCheck_Date)).getText().toString());
        assertEquals("1", ((TextView) check.findViewById(R.id.textViewTakingCheck_Month)).getText().toString());
        list.performItemClick(null, 2, 2);
        intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PotionHistoryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PotionHistoryActivity.class, intent).setup();

        // Next / previous, a swipe each way, and back to today's month.
        click(R.id.buttonNextMonth);
        assertEquals("2026/2", text(R.id.textViewYearMonth));
        click(R.id.buttonPreviousMonth);
        assertEquals("2026/1", text(R.id.textViewYearMonth));
        View flipper = activity.findViewById(R.id.viewFlipper);
        // A swipe from x 300 to 20 moves one month forward and one from 20 to 300 moves one month
        // back, as the assertions show.
        step(() -> {
            touch(flipper, MotionEvent.ACTION_DOWN, 300);
            touch(flipper, MotionEvent.ACTION_UP, 20);
            return null;
        });
        assertEquals("2026/2", text(R.id.textViewYearMonth));
        step(() -> {
            touch(flipper, MotionEvent.ACTION_DOWN, 20);
            touch(flipper, MotionEvent.ACTION_UP, 300);
            return null;
        });
        assertEquals("2026/1", text(R.id.textViewYearMonth));
        click(R.id.buttonToday);
        // Expected text is built from the clock, so this holds in whatever month the test runs.
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1), text(R.id.textViewYearMonth));
    }

    @Test
    public void hospitalVisitIsAddedRenamedAndDeletedOnADay() {
        openCalendar(() -> { });
        showMonth(2026, Calendar.MARCH);
        // March 2026: the 20th (Friday, 3rd row) is the Vernal Equinox Day.
        assertEquals("Vernal Equinox Day", cellText("dayCellsWeek_3_Friday_Holiday"));
        View day = cell("linearLayoutDayCellsWeek_3_Friday");
        touch(day, MotionEvent.ACTION_DOWN, 1);
        activity.findViewById(R.id.buttonAddition).performClick();
        // mPopupWindow and popupView are static fields of CalendarActivity, so the test reaches
        // the popup without a reference to it.
        assertTrue(CalendarActivity.mPopupWindow.isShowing());
        ((EditText) CalendarActivity.popupView.findViewById(R.id.editTextPopupHospital)).setText("Clinic A");
        CalendarActivity.popupView.findViewById(R.id.buttonPopupRegister).performClick();
        assertEquals("Clinic A", hospitalOn("2026/3/20"));
        // The new name is in the cell right after Register, with no redraw pass awaited.
        assertEquals("Clinic A", cellText("dayCellsWeek_3_Friday_Hospital"));

        // Rename from the day's list.
        touch(day, MotionEvent.ACTION_DOWN, 1);
        ListView list = activity.findViewById(R.id.listViewContent);
        list.performItemClick(null, 0, 0);
        EditText name = CalendarActivity.popupView.findViewById(R.id.editTextPopupHospital);
        assertEquals("Clinic A", name.getText().toString());
        name.setText("Clinic B");
        CalendarActivity.popupView.findViewById(R.id.buttonPopupRegister).performClick();
        assertEquals("Clinic B", hospitalOn("2026/3/20"));

        // The calendar opened again reads the visit from the database; delete it there.
        activity = null;
        openCalendar(() -> { });
        showMonth(2026, Calendar.MARCH);
        assertEquals("Clinic B", cellText("dayCellsWeek_3_Friday_Hospital"));
        touch(cell("linearLayoutDayCellsWeek_3_Friday"), MotionEvent.ACTION_DOWN, 1);
        ((ListView) activity.findViewById(R.id.listViewContent)).performItemClick(null, 0, 0);
        CalendarActivity.popupView.findViewById(R.id.buttonPopupDelete).performClick();
        // After delete no visit row remains for the day, the cell text is empty and the popup is
        // closed.
        assertEquals(null, hospitalOn("2026/3/20"));
        assertEquals("", cellText("dayCellsWeek_3_Friday_Hospital"));
        assertFalse(CalendarActivity.mPopupWindow.isShowing());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void nextYearsDaysInDecembersFrameKeepTheirRowInAMondayFirstLocale() {
        // The default Locale is changed as well as the resource qualifier, because
        // Calendar.getInstance takes its first day of week from it. It is restored in finally so
        // other tests keep theirs.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            openCalendar(() -> db.insertDatabase_TakingMedicineScheduleDatabase(user, 1, "2029/1/2",
                    main.getString(R.string.taking_medicine_timing_setting_morning_wakeup_taking_timing), 0, 0));
            // December 2028 starts on a Friday; its sixth row is Sunday 31 December to Saturday 6 January.
            showMonth(2028, Calendar.DECEMBER);
            // In Monday-first rows the month begins in a row starting on a November Monday, and
            // later rows start on Mondays 4, 11, 18 and 25. So row 4's Monday is the 18th, and row
            // 6's Monday is the next year's 1st.
            assertEquals("18", cellText("dayCellsWeek_4_Monday"));
            assertEquals("", cellText("dayCellsWeek_4_Monday_Holiday"));
            assertEquals("1", cellText("dayCellsWeek_6_Monday"));
            assertEquals("New Year's Day", cellText("dayCellsWeek_6_Monday_Holiday"));
            // The morning schedule seeded for the next year's 2nd, a Tuesday, lights row 6's first
            // Tuesday icon. This shows that days past the month's end keep their own data.
            assertEquals(0xFFFB8C00, icon("dayCellsWeek_6_Tuesday_Line_1"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
