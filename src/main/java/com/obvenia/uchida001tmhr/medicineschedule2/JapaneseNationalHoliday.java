package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Tells whether a date is a Japanese national holiday and gives its name. Rules follow the
 * Act on National Holidays as it applies from 2000 on, with the special dates of 2019 (new
 * emperor) and 2020/2021 (Olympics). The equinox formula holds for 1980-2099. Nothing is
 * precomputed; every call works out the one date it is asked about.
 */
public class JapaneseNationalHoliday {

    //
    //メンバー変数
    //
    private final Context thisContext;

    //
    //判定結果
    //
    public static class Holiday {

        public final boolean isHoliday;
        /** The holiday name, or "" when the date is not a holiday. */
        public final String holidayName;

        Holiday(boolean isHoliday, String holidayName) {
            this.isHoliday = isHoliday;
            this.holidayName = holidayName;
        } //constructor

    } //Holiday

    //
    //コンストラクタ
    //
    public JapaneseNationalHoliday(Context context) {

        thisContext = context;

    } //constructor

    //
    //祝日判定（年月日だけを見る。calは変更しない）
    //
    public Holiday getHoliday(Calendar cal) {

        Calendar target = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        //国民の祝日
        int resId = nationalHoliday(target);
        if (resId != 0) {
            return new Holiday(true, thisContext.getString(resId));
        } //if

        //振替休日
        if (isSubstituteHoliday(target)) {
            return new Holiday(true, thisContext.getString(R.string.holiday_substitute_holiday));
        } //if

        //国民の休日
        if (isCitizensHoliday(target)) {
            return new Holiday(true, thisContext.getString(R.string.holiday_citizens_holiday));
        } //if

        return new Holiday(false, "");

    } //getHoliday()

    //
    //国民の祝日（法に名前のある祝日）の文字列リソースID、祝日でなければ0
    //
    private static int nationalHoliday(Calendar cal) {

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        boolean isMonday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        // 1 for days 1-7, 2 for days 8-14, 3 for days 15-21, ...
        int weekOfMonth = (day - 1) / 7 + 1;

        switch (month) {
            case 1:
                if (day == 1) {
                    return R.string.holiday_new_years_day;
                } //if
                if (isMonday && weekOfMonth == 2) {
                    return R.string.holiday_coming_of_age_day;
                } //if
                break;
            case 2:
                if (day == 11) {
                    return R.string.holiday_national_foundation_day;
                } //if
                if (day == 23 && year >= 2020) {
                    return R.string.holiday_emperors_birthday;
                } //if
                break;
            case 3:
                if (day == vernalEquinoxDay(year)) {
                    return R.string.holiday_vernal_equinox_day;
                } //if
                break;
            case 4:
                if (day == 29) {
                    return year >= 2007 ? R.string.holiday_showa_day : R.string.holiday_greenery_day;
                } //if
                break;
            case 5:
                if (day == 1 && year == 2019) {
                    return R.string.holiday_enthronement_day;
                } //if
                if (day == 3) {
                    return R.string.holiday_constitution_memorial_day;
                } //if
                // Before 2007 May 4 was a citizens' holiday, found by isCitizensHoliday().
                if (day == 4 && year >= 2007) {
                    return R.string.holiday_greenery_day;
                } //if
                if (day == 5) {
                    return R.string.holiday_childrens_day;
                } //if
                break;
            case 7:
                if (year == 2020) {
                    if (day == 23) {
                        return R.string.holiday_marine_day;
                    } //if
                    if (day == 24) {
                        return R.string.holiday_sports_day;
                    } //if
                } //if
                else if (year == 2021) {
                    if (day == 22) {
                        return R.string.holiday_marine_day;
                    } //if
                    if (day == 23) {
                        return R.string.holiday_sports_day;
                    } //if
                } //else if
                else if (year >= 2003) {
                    if (isMonday && weekOfMonth == 3) {
                        return R.string.holiday_marine_day;
                    } //if
                } //else if
                else if (day == 20) {
                    return R.string.holiday_marine_day;
                } //else if
                break;
            case 8:
                if ((year == 2020 && day == 10) || (year == 2021 && day == 8)
                        || (year >= 2016 && year != 2020 && year != 2021 && day == 11)) {
                    return R.string.holiday_mountain_day;
                } //if
                break;
            case 9:
                if (year >= 2003 ? (isMonday && weekOfMonth == 3) : day == 15) {
                    return R.string.holiday_respect_for_the_aged_day;
                } //if
                if (day == autumnalEquinoxDay(year)) {
                    return R.string.holiday_autumnal_equinox_day;
                } //if
                break;
            case 10:
                // In 2020 and 2021 Sports Day was moved to July.
                if (isMonday && weekOfMonth == 2 && year != 2020 && year != 2021) {
                    return year >= 2020 ? R.string.holiday_sports_day : R.string.holiday_health_and_sports_day;
                } //if
                if (day == 22 && year == 2019) {
                    return R.string.holiday_enthronement_ceremony_day;
                } //if
                break;
            case 11:
                if (day == 3) {
                    return R.string.holiday_culture_day;
                } //if
                if (day == 23) {
                    return R.string.holiday_labor_thanksgiving_day;
                } //if
                break;
            case 12:
                if (day == 23 && year <= 2018) {
                    return R.string.holiday_emperors_birthday;
                } //if
                break;
        } //switch

        return 0;

    } //nationalHoliday()

    //
    //振替休日
    //
    private static boolean isSubstituteHoliday(Calendar cal) {

        Calendar prev = (Calendar) cal.clone();

        // Up to 2006 only the Monday after a Sunday holiday was a substitute holiday.
        if (cal.get(Calendar.YEAR) < 2007) {
            prev.add(Calendar.DAY_OF_MONTH, -1);
            return cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && nationalHoliday(prev) != 0;
        } //if

        // From 2007 the first day after a Sunday holiday that is not itself a holiday. Walks back
        // over the run of holidays just before this date and looks for a Sunday in it.
        for (int i = 0; i < 7; ++i) {
            prev.add(Calendar.DAY_OF_MONTH, -1);
            if (nationalHoliday(prev) == 0) {
                return false;
            } //if
            if (prev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return true;
            } //if
        } //for

        return false;

    } //isSubstituteHoliday()

    //
    //国民の休日（前日と翌日が国民の祝日である日。日曜日を除く）
    //
    private static boolean isCitizensHoliday(Calendar cal) {

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return false;
        } //if

        Calendar prev = (Calendar) cal.clone();
        prev.add(Calendar.DAY_OF_MONTH, -1);
        Calendar next = (Calendar) cal.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);

        return nationalHoliday(prev) != 0 && nationalHoliday(next) != 0;

    } //isCitizensHoliday()

    //
    //春分の日・秋分の日（1980〜2099年の近似式）
    //
    private static int vernalEquinoxDay(int year) {

        return (int) (20.8431 + 0.242194 * (year - 1980)) - (year - 1980) / 4;

    } //vernalEquinoxDay()

    private static int autumnalEquinoxDay(int year) {

        return (int) (23.2488 + 0.242194 * (year - 1980)) - (year - 1980) / 4;

    } //autumnalEquinoxDay()

} //JapaneseNationalHoliday
