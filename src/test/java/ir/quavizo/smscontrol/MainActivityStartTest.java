/*
 * Checks that a device already in the database when the main screen starts fills the device
 * spinner and is selected.
 */
package ir.quavizo.smscontrol;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void storedDeviceIsShownInTheSpinner() {
        DBHelper db = AppTestSupport.installedApp();
        AppTestSupport.storeDevice(db, "09121111111", "Garage", "1", "mci");

        // No intro opens here, since installedApp has already cleared the first-launch flag.
        MainActivity main = AppTestSupport.startMain();

        Spinner spinner = main.findViewById(R.id.device_select);
        // One stored device gives exactly one spinner entry.
        assertEquals(1, spinner.getCount());
        assertEquals("Garage", spinner.getSelectedItem());
    }
}
