/*
 * Robolectric tests of the five output switches on the main screen and of the per-output settings
 * dialog. Each test stores one device. Some first write an offline row with
 * MainScreenSteps.offline before MainActivity starts, to set an output's oNcnf mode. They then tap
 * a switch or dialog views and check the last SMS text, the switch state or a toast. Timed
 * behaviour is checked by advancing the main looper's clock with later(), and device replies are
 * fed in through AppTestSupport.reply.
 */
package ir.quavizo.smscontrol;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ir.quavizo.smscontrol.database.DBHelper;

import static ir.quavizo.smscontrol.AppTestSupport.click;
import static ir.quavizo.smscontrol.AppTestSupport.installedApp;
import static ir.quavizo.smscontrol.AppTestSupport.lastSms;
import static ir.quavizo.smscontrol.AppTestSupport.sms;
import static ir.quavizo.smscontrol.AppTestSupport.startMain;
import static ir.quavizo.smscontrol.AppTestSupport.storeDevice;
import static ir.quavizo.smscontrol.AppTestSupport.toast;
import static ir.quavizo.smscontrol.MainScreenSteps.dialog;
import static ir.quavizo.smscontrol.MainScreenSteps.offline;
import static ir.quavizo.smscontrol.MainScreenSteps.tap;
import static ir.quavizo.smscontrol.MainScreenSteps.text;
import static ir.quavizo.smscontrol.MainScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outputs out1..out5: what a tap sends in each mode, and their settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenOutputsTest {

    /**
     * Both fields are set in setUp before every test; garage is the stored device's row id, which
     * offline() needs in order to write that device's state.
     */
    private DBHelper db;
    private long garage;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        db = installedApp();
        garage = storeDevice(db, "09121111111", "Garage", "1", "mci");
    }

    private static SwitchCompat out(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /**
     * Moves the main looper's fake clock forward and runs any delayed posts that fall due, such as
     * a switch turning itself back off.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void onOffOutputSendsOnThenOff() {
        MainActivity main = startMain();

        // With no offline row the output sends on/off texts; the second click sends off because
        // the first left the switch checked.
        click(out(main, R.id.out1));
        assertEquals("out1 on", lastSms());
        click(out(main, R.id.out1));
        assertEquals("out1 off", lastSms());
    }

    @Test
    public void timerOutputAsksItsTimeAndSendsItInSeconds() {
        // Mode t with 3725 stored as the timer length in seconds.
        offline(db, garage, "o2cnf", "t3725");
        MainActivity main = startMain();
        assertEquals("تایمر: 3725 ثانیه", text(main, R.id.o2s));

        // In timer mode the tap sends nothing yet; it opens a dialog instead.
        click(out(main, R.id.out2));
        assertNull(lastSms());
        // 3725 s splits into 1 h, 2 min and 5 s (3600 + 120 + 5), which the dialog fills into its
        // three fields.
        assertEquals("1", ((EditText) dialog().findViewById(R.id.hour)).getText().toString());
        assertEquals("2", ((EditText) dialog().findViewById(R.id.min)).getText().toString());
        assertEquals("5", ((EditText) dialog().findViewById(R.id.sec)).getText().toString());
        // Changing the seconds to 6 gives 3600 + 120 + 6 = 3726, which is sent as a single count
        // of seconds.
        type(R.id.sec, "6");
        tap(R.id.exute);
        assertEquals("out2:3726.", lastSms());
        assertTrue(out(main, R.id.out2).isChecked());
        // The switch is back off after five seconds, well before the 3726 s that was sent.
        later(5);
        assertFalse(out(main, R.id.out2).isChecked());
    }

    @Test
    public void pulseOutputSendsItsNameAndSwitchesBackOff() {
        // Mode m makes output 3 send only its name.
        offline(db, garage, "o3cnf", "m");
        MainActivity main = startMain();

        click(out(main, R.id.out3));
        assertEquals("out3", lastSms());
        assertTrue(out(main, R.id.out3).isChecked());
        later(5);
        assertFalse(out(main, R.id.out3).isChecked());
    }

    @Test
    public void togglePairSendsOnOffAndStopWhileRunning() throws InterruptedException {
        // With out4 and out5 both in mode g, a tap on out5 sends out4's off text, so the two
        // switches act on output 4 together.
        offline(db, garage, "o4cnf", "g", "o5cnf", "g");
        MainActivity main = startMain();

        click(out(main, R.id.out4));
        assertEquals("out4 on", lastSms());
        click(out(main, R.id.out5));
        assertEquals("out4 off", lastSms());

        // A reply that reports output 4 on in toggle mode marks it as running, so the next tap
        // sends stop instead of on or off.
        AppTestSupport.reply("09121111111", "Out4 > ON\nToggle Mode");
        assertTrue(out(main, R.id.out4).isChecked());
        click(out(main, R.id.out4));
        assertEquals("out4 stop", lastSms());
    }

    @Test
    public void alarmModesSendDgReset() {
        // Modes z and w both make a tap send the same reset text, whichever output it is.
        offline(db, garage, "o1cnf", "z", "o2cnf", "w");
        MainActivity main = startMain();

        click(out(main, R.id.out1));
        assertEquals("DG RESET", lastSms());
        // Cleared so that the second assertion cannot pass on the text left by the first click.
        sms().clearLastSentTextMessageParams();
        click(out(main, R.id.out2));
        assertEquals("DG RESET", lastSms());
    }

    @Test
    public void output3TimedOnTurnsItselfOff() throws InterruptedException {
        MainActivity main = startMain();

        // The status reply stores output 3 as on, so only the timed switch-off can clear it.
        AppTestSupport.reply("09121111111", "Out3 > ON For 7 Seconds", "Out3 : ON");
        // The timer label takes its 7 seconds from the first reply line.
        assertEquals("تایمر: 7 ثانیه", text(main, R.id.o3s));
        assertTrue(out(main, R.id.out3).isChecked());
        // Still on at 6 s and off at 7 s, so the switch-off fires when the reported duration ends.
        later(6);
        assertTrue(out(main, R.id.out3).isChecked());
        later(1);
        assertFalse(out(main, R.id.out3).isChecked());
    }

    @Test
    public void outputSettingsSendTheChosenMode() {
        MainActivity main = startMain();

        // o1m opens output 1's settings dialog; choosing timer and confirming sends config1,t.
        click(main.findViewById(R.id.o1m));
        tap(R.id.timer);
        tap(R.id.outconfig);
        assertEquals("config1,t", lastSms());
        click(main.findViewById(R.id.o2m));
        // Two choices in one dialog are joined into one mode string, zt.
        tap(R.id.dozdgir);
        tap(R.id.timeoutdozdgir);
        tap(R.id.outconfig);
        assertEquals("config2,zt", lastSms());
        click(main.findViewById(R.id.o4m));
        tap(R.id.toggle);
        tap(R.id.outconfig);
        assertEquals("config4,g", lastSms());
        // For output 3 the status button sends a query instead of a config text.
        click(main.findViewById(R.id.o3m));
        tap(R.id.outstt);
        assertEquals("out3?", lastSms());

        // Cleared first so that a null last text proves the refused output-5 config sent nothing.
        sms().clearLastSentTextMessageParams();
        click(main.findViewById(R.id.o5m));
        tap(R.id.toggle);
        tap(R.id.outconfig);
        assertEquals("خطا در اعمال تغییرات", toast());
        assertNull(lastSms());
    }

    @Test
    public void leavingAlarmModeOrTakingOutput3ForTheThermostatIsConfirmedFirst() {
        // Output 1 starts in mode z, so moving it to on/off shows the confirm section and sends
        // only after yes.
        offline(db, garage, "o1cnf", "z");
        MainActivity main = startMain();

        click(main.findViewById(R.id.o1m));
        tap(R.id.outonoff);
        tap(R.id.outconfig);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.outsecenble).getVisibility());
        assertNull(lastSms());
        tap(R.id.yesin);
        assertEquals("config1,n", lastSms());

        click(main.findViewById(R.id.o3m));
        // Choosing the thermostat mode for output 3 asks with its own title and then sends
        // temp=auto, not a config text.
        tap(R.id.termostats);
        tap(R.id.outconfig);
        assertEquals("خروجی 3 به حالت ترموستات تنظیم شود؟",
                ((TextView) dialog().findViewById(R.id.titleaskchng)).getText().toString());
        tap(R.id.yesin);
        assertEquals("temp=auto", lastSms());
    }
}
