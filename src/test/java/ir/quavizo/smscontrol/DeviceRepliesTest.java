/*
 * Feeds device replies to the app the way the phone does. deliver builds a GSM SMS-DELIVER PDU and
 * sends it as an ordered SMS_RECEIVED broadcast to Sms_Receiver. The main screen applies the reply
 * on its next timer tick, and the tests then read the device's rows back. Each test starts from a
 * reset process with one manager device on NUMBER.
 */
package ir.quavizo.smscontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;

import ir.quavizo.smscontrol.database.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device replies, delivered as Android delivers an SMS, through Sms_Receiver and the app's timer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRepliesTest {

    private static final String NUMBER = "09121111111";

    private DBHelper db;
    /**
     * Row id of the device stored in setUp.
     */
    private long id;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        db = AppTestSupport.installedApp();
        id = AppTestSupport.storeDevice(db, NUMBER, "Garage", "1", "mci");
    }

    @Test
    public void statusReplyIsStoredAndShown() throws Exception {
        MainActivity main = AppTestSupport.startMain();

        deliver(NUMBER, "QUAVIZO outx=00000001 cf=nnnnn inx=00000000 23 25;");
        AppTestSupport.timerTick();

        // With outx=00000001 only output 1 reads as on, so the last digit of outx is output 1; the
        // two numbers after inx become temp and term.
        HashMap<String, String> state = db.get_update(id);
        assertEquals("1", state.get("o1stt"));
        assertEquals("0", state.get("o2stt"));
        assertEquals("0", state.get("o5stt"));
        assertEquals("23", state.get("temp"));
        assertEquals("25", state.get("term"));
        // last_update holds today's Jalali date and the time to the second; the value itself
        // serves as the assertion message.
        assertTrue(state.get("last_update"), state.get("last_update")
                .matches(new JalaliCalendar().getJalaliDate(new Date()) + ", \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("23°C", ((TextView) main.findViewById(R.id.temp_show)).getText().toString());
        assertTrue(((SwitchCompat) main.findViewById(R.id.out1)).isChecked());
    }

    @Test
    public void shortRepliesAreEachAppliedOnce() throws Exception {
        AppTestSupport.startMain();

        deliver(NUMBER, "QUAVIZO Temp: 24 C");
        AppTestSupport.timerTick();
        deliver(NUMBER, "QUAVIZO Out2 : ON");
        AppTestSupport.timerTick();
        assertEquals("24", db.get_update(id).get("temp"));
        assertEquals("1", db.get_update(id).get("o2stt"));

        // A later status, arriving together with another reply, sets both back: neither short
        // reply may come back, and no reply of the pair, nor the one after it, may be lost.
        deliver(NUMBER, "QUAVIZO outx=00000000 cf=nnnnn inx=00000000 21 25;");
        // Delivered before any tick, so the status and this reply are read together. o1stt ending
        // as 1 needs Out1 to be applied after the status, whose outx sets every output to 0.
        deliver(NUMBER, "QUAVIZO Out1 : ON");
        AppTestSupport.timerTick();
        deliver(NUMBER, "QUAVIZO Out3 : ON");
        AppTestSupport.timerTick();
        assertEquals("21", db.get_update(id).get("temp"));
        assertEquals("0", db.get_update(id).get("o2stt"));
        assertEquals("1", db.get_update(id).get("o1stt"));
        assertEquals("1", db.get_update(id).get("o3stt"));
    }

    @Test
    public void numberReplyActivatesTheManagerDevice() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.devinactive).getVisibility());

        deliver(NUMBER, "QUAVIZO Number 09121234567 >");
        AppTestSupport.timerTick();

        // The number from the reply is stored in res1 with an a in front of it, and the inactive
        // marker then hides.
        assertEquals("a09121234567", db.read_device((int) id, (int) id + 1).get("res1"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.devinactive).getVisibility());

        // Another " >" before the number.
        deliver(NUMBER, "QUAVIZO Manager > Number 09127654321 >");
        AppTestSupport.timerTick();
        assertEquals("a09127654321", db.read_device((int) id, (int) id + 1).get("res1"));
    }

    @Test
    public void otherSendersAndOtherSmsAreLeftAlone() throws Exception {
        AppTestSupport.startMain();
        final int[] otherAppGot = {0};
        BroadcastReceiver otherApp = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otherAppGot[0]++;
            }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(-1); // after the app, which Robolectric registers with priority 0
        RuntimeEnvironment.getApplication().registerReceiver(otherApp, filter);

        deliver("09350000000", "Hello");
        // The personal SMS reached the other receiver and was not queued for the main screen,
        // since new_sms_check stays 0.
        assertEquals(1, otherAppGot[0]);
        assertEquals(0, MainActivity.new_sms_check);

        deliver("09350000000", "QUAVIZO Out1 : ON");
        AppTestSupport.timerTick();
        // A QUAVIZO reply from a number that matches no stored device changes nothing.
        assertEquals("0", db.get_update(id).get("o1stt"));

        // A personal SMS that arrives after a device reply, before the app reads it, goes on to
        // the other apps and leaves the reply to its device.
        deliver(NUMBER, "QUAVIZO Out2 : ON");
        deliver("09350000000", "Hello");
        // Across the last three deliveries the other receiver's count rose by one only.
        assertEquals(2, otherAppGot[0]);
        // The tick after them still applies the device's reply, so the later SMS did not replace
        // it.
        AppTestSupport.timerTick();
        assertEquals("1", db.get_update(id).get("o2stt"));
    }

    @Test
    public void replyOpensTheAppWhenTheMainScreenIsNotRunning() throws Exception {
        // freshProcess left Sms_Receiver.main_apps_run at 0, so the receiver finds no running main
        // screen.
        deliver(NUMBER, "QUAVIZO Temp: 24 C");

        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent main = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppTestSupport.track(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        // The reply is still waiting when this main screen starts, and its first tick applies it.
        AppTestSupport.timerTick();

        assertEquals("24", db.get_update(id).get("temp"));
    }

    /** Sends SMS_RECEIVED with the reply as a GSM SMS-DELIVER PDU, as the phone does. */
    private static void deliver(String from, String text) {
        // Ordered, so receivers run by priority and the app can stop the broadcast before
        // lower-priority receivers; the other-app test relies on this.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu(from, text)});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        AppTestSupport.idle();
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 11 for an 11-digit number.
        out.write(from.length());
        out.write(0x81); // national number
        // Digits go two per byte, low nibble first, and F fills the last byte of an odd count:
        // 09121111111 gives 0x90, 0x21, 0x11, 0x11, 0x11, 0xF1.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        out.write(0x00); // protocol
        out.write(0x00); // GSM 7-bit alphabet
        out.write(new byte[]{0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00}, 0, 7); // 26-12-16 10:00:00
        out.write(text.length());
        int bits = 0;
        int pending = 0;
        // Packs each char as 7 bits, low bits first, and writes every full byte. For QU, Q (0x51)
        // waits with 7 bits; U then adds 0x55 << 7, giving 0x2AD1, so 0xD1 is written and 6 bits
        // stay pending.
        for (char c : text.toCharArray()) {
            pending |= c << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(pending & 0xFF);
                pending >>= 8;
                bits -= 8;
            }
        }
        // Fewer than 8 leftover bits go out as a last partial byte; a text whose length is a
        // multiple of 8 leaves none.
        if (bits > 0) {
            out.write(pending);
        }
        return out.toByteArray();
    }
}
