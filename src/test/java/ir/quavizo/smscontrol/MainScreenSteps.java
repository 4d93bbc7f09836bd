/*
 * Static helpers shared by the main-screen tests. They reach the latest AlertDialog through
 * Robolectric's shadow, click or type into its views, read text from MainActivity, drive the
 * device spinner and the drawer, and rewrite a device's stored offline row. select and drawer idle
 * the main looper after acting, so work posted by the screen has run before the test checks the
 * result.
 */
package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import ir.quavizo.smscontrol.database.DBHelper;

/** Steps of the main-screen tests: its dialogs, drawer and a device's stored state. */
final class MainScreenSteps {

    /**
     * Private so the class holds only static helpers and is never instantiated.
     */
    private MainScreenSteps() {
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a view of the dialog shown last. */
    static void tap(int id) {
        AppTestSupport.click(dialog().findViewById(id));
    }

    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void select(MainActivity main, int position) {
        ((Spinner) main.findViewById(R.id.device_select)).setSelection(position);
        AppTestSupport.idle();
    }

    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppTestSupport.idle();
    }

    /** Stores columns of a device's offline row (its last known state), e.g. "o2cnf", "t30". */
    static void offline(DBHelper db, long id, String... columnValues) {
        // Reads the current row and overlays the given name/value pairs read two at a time; an odd
        // count would index past the end and throw.
        HashMap<String, String> u = db.get_update(id);
        for (int i = 0; i < columnValues.length; i += 2) {
            u.put(columnValues[i], columnValues[i + 1]);
        }
        // Every column is written back, so columns not named in columnValues keep the values they
        // already had.
        db.new_update(id, u.get("temp"), u.get("term"), u.get("atemp"), u.get("o1stt"), u.get("o1cnf"),
                u.get("o2stt"), u.get("o2cnf"), u.get("o3stt"), u.get("o3cnf"), u.get("o4stt"), u.get("o4cnf"),
                u.get("o5stt"), u.get("o5cnf"), u.get("i1stt"), u.get("i1cnf"), u.get("i2stt"), u.get("i2cnf"),
                u.get("i3stt"), u.get("i3cnf"), u.get("i4stt"), u.get("i4cnf"), u.get("alarm"), u.get("etb"),
                u.get("last_update"), u.get("res1"), u.get("res2"));
    }
}
