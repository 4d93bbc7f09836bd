/*
 * Checks DBHelper's upgrade path on a database that already holds the app row and one device.
 */
package ir.quavizo.smscontrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /** What the framework runs on an installed database once DATABASE_VERSION is raised. */
    @Test
    public void upgradeStartsAllTablesAfresh() {
        DBHelper db = AppTestSupport.installedApp();
        AppTestSupport.storeDevice(db, "09121111111", "Garage", "1", "mci");

        // After onUpgrade from 1 to 2 no device is left, and storing the same device again gives a
        // readable update row, so the tables exist again.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals(0, db.getDeviceCount());
        long id = AppTestSupport.storeDevice(db, "09121111111", "Garage", "1", "mci");
        assertEquals("25", db.get_update(id).get("temp"));
    }
}
