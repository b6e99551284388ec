/*
 * Checks JapaneseNationalHoliday.getHoliday on chosen dates: equinox days that move by year,
 * Monday holidays, special years, substitute holidays after a Sunday holiday, and days between two
 * holidays. Each lookup also checks that isHoliday is true exactly when a holiday name is given.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class JapaneseNationalHolidayTest {

    /** The holiday name of a date (month 1-based), "" for a working day; isHoliday must agree. */
    private static String name(int year, int month, int day) {
        // Calendar months count from 0, hence month - 1; with a time of 15:30 set, the expected
        // names must come from the date alone.
        JapaneseNationalHoliday.Holiday holiday = new JapaneseNationalHoliday(RuntimeEnvironment.getApplication())
                .getHoliday(new GregorianCalendar(year, month - 1, day, 15, 30));
        assertEquals(!holiday.holidayName.isEmpty(), holiday.isHoliday);
        return holiday.holidayName;
    }

    @Test
    public void equinoxAndMondayHolidaysMoveWithTheYear() {
        assertEquals("Vernal Equinox Day", name(2023, 3, 21));
        // In 2024 the vernal equinox holiday is 20 March, so 21 March is a working day.
        assertEquals("", name(2024, 3, 21));
        assertEquals("Vernal Equinox Day", name(2024, 3, 20));
        assertEquals("Vernal Equinox Day", name(2027, 3, 21));
        assertEquals("Autumnal Equinox Day", name(2012, 9, 22));
        assertEquals("Autumnal Equinox Day", name(2026, 9, 23));
        assertEquals("", name(2026, 9, 24));
        // Third Monday of July and September, second Monday of October; 2020's Olympic moves.
        assertEquals("Marine Day", name(2026, 7, 20));
        assertEquals("", name(2026, 7, 13));
        // September 2026's Mondays are 7, 14 and 21; October's second Monday is the 12th.
        assertEquals("Respect for the Aged Day", name(2026, 9, 21));
        assertEquals("Sports Day", name(2026, 10, 12));
        assertEquals("Sports Day", name(2020, 7, 24));
        assertEquals("", name(2020, 10, 12));
        assertEquals("Mountain Day", name(2020, 8, 10));
        assertEquals("Emperor's Birthday", name(2018, 12, 23));
        assertEquals("", name(2019, 12, 23));
    }

    @Test
    public void substituteAndCitizensHolidays() {
        // A holiday on a Sunday moves to the next day that is not a holiday.
        assertEquals("Substitute Holiday", name(2024, 2, 12));
        assertEquals("Substitute Holiday", name(2024, 9, 23));
        assertEquals("Constitution Memorial Day", name(2026, 5, 3));
        assertEquals("Children's Day", name(2026, 5, 5));
        // 3 May 2026 is a Sunday and the 4th and 5th are holidays too, so the substitute falls on
        // the 6th.
        assertEquals("Substitute Holiday", name(2026, 5, 6));
        assertEquals("", name(2026, 5, 7));
        assertEquals("Substitute Holiday", name(2021, 8, 9));
        assertEquals("Substitute Holiday", name(2006, 1, 2));
        assertEquals("", name(2026, 1, 4));
        // A day between two holidays.
        assertEquals("Citizens' Holiday", name(2026, 9, 22));
        assertEquals("Citizens' Holiday", name(2019, 4, 30));
        assertEquals("Citizens' Holiday", name(2019, 5, 2));
        assertEquals("Citizens' Holiday", name(2006, 5, 4));
        // The same date, 4 May, is a citizens' holiday in 2006 but Greenery Day in 2007.
        assertEquals("Greenery Day", name(2007, 5, 4));
    }
}
