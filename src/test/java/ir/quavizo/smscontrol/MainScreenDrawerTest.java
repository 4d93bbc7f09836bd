/*
 * Robolectric tests of the main screen's navigation drawer. Each test starts from a fresh process
 * and an installed database, opens MainActivity and fires drawer items through
 * MainScreenSteps.drawer. It then checks the toasts, the latest dialog or the next started
 * activity. The back-press test advances the main looper's fake clock so that the two-second
 * window can run out.
 */
package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static ir.quavizo.smscontrol.AppTestSupport.installedApp;
import static ir.quavizo.smscontrol.AppTestSupport.startMain;
import static ir.quavizo.smscontrol.AppTestSupport.storeDevice;
import static ir.quavizo.smscontrol.AppTestSupport.toast;
import static ir.quavizo.smscontrol.MainScreenSteps.dialog;
import static ir.quavizo.smscontrol.MainScreenSteps.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's items, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDrawerTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void withoutADeviceTheDeviceItemsSaySoAndOpenNothing() {
        // No device is stored, so each of the three device items is expected to refuse.
        installedApp();
        MainActivity main = startMain();

        for (int item : new int[]{R.id.nav_menu_del, R.id.nav_menu_setting, R.id.nav_menu_time}) {
            // Counting toasts before and after each item proves that each item shows a toast of
            // its own, rather than toast() reading an earlier one again.
            int shown = ShadowToast.shownToastCount();
            drawer(main, item);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("فاقد دستگاه فعال", toast());
        }
        // One check at the end is enough, because getNextStartedActivity would return an intent
        // started by any of the three items.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutShowsItsDialogAndTelegramOpensTheChannel() {
        storeDevice(installedApp(), "09121111111", "Garage", "1", "mci");
        MainActivity main = startMain();

        // Kept so the next check can prove that the about item showed a new dialog, not one that
        // was already recorded.
        AlertDialog before = dialog();
        drawer(main, R.id.nav_menu_about);
        assertNotSame(before, dialog());
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.closecontact));

        drawer(main, R.id.nav_menu_telegram);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("t.me", view.getData().getHost());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        storeDevice(installedApp(), "09121111111", "Garage", "1", "mci");
        MainActivity main = startMain();

        main.onBackPressed();
        assertEquals("با فشردن دوباره کلید برگشت خارج شوید", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only re-arms the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes within two seconds of the one before it, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
