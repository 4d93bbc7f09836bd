/*
 * Robolectric tests of SettingActivity, the settings screen started for a device stored with "1"
 * as storeDevice's fourth argument. Each test starts fresh, stores one device and opens the screen
 * through openSettings, which clicks the main screen's setting button, catches the started intent
 * and builds the activity from it. Tests then click controls and check the SMS text and number,
 * toasts, the device's setting row in DBHelper and static fields of MainActivity. Several tests
 * reopen the screen to prove that a choice was stored and is shown again. storeUsers seeds the
 * user lists in the same form the add-user button leaves them.
 */
package ir.quavizo.smscontrol;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager settings screen, opened from the main screen's setting button. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private DBHelper db;
    private long id;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        db = AppTestSupport.installedApp();
        id = AppTestSupport.storeDevice(db, "09120000000", "Garage", "1", "mci");
    }

    @Test
    public void buzzerAndInputWarnings() {
        SettingActivity s = openSettings();

        // The buzzer switch sends to the device's own number and sets MainActivity.alarms to 1; a
        // second click sends the off text.
        AppTestSupport.click(s.findViewById(R.id.alarmenablesys));
        assertEquals("ALARM ON", AppTestSupport.lastSms());
        assertEquals("09120000000", AppTestSupport.lastSmsTo());
        assertEquals(1, MainActivity.alarms);
        AppTestSupport.click(s.findViewById(R.id.alarmenablesys));
        assertEquals("ALARM OFF", AppTestSupport.lastSms());

        // Turning all input warnings off writes 0 to warn and to each inwN flag; inw3 is checked
        // as one of them.
        AppTestSupport.click(s.findViewById(R.id.allwrndec));
        assertEquals("IN OFF", AppTestSupport.lastSms());
        assertSetting("warn", "0");
        assertSetting("inw3", "0");
        // Turning one input on sets only that input's flag, so inw2 stays 0.
        AppTestSupport.click(s.findViewById(R.id.in1wrnen));
        assertEquals("In1 ON", AppTestSupport.lastSms());
        assertSetting("inw1", "1");
        assertSetting("inw2", "0");
        // All on writes 1 to every flag, and a reopened screen shows input 4 checked from the
        // stored row.
        AppTestSupport.click(s.findViewById(R.id.allwrnact));
        assertEquals("IN ON", AppTestSupport.lastSms());
        assertSetting("warn", "1");
        assertSetting("inw4", "1");
        assertTrue(((CompoundButton) openSettings().findViewById(R.id.in4wrnen)).isChecked());
    }

    @Test
    public void simCreditQueryFollowsTheOperator() {
        // Three devices with operators mci, mtn and rig; spinner position i on a new main screen
        // selects device i, and the query text follows its operator, so rig sends the rightel
        // text.
        AppTestSupport.storeDevice(db, "09350000000", "Shop", "1", "mtn");
        AppTestSupport.storeDevice(db, "09200000000", "Farm", "1", "rig");
        String[] sent = {"mci charge?", "mtn charge?", "rightel charge?"};
        for (int i = 0; i < 3; i++) {
            MainActivity main = AppTestSupport.startMain();
            ((Spinner) main.findViewById(R.id.device_select)).setSelection(i);
            AppTestSupport.click(openSettings(main).findViewById(R.id.getetebar));
            assertEquals(sent[i], AppTestSupport.lastSms());
        }
    }

    @Test
    public void resetFactoryUssdAndManagerNumber() {
        SettingActivity s = openSettings();

        AppTestSupport.click(s.findViewById(R.id.reset));
        assertEquals("RESET", AppTestSupport.lastSms());

        // Cancel on the factory-reset dialog sends nothing, so the last text is still RESET, and
        // it shows a toast.
        AppTestSupport.click(s.findViewById(R.id.factory));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals("RESET", AppTestSupport.lastSms());
        assertEquals("لغو تنظیمات", AppTestSupport.toast());
        AppTestSupport.click(s.findViewById(R.id.factory));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Yes sends DEFAULT and dismisses the dialog.
        AppTestSupport.click(ask.findViewById(R.id.yes));
        assertEquals("DEFAULT", AppTestSupport.lastSms());
        assertFalse(ask.isShowing());

        // With the USSD field empty the button sends nothing; a filled code is sent wrapped as
        // USSD:code;.
        AppTestSupport.click(s.findViewById(R.id.ussdsend));
        assertEquals("DEFAULT", AppTestSupport.lastSms());
        type(s, R.id.custussd, "*555*4*3#");
        AppTestSupport.click(s.findViewById(R.id.ussdsend));
        assertEquals("USSD:*555*4*3#;", AppTestSupport.lastSms());

        // A six-digit manager number is refused without sending; the eleven-digit one is sent.
        type(s, R.id.managernumedt, "091212");
        AppTestSupport.click(s.findViewById(R.id.editmngnumb));
        assertEquals("USSD:*555*4*3#;", AppTestSupport.lastSms());
        type(s, R.id.managernumedt, "09121234567");
        AppTestSupport.click(s.findViewById(R.id.editmngnumb));
        assertEquals("MANAGER=09121234567.", AppTestSupport.lastSms());
    }

    @Test
    public void addAndDeleteUsers() {
        SettingActivity s = openSettings();
        // Delete with no users stored shows an error toast and sends nothing.
        AppTestSupport.click(s.findViewById(R.id.deltuser));
        assertEquals("خطا در پردازش", AppTestSupport.toast());
        assertNull(AppTestSupport.lastSms());

        // A number with no name, then a name with a seven-digit number: neither attempt sends
        // anything.
        type(s, R.id.usrnumbadd, "09121234567");
        AppTestSupport.click(s.findViewById(R.id.addusernumb));
        type(s, R.id.usrnameadd, "Ali");
        type(s, R.id.usrnumbadd, "0912123");
        AppTestSupport.click(s.findViewById(R.id.addusernumb));
        assertNull(AppTestSupport.lastSms());
        type(s, R.id.usrnumbadd, "09121234567");
        AppTestSupport.click(s.findViewById(R.id.addusernumb));
        // The first user takes slot N01, each list entry ends in a comma, and the spinner shows
        // the user as name: number.
        assertEquals("N01=09121234567.", AppTestSupport.lastSms());
        assertSetting("usrnumb", "09121234567,");
        assertSetting("usrname", "Ali,");
        Spinner users = s.findViewById(R.id.usersel_check);
        assertEquals("Ali: 09121234567", users.getItemAtPosition(0));

        // Deleting sends an empty N01 and leaves a blank " ," entry in both lists instead of
        // removing the entry.
        users.setSelection(0);
        AppTestSupport.click(s.findViewById(R.id.deltuser));
        assertEquals("N01=.", AppTestSupport.lastSms());
        assertSetting("usrnumb", " ,");
        assertSetting("usrname", " ,");
    }

    @Test
    public void theTwentyFirstUserIsRefused() {
        // With 20 users already stored, a 21st is refused with a toast and no SMS.
        storeUsers(20);
        SettingActivity s = openSettings();
        type(s, R.id.usrnameadd, "Extra");
        type(s, R.id.usrnumbadd, "09121234567");
        AppTestSupport.click(s.findViewById(R.id.addusernumb));
        assertEquals("حد مجاز کاربران", AppTestSupport.toast());
        assertNull(AppTestSupport.lastSms());
    }

    @Test
    public void alarmCallAndSmsTargetsAreShownAgain() {
        storeUsers(3);
        SettingActivity s = openSettings();
        // On this spinner position 0 sends XX, and position 3 with three users sends 03.
        AppTestSupport.click(s.findViewById(R.id.calldozdgirenbl));
        ((Spinner) s.findViewById(R.id.userselcalldozdgir)).setSelection(0);
        AppTestSupport.click(s.findViewById(R.id.calladminsdozdgir));
        assertEquals("DG CALL XX", AppTestSupport.lastSms());
        ((Spinner) s.findViewById(R.id.userselcalldozdgir)).setSelection(3);
        AppTestSupport.click(s.findViewById(R.id.calladminsdozdgir));
        assertEquals("DG CALL 03", AppTestSupport.lastSms());
        // The SMS target with no user chosen sends DG SMS followed by a space and a dot.
        AppTestSupport.click(s.findViewById(R.id.smsadminsdozdgir));
        assertEquals("DG SMS .", AppTestSupport.lastSms());

        SettingActivity again = openSettings();
        // On reopening, the call switch and spinner position 3 are restored from storage, while
        // the SMS switch, never turned on, stays off.
        assertTrue(((CompoundButton) again.findViewById(R.id.calldozdgirenbl)).isChecked());
        assertEquals(3, ((Spinner) again.findViewById(R.id.userselcalldozdgir)).getSelectedItemPosition());
        assertFalse(((CompoundButton) again.findViewById(R.id.smsdozdgirenbl)).isChecked());
    }

    @Test
    public void missedCallPulsesAreShownAgain() {
        storeUsers(3);
        SettingActivity s = openSettings();
        // The manager pulse for output 3 sends code 99; on this spinner position 2 sends 03, so
        // position p stands for user p + 1.
        AppTestSupport.click(s.findViewById(R.id.outmngmisspuls3));
        assertEquals("CALL99,3", AppTestSupport.lastSms());
        ((Spinner) s.findViewById(R.id.usersel_misspuls)).setSelection(2);
        AppTestSupport.click(s.findViewById(R.id.outusrmisspuls2));
        assertEquals("CALL03,2", AppTestSupport.lastSms());

        SettingActivity again = openSettings();
        // The switch state is kept per user, so the spinner must be set back to position 2 before
        // the check.
        assertTrue(((CompoundButton) again.findViewById(R.id.outmngmisspuls3)).isChecked());
        ((Spinner) again.findViewById(R.id.usersel_misspuls)).setSelection(2);
        assertTrue(((CompoundButton) again.findViewById(R.id.outusrmisspuls2)).isChecked());
    }

    @Test
    public void inputCallsAreShownAgain() {
        storeUsers(4);
        SettingActivity s = openSettings();
        // The manager code is 99 here too; position 3 on this spinner sends 04.
        AppTestSupport.click(s.findViewById(R.id.incallmng2));
        assertEquals("IN2 CALL99", AppTestSupport.lastSms());
        ((Spinner) s.findViewById(R.id.usersel_callinuser)).setSelection(3);
        AppTestSupport.click(s.findViewById(R.id.incallusr1));
        assertEquals("IN1 CALL04", AppTestSupport.lastSms());

        SettingActivity again = openSettings();
        assertTrue(((CompoundButton) again.findViewById(R.id.incallmng2)).isChecked());
        ((Spinner) again.findViewById(R.id.usersel_callinuser)).setSelection(3);
        // Clicking the restored switch again sends CALLX and removes u4i1 from the incallmng
        // column.
        CompoundButton user4In1 = again.findViewById(R.id.incallusr1);
        assertTrue(user4In1.isChecked());
        AppTestSupport.click(user4In1);
        assertEquals("IN1 CALLX", AppTestSupport.lastSms());
        assertFalse(db.get_setting(id).get("incallmng").contains("u4i1"));
    }

    @Test
    public void alarmTargetAndCallControlsRefuseOnceAReplySelectsADeviceNotManaged() throws InterruptedException {
        // A second device stored with "0"; the reply from its number makes it the selected device.
        // After that, every control in the loop refuses with a toast and sends no SMS.
        AppTestSupport.storeDevice(db, "09350000000", "Shop", "0", "mci");
        SettingActivity s = openSettings();
        AppTestSupport.reply("09350000000", "Out1 : ON");

        for (int control : new int[]{R.id.calladminsdozdgir, R.id.smsadminsdozdgir, R.id.outmngmisspuls1,
                R.id.outusrmisspuls5, R.id.incallmng3, R.id.incallusr4}) {
            AppTestSupport.click(s.findViewById(control));
            assertNull(AppTestSupport.lastSms());
            assertEquals("شما دسترسی لازم را ندارید", AppTestSupport.toast());
        }
    }

    @Test
    public void renameShowsOnTheMainScreen() throws InterruptedException {
        // The main screen is held in a controller so it can be stopped while settings are open and
        // restarted afterwards, as when going back to it.
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = AppTestSupport.track(back.get());
        SettingActivity s = openSettings(main);
        back.pause().stop();
        type(s, R.id.devname, "Villa");
        type(s, R.id.outn1, "Pump");
        type(s, R.id.inn2, "Door");
        AppTestSupport.click(s.findViewById(R.id.setnames));
        assertEquals("تنظیمات ذخیره گردید", AppTestSupport.toast());
        // The row read back holds the device name under name and the output and input names under
        // no1 and ni2.
        HashMap<String, String> row = db.read_device((int) id, (int) id + 1);
        assertEquals("Villa", row.get("name"));
        assertEquals("Pump", row.get("no1"));
        assertEquals("Door", row.get("ni2"));

        // After the timer tick and the restart, the spinner and labels show the new names read
        // from the database.
        AppTestSupport.timerTick();
        back.restart().start().resume();
        AppTestSupport.idle();
        assertEquals("Villa", ((Spinner) main.findViewById(R.id.device_select)).getSelectedItem());
        assertEquals("Pump", ((TextView) main.findViewById(R.id.out1)).getText().toString());
        assertEquals("Door", ((TextView) main.findViewById(R.id.i2n)).getText().toString());
    }

    /** Opened again from the drawer. */
    @Test
    public void autoRefreshIsKept() {
        // Turning auto refresh on sets MainActivity.autorefreshh and the ref column; the drawer
        // then starts the same activity class, and its switch shows the stored value.
        AppTestSupport.click(openSettings().findViewById(R.id.autorefresh));
        assertEquals(1, MainActivity.autorefreshh);
        assertSetting("ref", "1");
        MainActivity main = AppTestSupport.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_menu_setting, 0);
        Intent fromDrawer = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), fromDrawer.getComponent().getClassName());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, fromDrawer).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.autorefresh)).isChecked());
    }

    private SettingActivity openSettings() {
        return openSettings(AppTestSupport.startMain());
    }

    /** Clicks the main screen's setting button and builds the screen it starts. */
    private static SettingActivity openSettings(MainActivity main) {
        // Checks that the click started SettingActivity before building it from that same intent,
        // so the intent's extras reach the new activity.
        AppTestSupport.click(main.findViewById(R.id.setting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Stores n users in the device's setting row, as the add-user button leaves them. */
    private void storeUsers(int n) {
        // For i = 3 the loop appends 09120000003, to the numbers and User3, to the names, each
        // entry ending in a comma.
        StringBuilder numbers = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            numbers.append(String.format("091200000%02d,", i));
            names.append("User").append(i).append(',');
        }
        // Rewrites the setting row with the generated user lists; the other values are fixed
        // strings.
        db.new_setting(id, "0", "1", "1", "1", "1", "1", numbers.toString(), names.toString(),
                "", "", "", "", "", "", "");
    }

    private void assertSetting(String key, String value) {
        // A new DBHelper on the application context reads the setting row as it is stored now.
        assertEquals(value, new DBHelper(RuntimeEnvironment.getApplication()).get_setting(id).get(key));
    }

    private static void type(SettingActivity s, int field, String text) {
        ((EditText) s.findViewById(field)).setText(text);
    }

}
