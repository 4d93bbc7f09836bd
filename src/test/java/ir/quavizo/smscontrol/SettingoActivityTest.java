/*
 * Robolectric tests of SettingoActivity, the settings screen started for a device stored with "0"
 * as storeDevice's fourth argument. One test renames the device and output 5 while the main screen
 * is stopped, then restarts the main screen and checks that the new names appear there. The other
 * turns auto refresh on, then opens the screen again from the drawer to see the setting kept.
 * open() checks that the started intent targets SettingoActivity before building the activity from
 * it.
 */
package ir.quavizo.smscontrol;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen of a device added as a normal user. */
@RunWith(RobolectricTestRunner.class)
public class SettingoActivityTest {

    private DBHelper db;
    private long id;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        db = AppTestSupport.installedApp();
        id = AppTestSupport.storeDevice(db, "09120000000", "Garage", "0", "mci");
    }

    @Test
    public void renameShowsOnTheMainScreen() throws InterruptedException {
        // The main screen is held in a controller so it can be stopped while settings are open and
        // brought back later.
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = AppTestSupport.track(back.get());
        AppTestSupport.click(main.findViewById(R.id.setting));
        SettingoActivity s = open(main);
        back.pause().stop();
        ((EditText) s.findViewById(R.id.devname)).setText("Villa");
        ((EditText) s.findViewById(R.id.outn5)).setText("Lamp");
        AppTestSupport.click(s.findViewById(R.id.setnames));
        // The stored row holds the new device name, and output 5's name under no5.
        HashMap<String, String> row = db.read_device((int) id, (int) id + 1);
        assertEquals("Villa", row.get("name"));
        assertEquals("Lamp", row.get("no5"));

        // The timer tick runs the main screen's periodic work; after the restart the spinner and
        // the out5 label show the new names.
        AppTestSupport.timerTick();
        back.restart().start().resume();
        AppTestSupport.idle();
        assertEquals("Villa", ((Spinner) main.findViewById(R.id.device_select)).getSelectedItem());
        assertEquals("Lamp", ((TextView) main.findViewById(R.id.out5)).getText().toString());
    }

    /** Opened from the drawer this time. */
    @Test
    public void autoRefreshIsKept() {
        AppTestSupport.click(openFromDrawer().findViewById(R.id.autorefresh));
        assertEquals(1, MainActivity.autorefreshh);
        // The choice is stored as "1" in the ref column of the device's setting row.
        assertEquals("1", db.get_setting(id).get("ref"));
        assertTrue(((CompoundButton) openFromDrawer().findViewById(R.id.autorefresh)).isChecked());
    }

    /**
     * Starts a new main screen each time, so the second call reads the stored setting afresh.
     */
    private static SettingoActivity openFromDrawer() {
        MainActivity main = AppTestSupport.startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the setting item's handler; open then takes the intent it
        // started.
        drawer.getMenu().performIdentifierAction(R.id.nav_menu_setting, 0);
        return open(main);
    }

    private static SettingoActivity open(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingoActivity.class, intent).setup().get();
    }
}
