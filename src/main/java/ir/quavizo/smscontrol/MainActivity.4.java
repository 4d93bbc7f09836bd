package ir.quavizo.smscontrol;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These fields are static, so every instance of the activity shares the selected device and
     * its input names.
     */
    static String select_device_number, select_device_NI1, select_device_NI2, select_device_NI3, select_device_NI4;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * mdtmr holds the output number of the most recently opened timer dialog.
     */
    int tmro4 = 0, tmro5 = 0, mdtmr = 0;
    String sotmr1 = "", sotmr2 = "", sotmr3 = "", sotmr4 = "" ,sotmr5 = "";

    // Resets an output switch and its state once the delay has passed
    private Handler output_toggle_auto = new Handler();
    /**
     * Runs through output_toggle_auto, which was created on the activity's main thread, so it may
     * touch views. Posting it twice queues two runs, but resetting to unchecked and 0 gives the
     * same result each time.
     */
    private Runnable output_toggle_autoTimeTask1 = new Runnable() {
        @Override
        public void run() {
            out1.setChecked(false);
            ot1 = 0;
            tmro1 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask2 = new Runnable() {
        @Override
        public void run() {
            out2.setChecked(false);
            ot2 = 0;
            tmro2 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask3 = new Runnable() {
        @Override
        public void run() {
            out3.setChecked(false);
            ot3 = 0;
            tmro3 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask4 = new Runnable() {
        @Override
        public void run() {
            out4.setChecked(false);
            ot4 = 0;
            tmro4 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask5 = new Runnable() {
        @Override
        public void run() {
            out5.setChecked(false);
            ot5 = 0;
            tmro5 = 0;
        }
    };

    /**
     * Dispatches on mod: 0 sends on/off for output num, 1 opens the timer dialog, 2 sends a bare
     * "outN", 3 acts only for outputs 4 and 5, 4 only schedules the switch reset, and 6 or 7 sends
     * "DG RESET". Any other mod does nothing.
     */
    private void sms_out(final int num, int out, int mod){
        if (mod == 0){
            String sss = "";
            if (out == 0){
                sss = "out" + num + " on";
            }
            if (out == 1){
                sss = "out" + num + " off";
            }

            // With null sent and delivery intents, no result comes back, so the dialog appears
            // whether or not the message leaves. If out is neither 0 nor 1, the body stays empty.
            SmsManager.getDefault().sendTextMessage(select_device_number, null, sss, null, null);
            show_dialog("ارسال تغییرات");
        }
        if (mod == 1){
            dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            View view = getLayoutInflater().inflate(R.layout.get_timer, null);
            ImageButton closecontaxt = (ImageButton) view.findViewById(R.id.closecontact);

            dialogBuilder.setView(view);

            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            final EditText hours = (EditText)view.findViewById(R.id.hour);
            final EditText mins = (EditText)view.findViewById(R.id.min);
            final EditText sec = (EditText)view.findViewById(R.id.sec);
            Button exute = (Button)view.findViewById(R.id.exute);

            int tt = 0;
            try {
                if (num == 1){
                    sotmr1.replace(" ", "");
                    if (sotmr1.length() >= 1) {
                        tt = Integer.parseInt(sotmr1);
                    }
                }
                if (num == 2){
                    sotmr2.replace(" ", "");
                    if (sotmr2.length() >= 1) {
                        tt = Integer.parseInt(sotmr2);
                    }
                }
                if (num == 3){
                    sotmr3.replace(" ", "");
                    if (sotmr3.length() >= 1) {
                        tt = Integer.parseInt(sotmr3);
                    }
                }
                if (num == 4){
                    sotmr4.replace(" ", "");
                    if (sotmr4.length() >= 1) {
                        tt = Integer.parseInt(sotmr4);
                    }
                }
                if (num == 5){
                    sotmr5.replace(" ", "");
                    if (sotmr5.length() >= 1) {
                        tt = Integer.parseInt(sotmr5);
                    }
                }
                // Only a positive stored value pre-fills the fields. Text that fails to parse is
                // caught below and leaves the fields empty.
                if (tt > 0) {
                    // Splits stored seconds into the dialog fields. For example, 3725 gives h=1,
                    // m=(3725-3600)/60=2, s=125-120=5.
                    int h = tt / 3600;
                    int m = (tt - (h * 3600)) / 60;
                    int s = (tt - (h * 3600)) - (m * 60);
                    hours.setText("" + h);
                    mins.setText("" + m);
                    sec.setText("" + s);
                }
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The click listeners read mdtmr when they fire, not when they are created. Opening
            // another timer dialog before clicking retargets them to the newer output.
            mdtmr = num;
            exute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 0. Non-numeric text throws NumberFormatException
                    // here, and nothing catches it.
                    int hr = 0, mn = 0, ss = 0;
                    if (hours.getText().toString().length() >= 1) {
                        hr = Integer.parseInt(hours.getText().toString());
                    }
                    if (mins.getText().toString().length() >= 1) {
                        mn = Integer.parseInt(mins.getText().toString());
                    }
                    if (sec.getText().toString().length() >= 1) {
                        ss = Integer.parseInt(sec.getText().toString());
                    }

                    // For example, 1 h 2 min 5 s gives 3725, sent as "out1:3725.". The trailing
                    // dot is part of the message.
                    int tts = hr * 3600 + mn * 60 + ss;

                    String aaaaa = "out" + mdtmr + ":" + tts + ".";
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, aaaaa, null, null);
                    show_dialog("ارسال تغییرات");
                    alertDialog.dismiss();
                    // The switch is cleared 5000 ms after the timer message is sent.
                    if (mdtmr == 1) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
                    }
                    if (mdtmr == 2) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 5000);
                    }
                    if (mdtmr == 3) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 5000);
                    }
                    if (mdtmr == 4) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
                    }
                    if (mdtmr == 5) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
                    }
                }
            });

            // Closing the dialog also schedules the reset, so the switch unchecks even when no
            // timer was sent.
            closecontaxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mdtmr == 1) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
                    }
                    if (mdtmr == 2) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 5000);
                    }
                    if (mdtmr == 3) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 5000);
                    }
                    if (mdtmr == 4) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
                    }
                    if (mdtmr == 5) {
                        output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
                    }
                    alertDialog.dismiss();
                }
            });
        }
        if (mod == 2){
            String sss = "out" + num;
            SmsManager.getDefault().sendTextMessage(select_device_number, null, sss, null, null);
            show_dialog("ارسال تغییرات");
            // A num outside 1 to 5 still sends "outN" but schedules no reset.
            if (num == 1) {
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
            }
            if (num == 2) {
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 5000);
            }
            if (num == 3) {
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 5000);
            }
            if (num == 4) {
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
            }
            if (num == 5) {
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
            }
        }
        // The tmro flag picks the message. With 1 it sends stop, and with 0 it sends a start and
        // schedules the reset. Any other value sends nothing.
        if (mod == 3){
            if (num == 4){
                if (tmro4 == 1){
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, "out4 stop", null, null);
                    show_dialog("ارسال تغییرات");
                }
                else if (tmro4 == 0) {
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, "out4 on", null, null);
                    show_dialog("ارسال تغییرات");
                    output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
                }
            }
            if (num == 5){
                if (tmro5 == 1){
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, "out4 stop", null, null);
                    show_dialog("ارسال تغییرات");
                }
                else if (tmro5 == 0) {
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, "out4 off", null, null);
                    show_dialog("ارسال تغییرات");
                    output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
                }
            }
        }
        // Sends nothing and only clears the switch after the delay.
        if (mod == 4){
            if (num == 1){
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
            }
            if (num == 2){
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 5000);
            }
            if (num == 3){
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 5000);
            }
            if (num == 4){
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
            }
            if (num == 5){
                output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
            }
        }
        // The single | evaluates both comparisons, which gives the same result as || here.
        if (mod == 6|mod == 7){
            SmsManager.getDefault().sendTextMessage(select_device_number, null, "DG RESET", null, null);
            show_dialog("ارسال تغییرات");
        }
    }

    /**
     * Asks the device for the state of input num as "inN?". Only 1 to 4 show a dialog naming that
     * input, but the message is sent for any num.
     */
    private void sms_input_ref(int num){
        SmsManager.getDefault().sendTextMessage(select_device_number, null, "in" + num + "?", null, null);
        if (num == 1){
            show_dialog("دریافت وضعیت " + select_device_NI1);
        }
        if (num == 2){
            show_dialog("دریافت وضعیت " + select_device_NI2);
        }
        if (num == 3){
            show_dialog("دریافت وضعیت " + select_device_NI3);
        }
        if (num == 4){
            show_dialog("دریافت وضعیت " + select_device_NI4);
        }
    }
}
