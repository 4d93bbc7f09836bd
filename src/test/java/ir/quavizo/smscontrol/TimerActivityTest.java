/*
 * Robolectric tests of TimerActivity, opened through the main screen's drawer time item with one
 * stored device. The tests drive the add-timer flow (output, on, then days or a date, the time
 * picker and execute) and check the timer SMS text. Others cover the update and refresh buttons,
 * the listing of timers held in MainActivity.allsenario, and that a destroyed screen stops
 * polling. One test swaps the shared SmsManager's shadow for a recorder to see both texts of one
 * click; tearDown stops the screen's timer and puts the shadow back.
 */
package ir.quavizo.smscontrol;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static ir.quavizo.smscontrol.AppTestSupport.click;
import static ir.quavizo.smscontrol.AppTestSupport.lastSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    /** Keeps every SMS text, where Robolectric's shadow keeps only the last. */
    private static class RecordingSmsManager extends ShadowSmsManager {
        /**
         * Texts in send order, so index 0 holds the first text.
         */
        final List<String> texts = new ArrayList<>();

        @Override
        protected void sendTextMessage(String to, String center, String text, PendingIntent sent,
                PendingIntent delivered) {
            texts.add(text);
            // Calling super keeps the shadow's usual last-message data, which lastSmsTo reads.
            super.sendTextMessage(to, center, text, sent, delivered);
        }
    }

    /**
     * The field in which Robolectric keeps an object's shadow. SmsManager.getDefault() is one
     * instance for the whole run, whose shadow was made before any @Config of this class.
     */
    private static final String SHADOW_FIELD = "__robo_data__";
    /** The shadow replaced by a recorder, put back after the test. */
    private ShadowSmsManager smsShadow;

    private ActivityController<TimerActivity> controller;
    private TimerActivity screen;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        // Cleared so that a date or time chosen in an earlier test is not carried into this one.
        TimerActivity.dateselect = "";
        TimerActivity.timeselect = "";
    }

    @After
    public void tearDown() {
        // The screen's own java.util.Timer would go on into later tests.
        if (screen != null) {
            screen.stoptimertask();
        }
        // Set only by the update test; restoring it leaves the shared SmsManager with its usual
        // shadow for later tests.
        if (smsShadow != null) {
            ReflectionHelpers.setField(SmsManager.getDefault(), SHADOW_FIELD, smsShadow);
        }
    }

    /** Opens the timer screen from the drawer's time item, with one stored device. */
    private TimerActivity openFromDrawer() {
        AppTestSupport.storeDevice(AppTestSupport.installedApp(), "09121111111", "Garage", "1", "mci");
        MainActivity main = AppTestSupport.startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Calls the listener directly with the time item; the toast shows the item was handled.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_menu_time));
        assertEquals("همگام سازی زمان دستگاه", AppTestSupport.toast());
        // Builds the timer screen from the intent the main screen started, and keeps the
        // controller so a test can pause and destroy it.
        controller = Robolectric.buildActivity(TimerActivity.class, shadowOf(main).getNextStartedActivity());
        screen = controller.setup().get();
        AppTestSupport.idle();
        return screen;
    }

    private void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** New timer, output 2, on; the day or date is left to the caller. */
    private void startTimerForOutput2() {
        click(screen.findViewById(R.id.addnewbuttt));
        click(screen.findViewById(R.id.out2));
        click(screen.findViewById(R.id.outon));
    }

    /** Picks 07:05 in the time dialog and presses execute. */
    private void pickTimeAndExecute() {
        click(screen.findViewById(R.id.timesel));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button sets 07:05 as if the user had picked it.
        picker.updateTime(7, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(screen.findViewById(R.id.exucte));
    }

    @Test
    public void updateSendsTheClockThenAsksForTheTimers() {
        openFromDrawer();
        // The click sends two texts; a recording shadow stands in for this test to keep both.
        smsShadow = AppTestSupport.sms();
        RecordingSmsManager recorder = new RecordingSmsManager();
        ReflectionHelpers.setField(SmsManager.getDefault(), SHADOW_FIELD, recorder);
        java.util.Date now = new java.util.Date();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        // The expected clock text is formatted in the Asia/Tehran zone, whatever the JVM's default
        // zone.
        time.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK gives 7 for Saturday, which % 7 turns into 0, while Sunday keeps 1.
        int weekday = c.get(Calendar.DAY_OF_WEEK) % 7; // Saturday 0 .. Friday 6

        click(screen.findViewById(R.id.updatetimers));

        assertEquals(2, recorder.texts.size());
        // The first text joins the Jalali date, the weekday number and HH:mm with dashes, then
        // appends the operator in capitals.
        assertEquals("OUTX? " + new JalaliCalendar().getJalaliDate(now) + "-" + weekday + "-"
                + time.format(now) + " MCI", recorder.texts.get(0));
        assertEquals("Timers?", recorder.texts.get(1));
        // Both texts go to the device's number.
        assertEquals("09121111111", AppTestSupport.lastSmsTo());
    }

    @Test
    public void refreshAsksForTheTimers() {
        openFromDrawer();

        click(screen.findViewById(R.id.refreshtimers));

        assertEquals("Timers?", lastSms());
    }

    @Test
    public void timerOnSaturdayAndMondayIsSent() {
        openFromDrawer();
        startTimerForOutput2();
        // Saturday and Monday are ticked in the day dialog and confirmed with yes.
        click(screen.findViewById(R.id.daysel));
        Dialog days = ShadowDialog.getLatestDialog();
        clickIn(days, R.id.sat);
        clickIn(days, R.id.mon);
        clickIn(days, R.id.yes);

        pickTimeAndExecute();

        // Output, days and time are all fixed by the test, so the expected text is a constant.
        assertEquals("timer:00-000000AF070521", lastSms());
    }

    @Test
    public void timerOnAPickedDateIsSent() {
        openFromDrawer();
        startTimerForOutput2();
        click(screen.findViewById(R.id.datesel));
        // The date picker is a support DialogFragment, found as the screen's first fragment.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The picker opens at today's date; OK keeps it.
        click(((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        pickTimeAndExecute();

        // The expected date is today's Jalali date as yymmdd: the year modulo 100, then the month
        // and day, each zero-padded to two digits.
        String[] today = new JalaliCalendar().getJalaliDate(new java.util.Date()).split("/");
        String date = String.format(Locale.US, "%02d%02d%02d", Integer.parseInt(today[0]) % 100,
                Integer.parseInt(today[1]), Integer.parseInt(today[2]));
        assertEquals("timer:00-" + date + "AA070521", lastSms());
    }

    @Test
    public void timerWithNeitherDayNorDateIsNotSent() {
        openFromDrawer();
        startTimerForOutput2();

        // Without a day or a date, execute sends nothing and shows a toast instead.
        pickTimeAndExecute();

        assertNull(lastSms());
        assertEquals("روزی را انتخاب نکرده اید!", AppTestSupport.toast());
    }

    @Test
    public void leftScreenNoLongerPollsForRenewedTimers() throws InterruptedException {
        openFromDrawer();
        // Destroying the screen is expected to cancel its polling.
        controller.pause().stop().destroy();

        // timers_renew set to 1 is still 1 after a tick and three seconds, so nothing left running
        // by the screen reset it.
        MainActivity.timers_renew = 1;
        AppTestSupport.timerTick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, MainActivity.timers_renew);
    }

    @Test
    public void bothStoredTimersAreListedAndTheFirstIsDeleted() {
        // Two stored timers separated by a newline, set before the screen opens so it lists them.
        MainActivity.allsenario = "000000AF070521\n000000AA120000";
        openFromDrawer();

        // Only two rows are shown, and each contains the time asserted for it: 07:05 and 12:00.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tmr1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tmr2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tmr3).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.timerstt1)).getText().toString().contains("07:05"));
        assertTrue(((TextView) screen.findViewById(R.id.timerstt2)).getText().toString().contains("12:00"));

        // Confirming the delete of row 1 sends the asserted text, which starts with the same
        // 000000AA as the second stored entry, followed by zeros.
        click(screen.findViewById(R.id.del1));
        clickIn(ShadowDialog.getLatestDialog(), R.id.yes);

        assertEquals("timer:00-000000AA000000", lastSms());
    }
}
