/*
 * Draws a six-week, Sunday-first month calendar into a prebuilt grid of views, keeps a list of
 * dated entries, and reports user actions through a callback. Entries are either medicine images
 * in numbered slots or text-only hospital entries. Callers fill the list with the add, replace and
 * remove methods and then call displayCalendarView, which labels the 42 cells, wires the
 * listeners, clears the grid, paints each entry at the row and column given by adjustWeekOfMonth,
 * marks today and empties the detail list. The year/month label is the navigation state: the month
 * buttons, swipes, date picker, cell taps and list taps all parse it back as "yyyy/M" to learn
 * which month is shown. The entry list, the selected day and the callback are static, so every
 * instance shares them, and list access synchronizes on the list.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Listeners are registered only inside displayCalendarView, so nothing on screen reacts until that
 * method has run once; setCallBack must also be called before any navigation, add-button press or
 * list tap, because those paths call mCallBack without a null check.
 */
public class UCalendarView {

    //
    //メンバー変数
    //
    private final Activity thisActivity;
    /**
     * Root view for every findViewById in this class, so it must contain the flipper, the labels,
     * the list view and all 42 cells with the IDs in the tables below.
     */
    private final View thisView;
    /**
     * Looked up once in the constructor; month changes animate it, and its touch listener turns
     * horizontal swipes into month changes.
     */
    private final ViewFlipper viewFlipper;

    /**
     * Year and 0-based month that were on screen before the last month change; they become the
     * first two arguments of monthChangedCallBack, and the date picker reads them when its date is
     * set.
     */
    private int prevYear, prevMonth;

    /**
     * Kind tags stored in CalendarItem.itemOrHospital: ITEM entries carry a Drawable for an image
     * slot and HOSPITAL entries carry text and an event id for the cell's text slot.
     */
    private final int ITEM = 1;
    private final int HOSPITAL = 2;

    //
    //コンストラクタ
    //
    public UCalendarView(Activity activity, View view) {

        // The constructor only stores references and finds the flipper; it draws nothing and
        // registers no listeners.
        thisActivity = activity;
        thisView = view;

        //
        //viewFlipper
        //
        viewFlipper = thisView.findViewById(R.id.viewFlipper);

    } //constructor

    //
    //各データ処理タスク間で共有されるメンバー
    //
    private static final List<CalendarItem> calendarItemList = new ArrayList<>();

    //
    //カレンダーの内部リストを初期化
    //
    public void initCalendarViewData() {

        //排他制御有り
        synchronized (calendarItemList) {
            // The list is static, so this clears the entries for every UCalendarView instance, not
            // just this one; the grid keeps its old drawing until displayCalendarView runs again.
            calendarItemList.clear();
        } //synchronized

    } //initCalendarViewData()

    //
    //カレンダーオブジェクト
    //
    public Calendar getStartDateOfFrame(int year, int month) {

        // Computes the Sunday that opens the six-week frame for the given year and 0-based month,
        // at exactly midnight. For February 2015 the 1st is already a Sunday, so the result is 1
        // February 2015 00:00:00.000.
        Calendar cal = Calendar.getInstance();

        //フレームの月の始めの日の0時
        cal.set(year, month, 1, 0, 0, 0);
        // set(y, m, d, h, min, s) leaves the milliseconds of the current time in place, so they
        // are cleared here to make the result an exact midnight.
        cal.set(Calendar.MILLISECOND, 0);

        //その週の日曜日まで遡る
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

        return cal;

    } //getStartDateOfFrame()

    /**
     * Same start as getStartDateOfFrame, then moved forward 41 days to the 42nd cell. For February
     * 2015 the frame runs from 1 February to 14 March.
     */
    public Calendar getEndDateOfFrame(int year, int month) {

        Calendar cal = Calendar.getInstance();

        //フレームの月の始めの日の0時
        cal.set(year, month, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);

        //その週の日曜日まで遡る
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

        //6週間分のフレームの最終日へ進める
        cal.add(Calendar.DAY_OF_MONTH, 7 * 6 - 1);

        // The result is midnight at the start of the last frame day, not the end of that day; a
        // range check using it as an upper bound must allow for the rest of that day.
        return cal;

    } //getEndDateOfFrame()

    //
    //カレンダーの内部リスト
    //

    public void addItemToCalendarView(int year, int month, int day, int line, String text, Drawable drawable) {

        // Builds an ITEM entry; month is 0-based as in Calendar, and line picks the image slot 1
        // to 4 in the day cell. The entry goes to the end of the shared list, and that order
        // decides where it appears in the day's detail list.
        CalendarItem item = new CalendarItem();

        item.setItemOrHospital(ITEM);
        item.setYear(year);
        item.setMonth(month);
        item.setDate(day);
        item.setLine(line);
        item.setText(text);
        item.setDrawable(drawable);

        //排他制御有り
        synchronized (calendarItemList) {
            calendarItemList.add(item);
        } //synchronized

    } //addItemToCalendarView()

    /**
     * Deletes the ITEM entry with the same date and line. HOSPITAL entries are never matched here,
     * and the grid is not redrawn, so the image stays on screen until the next
     * displayCalendarView.
     */
    public void removeItemFromCalendarView(int year, int month, int day, int line) {

        //排他制御有り
        synchronized (calendarItemList) {

            for (CalendarItem item: calendarItemList) {
                if (item.getItemOrHospital() == ITEM) {
                    if (item.getYear() == year && item.getMonth() == month && item.getDate() == day) {
                        if (item.getLine() == line) {

                            // Only the first match is removed; a second entry with the same date
                            // and line stays in the list. Breaking out right after remove() keeps
                            // the for-each iterator from being used on the changed list.
                            calendarItemList.remove(item);

                            break;

                        }
                    }
                }
            }

        } //synchronized

    } //removeItemFromCalendarView()

    //
    //replaceItemOfCalendarView
    //
    //カレンダー項目の置換
    //
    public void replaceItemOfCalendarView(int year, int month, int day, int line, String text, Drawable drawable) {

        //排他制御有り
        synchronized (calendarItemList) {

            //一致する項目を置換する
            int i = 0;
            // i is advanced at the end of every pass, so it holds the list index of the current
            // item when a match is found. Only the first ITEM with the same date and line gets the
            // new text and drawable, and the grid is not repainted.
            for (CalendarItem item: calendarItemList) {
                if (item.getItemOrHospital() == ITEM) {
                    if (item.getYear() == year && item.getMonth() == month && item.getDate() == day) {
                        if (item.getLine() == line) {

                            //置換実行
                            item.setText(text);
                            item.setDrawable(drawable);
                            calendarItemList.set(i, item);

                            break;

                        }
                    }
                }
                ++i;
            }

        }

    } //replaceItemOfCalendarView

    //
    //addHospitalToCalendarView
    //
    //治療予定をカレンダーリストへ追加する
    //
    public void addHospitalToCalendarView(int year, int month, int day, int line, String text, String eventId) {

        // Builds a HOSPITAL entry that carries text and an event id but no drawable;
        // displayCalendarView shows its text in the cell slot chosen by line, and the event id
        // comes back through listViewHospitalOnClick.
        CalendarItem item = new CalendarItem();

        item.setItemOrHospital(HOSPITAL);
        item.setYear(year);
        item.setMonth(month);
        item.setDate(day);
        item.setLine(line);
        item.setText(text);
        item.setEventId(eventId);

        //排他制御有り
        synchronized (calendarItemList) {
            calendarItemList.add(item);
        } //synchronized

    } //addHospitalToCalendarView()

