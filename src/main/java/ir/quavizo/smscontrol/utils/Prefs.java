/*
 * Keeps one flag, whether the app is still on its first launch, in a private SharedPreferences
 * file; the intro's start button clears it.
 */
package ir.quavizo.smscontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, kept in SharedPreferences across starts.
 */
public class Prefs {

    private static final String PREF_NAME = "smscontrol";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        // An install that never wrote the key reads as a first launch.
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
