/*
 * Checks the SMS each main-screen control sends to the selected device, and the cases where a
 * control sends nothing. Those cases are an empty setpoint, a device stored with admin 0, output 3
 * while the thermostat is on auto, and a disarm that needs confirming first. Each test resets the
 * process and stores the app row, then stores its own devices.
 */
package ir.quavizo.smscontrol;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.quavizo.smscontrol.database.DBHelper;

import static ir.quavizo.smscontrol.AppTestSupport.click;
import static ir.quavizo.smscontrol.AppTestSupport.installedApp;
import static ir.quavizo.smscontrol.AppTestSupport.lastSms;
import static ir.quavizo.smscontrol.AppTestSupport.lastSmsTo;
import static ir.quavizo.smscontrol.AppTestSupport.sms;
import static ir.quavizo.smscontrol.AppTestSupport.startMain;
import static ir.quavizo.smscontrol.AppTestSupport.storeDevice;
import static ir.quavizo.smscontrol.AppTestSupport.toast;
import static ir.quavizo.smscontrol.MainScreenSteps.dialog;
import static ir.quavizo.smscontrol.MainScreenSteps.offline;
import static ir.quavizo.smscontrol.MainScreenSteps.select;
import static ir.quavizo.smscontrol.MainScreenSteps.tap;
import static ir.quavizo.smscontrol.MainScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's commands: queries, call, temperature, thermostat and burglar alarm. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenCommandsTest {

    private DBHelper db;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        db = installedApp();
    }

    @Test
    public void queriesAndTheCallGoToTheSelectedDevice() {
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        MainActivity main = startMain();

        // With one stored device the main screen selects it, so every query goes to that device's
        // number.
        click(main.findViewById(R.id.refresh));
        assertEquals("OUTX?", lastSms());
        assertEquals("09121111111", lastSmsTo());
        click(main.findViewById(R.id.temp_ref));
        assertEquals("temp?", lastSms());
        click(main.findViewById(R.id.in3));
        assertEquals("in3?", lastSms());
        assertEquals("دریافت وضعیت ورودی 3", toast());

        // The call button starts an ACTION_CALL intent for the device's number instead of sending
        // an SMS.
        click(main.findViewById(R.id.voicecalls));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09121111111", call.getDataString());
    }

    @Test
    public void setTemperatureSendsTheValueAndRefusesEmptyOrNonManager() {
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        storeDevice(db, "09122222222", "Cellar", "0", "mtn");
        MainActivity main = startMain();

        click(main.findViewById(R.id.temp_set));
        // The dialog opens with 50, the second value that storeDevice writes to the update row.
        assertEquals("50", ((EditText) dialog().findViewById(R.id.temps)).getText().toString());
        type(R.id.temps, "");
        tap(R.id.exute);
        assertEquals("مقدار صحیح را وارد کنید", toast());
        assertNull(lastSms());
        type(R.id.temps, "25");
        tap(R.id.exute);
        // The sent command is temp= followed by the value and a full stop.
        assertEquals("temp=25.", lastSms());

        // Index 1 is Cellar, stored with admin 0; clearing the recorded SMS first lets assertNull
        // show that this click sent nothing.
        select(main, 1);
        sms().clearLastSentTextMessageParams();
        click(main.findViewById(R.id.temp_set));
        assertEquals("شما دسترسی لازم را ندارید", toast());
        assertNull(lastSms());
    }

    @Test
    public void thermostatTogglesAutoAndOffAndHoldsOutput3MeanWhile() {
        // With no setpoint yet ("--") the screen still sets up its controls.
        offline(db, storeDevice(db, "09121111111", "Garage", "1", "mci"), "term", "--");
        MainActivity main = startMain();

        // The first press turns automatic mode on; while it is on, output 3's switch is refused
        // with a toast and sends nothing.
        click(main.findViewById(R.id.temp_auto));
        assertEquals("temp=auto", lastSms());
        sms().clearLastSentTextMessageParams();
        click(main.findViewById(R.id.out3));
        assertEquals("خروجی 3 به صورت اتوماتیک با دما تنظیم گردیده", toast());
        assertNull(lastSms());
        // A second press turns automatic mode off again.
        click(main.findViewById(R.id.temp_auto));
        assertEquals("temp=off", lastSms());
    }

    @Test
    public void burglarAlarmSendsByItsState() {
        // The three devices cover three alarm states: res2 0, res2 1 and res2 never set.
        offline(db, storeDevice(db, "09121111111", "Off", "1", "mci"), "res2", "0");
        offline(db, storeDevice(db, "09122222222", "On", "1", "mci"), "res2", "1");
        storeDevice(db, "09123333333", "Unknown", "1", "mci");
        MainActivity main = startMain();

        // The first device, with the alarm off, is armed at once without a question.
        click(main.findViewById(R.id.dozdgirenable));
        assertEquals("DG ON", lastSms());

        select(main, 1);
        sms().clearLastSentTextMessageParams();
        click(main.findViewById(R.id.dozdgirenable));
        // Disarming asks first: the dialog shows and nothing is sent until yes is tapped.
        assertTrue(dialog().isShowing());
        assertNull(lastSms());
        tap(R.id.yes);
        assertEquals("DG OFF", lastSms());

        select(main, 2);
        // With no known state the button only asks the device for its state.
        click(main.findViewById(R.id.dozdgirenable));
        assertEquals("DG?", lastSms());
    }

    @Test
    public void inputSettingsSendTheirCommandsAndConfirmDisarmingWhileAnInputIsArmed() {
        // i1stt 2 marks input 1 as armed for this test, so disarming input 2 later asks for
        // confirmation.
        offline(db, storeDevice(db, "09121111111", "Garage", "1", "mci"), "i1stt", "2");
        MainActivity main = startMain();

        // Each press on i2m opens input 2's dialog again. An arm choice is sent only after
        // ibconfis, while reset and status send at once.
        click(main.findViewById(R.id.i2m));
        tap(R.id.indozdgir);
        tap(R.id.ibconfis);
        assertEquals("IN2 ON DG", lastSms());
        click(main.findViewById(R.id.i2m));
        tap(R.id.inreset);
        assertEquals("in2 0", lastSms());
        click(main.findViewById(R.id.i2m));
        tap(R.id.instt);
        assertEquals("in2?", lastSms());

        sms().clearLastSentTextMessageParams();
        click(main.findViewById(R.id.i2m));
        tap(R.id.dozdgirdeact);
        tap(R.id.ibconfis);
        // Disarming shows the insecenble confirmation instead of sending; yesin then sends the
        // command.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.insecenble).getVisibility());
        assertNull(lastSms());
        tap(R.id.yesin);
        assertEquals("IN2 OFF DG", lastSms());
    }
}