    //
    //removeHospitalFromCalendarView
    //
    //治療予定をカレンダーリストから削除する
    //
    public void removeHospitalFromCalendarView(int year, int month, int day, int line) {

        // The cell is found in the frame of the month on screen, as the label shows it.
        Calendar shown = Calendar.getInstance();
        try {
            shown.setTime(Objects.requireNonNull(new SimpleDateFormat("yyyy/M", Locale.JAPAN).parse(
                    ((TextView) thisView.findViewById(R.id.textViewYearMonth)).getText().toString())));
        } catch (ParseException e) {
            // If the month label can't be parsed, the method returns before touching the list, so
            // the entry is not removed.
            return;
        }

        //排他制御有り
        synchronized (calendarItemList) {

            // Unlike the ITEM removal, this path also clears the cell's text on screen right away,
            // using the frame of the month parsed from the label so the right row is addressed
            // even for a day outside that month.
            for (CalendarItem item: calendarItemList) {
                if (item.getItemOrHospital() == HOSPITAL) {
                    if (item.getYear() == year && item.getMonth() == month && item.getDate() == day) {
                        if (item.getLine() == line) {

                            //セル表示
                            setHospital(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), year, month, day, line, "");

                            //削除
                            calendarItemList.remove(item);

                            // Leaving right after remove() avoids ConcurrentModificationException
                            // from the for-each. Before removal the cell's hospital text is
                            // cleared in the shown month's frame.
                            break;

                        }
                    }
                }
            }

        } //synchronized

    } //removeHospitalFromCalendarView()

    //
    //replaceHospitalOfCalendarView
    //
    //カレンダー項目の置換
    //
    public void replaceHospitalOfCalendarView(int year, int month, int day, int line, String text, String eventId) {

        //排他制御有り
        synchronized (calendarItemList) {

            //一致する項目を置換する
            int i = 0;
            // Updates the first HOSPITAL entry with the same date and line, in place; i follows
            // the list index as in replaceItemOfCalendarView. Nothing is redrawn here.
            for (CalendarItem item: calendarItemList) {
                if (item.getItemOrHospital() == HOSPITAL) {
                    if (item.getYear() == year && item.getMonth() == month && item.getDate() == day) {
                        if (item.getLine() == line) {

                            //置換実行
                            item.setText(text);
                            item.setEventId(eventId);
                            calendarItemList.set(i, item);

                            break;

                        }
                    }
                }
                ++i;
            }

        }

    } //replaceHospitalOfCalendarView()

    //
    //カレンダー表示
    //
    public void displayCalendarView(final int year, final int month) {

        //初期化
        int cnt;

        // This step writes the year/month label in 1-based form, so every later parse of the label
        // gets this month back. It also paints day numbers, tags and holiday colors, and registers
        // all listeners, before the grid contents are cleared and redrawn.
        displayCalendarViewDate(year, month);

        //
        //カレンダー消去
        //
        clearCalendarView();

        //対象月のフレーム（日曜〜土曜）を表示
        Calendar cal = Calendar.getInstance();

        //月の始めの日に設定し、その週の日曜日まで遡る
        cal.set(year, month, 1);
        // Moves back to the Sunday on or before the 1st. DAY_OF_WEEK runs 1 for Sunday to 7 for
        // Saturday, so a 1st on Wednesday (4) adds 1 - 4 = -3 days, and a 1st on Sunday adds 0.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

        final int NUM_OF_CELLS_IN_FRAME = 7 * 6;

        int cellYear, cellMonth, cellDay;
        Drawable drawable;
        // Walks all 42 cells one day at a time, including the tail of the previous month and the
        // head of the next, so entries on those days are drawn too.
        for (int i = 0; i < NUM_OF_CELLS_IN_FRAME; ++i) {

            cellYear = cal.get(Calendar.YEAR);
            cellMonth = cal.get(Calendar.MONTH);
            cellDay = cal.get(Calendar.DAY_OF_MONTH);

            //
            //項目（薬予定）
            //

            //排他制御有り
            synchronized (calendarItemList) {

                //この日の項目数
                cnt = 1;
                // cnt counts the entries already drawn for this day, starting at 1, and is shared
                // with the hospital loop below. With 4 items and 2 hospital entries on one day,
                // the items use counts 1 to 4, the first hospital entry uses 5 and is drawn, and
                // the second (6) is skipped.
                for (CalendarItem item: calendarItemList){

                    if (item.getItemOrHospital() == ITEM) {
                        if (item.getYear() == cellYear && item.getMonth() == cellMonth && item.getDate() == cellDay) {

                            //セル表示
                            if (cnt <= MAX_LINE) {

                                drawable = item.getDrawable();
                                // The slot comes from the entry's own line, not from cnt; cnt only
                                // limits how many entries per day are painted.
                                setCellDrawable(year, month, cellYear, cellMonth, cellDay, item.getLine(), drawable);

                            }

                            ++cnt;

                        }
                    }

                } //for (CalendarItem item ...

            } //synchronized

            //
            //治療
            //

            //排他制御有り
            synchronized (calendarItemList) {

                //この日の項目数
                for (CalendarItem item: calendarItemList){

                    // This pass continues the count from the item pass, so items always take
                    // precedence over hospital entries when the per-day limit is reached.
                    if (item.getItemOrHospital() == HOSPITAL) {
                        if (item.getYear() == cellYear && item.getMonth() == cellMonth && item.getDate() == cellDay) {

                            //セル表示
                            if (cnt <= MAX_LINE) {
                                setHospital(year, month, cellYear, cellMonth, cellDay, item.getLine(), item.getText());
                            }

                            ++cnt;

                        }
                    }

                } //for (CalendarItem item ...

            } //synchronized

            //日を進める
            cal.add(Calendar.DAY_OF_MONTH, 1);

        } //for (int i = 0; ...

        // Today's mark is applied after clearCalendarView, which reset every background and the
        // selected day, so no highlight is left over from the previous month.
        markToday(year, month);

        //第1回目の表示
        displayList(year, month, 1, true);
        // No day is selected after a redraw, so the detail list (emptied by displayList above) and
        // the selected-date label start blank.
        final TextView textView = thisView.findViewById(R.id.textViewTargetDate);
        textView.setText("");

    } //displayCalendarView()

    //
    //ひとつ前の月へ
    //
    private void toPreviousMonth() {

        // The flipper animation is started first; the grid content is then redrawn for the new
        // month inside whichever child view holds these IDs.
        viewFlipper.setInAnimation(thisActivity, R.anim.left_in);
        viewFlipper.setOutAnimation(thisActivity, R.anim.right_out);
        viewFlipper.showPrevious();

        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
        // The label holds a 1-based month such as "2015/2", and parsing it with "yyyy/M" gives
        // Calendar.MONTH 1, the 0-based value used everywhere else.
        String originYearMonth = textView.getText().toString();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
        try {

            cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

        } //try
        catch (ParseException e) {
            return;
        }
        prevYear = cal.get(Calendar.YEAR);
        prevMonth = cal.get(Calendar.MONTH);
        // Calendar.add carries across years, so January 2015 moves to December 2014 (year 2014,
        // month 11).
        cal.add(Calendar.MONTH, -1);
        int nextYear = cal.get(Calendar.YEAR);
        int nextMonth = cal.get(Calendar.MONTH);
        // displayCalendarView on the next line rewrites this label as year/(month + 1), so the
        // label ends up in the same 1-based form the parsers expect.
        textView.setText(nextYear + "/" + nextMonth);
        displayCalendarView(nextYear, nextMonth);

        //コールバック
        mCallBack.monthChangedCallBack(prevYear, prevMonth, nextYear, nextMonth);

    } //toPreviousMonth()

    //
    //今月へ
    //
    private void today() {

        // Jumps to the current month without any flipper animation. The month shown before the
        // jump is still recorded so the callback can report where the view came from.
        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
        String originYearMonth = textView.getText().toString();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
        try {

            cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

        } //try
        catch (ParseException e) {
            return;
        }
        prevYear = cal.get(Calendar.YEAR);
        prevMonth = cal.get(Calendar.MONTH);
        // A fresh instance supplies the current date; the parsed label is only needed for prevYear
        // and prevMonth.
        cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        textView.setText(currentYear + "/" + currentMonth);
        displayCalendarView(currentYear, currentMonth);

        //コールバック
        mCallBack.monthChangedCallBack(prevYear, prevMonth, currentYear, currentMonth);

    } //today()

    //
    //ひとつ後の月へ
    //
    private void toNextMonth() {

        // Mirror of toPreviousMonth with the opposite animations; adding one month moves December
        // to January of the next year.
        viewFlipper.setInAnimation(thisActivity, R.anim.right_in);
        viewFlipper.setOutAnimation(thisActivity, R.anim.left_out);
        viewFlipper.showNext();

        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
        String originYearMonth = textView.getText().toString();
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
        try {

            cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

        } //try
        catch (ParseException e) {
            return;
        }
        prevYear = cal.get(Calendar.YEAR);
        prevMonth = cal.get(Calendar.MONTH);
        // Example: label "2015/12" parses to year 2015, month 11; after adding one month the new
        // values are 2016 and 0.
        cal.add(Calendar.MONTH, 1);
        int nextYear = cal.get(Calendar.YEAR);
        int nextMonth = cal.get(Calendar.MONTH);
        textView.setText(nextYear + "/" + nextMonth);
        displayCalendarView(nextYear, nextMonth);

        //コールバック
        mCallBack.monthChangedCallBack(prevYear, prevMonth, nextYear, nextMonth);

    } //toNextMonth()

    //
    //イベントリスナー
    //
    private void setListener() {

        //前の月へボタン／今月へボタン／次の月へボタン
        final Button buttonPreviousMonth = thisView.findViewById(R.id.buttonPreviousMonth);
        // setListener runs on every redraw, but each setOnClickListener or setOnTouchListener call
        // replaces the earlier listener on that view, so handlers don't pile up.
        buttonPreviousMonth.setOnClickListener(v -> toPreviousMonth());
        final Button buttonToday = thisView.findViewById(R.id.buttonToday);
        buttonToday.setOnClickListener(v -> today());
        final Button buttonNextMonth = thisView.findViewById(R.id.buttonNextMonth);
        buttonNextMonth.setOnClickListener(v -> toNextMonth());

        //ジャンプダイアログ
        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
        // Tapping the year/month label opens a date picker that starts on the 1st of the shown
        // month.
        textView.setOnClickListener(v -> {

            //選択肢
            DatePickerDialog.OnDateSetListener onDateSetListener = (datePicker, nextYear, nextMonth, dayOfMonth) -> {
                // Only the year and month of the picked date are used; the day is ignored, and the
                // view jumps without a flipper animation.
                displayCalendarView(nextYear, nextMonth);
                //コールバック
                mCallBack.monthChangedCallBack(prevYear, prevMonth, nextYear, nextMonth);
            };

            //計算準備
            String originYearMonth = textView.getText().toString();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
            try {

                cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

            } //try
            catch (ParseException e) {
                return;
            }
            // These fields are set when the dialog opens, so the callback in onDateSetListener
            // reports the month that was on screen at that moment.
            prevYear = cal.get(Calendar.YEAR);
            prevMonth = cal.get(Calendar.MONTH);
            DatePickerDialog datePickerDialog;

            //インスタンス作成
            datePickerDialog = new DatePickerDialog(thisActivity, onDateSetListener, prevYear, prevMonth, 1);

            // If the label fails to parse, the return above means no dialog is shown.
            datePickerDialog.show();

        });

        //セル
        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 7; ++j) {
                // Each of the 42 day cells gets its own touch listener, which turns a press into
                // selecting that day.
                final LinearLayout linearLayout = thisView.findViewById(R_id_linearLayoutDayCellsWeek_i_j_Day[i][j]);
                linearLayout.setOnTouchListener(new contentTouchListener());
            }
        }

        //追加ボタン
        Button buttonAddition = thisView.findViewById(R.id.buttonAddition);
        // Asks the host to add a hospital entry, passing the shown month plus the day to use.
        buttonAddition.setOnClickListener(v -> {

            //開始入力を促す
            String originYearMonth = textView.getText().toString();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
            try {

                cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

            } //try
            catch (ParseException e) {
                return;
            }
            int showYear = cal.get(Calendar.YEAR);
            int showMonth = cal.get(Calendar.MONTH);
            // A yearHighlight of 0 means no day is selected (clearCalendarView and a second tap on
            // the same day both reset it to 0), and in that case today's date is used instead of a
            // selected day.
            if (yearHighlight == 0) {

                //選択日が無い場合は今日の日付でイベント追加
                Calendar calNow = Calendar.getInstance();
                int yearNow = calNow.get(Calendar.YEAR);
                int monthNow = calNow.get(Calendar.MONTH);
                int dateNow = calNow.get(Calendar.DAY_OF_MONTH);
                mCallBack.listViewAddHospital(showYear, showMonth, yearNow, monthNow, dateNow);

            } //if
            else {

                //選択日でイベント追加
                mCallBack.listViewAddHospital(showYear, showMonth, yearHighlight, monthHighlight, dateHighlight);

            } //else

        });

        // The flipper itself handles horizontal swipes; see calendarTouchListener.
        viewFlipper.setOnTouchListener(new calendarTouchListener());

    } //setListener

    //
    //定数
    //
    private final int ERROR_WEEK_OF_MONTH = -255;

    //
    //カレンダー表示
    //
    private void displayCalendarViewDate(int showYear, int showMonth) {

        //初期化
        int cellYear, cellMonth, cellDay, cellDayOfWeek, cellWeekOfMonth;
        // The month is written 1-based here, for example "2015/2" for February 2015; the
        // navigation methods and touch handlers parse this exact text with "yyyy/M".
        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
        textView.setText(showYear + "/" + (showMonth + 1));

        //対象月のフレーム（日曜〜土曜）を表示
        Calendar cal = Calendar.getInstance();

        //月の始めの日に設定し、その週の日曜日まで遡る
        cal.set(showYear, showMonth, 1);
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

        final int NUM_OF_CELLS_IN_FRAME = 7 * 6;

        TextView cellTextView;

        JapaneseNationalHoliday holiday;
        JapaneseNationalHoliday.Holiday currentDay;

        for (int i = 0; i < NUM_OF_CELLS_IN_FRAME; ++i) {

            cellYear = cal.get(Calendar.YEAR);
            cellMonth = cal.get(Calendar.MONTH);
            cellDay = cal.get(Calendar.DAY_OF_MONTH);
            cellDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Row 1 to 6 of this day within the six-week frame. Together with DAY_OF_WEEK (1 =
            // Sunday), it selects the table entry for the cell.
            cellWeekOfMonth = adjustWeekOfMonth(showYear, showMonth, cellYear, cellMonth, cellDay);

            //日付
            cellTextView = thisView.findViewById(R_id_dayCellsWeek_i_j_Day[cellWeekOfMonth - 1][cellDayOfWeek - 1]);
            // Every cell is rewritten on each redraw, so days from the neighbouring months also
            // get numbers.
            cellTextView.setText(String.valueOf(cellDay));
            // The tag stores the cell's full date with a 1-based month, for example "2015/3/1".
            // contentTouchListener parses it back with "yyyy/M/d" to learn which day was pressed.
            cellTextView.setTag(cellYear + "/" + (cellMonth + 1) + "/" + cellDay);

            //祝日
            holiday = new JapaneseNationalHoliday(thisActivity);
            // A JapaneseNationalHoliday is built for every cell; getHoliday gives a result whose
            // isHoliday flag picks the branch below and whose holidayName fills the cell's holiday
            // line.
            currentDay = holiday.getHoliday(cal);
            // A holiday is drawn red whatever its weekday, and the holiday TextView of the cell
            // gets the holiday's name.
            if (currentDay.isHoliday) {
                cellTextView.setTextColor(Color.RED);
                cellTextView = thisView.findViewById(R_id_dayCellsWeek_i_j_Holiday[cellWeekOfMonth - 1][cellDayOfWeek - 1]);
                cellTextView.setText(currentDay.holidayName);
            } //if
            else {
                // Otherwise Sunday (1) is red, Saturday (7) is blue and other days are black, and
                // the holiday line is blanked so a name from an earlier month doesn't remain.
                if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
                    cellTextView.setTextColor(Color.RED);
                } //if
                else if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
                    cellTextView.setTextColor(Color.BLUE);
                } //else if
                else {
                    cellTextView.setTextColor(Color.BLACK);
                } //else
                cellTextView = thisView.findViewById(R_id_dayCellsWeek_i_j_Holiday[cellWeekOfMonth - 1][cellDayOfWeek - 1]);
                cellTextView.setText("");
            } //else

            //日を進める
            cal.add(Calendar.DAY_OF_MONTH, 1);

        } //for (int i = 0; ...

        // Listeners are registered here, after the label is set, so every handler that parses the
        // label sees the current month.
        setListener();

    } //displayCalendarViewDate()

    //
    //日付セルのレイアウト
    //
    private final static int[] R_id_linearLayoutDayCellsWeek_1_j_Day =
            {R.id.linearLayoutDayCellsWeek_1_Sunday, R.id.linearLayoutDayCellsWeek_1_Monday, R.id.linearLayoutDayCellsWeek_1_Tuesday, R.id.linearLayoutDayCellsWeek_1_Wednesday, R.id.linearLayoutDayCellsWeek_1_Thursday, R.id.linearLayoutDayCellsWeek_1_Friday, R.id.linearLayoutDayCellsWeek_1_Saturday};
    private final static int[] R_id_linearLayoutDayCellsWeek_2_j_Day =
            {R.id.linearLayoutDayCellsWeek_2_Sunday, R.id.linearLayoutDayCellsWeek_2_Monday, R.id.linearLayoutDayCellsWeek_2_Tuesday, R.id.linearLayoutDayCellsWeek_2_Wednesday, R.id.linearLayoutDayCellsWeek_2_Thursday, R.id.linearLayoutDayCellsWeek_2_Friday, R.id.linearLayoutDayCellsWeek_2_Saturday};
    private final static int[] R_id_linearLayoutDayCellsWeek_3_j_Day =
            {R.id.linearLayoutDayCellsWeek_3_Sunday, R.id.linearLayoutDayCellsWeek_3_Monday, R.id.linearLayoutDayCellsWeek_3_Tuesday, R.id.linearLayoutDayCellsWeek_3_Wednesday, R.id.linearLayoutDayCellsWeek_3_Thursday, R.id.linearLayoutDayCellsWeek_3_Friday, R.id.linearLayoutDayCellsWeek_3_Saturday};
    private final static int[] R_id_linearLayoutDayCellsWeek_4_j_Day =
            {R.id.linearLayoutDayCellsWeek_4_Sunday, R.id.linearLayoutDayCellsWeek_4_Monday, R.id.linearLayoutDayCellsWeek_4_Tuesday, R.id.linearLayoutDayCellsWeek_4_Wednesday, R.id.linearLayoutDayCellsWeek_4_Thursday, R.id.linearLayoutDayCellsWeek_4_Friday, R.id.linearLayoutDayCellsWeek_4_Saturday};
    private final static int[] R_id_linearLayoutDayCellsWeek_5_j_Day =
            {R.id.linearLayoutDayCellsWeek_5_Sunday, R.id.linearLayoutDayCellsWeek_5_Monday, R.id.linearLayoutDayCellsWeek_5_Tuesday, R.id.linearLayoutDayCellsWeek_5_Wednesday, R.id.linearLayoutDayCellsWeek_5_Thursday, R.id.linearLayoutDayCellsWeek_5_Friday, R.id.linearLayoutDayCellsWeek_5_Saturday};
    private final static int[] R_id_linearLayoutDayCellsWeek_6_j_Day =
            {R.id.linearLayoutDayCellsWeek_6_Sunday, R.id.linearLayoutDayCellsWeek_6_Monday, R.id.linearLayoutDayCellsWeek_6_Tuesday, R.id.linearLayoutDayCellsWeek_6_Wednesday, R.id.linearLayoutDayCellsWeek_6_Thursday, R.id.linearLayoutDayCellsWeek_6_Friday, R.id.linearLayoutDayCellsWeek_6_Saturday};
    /**
     * Layout of each day cell, indexed [row 0-5][weekday 0-6 with 0 = Sunday]; these views receive
     * the today and selected-day backgrounds and the per-cell touch listeners.
     */
    private final static int[][] R_id_linearLayoutDayCellsWeek_i_j_Day =
            {R_id_linearLayoutDayCellsWeek_1_j_Day, R_id_linearLayoutDayCellsWeek_2_j_Day, R_id_linearLayoutDayCellsWeek_3_j_Day, R_id_linearLayoutDayCellsWeek_4_j_Day, R_id_linearLayoutDayCellsWeek_5_j_Day, R_id_linearLayoutDayCellsWeek_6_j_Day};

    //
    //日付表示セル
    //
    private final static int[] R_id_dayCellsWeek_1_j_Day =
            {R.id.dayCellsWeek_1_Sunday, R.id.dayCellsWeek_1_Monday, R.id.dayCellsWeek_1_Tuesday, R.id.dayCellsWeek_1_Wednesday, R.id.dayCellsWeek_1_Thursday, R.id.dayCellsWeek_1_Friday, R.id.dayCellsWeek_1_Saturday};
    private final static int[] R_id_dayCellsWeek_2_j_Day =
            {R.id.dayCellsWeek_2_Sunday, R.id.dayCellsWeek_2_Monday, R.id.dayCellsWeek_2_Tuesday, R.id.dayCellsWeek_2_Wednesday, R.id.dayCellsWeek_2_Thursday, R.id.dayCellsWeek_2_Friday, R.id.dayCellsWeek_2_Saturday};
    private final static int[] R_id_dayCellsWeek_3_j_Day =
            {R.id.dayCellsWeek_3_Sunday, R.id.dayCellsWeek_3_Monday, R.id.dayCellsWeek_3_Tuesday, R.id.dayCellsWeek_3_Wednesday, R.id.dayCellsWeek_3_Thursday, R.id.dayCellsWeek_3_Friday, R.id.dayCellsWeek_3_Saturday};
    private final static int[] R_id_dayCellsWeek_4_j_Day =
            {R.id.dayCellsWeek_4_Sunday, R.id.dayCellsWeek_4_Monday, R.id.dayCellsWeek_4_Tuesday, R.id.dayCellsWeek_4_Wednesday, R.id.dayCellsWeek_4_Thursday, R.id.dayCellsWeek_4_Friday, R.id.dayCellsWeek_4_Saturday};
    private final static int[] R_id_dayCellsWeek_5_j_Day =
            {R.id.dayCellsWeek_5_Sunday, R.id.dayCellsWeek_5_Monday, R.id.dayCellsWeek_5_Tuesday, R.id.dayCellsWeek_5_Wednesday, R.id.dayCellsWeek_5_Thursday, R.id.dayCellsWeek_5_Friday, R.id.dayCellsWeek_5_Saturday};
    private final static int[] R_id_dayCellsWeek_6_j_Day =
            {R.id.dayCellsWeek_6_Sunday, R.id.dayCellsWeek_6_Monday, R.id.dayCellsWeek_6_Tuesday, R.id.dayCellsWeek_6_Wednesday, R.id.dayCellsWeek_6_Thursday, R.id.dayCellsWeek_6_Friday, R.id.dayCellsWeek_6_Saturday};
    /**
     * Day-number TextViews with the same [row][weekday] indexing; their tags carry the cell's
     * date.
     */
    private final static int[][] R_id_dayCellsWeek_i_j_Day =
            {R_id_dayCellsWeek_1_j_Day, R_id_dayCellsWeek_2_j_Day, R_id_dayCellsWeek_3_j_Day, R_id_dayCellsWeek_4_j_Day, R_id_dayCellsWeek_5_j_Day, R_id_dayCellsWeek_6_j_Day};

    //
    //休日表示セル
    //
    private final static int[] R_id_dayCellsWeek_1_j_Holiday =
            {R.id.dayCellsWeek_1_Sunday_Holiday, R.id.dayCellsWeek_1_Monday_Holiday, R.id.dayCellsWeek_1_Tuesday_Holiday, R.id.dayCellsWeek_1_Wednesday_Holiday, R.id.dayCellsWeek_1_Thursday_Holiday, R.id.dayCellsWeek_1_Friday_Holiday, R.id.dayCellsWeek_1_Saturday_Holiday};
    private final static int[] R_id_dayCellsWeek_2_j_Holiday =
            {R.id.dayCellsWeek_2_Sunday_Holiday, R.id.dayCellsWeek_2_Monday_Holiday, R.id.dayCellsWeek_2_Tuesday_Holiday, R.id.dayCellsWeek_2_Wednesday_Holiday, R.id.dayCellsWeek_2_Thursday_Holiday, R.id.dayCellsWeek_2_Friday_Holiday, R.id.dayCellsWeek_2_Saturday_Holiday};
    private final static int[] R_id_dayCellsWeek_3_j_Holiday =
            {R.id.dayCellsWeek_3_Sunday_Holiday, R.id.dayCellsWeek_3_Monday_Holiday, R.id.dayCellsWeek_3_Tuesday_Holiday, R.id.dayCellsWeek_3_Wednesday_Holiday, R.id.dayCellsWeek_3_Thursday_Holiday, R.id.dayCellsWeek_3_Friday_Holiday, R.id.dayCellsWeek_3_Saturday_Holiday};
    private final static int[] R_id_dayCellsWeek_4_j_Holiday =
            {R.id.dayCellsWeek_4_Sunday_Holiday, R.id.dayCellsWeek_4_Monday_Holiday, R.id.dayCellsWeek_4_Tuesday_Holiday, R.id.dayCellsWeek_4_Wednesday_Holiday, R.id.dayCellsWeek_4_Thursday_Holiday, R.id.dayCellsWeek_4_Friday_Holiday, R.id.dayCellsWeek_4_Saturday_Holiday};
    private final static int[] R_id_dayCellsWeek_5_j_Holiday =
            {R.id.dayCellsWeek_5_Sunday_Holiday, R.id.dayCellsWeek_5_Monday_Holiday, R.id.dayCellsWeek_5_Tuesday_Holiday, R.id.dayCellsWeek_5_Wednesday_Holiday, R.id.dayCellsWeek_5_Thursday_Holiday, R.id.dayCellsWeek_5_Friday_Holiday, R.id.dayCellsWeek_5_Saturday_Holiday};
    private final static int[] R_id_dayCellsWeek_6_j_Holiday =
            {R.id.dayCellsWeek_6_Sunday_Holiday, R.id.dayCellsWeek_6_Monday_Holiday, R.id.dayCellsWeek_6_Tuesday_Holiday, R.id.dayCellsWeek_6_Wednesday_Holiday, R.id.dayCellsWeek_6_Thursday_Holiday, R.id.dayCellsWeek_6_Friday_Holiday, R.id.dayCellsWeek_6_Saturday_Holiday};
    /**
     * Holiday-name TextViews with the same [row][weekday] indexing.
     */
    private final static int[][] R_id_dayCellsWeek_i_j_Holiday =
            {R_id_dayCellsWeek_1_j_Holiday, R_id_dayCellsWeek_2_j_Holiday, R_id_dayCellsWeek_3_j_Holiday, R_id_dayCellsWeek_4_j_Holiday, R_id_dayCellsWeek_5_j_Holiday, R_id_dayCellsWeek_6_j_Holiday};

    //
    //画像4行＋治療予定表示のセル
    //
    private final static int[] R_id_dayCellsWeek_1_Sunday_Line_k =
            {R.id.dayCellsWeek_1_Sunday_Line_1, R.id.dayCellsWeek_1_Sunday_Line_2, R.id.dayCellsWeek_1_Sunday_Line_3, R.id.dayCellsWeek_1_Sunday_Line_4, R.id.dayCellsWeek_1_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Monday_Line_k =
            {R.id.dayCellsWeek_1_Monday_Line_1, R.id.dayCellsWeek_1_Monday_Line_2, R.id.dayCellsWeek_1_Monday_Line_3, R.id.dayCellsWeek_1_Monday_Line_4, R.id.dayCellsWeek_1_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Tuesday_Line_k =
            {R.id.dayCellsWeek_1_Tuesday_Line_1, R.id.dayCellsWeek_1_Tuesday_Line_2, R.id.dayCellsWeek_1_Tuesday_Line_3, R.id.dayCellsWeek_1_Tuesday_Line_4, R.id.dayCellsWeek_1_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Wednesday_Line_k =
            {R.id.dayCellsWeek_1_Wednesday_Line_1, R.id.dayCellsWeek_1_Wednesday_Line_2, R.id.dayCellsWeek_1_Wednesday_Line_3, R.id.dayCellsWeek_1_Wednesday_Line_4, R.id.dayCellsWeek_1_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Thursday_Line_k =
            {R.id.dayCellsWeek_1_Thursday_Line_1, R.id.dayCellsWeek_1_Thursday_Line_2, R.id.dayCellsWeek_1_Thursday_Line_3, R.id.dayCellsWeek_1_Thursday_Line_4, R.id.dayCellsWeek_1_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Friday_Line_k =
            {R.id.dayCellsWeek_1_Friday_Line_1, R.id.dayCellsWeek_1_Friday_Line_2, R.id.dayCellsWeek_1_Friday_Line_3, R.id.dayCellsWeek_1_Friday_Line_4, R.id.dayCellsWeek_1_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_1_Saturday_Line_k =
            {R.id.dayCellsWeek_1_Saturday_Line_1, R.id.dayCellsWeek_1_Saturday_Line_2, R.id.dayCellsWeek_1_Saturday_Line_3, R.id.dayCellsWeek_1_Saturday_Line_4, R.id.dayCellsWeek_1_Saturday_Hospital};
    /**
     * For each weekday of row 1, five slot IDs: indexes 0 to 3 are the image rows and index 4 is
     * the hospital text. The other rows repeat the same layout.
     */
    private final static int[][] R_id_dayCellsWeek_1_j_Day_Line_k =
            {R_id_dayCellsWeek_1_Sunday_Line_k, R_id_dayCellsWeek_1_Monday_Line_k, R_id_dayCellsWeek_1_Tuesday_Line_k, R_id_dayCellsWeek_1_Wednesday_Line_k, R_id_dayCellsWeek_1_Thursday_Line_k, R_id_dayCellsWeek_1_Friday_Line_k, R_id_dayCellsWeek_1_Saturday_Line_k};

    private final static int[] R_id_dayCellsWeek_2_Sunday_Line_k =
            {R.id.dayCellsWeek_2_Sunday_Line_1, R.id.dayCellsWeek_2_Sunday_Line_2, R.id.dayCellsWeek_2_Sunday_Line_3, R.id.dayCellsWeek_2_Sunday_Line_4, R.id.dayCellsWeek_2_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Monday_Line_k =
            {R.id.dayCellsWeek_2_Monday_Line_1, R.id.dayCellsWeek_2_Monday_Line_2, R.id.dayCellsWeek_2_Monday_Line_3, R.id.dayCellsWeek_2_Monday_Line_4, R.id.dayCellsWeek_2_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Tuesday_Line_k =
            {R.id.dayCellsWeek_2_Tuesday_Line_1, R.id.dayCellsWeek_2_Tuesday_Line_2, R.id.dayCellsWeek_2_Tuesday_Line_3, R.id.dayCellsWeek_2_Tuesday_Line_4, R.id.dayCellsWeek_2_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Wednesday_Line_k =
            {R.id.dayCellsWeek_2_Wednesday_Line_1, R.id.dayCellsWeek_2_Wednesday_Line_2, R.id.dayCellsWeek_2_Wednesday_Line_3, R.id.dayCellsWeek_2_Wednesday_Line_4, R.id.dayCellsWeek_2_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Thursday_Line_k =
            {R.id.dayCellsWeek_2_Thursday_Line_1, R.id.dayCellsWeek_2_Thursday_Line_2, R.id.dayCellsWeek_2_Thursday_Line_3, R.id.dayCellsWeek_2_Thursday_Line_4, R.id.dayCellsWeek_2_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Friday_Line_k =
            {R.id.dayCellsWeek_2_Friday_Line_1, R.id.dayCellsWeek_2_Friday_Line_2, R.id.dayCellsWeek_2_Friday_Line_3, R.id.dayCellsWeek_2_Friday_Line_4, R.id.dayCellsWeek_2_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_2_Saturday_Line_k =
            {R.id.dayCellsWeek_2_Saturday_Line_1, R.id.dayCellsWeek_2_Saturday_Line_2, R.id.dayCellsWeek_2_Saturday_Line_3, R.id.dayCellsWeek_2_Saturday_Line_4, R.id.dayCellsWeek_2_Saturday_Hospital};
    private final static int[][] R_id_dayCellsWeek_2_j_Day_Line_k =
            {R_id_dayCellsWeek_2_Sunday_Line_k, R_id_dayCellsWeek_2_Monday_Line_k, R_id_dayCellsWeek_2_Tuesday_Line_k, R_id_dayCellsWeek_2_Wednesday_Line_k, R_id_dayCellsWeek_2_Thursday_Line_k, R_id_dayCellsWeek_2_Friday_Line_k, R_id_dayCellsWeek_2_Saturday_Line_k};

    private final static int[] R_id_dayCellsWeek_3_Sunday_Line_k =
            {R.id.dayCellsWeek_3_Sunday_Line_1, R.id.dayCellsWeek_3_Sunday_Line_2, R.id.dayCellsWeek_3_Sunday_Line_3, R.id.dayCellsWeek_3_Sunday_Line_4, R.id.dayCellsWeek_3_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Monday_Line_k =
            {R.id.dayCellsWeek_3_Monday_Line_1, R.id.dayCellsWeek_3_Monday_Line_2, R.id.dayCellsWeek_3_Monday_Line_3, R.id.dayCellsWeek_3_Monday_Line_4, R.id.dayCellsWeek_3_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Tuesday_Line_k =
            {R.id.dayCellsWeek_3_Tuesday_Line_1, R.id.dayCellsWeek_3_Tuesday_Line_2, R.id.dayCellsWeek_3_Tuesday_Line_3, R.id.dayCellsWeek_3_Tuesday_Line_4, R.id.dayCellsWeek_3_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Wednesday_Line_k =
            {R.id.dayCellsWeek_3_Wednesday_Line_1, R.id.dayCellsWeek_3_Wednesday_Line_2, R.id.dayCellsWeek_3_Wednesday_Line_3, R.id.dayCellsWeek_3_Wednesday_Line_4, R.id.dayCellsWeek_3_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Thursday_Line_k =
            {R.id.dayCellsWeek_3_Thursday_Line_1, R.id.dayCellsWeek_3_Thursday_Line_2, R.id.dayCellsWeek_3_Thursday_Line_3, R.id.dayCellsWeek_3_Thursday_Line_4, R.id.dayCellsWeek_3_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Friday_Line_k =
            {R.id.dayCellsWeek_3_Friday_Line_1, R.id.dayCellsWeek_3_Friday_Line_2, R.id.dayCellsWeek_3_Friday_Line_3, R.id.dayCellsWeek_3_Friday_Line_4, R.id.dayCellsWeek_3_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_3_Saturday_Line_k =
            {R.id.dayCellsWeek_3_Saturday_Line_1, R.id.dayCellsWeek_3_Saturday_Line_2, R.id.dayCellsWeek_3_Saturday_Line_3, R.id.dayCellsWeek_3_Saturday_Line_4, R.id.dayCellsWeek_3_Saturday_Hospital};
    private final static int[][] R_id_dayCellsWeek_3_j_Day_Line_k =
            {R_id_dayCellsWeek_3_Sunday_Line_k, R_id_dayCellsWeek_3_Monday_Line_k, R_id_dayCellsWeek_3_Tuesday_Line_k, R_id_dayCellsWeek_3_Wednesday_Line_k, R_id_dayCellsWeek_3_Thursday_Line_k, R_id_dayCellsWeek_3_Friday_Line_k, R_id_dayCellsWeek_3_Saturday_Line_k};

    private final static int[] R_id_dayCellsWeek_4_Sunday_Line_k =
            {R.id.dayCellsWeek_4_Sunday_Line_1, R.id.dayCellsWeek_4_Sunday_Line_2, R.id.dayCellsWeek_4_Sunday_Line_3, R.id.dayCellsWeek_4_Sunday_Line_4, R.id.dayCellsWeek_4_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Monday_Line_k =
            {R.id.dayCellsWeek_4_Monday_Line_1, R.id.dayCellsWeek_4_Monday_Line_2, R.id.dayCellsWeek_4_Monday_Line_3, R.id.dayCellsWeek_4_Monday_Line_4, R.id.dayCellsWeek_4_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Tuesday_Line_k =
            {R.id.dayCellsWeek_4_Tuesday_Line_1, R.id.dayCellsWeek_4_Tuesday_Line_2, R.id.dayCellsWeek_4_Tuesday_Line_3, R.id.dayCellsWeek_4_Tuesday_Line_4, R.id.dayCellsWeek_4_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Wednesday_Line_k =
            {R.id.dayCellsWeek_4_Wednesday_Line_1, R.id.dayCellsWeek_4_Wednesday_Line_2, R.id.dayCellsWeek_4_Wednesday_Line_3, R.id.dayCellsWeek_4_Wednesday_Line_4, R.id.dayCellsWeek_4_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Thursday_Line_k =
            {R.id.dayCellsWeek_4_Thursday_Line_1, R.id.dayCellsWeek_4_Thursday_Line_2, R.id.dayCellsWeek_4_Thursday_Line_3, R.id.dayCellsWeek_4_Thursday_Line_4, R.id.dayCellsWeek_4_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Friday_Line_k =
            {R.id.dayCellsWeek_4_Friday_Line_1, R.id.dayCellsWeek_4_Friday_Line_2, R.id.dayCellsWeek_4_Friday_Line_3, R.id.dayCellsWeek_4_Friday_Line_4, R.id.dayCellsWeek_4_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_4_Saturday_Line_k =
            {R.id.dayCellsWeek_4_Saturday_Line_1, R.id.dayCellsWeek_4_Saturday_Line_2, R.id.dayCellsWeek_4_Saturday_Line_3, R.id.dayCellsWeek_4_Saturday_Line_4, R.id.dayCellsWeek_4_Saturday_Hospital};
    private final static int[][] R_id_dayCellsWeek_4_j_Day_Line_k =
            {R_id_dayCellsWeek_4_Sunday_Line_k, R_id_dayCellsWeek_4_Monday_Line_k, R_id_dayCellsWeek_4_Tuesday_Line_k, R_id_dayCellsWeek_4_Wednesday_Line_k, R_id_dayCellsWeek_4_Thursday_Line_k, R_id_dayCellsWeek_4_Friday_Line_k, R_id_dayCellsWeek_4_Saturday_Line_k};

    private final static int[] R_id_dayCellsWeek_5_Sunday_Line_k =
            {R.id.dayCellsWeek_5_Sunday_Line_1, R.id.dayCellsWeek_5_Sunday_Line_2, R.id.dayCellsWeek_5_Sunday_Line_3, R.id.dayCellsWeek_5_Sunday_Line_4, R.id.dayCellsWeek_5_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Monday_Line_k =
            {R.id.dayCellsWeek_5_Monday_Line_1, R.id.dayCellsWeek_5_Monday_Line_2, R.id.dayCellsWeek_5_Monday_Line_3, R.id.dayCellsWeek_5_Monday_Line_4, R.id.dayCellsWeek_5_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Tuesday_Line_k =
            {R.id.dayCellsWeek_5_Tuesday_Line_1, R.id.dayCellsWeek_5_Tuesday_Line_2, R.id.dayCellsWeek_5_Tuesday_Line_3, R.id.dayCellsWeek_5_Tuesday_Line_4, R.id.dayCellsWeek_5_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Wednesday_Line_k =
            {R.id.dayCellsWeek_5_Wednesday_Line_1, R.id.dayCellsWeek_5_Wednesday_Line_2, R.id.dayCellsWeek_5_Wednesday_Line_3, R.id.dayCellsWeek_5_Wednesday_Line_4, R.id.dayCellsWeek_5_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Thursday_Line_k =
            {R.id.dayCellsWeek_5_Thursday_Line_1, R.id.dayCellsWeek_5_Thursday_Line_2, R.id.dayCellsWeek_5_Thursday_Line_3, R.id.dayCellsWeek_5_Thursday_Line_4, R.id.dayCellsWeek_5_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Friday_Line_k =
            {R.id.dayCellsWeek_5_Friday_Line_1, R.id.dayCellsWeek_5_Friday_Line_2, R.id.dayCellsWeek_5_Friday_Line_3, R.id.dayCellsWeek_5_Friday_Line_4, R.id.dayCellsWeek_5_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_5_Saturday_Line_k =
            {R.id.dayCellsWeek_5_Saturday_Line_1, R.id.dayCellsWeek_5_Saturday_Line_2, R.id.dayCellsWeek_5_Saturday_Line_3, R.id.dayCellsWeek_5_Saturday_Line_4, R.id.dayCellsWeek_5_Saturday_Hospital};
    private final static int[][] R_id_dayCellsWeek_5_j_Day_Line_k =
            {R_id_dayCellsWeek_5_Sunday_Line_k, R_id_dayCellsWeek_5_Monday_Line_k, R_id_dayCellsWeek_5_Tuesday_Line_k, R_id_dayCellsWeek_5_Wednesday_Line_k, R_id_dayCellsWeek_5_Thursday_Line_k, R_id_dayCellsWeek_5_Friday_Line_k, R_id_dayCellsWeek_5_Saturday_Line_k};

    private final static int[] R_id_dayCellsWeek_6_Sunday_Line_k =
            {R.id.dayCellsWeek_6_Sunday_Line_1, R.id.dayCellsWeek_6_Sunday_Line_2, R.id.dayCellsWeek_6_Sunday_Line_3, R.id.dayCellsWeek_6_Sunday_Line_4, R.id.dayCellsWeek_6_Sunday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Monday_Line_k =
            {R.id.dayCellsWeek_6_Monday_Line_1, R.id.dayCellsWeek_6_Monday_Line_2, R.id.dayCellsWeek_6_Monday_Line_3, R.id.dayCellsWeek_6_Monday_Line_4, R.id.dayCellsWeek_6_Monday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Tuesday_Line_k =
            {R.id.dayCellsWeek_6_Tuesday_Line_1, R.id.dayCellsWeek_6_Tuesday_Line_2, R.id.dayCellsWeek_6_Tuesday_Line_3, R.id.dayCellsWeek_6_Tuesday_Line_4, R.id.dayCellsWeek_6_Tuesday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Wednesday_Line_k =
            {R.id.dayCellsWeek_6_Wednesday_Line_1, R.id.dayCellsWeek_6_Wednesday_Line_2, R.id.dayCellsWeek_6_Wednesday_Line_3, R.id.dayCellsWeek_6_Wednesday_Line_4, R.id.dayCellsWeek_6_Wednesday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Thursday_Line_k =
            {R.id.dayCellsWeek_6_Thursday_Line_1, R.id.dayCellsWeek_6_Thursday_Line_2, R.id.dayCellsWeek_6_Thursday_Line_3, R.id.dayCellsWeek_6_Thursday_Line_4, R.id.dayCellsWeek_6_Thursday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Friday_Line_k =
            {R.id.dayCellsWeek_6_Friday_Line_1, R.id.dayCellsWeek_6_Friday_Line_2, R.id.dayCellsWeek_6_Friday_Line_3, R.id.dayCellsWeek_6_Friday_Line_4, R.id.dayCellsWeek_6_Friday_Hospital};
    private final static int[] R_id_dayCellsWeek_6_Saturday_Line_k =
            {R.id.dayCellsWeek_6_Saturday_Line_1, R.id.dayCellsWeek_6_Saturday_Line_2, R.id.dayCellsWeek_6_Saturday_Line_3, R.id.dayCellsWeek_6_Saturday_Line_4, R.id.dayCellsWeek_6_Saturday_Hospital};
    private final static int[][] R_id_dayCellsWeek_6_j_Day_Line_k =
            {R_id_dayCellsWeek_6_Sunday_Line_k, R_id_dayCellsWeek_6_Monday_Line_k, R_id_dayCellsWeek_6_Tuesday_Line_k, R_id_dayCellsWeek_6_Wednesday_Line_k, R_id_dayCellsWeek_6_Thursday_Line_k, R_id_dayCellsWeek_6_Friday_Line_k, R_id_dayCellsWeek_6_Saturday_Line_k};

    /**
     * Full slot table indexed [row][weekday][slot]; slot is line - 1 for the line values used by
     * setCellDrawable and setHospital.
     */
    private final static int[][][] R_id_dayCellsWeek_i_j_Day_Line_k =
            {R_id_dayCellsWeek_1_j_Day_Line_k, R_id_dayCellsWeek_2_j_Day_Line_k, R_id_dayCellsWeek_3_j_Day_Line_k, R_id_dayCellsWeek_4_j_Day_Line_k, R_id_dayCellsWeek_5_j_Day_Line_k, R_id_dayCellsWeek_6_j_Day_Line_k};

    //
    //1日あたりの最大行数
    //
    private static final int MAX_LINE = 5;

    //
    //表示月のフレーム内での週番号を求める
    //
    private int adjustWeekOfMonth(int showYear, int showMonth, int cellYear, int cellMonth, int cellDay) {

        // Maps a date to its row 1 to 6 in the frame of the shown month. It assumes the date lies
        // in that frame, so it is the shown month, the month before it or the month after it.
        // Dates that would land beyond row 6 return ERROR_WEEK_OF_MONTH (-255).
        Calendar calStd;
        Calendar calTrg;

        //1日のweekOfMonthを得る
        calStd = Calendar.getInstance();
        // With Sunday as first day and one minimal day, the week containing the 1st is always week
        // 1, and WEEK_OF_MONTH counts Sunday-to-Saturday rows of that month.
        calStd.setFirstDayOfWeek(Calendar.SUNDAY);
        calStd.setMinimalDaysInFirstWeek(1);
        calStd.set(showYear, showMonth, 1);

        //対象の日時のweekOfMonthを得る
        calTrg = Calendar.getInstance();
        calTrg.setFirstDayOfWeek(Calendar.SUNDAY);
        calTrg.setMinimalDaysInFirstWeek(1);
        calTrg.set(cellYear, cellMonth, cellDay);
        // For a day of the shown month itself, this value is already the row and is kept
        // unchanged.
        int weekOfMonth = calTrg.get(Calendar.WEEK_OF_MONTH);

        //条件あわせ
        if (cellYear == showYear) {
            // Within the same year, a smaller month is the previous month. Its days all sit in the
            // first row, together with the 1st of the shown month, so they get that row (always
            // 1).
            if (cellMonth < showMonth) {
                //年は同じ、月は1つ前の表示
                weekOfMonth = calStd.get(Calendar.WEEK_OF_MONTH);     //1日のweekOfMonthと同じ
            } //if
            else if (showMonth < cellMonth) {
                //年は同じ、月は1つ次の表示
                //表示月の最終日のweekOfMonthから対象日まで数える
                Calendar calLast = Calendar.getInstance();
                calLast.setFirstDayOfWeek(Calendar.SUNDAY);
                calLast.setMinimalDaysInFirstWeek(1);
                calLast.set(showYear, showMonth, 1);
                // For a day of the next month, counting starts from the row of the shown month's
                // last day.
                int d = calLast.getActualMaximum(Calendar.DATE);
                calLast.set(Calendar.DATE, d);
                int dayOfWeek = calLast.get(Calendar.DAY_OF_WEEK);
                // Example: February 2015 ends on Saturday the 28th, in row 4. For 1 March,
                // dayOfWeek becomes 8, wraps to 1 and raises the row to 5; 8 March likewise
                // reaches row 6.
                weekOfMonth = calLast.get(Calendar.WEEK_OF_MONTH);
                {
                    int year1 = calLast.get(Calendar.YEAR);
                    int month1 = calLast.get(Calendar.MONTH);
                    int day1 = calLast.get(Calendar.DATE);
                    int year2 = calTrg.get(Calendar.YEAR);
                    int month2 = calTrg.get(Calendar.MONTH);
                    int day2 = calTrg.get(Calendar.DATE);
                    // Steps one day at a time from the last day of the shown month to the target
                    // date. The row increases each time the weekday passes Saturday. The loop
                    // stops only on an exact date match, so the target must come after that last
                    // day.
                    while (true) {
                        if (dayOfWeek > 7) {
                            ++weekOfMonth;
                            dayOfWeek = 1;
                        }
                        // The wrap check runs before the match test, so a target that falls on a
                        // Sunday is already counted in the new row.
                        if (year1 == year2 && month1 == month2 && day1 == day2) break;
                        calLast.add(Calendar.DATE, 1);
                        year1 = calLast.get(Calendar.YEAR);
                        month1 = calLast.get(Calendar.MONTH);
                        day1 = calLast.get(Calendar.DATE);
                        ++dayOfWeek;
                    } //while
                }
            }
        } //if (cellYear == showYear)
        else {
            //年は異なる
            if (cellMonth == Calendar.DECEMBER) {
                //年は1つ前の表示
                weekOfMonth = calStd.get(Calendar.WEEK_OF_MONTH);     //1日のweekOfMonthと同じ
            } //if
            else if (cellMonth == Calendar.JANUARY) {
                //年は1つ次の表示
                //表示月の最終日のweekOfMonthから対象日まで数える
                Calendar calLast = Calendar.getInstance();
                // A January day with a different year is the month after a December frame. A
                // December day with a different year is handled by the branch just above, like a
                // previous-month day. The counting here is the same as in the same-year next-month
                // case.
                calLast.setFirstDayOfWeek(Calendar.SUNDAY);
                calLast.setMinimalDaysInFirstWeek(1);
                calLast.set(showYear, showMonth, 1);
                int d = calLast.getActualMaximum(Calendar.DATE);
                calLast.set(Calendar.DATE, d);
                int dayOfWeek = calLast.get(Calendar.DAY_OF_WEEK);
                weekOfMonth = calLast.get(Calendar.WEEK_OF_MONTH);
                {
                    int year1 = calLast.get(Calendar.YEAR);
                    int month1 = calLast.get(Calendar.MONTH);
                    int day1 = calLast.get(Calendar.DATE);
                    int year2 = calTrg.get(Calendar.YEAR);
                    int month2 = calTrg.get(Calendar.MONTH);
                    int day2 = calTrg.get(Calendar.DATE);
                    while (true) {
                        if (dayOfWeek > 7) {
                            ++weekOfMonth;
                            dayOfWeek = 1;
                        }
                        if (year1 == year2 && month1 == month2 && day1 == day2) break;
                        calLast.add(Calendar.DATE, 1);
                        year1 = calLast.get(Calendar.YEAR);
                        month1 = calLast.get(Calendar.MONTH);
                        day1 = calLast.get(Calendar.DATE);
                        ++dayOfWeek;
                    } //while
                }
            }
        }

        // A row past 6 has no views in the tables, so it is reported as ERROR_WEEK_OF_MONTH; the
        // callers check for that value and skip the cell.
        if (weekOfMonth > 6) {
            weekOfMonth = ERROR_WEEK_OF_MONTH;
        }

        return weekOfMonth;

    } //adjustWeekOfMonth()

    //
    //カレンダー消去
    //
    private void clearCalendarView() {

        // Resets all 42 cells to the empty state before a redraw: each image slot gets the
        // placeholder drawable, the hospital text is blanked and the normal background is
        // restored.
        ImageView imageView;
        TextView textView;
        LinearLayout linearLayout;

        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 7; ++j) {

                //イメージ4行
                for (int k = 0; k < 4; ++k) {
                    imageView = thisView.findViewById(R_id_dayCellsWeek_i_j_Day_Line_k[i][j][k]);
                    imageView.setImageResource(R.drawable.ic_medicine_none);
                }

                //テキスト
                textView = thisView.findViewById(R_id_dayCellsWeek_i_j_Day_Line_k[i][j][4]);
                textView.setText("");

                //背景
                linearLayout = thisView.findViewById(R_id_linearLayoutDayCellsWeek_i_j_Day[i][j]);
                // This also removes the today and selected-day backgrounds, which is why markToday
                // must run after this method.
                linearLayout.setBackground(ResourcesCompat.getDrawable(thisActivity.getResources(), R.drawable.u_calendar_view_day_cell, thisActivity.getTheme()));

            }
        }

        //選択日なし
        yearHighlight = 0;
        // yearHighlight, monthHighlight and dateHighlight are all zeroed, so the add button and
        // the next cell tap treat the calendar as having no selected day.
        monthHighlight = 0;
        dateHighlight = 0;

    } //clearCalendarView()

    //
    //セルへ画像を貼る
    //
    private void setCellDrawable(int showYear, int showMonth, int cellYear, int cellMonth, int cellDay, int line, Drawable drawable) {

        //範囲外の行は無視
        if (line > MAX_LINE)
            return;

        // Paints one entry's drawable into a cell's slot; line is 1-based and addresses the slot
        // table at line - 1. Lines above MAX_LINE are ignored.
        int weekOfMonth;

        //対応するImageViewを特定
        ImageView imageView;

        //曜日を得る
        Calendar cal = Calendar.getInstance();
        cal.set(cellYear, cellMonth, cellDay);
        // The column comes from the date's own weekday (1 = Sunday becomes index 0), and the row
        // from the frame of the shown month.
        int intDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        //週配列調整
        weekOfMonth = adjustWeekOfMonth(showYear, showMonth, cellYear, cellMonth, cellDay);

        //IDを得る
        if (weekOfMonth == ERROR_WEEK_OF_MONTH)
            return;

        // Dates outside the frame were filtered by the ERROR_WEEK_OF_MONTH check above, so row and
        // column are both in range here.
        imageView = thisView.findViewById(R_id_dayCellsWeek_i_j_Day_Line_k[weekOfMonth - 1][intDayOfWeek - 1][line - 1]);

        //画像を貼る
        imageView.setImageDrawable(drawable);

    } //setCellDrawable()

    //
    //治療予定表示
    //
    private void setHospital(int showYear, int showMonth, int cellYear, int cellMonth, int cellDay, int line, String text) {

        //範囲外の行は無視
        if (line > MAX_LINE)
            return;

        int weekOfMonth;

        //対応するTextViewを特定
        TextView textView;

        //曜日を得る
        Calendar cal = Calendar.getInstance();
        cal.set(cellYear, cellMonth, cellDay);
        int intDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        //週配列調整
        weekOfMonth = adjustWeekOfMonth(showYear, showMonth, cellYear, cellMonth, cellDay);

        //IDを得る
        if (weekOfMonth == ERROR_WEEK_OF_MONTH)
            return;

        // The view at this ID is cast to TextView, so line must address a text slot.
        textView = thisView.findViewById(R_id_dayCellsWeek_i_j_Day_Line_k[weekOfMonth - 1][intDayOfWeek - 1][line - 1]);

        //テキストを貼る
        textView.setText(text);

    } //setHospital()

    //
    //今日
    //
    private void markToday(int showYear, int showMonth) {

        //初期化
        Calendar cal;

        //現在時刻のミリ秒を得て、その月の開始時刻を得て、開始時刻との差分が一定の範囲内であることを確認して、その日の曜日を得て、対応するトグルセルを得る
        cal = Calendar.getInstance();
        // Today's background is shown only when the current moment falls within the 42 days of the
        // frame; otherwise the method changes nothing.
        long nowMillis = cal.getTimeInMillis();

        cal.set(showYear, showMonth, 1);
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        // cal keeps the current time of day, so startMillis is the first frame day at the current
        // clock time rather than at midnight.
        long startMillis= cal.getTimeInMillis();

        //日数
        final int NUM_OF_DAYS_IN_FRAME = 42;

        if (nowMillis >= startMillis) {

            // Example: for the February 2015 frame starting 1 February, the window runs 42 × 24
            // hours to 15 March at the same clock time, so any moment from 1 February to 14 March
            // passes.
            if ((startMillis + 1000L * 60 * 60 * 24 * NUM_OF_DAYS_IN_FRAME) >= nowMillis) {

                //条件一致
                cal = Calendar.getInstance();
                int cellYear = cal.get(Calendar.YEAR);
                int cellMonth = cal.get(Calendar.MONTH);
                int cellDay = cal.get(Calendar.DAY_OF_MONTH);
                int intDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

                //週配列調整
                int weekOfMonth = adjustWeekOfMonth(showYear, showMonth, cellYear, cellMonth, cellDay);

                //対象セルの特定
                if (weekOfMonth == ERROR_WEEK_OF_MONTH)
                    return;

                // Only the background changes; the images and texts of today's cell are left as
                // drawn.
                LinearLayout linearLayout = thisView.findViewById(R_id_linearLayoutDayCellsWeek_i_j_Day[weekOfMonth - 1][intDayOfWeek - 1]);

                //トグル設定
                linearLayout.setBackground(ResourcesCompat.getDrawable(thisActivity.getResources(), R.drawable.u_calendar_view_today, thisActivity.getTheme()));

            } //if (表示範囲の終了時刻以内の場合
        } //if (表示範囲の開始時刻以降の場合

    } //markToday()

    //
    //選択日の更新＝選択日に対応する項目リストの表示
    //
    private void markTargetDayAndDisplayList(int showYear, int showMonth, int year, int month, int date) {

        //選択日の画像を一時的に置き換えており、この状態を消す
        if (yearHighlight != 0) {

            //曜日を得る
            Calendar cal = Calendar.getInstance();
            // First the earlier selected cell gets the plain background back and the selected-date
            // label is blanked, whatever day was tapped now. If that earlier selection was today,
            // its today mark is lost here and restored further down.
            cal.set(yearHighlight, monthHighlight, dateHighlight);
            int intDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            //週配列調整
            int weekOfMonth = adjustWeekOfMonth(showYear, showMonth, yearHighlight, monthHighlight, dateHighlight);

            //対象セルの特定
            if (weekOfMonth != ERROR_WEEK_OF_MONTH) {

                LinearLayout linearLayout = thisView.findViewById(R_id_linearLayoutDayCellsWeek_i_j_Day[weekOfMonth - 1][intDayOfWeek - 1]);

                //トグル設定
                linearLayout.setBackground(ResourcesCompat.getDrawable(thisActivity.getResources(), R.drawable.u_calendar_view_day_cell, thisActivity.getTheme()));

            }

            //選択日の日付表示を消す
            TextView textView = thisView.findViewById(R.id.textViewTargetDate);
            textView.setText("");

        } //if

        //選択日か否かを判定する
        if (year == yearHighlight && month == monthHighlight && date == dateHighlight) {
            //選択日＝クリックした日

            //選択日を消す
            yearHighlight = 0;
            // Tapping the selected day again turns the selection off: all three fields return to
            // 0, the "no selection" state.
            monthHighlight = 0;
            dateHighlight = 0;

            //今日の画像を置き換える
            Calendar cal = Calendar.getInstance();
            int cellYear = cal.get(Calendar.YEAR);
            int cellMonth = cal.get(Calendar.MONTH);
            int cellDay = cal.get(Calendar.DAY_OF_MONTH);

            // The plain background set above covered today's mark, so it is painted again when the
            // deselected day is today.
            if (cellYear == year && cellMonth == month && cellDay == date) {
                markToday(showYear, showMonth);
            }

            //選択日の日付を消し、休日表示も消す
            final TextView textView = thisView.findViewById(R.id.textViewTargetDate);
            textView.setText("");
            final TextView textViewHoliday = thisView.findViewById(R.id.textViewTargetHoliday);
            textViewHoliday.setText("");

            //リストを空にする
            displayList(year, month, date, true);

        } //if
        else {
            //選択日＝異なる日にタップした

            //選択日を更新する
            //曜日を得る
            Calendar cal = Calendar.getInstance();
            // A different day becomes the new selection and gets the highlight background, even if
            // it lies in a neighbouring month's part of the frame.
            cal.set(year, month, date);
            int intDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            //週配列調整
            int weekOfMonth = adjustWeekOfMonth(showYear, showMonth, year, month, date);

            // Stored before any painting, so the add button and a later tap see the new selection.
            yearHighlight = year;
            monthHighlight = month;
            dateHighlight = date;

            //マークセル
            if (weekOfMonth != ERROR_WEEK_OF_MONTH) {

                LinearLayout linearLayout = thisView.findViewById(R_id_linearLayoutDayCellsWeek_i_j_Day[weekOfMonth - 1][intDayOfWeek - 1]);

                //トグル設定
                linearLayout.setBackground(ResourcesCompat.getDrawable(thisActivity.getResources(), R.drawable.u_calendar_view_day_highlight, thisActivity.getTheme()));

            }

            //今日の画像を置き換える
            Calendar cal1 = Calendar.getInstance();
            int year1 = cal1.get(Calendar.YEAR);
            int month1 = cal1.get(Calendar.MONTH);
            int date1 = cal1.get(Calendar.DAY_OF_MONTH);

            // When today is not the tapped day, today's mark is repainted, because it may have
            // been covered when the earlier selection was cleared. When today is the tapped day,
            // the highlight wins.
            if (year1 != year || month1 != month || date1 != date) {
                markToday(showYear, showMonth);
            }

            //選択日の日付を表示し、休日表示も表示する
            String strDate = yearHighlight + "/" + (monthHighlight + 1) + "/" + dateHighlight;
            final TextView textView = thisView.findViewById(R.id.textViewTargetDate);
            textView.setText(strDate);
            Calendar cal2 = Calendar.getInstance();
            // Hours, minutes and seconds are set to 0, so the holiday lookup receives the selected
            // day at midnight.
            cal2.set(yearHighlight, monthHighlight, dateHighlight, 0, 0, 0);
            JapaneseNationalHoliday holiday = new JapaneseNationalHoliday(thisActivity);
            JapaneseNationalHoliday.Holiday currentDay = holiday.getHoliday(cal2);
            final TextView textViewHoliday = thisView.findViewById(R.id.textViewTargetHoliday);
            if (currentDay.isHoliday) {
                textViewHoliday.setText(currentDay.holidayName);
            } //if
            else {
                textViewHoliday.setText("");
            } //else

            //選択日の項目リストを表示
            displayList(year, month, date, false);

        } //else

    } //markTargetDayAndDisplayList()

    //
    //セル
    //
    private class contentTouchListener implements View.OnTouchListener {

        /**
         * Each day cell uses this listener to turn a press into a selection, using the date stored
         * in the tag of the cell's day TextView.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN is handled, so selection happens on the press itself, before any
            // release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                ViewGroup viewGroup = (ViewGroup)v;

                //セルイン
                if (viewGroup.getChildCount() > 0) {

                    //インデクス０の表示項目の数＞０
                    ViewGroup viewGroup1 = (ViewGroup)viewGroup.getChildAt(0);
                    // The tag is read from the first child of the cell's first child, so the cell
                    // layout must keep the tagged day TextView in that position, or the cast
                    // fails.
                    if (viewGroup1.getChildCount() > 0) {
                        //内容呼び出し

                        //セルごとに保持されている文字列を得る
                        String tag = ((TextView)viewGroup1.getChildAt(0)).getTag().toString();

                        //選択日を得る
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat source = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
                        try {

                            // The tag has a 1-based month, for example "2015/3/1", which parses to
                            // year 2015, month 2, day 1.
                            cal.setTime(Objects.requireNonNull(source.parse(tag)));

                        } //try
                        catch (ParseException e) {
                            return false;
                        }
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int date = cal.get(Calendar.DAY_OF_MONTH);

                        //表示中の月を得る
                        final TextView textView = thisView.findViewById(R.id.textViewYearMonth);
                        String originYearMonth = textView.getText().toString();
                        cal = Calendar.getInstance();
                        source = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
                        try {

                            cal.setTime(Objects.requireNonNull(source.parse(originYearMonth)));

                        } //try
                        catch (ParseException e) {
                            return false;
                        }
                        int showYear = cal.get(Calendar.YEAR);
                        int showMonth = cal.get(Calendar.MONTH);

                        //選択日画像の更新＝画像の差し替え＋選択日文字列＋項目リストの表示
                        markTargetDayAndDisplayList(showYear, showMonth, year, month, date);

                    } //if

                } //if (viewGroup.getChildCount() > 0)
            } //if (event.getAction() == MotionEvent.ACTION_DOWN)
            // false in every case, so this listener never consumes the event.
            return false;
        }
    } //内部クラス

    //
    //タッチイベント
    //
    private static float dX, startX, widthX;

    /**
     * Lets the user drag the flipper sideways and, on release, changes the month if the drag was
     * long enough; the shared static fields keep the press position between events.
     */
    private class calendarTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()){

                // widthX is measured on every press, so the threshold follows the current display
                // width after a rotation.
                case MotionEvent.ACTION_DOWN:

                    //画面幅
                    widthX = getDisplayXSize();

                    //現在のX座標
                    startX = event.getRawX();

                    //差分を取得
                    dX = view.getX() - event.getRawX();

                    break;

                case MotionEvent.ACTION_MOVE:

                    //Viewを動かす
                    view.setX(event.getRawX() + dX);

                    break;

                case MotionEvent.ACTION_UP:

                    //動かしたViewを元の位置に戻す
                    Configuration configuration = thisActivity.getResources().getConfiguration();
                    float currentX;
                    // threshold stays 0 for any orientation other than portrait or landscape, so
                    // any horizontal move changes the month in that case.
                    float threshold = 0;
                    currentX = event.getRawX();
                    switch (configuration.orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            // A drag must cover a fifth of the screen width in portrait and a
                            // tenth in landscape; at 1080 pixels in portrait the threshold is 216.
                            threshold = widthX / 5.0f;
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            threshold = widthX / 10.0f;
                            break;
                    } //switch

                    // Example: with a 216-pixel threshold, a press at 800 and a release at 500
                    // give 300 > 216 and move to the next month; a release at 650 (150) changes
                    // nothing.
                    if (startX - currentX > threshold) {
                        //右から来る
                        toNextMonth();
                    } //if
                    else if (currentX - startX > threshold) {
                        //左から来る
                        toPreviousMonth();
                    } //else if

                    // startX + dX is the view's X at the press, so the flipper returns to where it
                    // started whether or not the month changed.
                    view.setX(startX + dX);

                    //ダミー
                    view.performClick();

                    break;

                default:
                    break;

            }

            // Every event is consumed, so this listener alone handles touches on the flipper.
            return true;

        }

    } //内部クラス

    //
    //画面座標
    //
    private float getDisplayXSize() {

        //ディスプレイオブジェクト取得
        DisplayMetrics displayMetrics = thisActivity.getResources().getDisplayMetrics();

        //X座標取得
        return displayMetrics.widthPixels;

    } //getDisplayXSize()

    //
    //イベントを表す
    //
    private static class CalendarItem {

        /**
         * Holds ITEM or HOSPITAL. displayCalendarView and the list-tap handler branch on it;
         * displayList does not, so both kinds appear in a day's detail list.
         */
        private int itemOrHospital;

        private int year;
        /**
         * 0-based like Calendar.MONTH, since every lookup compares it with
         * cal.get(Calendar.MONTH).
         */
        private int month;
        private int date;
        /**
         * 1-based slot in the day cell; setCellDrawable and setHospital use line - 1 as the slot
         * index, and together with the date and kind it identifies the entry for replace and
         * remove.
         */
        private int line;
        private String text;

        /**
         * Set only for HOSPITAL entries and handed back through listViewHospitalOnClick.
         */
        private String eventId;

        /**
         * Set only for ITEM entries; it is what setCellDrawable puts into the image slot.
         */
        private Drawable drawable;

        private int getItemOrHospital() {
            return itemOrHospital;
        }

        private void setItemOrHospital(int itemOrHospital) {
            this.itemOrHospital = itemOrHospital;
        }

        private int getYear() {
            return year;
        }

        private void setYear(int year) {
            this.year = year;
        }

        private int getMonth() {
            return month;
        }

        private void setMonth(int month) {
            this.month = month;
        }

        private int getDate() {
            return date;
        }

        private void setDate(int date) {
            this.date = date;
        }

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }

        private String getText() {
            return text;
        }

        private void setText(String text) {
            this.text = text;
        }

        private String getEventId() {
            return eventId;
        }

        private void setEventId(String eventId) {
            this.eventId = eventId;
        }

        private Drawable getDrawable() {
            return drawable;
        }

        private void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

    } //CalendarItem

    //
    //リストビュー内部クラス
    //
    private static class ListAdapter extends ArrayAdapter<CalendarItem> {

        /**
         * Shows one detail-list row per CalendarItem, with only its text filled in.
         */
        private final LayoutInflater mInflater;
        private CheckBox mCheckBox;

        private ListAdapter(Context context, List<CalendarItem> users) {
            // Resource 0 is passed because getView inflates its own row layout and never uses the
            // superclass's default row.
            super(context, 0, users);
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; its text is overwritten below, so no old content
            // stays visible.
            if (convertView != null) {
                view = convertView;
            }
            else {
                view = mInflater.inflate(R.layout.u_calendar_view_list_item, null);
            }
            CalendarItem item = getItem(position);
            // A null item leaves the row's earlier text unchanged.
            if (item != null) {
                TextView textView = view.findViewById(R.id.textViewListContent);
                textView.setText(item.getText());
            }
            return view;
        } //getView

    } //ListAdapter

    //
    //リストビュー項目表示
    //
    private void displayList(int year, int month, int date, boolean initialSelect) {

        //ListViewリスト
        final List<CalendarItem> listViewList = new ArrayList<>();

        //リスト設定
        ListAdapter adapter = new ListAdapter(thisActivity, listViewList);

        //排他制御有り
        if (!initialSelect) {
            // With initialSelect true the list stays empty, which blanks the detail list after a
            // redraw or a deselection. Otherwise the day's entries of both kinds are copied in
            // shared-list order; row positions rely on that order.
            synchronized (calendarItemList) {
                for (CalendarItem item : calendarItemList) {
                    if (item.getYear() == year
                            && item.getMonth() == month
                            && item.getDate() == date) {
                        //リスト追加
                        listViewList.add(item);

                    } //if

                } //for

            } //synchronized
        }

        //リスト表示
        ListView listView = thisView.findViewById(R.id.listViewContent);
        // A new adapter over a fresh list replaces the previous one each time, so the rows always
        // match the last selected day.
        listView.setAdapter(adapter);

        //リストビュー選択イベントリスナー
        listView.setOnItemClickListener((adapterView, view, position, id) -> {

            //選択日を得る
            final TextView textView = thisView.findViewById(R.id.textViewTargetDate);
            // The selected day is read back from the target-date label that
            // markTargetDayAndDisplayList fills as "yyyy/M/d"; when that label is blank, parsing
            // fails and the tap is ignored.
            String strDate = textView.getText().toString();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat source = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
            try {

                // Example: "2015/3/1" gives selectedYear 2015, selectedMonth 2 and selectedDate 1.
                cal.setTime(Objects.requireNonNull(source.parse(strDate)));

            } //try
            catch (ParseException e) {
                return;
            }
            int selectedYear = cal.get(Calendar.YEAR);
            int selectedMonth = cal.get(Calendar.MONTH);
            int selectedDate = cal.get(Calendar.DATE);

            // Defaults used if no entry matches the tapped position; in that case the second pass
            // below also finds nothing and no callback is made.
            int line = 0;
            String text = "";
            int itemPosition = 0;

            synchronized (calendarItemList) {
                for (CalendarItem item: calendarItemList) {
                    if (item.getYear() == selectedYear && item.getMonth() == selectedMonth && item.getDate() == selectedDate) {
                        // The position-th entry for this date, counted in shared-list order, is
                        // the tapped row, because displayList built the rows in that same order.
                        // Any change to the list after the rows were built can make this count
                        // select a different entry.
                        if (itemPosition == position) {

                            line = item.getLine();
                            text = item.getText();
                            break;

                        }
                        // Counts only entries on the selected date, mirroring the filter that
                        // built the rows.
                        ++itemPosition;
                    } //if
                } //for (CalendarItem item: calendarItemList)
            } //synchronized

            //表示中の月を得る
            final TextView textViewYearMonth = thisView.findViewById(R.id.textViewYearMonth);
            String originYearMonth = textViewYearMonth.getText().toString();
            Calendar cal1 = Calendar.getInstance();
            SimpleDateFormat source1 = new SimpleDateFormat("yyyy/M", Locale.JAPAN);
            try {

                cal1.setTime(Objects.requireNonNull(source1.parse(originYearMonth)));

            } //try
            catch (ParseException e) {
                return;
            }
            // The shown month is passed along so the host can redraw the same frame after editing.
            int showYear = cal1.get(Calendar.YEAR);
            int showMonth = cal1.get(Calendar.MONTH);

            //コールバック編集
            itemPosition = 0;
            synchronized (calendarItemList) {
                for (CalendarItem item: calendarItemList) {
                    if (item.getYear() == selectedYear && item.getMonth() == selectedMonth && item.getDate() == selectedDate) {
                        if (itemPosition == position) {

                            // The kind of the entry picks the callback; only hospital entries pass
                            // their event id.
                            if (item.getItemOrHospital() == ITEM) {
                                //コールバック
                                mCallBack.listViewOnClick(showYear, showMonth, position, selectedYear, selectedMonth, selectedDate, line, text);
                            } //if
                            else if (item.getItemOrHospital() == HOSPITAL) {
                                //コールバック
                                mCallBack.listViewHospitalOnClick(showYear, showMonth, position, selectedYear, selectedMonth, selectedDate, line, text, item.getEventId());
                            } //else if

                            break;

                        }
                        ++itemPosition;
                    } //if
                } //for (CalendarItem item: calendarItemList)
            } //synchronized

        });

    } //displayList()

    //
    //選択日
    //
    private static int yearHighlight, monthHighlight, dateHighlight;

    //
    //コールバック
    //
    interface UCalendarViewCallBack{

        //イベント編集
        void listViewOnClick(int showYear, int showMonth, int position, int year, int month, int date, int line, String listContent);

        //治療編集
        void listViewHospitalOnClick(int showYear, int showMonth, int position, int year, int month, int date, int line, String listContent, String eventId);

        //イベント追加
        void listViewAddHospital(int showYear, int showMonth, int year, int month, int date);

        /**
         * Receives the old year and month and then the new year and month, all with 0-based
         * months, after the grid has been redrawn.
         */
        void monthChangedCallBack(int year, int month,int year2, int month2);

    }

    /**
     * Static, so the last setCallBack on any instance receives the events of all instances.
     */
    private static UCalendarViewCallBack mCallBack;

    public void setCallBack(UCalendarViewCallBack callBack) {

        // Must run before the user can navigate, press the add button or tap a list row, since
        // those paths call it directly.
        mCallBack = callBack;

    }

}
