/*
 * Drives device management through the main screen's dialogs: the first-launch intro, adding a
 * manager or normal device, the spinner and the delete dialog. After each step it checks the
 * database rows, the spinner and any SMS sent. The tests that need an installed app call
 * installedApp themselves, so the first test starts without the app row and with the first-launch
 * flag still set.
 */
package ir.quavizo.smscontrol;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ir.quavizo.smscontrol.database.DBHelper;

import static ir.quavizo.smscontrol.AppTestSupport.click;
import static ir.quavizo.smscontrol.AppTestSupport.installedApp;
import static ir.quavizo.smscontrol.AppTestSupport.lastSms;
import static ir.quavizo.smscontrol.AppTestSupport.lastSmsTo;
import static ir.quavizo.smscontrol.AppTestSupport.startMain;
import static ir.quavizo.smscontrol.AppTestSupport.storeDevice;
import static ir.quavizo.smscontrol.AppTestSupport.toast;
import static ir.quavizo.smscontrol.MainScreenSteps.dialog;
import static ir.quavizo.smscontrol.MainScreenSteps.offline;
import static ir.quavizo.smscontrol.MainScreenSteps.select;
import static ir.quavizo.smscontrol.MainScreenSteps.tap;
import static ir.quavizo.smscontrol.MainScreenSteps.text;
import static ir.quavizo.smscontrol.MainScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's devices: first launch, adding, selecting and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDevicesTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void firstLaunchOpensTheIntroWhoseStartOffersToAddADevice() {
        // Without installedApp the flag reads as first launch; the main screen still writes the
        // app row and then starts the intro.
        MainActivity first = startMain();
        assertNotNull(new DBHelper(first).get_App(0));
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introScreen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        click(introScreen.findViewById(R.id.start));
        // The intro's button started a new main screen; building it from that intent runs its
        // start with the first launch over.
        AppTestSupport.track(Robolectric.buildActivity(MainActivity.class,
                shadowOf(introScreen).getNextStartedActivity()).setup().get());

        assertFalse(Application.getApp().getPrefs().isFirstTimeLaunch());
        // That start opens the add-device dialog by itself, offering the manager choice.
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.mainmng));
    }

    @Test
    public void managerDeviceIsAskedWithManager1AndStoredWithItsOperator() {
        DBHelper db = installedApp();
        MainActivity main = startMain();

        // No device is stored yet, so the add-device dialog is already open at start and needs no
        // addnewdev press.
        tap(R.id.mainmng);
        type(R.id.number, "09121234567");
        type(R.id.name, "Boiler");
        tap(R.id.mci);
        tap(R.id.adddevs);

        // Adding a manager device sends MANAGER=1 to its number and stores it with admin 1 and the
        // chosen operator.
        assertEquals("MANAGER=1", lastSms());
        assertEquals("09121234567", lastSmsTo());
        HashMap<String, String> device = db.check_device("09121234567", "Boiler");
        assertEquals("1", device.get("admin"));
        assertEquals("mci", device.get("opr"));
        Spinner spinner = main.findViewById(R.id.device_select);
        assertEquals(1, spinner.getCount());
        assertEquals("Boiler", spinner.getSelectedItem());
        // The number line joins the number and a role label; a device with admin 0 gets a
        // different label, as the selection test shows.
        assertEquals("09121234567 ، مدیر", text(main, R.id.numberdev));
    }

    @Test
    public void normalDeviceIsStoredWithoutSmsAndSelected() {
        DBHelper db = installedApp();
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        MainActivity main = startMain();

        // A device is already stored, so the dialog has to be opened with addnewdev.
        click(main.findViewById(R.id.addnewdev));
        tap(R.id.normmng);
        type(R.id.number, "09350000000");
        type(R.id.name, "Gate");
        tap(R.id.rig);
        tap(R.id.adddevs);

        // A normal device is only stored: nothing is sent, and the new device becomes the
        // spinner's selection.
        assertNull(lastSms());
        HashMap<String, String> device = db.check_device("09350000000", "Gate");
        assertEquals("0", device.get("admin"));
        assertEquals("rig", device.get("opr"));
        Spinner spinner = main.findViewById(R.id.device_select);
        assertEquals(2, spinner.getCount());
        assertEquals("Gate", spinner.getSelectedItem());
    }

    @Test
    public void addingWithAShortOrExistingNumberOrNameIsRefused() {
        DBHelper db = installedApp();
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        MainActivity main = startMain();
        click(main.findViewById(R.id.addnewdev));
        tap(R.id.mainmng);

        // Each row holds a number, a name and the expected toast. A nine-digit number and a
        // one-letter name share one toast, while a number or a name already stored gives another.
        String[][] tries = {
                {"091211111", "Gate", "اطلاعات وارد شده را چک کنید"},
                {"09122222222", "G", "اطلاعات وارد شده را چک کنید"},
                {"09121111111", "Gate", "دستگاهی با مشخصات مشابه یافت گردید"},
                {"09122222222", "Garage", "دستگاهی با مشخصات مشابه یافت گردید"}};
        for (String[] attempt : tries) {
            type(R.id.number, attempt[0]);
            type(R.id.name, attempt[1]);
            tap(R.id.adddevs);
            // The number and name form the assertion message, so a failure names the attempt.
            assertEquals(attempt[0] + " " + attempt[1], attempt[2], toast());
        }
        // None of the four attempts stored a device or sent an SMS.
        assertEquals(1, db.getDeviceCount());
        assertNull(lastSms());
    }

    @Test
    public void selectedDeviceIsShownSavedAsDefaultAndSelectedOnTheNextStart() {
        DBHelper db = installedApp();
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        long cellar = storeDevice(db, "09122222222", "Cellar", "0", "mtn");
        offline(db, cellar, "temp", "18");
        MainActivity main = startMain();

        // Selecting index 1 shows Cellar's own row and stores that index as default_app in the app
        // row.
        select(main, 1);

        assertEquals("18°C", text(main, R.id.temp_show));
        assertEquals("09122222222 ، کاربر", text(main, R.id.numberdev));
        assertEquals("1", db.get_App(0).get("default_app"));

        // freshProcess clears the static state but not the database, so the next start reads
        // default_app and selects Cellar again.
        AppTestSupport.freshProcess();
        MainActivity next = startMain();
        assertEquals("Cellar", ((Spinner) next.findViewById(R.id.device_select)).getSelectedItem());
        assertEquals("18°C", text(next, R.id.temp_show));
    }

    @Test
    public void localDeleteRemovesTheDeviceFromTheAppOnly() {
        DBHelper db = installedApp();
        storeDevice(db, "09121111111", "Garage", "1", "mci");
        long cellar = storeDevice(db, "09122222222", "Cellar", "0", "mtn");
        MainActivity main = startMain();
        select(main, 1);

        // Cellar was stored with admin 0, so its delete dialog hides the full-delete choice.
        click(main.findViewById(R.id.deldev));
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.fulldeldev).getVisibility());
        // Inside the dialog deldev is the local delete: the device, update and setting rows go, no
        // SMS is sent, and the spinner falls back to Garage.
        tap(R.id.deldev);

        assertNull(db.check_device("09122222222", "Cellar"));
        assertNull(db.get_update(cellar));
        assertNull(db.get_setting(cellar));
        assertNull(lastSms());
        Spinner spinner = main.findViewById(R.id.device_select);
        assertEquals(1, spinner.getCount());
        assertEquals("Garage", spinner.getSelectedItem());
    }

    @Test
    public void fullDeleteOfAManagedDeviceAlsoSendsManager0() {
        DBHelper db = installedApp();
        long garage = storeDevice(db, "09121111111", "Garage", "1", "mci");
        storeDevice(db, "09122222222", "Cellar", "0", "mtn");
        MainActivity main = startMain();

        // Garage, the first stored device, is selected at start and was stored as a manager.
        click(main.findViewById(R.id.deldev));
        tap(R.id.fulldeldev);

        // Full delete sends MANAGER=0 to the device and also removes all three of its rows.
        assertEquals("MANAGER=0", lastSms());
        assertEquals("09121111111", lastSmsTo());
        assertNull(db.check_device("09121111111", "Garage"));
        assertNull(db.get_update(garage));
        assertNull(db.get_setting(garage));
        Spinner spinner = main.findViewById(R.id.device_select);
        assertEquals(1, spinner.getCount());
        assertEquals("Cellar", spinner.getSelectedItem());
    }
}
