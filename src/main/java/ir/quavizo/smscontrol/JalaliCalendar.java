package ir.quavizo.smscontrol;

import java.util.Calendar;
import java.util.Date;

/**
 * Gives a day's Solar Hijri (Jalali) date, e.g. 2026-12-16 as "1405/9/25".
 */
public class JalaliCalendar {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * The Jalali date of the given day in the default time zone, as year/month/day with ASCII
     * digits and no padding, whatever the default locale.
     */
    public String getJalaliDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gd = calendar.get(Calendar.DAY_OF_MONTH);

        // Days counted from the start of the Jalali era, then split into 33-year cycles
        // (12053 days), 4-year groups (1461 days) and years.
        int leapDayYear = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (leapDayYear + 3) / 4 - (leapDayYear + 99) / 100
                + (leapDayYear + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return jy + "/" + jm + "/" + jd;
    }
}
