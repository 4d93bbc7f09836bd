package ir.quavizo.smscontrol;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a fresh process's state, devices stored as the add-device dialog
 * stores them, the main screen started, and what the app sent by SMS.
 */
final class AppTestSupport {

    /** Main screens started by the tests, whose timers go on between tests unless stopped. */
    private static final List<MainActivity> started = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Robolectric keeps the app's static fields between tests; a new process starts with these. */
    static void freshProcess() {
        for (MainActivity main : started) {
            main.stoptimertask();
        }
        started.clear();
        MainActivity.devices = 0;
        MainActivity.app_start = 0;
        MainActivity.new_sms_check = 0;
        MainActivity.smsinboxrd = null;
        MainActivity.senderPhoneNumber = null;
        MainActivity.dev_select_index = 0;
        MainActivity.devreloads = 0;
        MainActivity.names_reload = 0;
        MainActivity.allsenario = "";
        MainActivity.all_device_name.clear();
        Sms_Receiver.main_apps_run = 0;
        sms().clearLastSentTextMessageParams();
    }

    /** Marks the first launch as over and stores the app row, as the intro leaves them. */
    static DBHelper installedApp() {
        Application.getApp().getPrefs().setFirstTimeLaunch(false);
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createApp(0L, 0, " ", 0, 0, " ", " ");
        return db;
    }

    /** Stores a device with the rows that the add-device dialog writes; returns its id. */
    static long storeDevice(DBHelper db, String number, String name, String admin, String opr) {
        long id = db.insertNew(number, name, admin, "", "", "", "", "", "", "", "", "", opr, "", "");
        db.creatUpdate(id, "25", "50", "0", "0", "n", "0", "n", "0", "n", "0", "n", "0", "n",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "", "نیازمند بروزرسانی", "", "");
        db.creatSetting(id, "0", "1", "1", "1", "1", "1", "", "", "", "", "", "", "", "", "");
        return id;
    }

    static MainActivity startMain() {
        return track(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
    }

    /** Keeps a main screen to stop its timer before the next test. */
    static MainActivity track(MainActivity main) {
        started.add(main);
        idle();
        return main;
    }

    /** Lets the main screen's timer tick: the first tick comes 2 s after the screen starts. */
    static void timerTick() throws InterruptedException {
        Thread.sleep(2500);
        idle();
    }

    /** Replies of a device, handed on as Sms_Receiver does and read on the next timer tick. */
    static void reply(String from, String... texts) throws InterruptedException {
        MainActivity.senderPhoneNumber = from;
        MainActivity.smsinboxrd = " QUAVIZO " + String.join(" QUAVIZO ", texts) + " ";
        MainActivity.new_sms_check = 1;
        timerTick();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The text of the app's last toast (show_dialog). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_text_warn))
                .getText().toString();
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** The text of the last SMS sent, or null when none was. */
    static String lastSms() {
        ShadowSmsManager.TextSmsParams params = sms().getLastSentTextMessageParams();
        return params == null ? null : params.getText();
    }

    static String lastSmsTo() {
        return sms().getLastSentTextMessageParams().getDestinationAddress();
    }
}
