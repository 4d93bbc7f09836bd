package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ir.quavizo.smscontrol.database.DBHelper;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These static fields are shared by every instance of the activity. They hold the selected
     * device's number, names and admin flag, which the SMS listeners read at click time.
     */
    static DBHelper db;
    static String select_device_NI1;
    static String select_device_NI2;
    static String select_device_NI3;
    static String select_device_NI4;
    static String select_device_NO1;
    static String select_device_NO2;
    static String select_device_NO3;
    static String select_device_NO4;
    static String select_device_NO5;
    static int select_device_admin;
    static int select_device_id_table;
    static String select_device_name;
    static String select_device_number;
    static int devreloads = 0;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    private TextView number_show;
    String tempsets = "";
    int mdoutconfig = 0;
    int mdinconfig = 0;
    int modein1 = 0;
    int modein2 = 0;
    int modein3 = 0;
    int modein4 = 0;
    int sot1 = 0;
    int sot2 = 0;
    int sot3 = 0;
    int sot4 = 0;
    int sot5 = 0;
    /**
     * Menu codes 1 to 11 are compared one by one in show_menu_pop, so each must stay unique.
     */
    int mn_temp = 1;
    int mn_output1 = 2;
    int mn_output2 = 3;
    int mn_output3 = 4;
    int mn_output4 = 5;
    int mn_output5 = 6;
    int mn_deldev = 7;
    int mn_input1 = 8;
    int mn_input2 = 9;
    int mn_input3 = 10;
    int mn_input4 = 11;
    String sms_out_dlg = "";

    // Opens the dialog for the chosen menu entry: temperature, output, delete-device or input settings.
    private void show_menu_pop(int menue) {
        if (menue == mn_temp) {


            // Every menu builds a fresh dialog into the alertDialog field. All listeners dismiss
            // through that field, so they act on the most recently created dialog.
            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.set_temp, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            final EditText temps = (EditText) popupView.findViewById(R.id.temps);
            Button settemp = (Button) popupView.findViewById(R.id.exute);
            // The box is prefilled from tempsets, which starts as an empty string.
            temps.setText(tempsets);
            settemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp_desier = temps.getText().toString();
                    // Only emptiness is checked here; any text is wrapped as "temp=" + text + ".",
                    // e.g. "25" becomes "temp=25.".
                    if (temp_desier.length() >= 1)
                    {

                        temp_desier = "temp=" + temp_desier + ".";
                        SmsManager smsManager = SmsManager.getDefault();
                        // No sent or delivery intents are passed, so the confirmation dialog below
                        // appears whether or not the message reaches the device.
                        smsManager.sendTextMessage(select_device_number, null, temp_desier, null, null);
                        alertDialog.dismiss();
                        show_dialog("تنظیم دمای بحرانی");

                    } else {
                        show_dialog("مقدار صحیح را وارد کنید");
                    }

                }
            });
            catnselbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
        }

        // Each menu code opens its own dialog branch through separate if checks rather than
        // else-if, so the mn_ values must stay distinct or one call would open two dialogs. The
        // non-short-circuit | works the same as || here because the comparisons have no side
        // effects.
        if ((menue == mn_output1) | (menue == mn_output2) | (menue == mn_output3) | (menue == mn_output4) | (menue == mn_output5)) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.output_settings, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            catnselbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
            final FrameLayout outsecenble = (FrameLayout) popupView.findViewById(R.id.outsecenble);
            // The yes/no confirmation panel starts hidden and is shown only by the apply button's
            // confirmation branches.
            outsecenble.setVisibility(View.INVISIBLE);
            TextView mntitle = (TextView) popupView.findViewById(R.id.mntitle);
            TextView moutconftitle = (TextView) popupView.findViewById(R.id.outconftitle);
            Button outconfigbut = (Button) popupView.findViewById(R.id.outconfig);
            final RadioButton outtoincong = (RadioButton) popupView.findViewById(R.id.outtoinconf);
            if (menue == mn_output1)

            {
                // mdoutconfig is an instance field that the listeners read at click time, so it
                // holds the number of the output whose dialog was opened last.
                mdoutconfig = 1;
                mntitle.setText("تنظیمات " + select_device_NO1);
                moutconftitle.setText("مد عملکرد " + select_device_NO1);
                outtoincong.setText(" اتصال " + select_device_NO1 + " به " + select_device_NI1);
                // An input in mode 2 or 3 (alarm) cannot be linked, so the link-to-input option is
                // disabled for the paired output.
                if (modein1 > 1)
                    outtoincong.setEnabled(false);
            }
            if (menue == mn_output2)

            {
                mdoutconfig = 2;
                mntitle.setText("تنظیمات " + select_device_NO2);
                moutconftitle.setText("مد عملکرد " + select_device_NO2);
                outtoincong.setText(" اتصال " + select_device_NO2 + " به " + select_device_NI2);
                if (modein2 > 1)
                    outtoincong.setEnabled(false);
            }
            if (menue == mn_output3)

            {
                mdoutconfig = 3;
                mntitle.setText("تنظیمات " + select_device_NO3);
                moutconftitle.setText("مد عملکرد " + select_device_NO3);
                outtoincong.setText(" اتصال " + select_device_NO3 + " به " + select_device_NI3);
                if (modein3 > 1)
                    outtoincong.setEnabled(false);
            }
            if (menue == mn_output4)

            {
                mdoutconfig = 4;
                mntitle.setText("تنظیمات " + select_device_NO4);
                moutconftitle.setText("مد عملکرد " + select_device_NO4);
                outtoincong.setText(" اتصال " + select_device_NO4 + " به " + select_device_NI4);
                if (modein4 > 1)
                    outtoincong.setEnabled(false);
            }


            if (menue == mn_output5)

            {
                mdoutconfig = 5;
                mntitle.setText("تنظیمات " + select_device_NO5);
                moutconftitle.setText("مد عملکرد " + select_device_NO5);

                // Output 5 has no paired input, so the link option stays disabled and its label is
                // not set.
                outtoincong.setEnabled(false);
            }
            ImageButton out_stt = (ImageButton) popupView.findViewById(R.id.outstt);
            out_stt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SmsManager smsManager = SmsManager.getDefault();
                    // Sends "out" plus the output number and "?", e.g. "out3?" for output 3.
                    smsManager.sendTextMessage(select_device_number, null, "out" + mdoutconfig + "?", null, null);
                    alertDialog.dismiss();
                    show_dialog("اعمال تنظیمات");
                }
            });
            final RadioButton outonoff = (RadioButton) popupView.findViewById(R.id.outonoff);
            final RadioButton timer = (RadioButton) popupView.findViewById(R.id.timer);
            final RadioButton pulse = (RadioButton) popupView.findViewById(R.id.pulse);
            final RadioButton toggle = (RadioButton) popupView.findViewById(R.id.toggle);
            final RadioButton termostat = (RadioButton) popupView.findViewById(R.id.termostats);
            final RadioButton dozdgirout = (RadioButton) popupView.findViewById(R.id.dozdgir);
            final CheckBox timeoutdozdgir = (CheckBox) popupView.findViewById(R.id.timeoutdozdgir);
            // The timeout box belongs to alarm mode only. It starts hidden and is shown only when
            // the current mode is 6 or 7.
            timeoutdozdgir.setVisibility(View.INVISIBLE);
            RadioGroup mradio = (RadioGroup) popupView.findViewById(R.id.modouts);
            // sot codes map to radios: 0 on/off, 1 timer, 2 pulse, 3 toggle, 4 thermostat, 5 link
            // to input, 6 alarm, 7 alarm with the timeout box ticked. Codes with no branch leave
            // no radio checked.
            if (mdoutconfig == 1)
            {
                if (sot1 == 0) {
                    mradio.check(R.id.outonoff);
                    outonoff.setChecked(true);
                }
                if (sot1 == 1) {
                    mradio.check(R.id.timer);
                    timer.setChecked(true);
                }
                if (sot1 == 2) {
                    mradio.check(R.id.pulse);
                    pulse.setChecked(true);
                }
                if (sot1 == 3) {
                    mradio.check(R.id.toggle);
                    toggle.setChecked(true);
                }
                if (sot1 == 5) {
                    mradio.check(R.id.outtoinconf);
                    outtoincong.setChecked(true);
                }
                if (sot1 == 6) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(false);
                }
                if (sot1 == 7) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(true);
                }
                // Outputs 1 and 2 offer neither toggle nor thermostat. Output 3 is the only one
                // that keeps thermostat; outputs 4 and 5 keep toggle.
                toggle.setEnabled(false);
                termostat.setEnabled(false);
            }
            if (mdoutconfig == 2)
            {
                if (sot2 == 0) {
                    mradio.check(R.id.outonoff);
                    outonoff.setChecked(true);
                }
                if (sot2 == 1) {
                    mradio.check(R.id.timer);
                    timer.setChecked(true);
                }
                if (sot2 == 2) {
                    mradio.check(R.id.pulse);
                    pulse.setChecked(true);
                }
                if (sot2 == 3) {
                    mradio.check(R.id.toggle);
                    toggle.setChecked(true);
                }
                if (sot2 == 5) {
                    mradio.check(R.id.outtoinconf);
                    outtoincong.setChecked(true);
                }
                if (sot2 == 6) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(false);
                }
                if (sot2 == 7) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(true);
                }
                toggle.setEnabled(false);
                termostat.setEnabled(false);
            }
            if (mdoutconfig == 3)
            {
                if (sot3 == 0) {
                    mradio.check(R.id.outonoff);
                    outonoff.setChecked(true);
                }
                if (sot3 == 1) {
                    mradio.check(R.id.timer);
                    timer.setChecked(true);
                }
                if (sot3 == 2) {
                    mradio.check(R.id.pulse);
                    pulse.setChecked(true);
                }
                if (sot3 == 3) {
                    mradio.check(R.id.toggle);
                    toggle.setChecked(true);
                }
                if (sot3 == 4) {
                    mradio.check(R.id.termostats);
                    termostat.setChecked(true);
                }
                if (sot3 == 5) {
                    mradio.check(R.id.outtoinconf);
                    outtoincong.setChecked(true);
                }
                if (sot3 == 6) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(false);
                }
                if (sot3 == 7) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(true);
                }
                toggle.setEnabled(false);
            }
            if (mdoutconfig == 4)
            {
                if (sot4 == 0) {
                    mradio.check(R.id.outonoff);
                    outonoff.setChecked(true);
                }
                if (sot4 == 1) {
                    mradio.check(R.id.timer);
                    timer.setChecked(true);
                }
                if (sot4 == 2) {
                    mradio.check(R.id.pulse);
                    pulse.setChecked(true);
                }
                if (sot4 == 3) {
                    mradio.check(R.id.toggle);
                    toggle.setChecked(true);
                }
                if (sot4 == 5) {
                    mradio.check(R.id.outtoinconf);
                    outtoincong.setChecked(true);
                }
                if (sot4 == 6) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(false);
                }
                if (sot4 == 7) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(true);
                }

                termostat.setEnabled(false);
            }
            if (mdoutconfig == 5)
            {
                if (sot5 == 0) {
                    mradio.check(R.id.outonoff);
                    outonoff.setChecked(true);
                }
                if (sot5 == 1) {
                    mradio.check(R.id.timer);
                    timer.setChecked(true);
                }
                if (sot5 == 2) {
                    mradio.check(R.id.pulse);
                    pulse.setChecked(true);
                }
                if (sot5 == 3) {
                    mradio.check(R.id.toggle);
                    toggle.setChecked(true);
                }
                if (sot5 == 5) {
                    mradio.check(R.id.outtoinconf);
                    outtoincong.setChecked(true);
                }
                if (sot5 == 6) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(false);
                }
                if (sot5 == 7) {
                    mradio.check(R.id.dozdgir);
                    dozdgirout.setChecked(true);
                    timeoutdozdgir.setVisibility(View.VISIBLE);
                    timeoutdozdgir.setChecked(true);
                }
                toggle.setEnabled(true);
                termostat.setEnabled(false);
                outtoincong.setEnabled(false);
                // When output 5 is already in toggle mode, every other mode and the apply button
                // are disabled, so its mode cannot be changed from this dialog.
                if (sot5 == 3) {
                    outonoff.setEnabled(false);
                    timer.setEnabled(false);
                    pulse.setEnabled(false);
                    outtoincong.setEnabled(false);
                    termostat.setEnabled(false);
                    dozdgirout.setEnabled(false);
                    outconfigbut.setEnabled(false);
                    outconfigbut.setBackgroundResource(R.drawable.glass_butt);
                }
            }
            // Choosing alarm shows the timeout box and every other mode hides it. Hiding does not
            // untick it, but the box is read only when alarm is checked.
            dozdgirout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.VISIBLE);

                }
            });
            outonoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            pulse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            outtoincong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            termostat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    timeoutdozdgir.setVisibility(View.INVISIBLE);

                }
            });
            outconfigbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean outonoffbln = outonoff.isChecked();
                    boolean timerbtn = timer.isChecked();
                    boolean pulsebtn = pulse.isChecked();
                    boolean togglebtn = toggle.isChecked();
                    boolean outtoincongbtn = outtoincong.isChecked();
                    boolean dozdgiroutbtn = dozdgirout.isChecked();
                    // The command starts empty on every press. Each checked mode overwrites it,
                    // e.g. output 2 with timer gives "config2,t" and alarm with the timeout box
                    // gives "config2,zt". The thermostat radio adds no text here.
                    sms_out_dlg = "";
                    if (outonoffbln) {
                        sms_out_dlg = "config" + mdoutconfig + ",n";
                    }
                    if (timerbtn) {
                        sms_out_dlg = "config" + mdoutconfig + ",t";
                    }
                    if (pulsebtn) {
                        sms_out_dlg = "config" + mdoutconfig + ",m";
                    }
                    if (togglebtn) {
                        // Only output 4 gets a toggle command. For any other output the command
                        // stays empty, so the length check below sends it to the thermostat or
                        // error branch.
                        if (mdoutconfig == 4)
                            sms_out_dlg = "config" + mdoutconfig + ",g";
                        else
                            show_dialog("عدم پشتیبانی برای این خروجی");
                    }
                    if (outtoincongbtn) {
                        sms_out_dlg = "config" + mdoutconfig + ",i";
                    }
                    if (dozdgiroutbtn) {
                        boolean timeus = timeoutdozdgir.isChecked();
                        if (timeus)
                            sms_out_dlg = "config" + mdoutconfig + ",zt";
                        else
                            sms_out_dlg = "config" + mdoutconfig + ",z";
                    }
                    // The confirmation panel is hidden on each press and re-shown only by a branch
                    // that needs a yes or no answer.
                    outsecenble.setVisibility(View.INVISIBLE);

                    // true when the edited output is currently in alarm mode
                    boolean cghk1 = (sot1 == 6) | (sot1 == 7);
                    boolean cghk2 = (sot2 == 6) | (sot2 == 7);
                    boolean cghk3 = (sot3 == 6) | (sot3 == 7);
                    boolean cghk4 = (sot4 == 6) | (sot4 == 7);
                    boolean cghk5 = (sot5 == 6) | (sot5 == 7);
                    boolean cghk = false;
                    if (menue == mn_output1)
                        cghk = cghk1;
                    if (menue == mn_output2)
                        cghk = cghk2;
                    if (menue == mn_output3)
                        cghk = cghk3;
                    if (menue == mn_output4)
                        cghk = cghk4;
                    if (menue == mn_output5)
                        cghk = cghk5;

                    // leaving alarm mode needs a confirmation
                    if ((!dozdgiroutbtn & cghk)) {
                        outsecenble.setVisibility(View.VISIBLE);
                        Button yesdel = (Button) popupView.findViewById(R.id.yesin);

                        Button noin = (Button) popupView.findViewById(R.id.noin);
                        TextView titleaskchng = (TextView) popupView.findViewById(R.id.titleaskchng);
                        titleaskchng.setText("آیا خروجی از حالت دزدگیر خارج شود؟");
                        noin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Answering no closes the whole settings dialog without sending
                                // anything.
                                alertDialog.dismiss();
                            }
                        });
                        // The yes button reads the sms_out_dlg field when it is clicked, not when
                        // this listener is attached, so it sends whatever the last config press
                        // built. Each press attaches a new listener that replaces the previous
                        // one.
                        yesdel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmsManager smsManager = SmsManager.getDefault();
                                smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                                show_dialog("اعمال تنظیمات");
                                alertDialog.dismiss();
                            }
                        });
                    } else {

                        // Every command built above is at least "configN,x", nine characters, so a
                        // length over 5 means some mode produced text. An empty command means the
                        // thermostat radio or an unsupported toggle was chosen.
                        if (sms_out_dlg.length() > 5) {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                            alertDialog.dismiss();
                            show_dialog("اعمال تنظیمات");
                        } else {

                            // Thermostat mode is requested with "temp=auto" rather than a config
                            // command. It is offered only for output 3 when that output is not
                            // already in mode 4; otherwise the press ends in the error dialog.
                            if ((menue == mn_output3) & termostat.isChecked() & (!(sot3 == 4))) {

                                outsecenble.setVisibility(View.VISIBLE);
                                Button yesdel = (Button) popupView.findViewById(R.id.yesin);

                                Button noin = (Button) popupView.findViewById(R.id.noin);
                                TextView titleaskchng = (TextView) popupView.findViewById(R.id.titleaskchng);
                                titleaskchng.setText("خروجی 3 به حالت ترموستات تنظیم شود؟");
                                noin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Declining thermostat mode closes the dialog and reports
                                        // the command as cancelled; nothing is sent.
                                        alertDialog.dismiss();
                                        show_dialog("لغو دستور");
                                    }
                                });
                                yesdel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sms_out_dlg = "temp=auto";
                                        SmsManager smsManager = SmsManager.getDefault();
                                        smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                                        show_dialog("اعمال تنظیمات");
                                        alertDialog.dismiss();
                                    }
                                });
                            } else {
                                alertDialog.dismiss();
                                show_dialog("خطا در اعمال تغییرات");
                            }


                        }
                    }
                }
            });


        }
        if (menue == mn_deldev) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.deletdev, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            TextView titledel = (TextView) popupView.findViewById(R.id.titledel);
            titledel.setText(" حذف دستگاه " + select_device_name);
            Button deldev = (Button) popupView.findViewById(R.id.deldev);
            final Button fulldev = (Button) popupView.findViewById(R.id.fulldeldev);
            deldev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All three tables are cleared by the same table id. This happens before
                    // read_devices, so the reloaded list and spinner no longer contain the device.
                    db.deleteDevice(select_device_id_table);
                    db.deleteUpdate(select_device_id_table);
                    db.deleteSetting(select_device_id_table);
                    alertDialog.dismiss();
                    show_dialog("حذف دستگاه از نرم افزار");
                    read_devices();
                    initCustomSpinner();
                    number_show.setText("");
                    // devreloads is set to 1 before show_sms_data runs.
                    devreloads = 1;
                    show_sms_data();
                }
            });
            // Full removal is offered only when select_device_admin is 1. An invisible button
            // keeps its layout space but receives no clicks.
            if (select_device_admin == 1) {
                fulldev.setVisibility(View.VISIBLE);
            } else {
                fulldev.setVisibility(View.INVISIBLE);
            }
            fulldev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local rows are deleted before "MANAGER=0" is sent, so the device is removed
                    // from the app whether or not the message goes out.
                    db.deleteDevice(select_device_id_table);
                    db.deleteUpdate(select_device_id_table);
                    db.deleteSetting(select_device_id_table);
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(select_device_number, null, "MANAGER=0", null, null);
                    alertDialog.dismiss();
                    show_dialog("حذف کامل مدیریت دستگاه و کاربران");
                    read_devices();
                    initCustomSpinner();
                    number_show.setText("");
                    devreloads = 1;
                    show_sms_data();
                }
            });
            catnselbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
        }
        if ((menue == mn_input1) | ((menue == mn_input2) | (menue == mn_input3) | (menue == mn_input4))) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.input_settings, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            catnselbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
            final FrameLayout insecenble = (FrameLayout) popupView.findViewById(R.id.insecenble);
            insecenble.setVisibility(View.INVISIBLE);
            TextView mntitle = (TextView) popupView.findViewById(R.id.mntitle);
            ImageButton in_stt = (ImageButton) popupView.findViewById(R.id.instt);
            Button inreset = (Button) popupView.findViewById(R.id.inreset);
            Button inconfig = (Button) popupView.findViewById(R.id.ibconfis);
            final RadioButton indozdgir = (RadioButton) popupView.findViewById(R.id.indozdgir);
            final RadioButton in24dozdgir = (RadioButton) popupView.findViewById(R.id.in24dozdgir);
            final RadioButton indeactdozdgir = (RadioButton) popupView.findViewById(R.id.dozdgirdeact);
            if (menue == mn_input1)

            {
                mntitle.setText("تنظیمات " + select_device_NI1);
                inreset.setText("ریست شمارنده " + select_device_NI1);
                mdinconfig = 1;
                // Input modes: 1 is alarm deactivated, 2 is alarm, 3 is 24-hour alarm. For input 2
                // these become "IN2 OFF DG", "IN2 ON DG" and "IN2 ON DG 24". Any other value
                // leaves all three radios unchecked.
                if (modein1 == 1)
                    indeactdozdgir.setChecked(true);
                if (modein1 == 2)
                    indozdgir.setChecked(true);
                if (modein1 == 3)
                    in24dozdgir.setChecked(true);
            }
            if (menue == mn_input2)

            {
                mntitle.setText("تنظیمات " + select_device_NI2);
                inreset.setText("ریست شمارنده " + select_device_NI2);
                mdinconfig = 2;
                if (modein2 == 1)
                    indeactdozdgir.setChecked(true);
                if (modein2 == 2)
                    indozdgir.setChecked(true);
                if (modein2 == 3)
                    in24dozdgir.setChecked(true);
            }
            if (menue == mn_input3)

            {
                mntitle.setText("تنظیمات " + select_device_NI3);
                inreset.setText("ریست شمارنده " + select_device_NI3);
                mdinconfig = 3;
                if (modein3 == 1)
                    indeactdozdgir.setChecked(true);
                if (modein3 == 2)
                    indozdgir.setChecked(true);
                if (modein3 == 3)
                    in24dozdgir.setChecked(true);
            }
            if (menue == mn_input4)

            {
                mntitle.setText("تنظیمات " + select_device_NI4);
                inreset.setText("ریست شمارنده " + select_device_NI4);
                mdinconfig = 4;
                if (modein4 == 1)
                    indeactdozdgir.setChecked(true);
                if (modein4 == 2)
                    indozdgir.setChecked(true);
                if (modein4 == 3)
                    in24dozdgir.setChecked(true);
            }
            inconfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sms_out_dlg = "";
                    boolean indozdgirboln = indozdgir.isChecked();
                    boolean in24dozdgirboln = in24dozdgir.isChecked();
                    boolean indeactdozdgirboln = indeactdozdgir.isChecked();
                    // These checks run in order and later ones overwrite earlier text, so if more
                    // than one radio were checked, the deactivate command would win.
                    if (indozdgirboln)
                        sms_out_dlg = "IN" + mdinconfig + " ON DG";
                    if (in24dozdgirboln)
                        sms_out_dlg = "IN" + mdinconfig + " ON DG 24";
                    if (indeactdozdgirboln)
                        sms_out_dlg = "IN" + mdinconfig + " OFF DG";
                    insecenble.setVisibility(View.INVISIBLE);
                    // any input currently in alarm mode
                    boolean cghk1 = (modein1 == 2) | (modein1 == 3);
                    boolean cghk2 = (modein2 == 2) | (modein2 == 3);
                    boolean cghk3 = (modein3 == 2) | (modein3 == 3);
                    boolean cghk4 = (modein4 == 2) | (modein4 == 3);
                    // Unlike the output dialog, this tests all four inputs. Deactivating alarm on
                    // any input asks for confirmation while at least one input is armed, even if
                    // the edited input itself is not.
                    if ((cghk1 | cghk2 | cghk3 | cghk4)) {
                        if (indeactdozdgirboln) {
                            insecenble.setVisibility(View.VISIBLE);
                            Button yesdel = (Button) popupView.findViewById(R.id.yesin);

                            Button noin = (Button) popupView.findViewById(R.id.noin);

                            noin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                }
                            });
                            yesdel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                                    show_dialog("اعمال تنظیمات");
                                    alertDialog.dismiss();
                                }
                            });
                        } else {
                            // No input is armed by this choice and no confirmation is needed, so
                            // the command is sent at once.
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                            alertDialog.dismiss();
                            show_dialog("اعمال تنظیمات");
                        }
                    } else {

                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                        alertDialog.dismiss();
                        show_dialog("اعمال تنظیمات");
                    }


                }
            });
            in_stt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is closed before sms_input_ref runs with the number of the input
                    // being edited.
                    alertDialog.dismiss();
                    sms_input_ref(mdinconfig);
                }
            });
            inreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // A counter reset is sent only for admin devices, e.g. "in3 0" for input 3.
                    // The dialog closes in both cases.
                    if (select_device_admin == 1) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(select_device_number, null, "in" + mdinconfig + " 0", null, null);
                        show_dialog("ریست ورودی " + mdinconfig);
                    } else
                        show_dialog("شما دسترسی لازم را ندارید");
                }
            });


        }

    }

}
