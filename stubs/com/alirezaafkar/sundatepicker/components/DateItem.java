// A stand-in for the sundatepicker library (com.alirezaafkar:sundatepicker), which can't be had
// here: no package registry that this project reaches serves it. Only what the app uses.
package com.alirezaafkar.sundatepicker.components;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Solar Hijri (Jalali) date: today's in the default time zone until setDate changes it.
 *
 * <p>The conversion is arithmetic and works on a count of days. Year y of the calendar starts
 * 365 * (y - 1) + floor((8 * y + 21) / 33) days after 1 Farvardin of year 1, which spreads eight
 * leap years evenly over every 33 years; a year is a leap year when the next one starts 366 days
 * after it. Months 1 to 6 have 31 days, 7 to 11 have 30, and Esfand (12) 29, or 30 in a leap
 * year. 1 Farvardin of year 1 is Julian day number 1948320, so the Unix epoch (1970-01-01,
 * Julian day number 2440588) is day 492268 of the calendar.
 */
public class DateItem {

    private static final long UNIX_EPOCH_IN_JALALI_DAYS = 2440588L - 1948320L;
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private int year;
    private int month;
    private int day;

    public DateItem() {
        Calendar now = Calendar.getInstance();
        setFromEpochDay(epochDayOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)));
    }

    public int getYear() {
        return year;
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /** This date as a Gregorian calendar at midnight in the default time zone. */
    public Calendar getCalendar() {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.setTimeInMillis(toEpochDay(year, month, day) * MILLIS_PER_DAY);
        GregorianCalendar local = new GregorianCalendar();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        local.getTimeInMillis();
        return local;
    }

    /** The number of days in a Solar Hijri month (1 to 12) of the given year. */
    public static int daysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return (int) (daysBeforeYear(year + 1) - daysBeforeYear(year)) - 336;
    }

    /** Days from 1 Farvardin of year 1 to 1 Farvardin of the given year. */
    private static long daysBeforeYear(int year) {
        return 365L * (year - 1) + floorDiv(8L * year + 21, 33);
    }

    private static int daysBeforeMonth(int month) {
        return month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
    }

    /** Days from 1970-01-01 to the given Solar Hijri date. */
    private static long toEpochDay(int year, int month, int day) {
        return daysBeforeYear(year) + daysBeforeMonth(month) + day - 1 - UNIX_EPOCH_IN_JALALI_DAYS;
    }

    /** Days from 1970-01-01 to the given Gregorian date (month 0-based, as in Calendar). */
    private static long epochDayOf(int gregorianYear, int gregorianMonth, int dayOfMonth) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(gregorianYear, gregorianMonth, dayOfMonth);
        return floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);
    }

    /** Division rounding down, also for negative numbers (Math.floorDiv needs API 24). */
    private static long floorDiv(long a, long b) {
        long q = a / b;
        return (a % b != 0 && (a < 0) != (b < 0)) ? q - 1 : q;
    }

    private void setFromEpochDay(long epochDay) {
        long days = epochDay + UNIX_EPOCH_IN_JALALI_DAYS;
        // A first guess from the mean year of 12053 / 33 days, then corrected by at most a year.
        int y = (int) floorDiv(33 * days + 3, 12053) + 1;
        while (daysBeforeYear(y) > days) {
            y--;
        }
        while (daysBeforeYear(y + 1) <= days) {
            y++;
        }
        int dayOfYear = (int) (days - daysBeforeYear(y));
        int m = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        year = y;
        month = m;
        day = dayOfYear - daysBeforeMonth(m) + 1;
    }
}
