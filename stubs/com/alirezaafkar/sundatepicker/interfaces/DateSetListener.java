// A stand-in for the sundatepicker library (com.alirezaafkar:sundatepicker), which can't be had
// here: no package registry that this project reaches serves it. Only what the app uses.
package com.alirezaafkar.sundatepicker.interfaces;

import android.support.annotation.Nullable;

import java.util.Calendar;

/**
 * Told the date that the user picked in a {@link com.alirezaafkar.sundatepicker.DatePicker}.
 */
public interface DateSetListener {
    /**
     * @param id       the id given to the picker's Builder
     * @param calendar the picked day as a Gregorian calendar, at midnight in the default time zone
     * @param day      the picked Solar Hijri day of the month, 1 to 31
     * @param month    the picked Solar Hijri month, 1 (Farvardin) to 12 (Esfand)
     * @param year     the picked Solar Hijri year, e.g. 1403
     */
    void onDateSet(int id, @Nullable Calendar calendar, int day, int month, int year);
}
