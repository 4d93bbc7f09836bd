/*
 * Checks JalaliCalendar against known Gregorian days, on both sides of Jalali New Year, including
 * the last day of a year with a 30-day and one with a 29-day final month.
 */
package ir.quavizo.smscontrol;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class JalaliCalendarTest {

    @Test
    public void givesTheSolarHijriDateWithAsciiDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // A Persian default locale would show up if digits were formatted by locale; finally
        // restores the old locale for other tests.
        Locale.setDefault(new Locale("fa"));
        try {
            assertEquals("1405/9/25", jalali("2026-12-16"));
            assertEquals("1405/1/1", jalali("2026-03-21"));
            assertEquals("1403/12/30", jalali("2025-03-20"));
            assertEquals("1402/12/29", jalali("2024-03-19"));
            assertEquals("1403/1/1", jalali("2024-03-20"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static String jalali(String day) throws Exception {
        return new JalaliCalendar().getJalaliDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
    }
}
