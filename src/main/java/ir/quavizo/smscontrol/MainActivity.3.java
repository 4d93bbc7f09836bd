package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavizo.smscontrol.database.DBHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * getResources().getColor(int) is deprecated. The suppression covers it and the other deprecated
 * calls in this class.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static DBHelper db;
    AlertDialog alertDialog;

    private TextView collapse_title;
    private TextView number_show;
    private TextView temp_show;

    private ImageButton temp_ref;
    private ImageButton temp_set;
    private ImageButton signant;
    private TextView tempsetst;
    private ImageButton tempmodestt;
    private ImageButton temp_auto;

    private SwitchCompat out1;
    private ImageButton o1m;
    private TextView o1s;
    private SwitchCompat out2;
    private ImageButton o2m;
    private TextView o2s;
    private SwitchCompat out3;
    private ImageButton o3m;
    private TextView o3s;
    private SwitchCompat out4;
    private ImageButton o4m;
    private TextView o4s;
    private SwitchCompat out5;
    private ImageButton o5m;
    private TextView o5s;

    private ImageButton in1;
    private TextView i1n;
    private TextView i1s;
    private ImageButton i1m;
    private ImageButton in2;
    private TextView i2n;
    private TextView i2s;
    private ImageButton i2m;
    private ImageButton in3;
    private TextView i3n;
    private TextView i3s;
    private ImageButton i3m;
    private ImageButton in4;
    private TextView i4n;
    private TextView i4s;
    private ImageButton i4m;

    ImageButton out1termostat;
    ImageButton out2termostat;
    ImageButton out3termostat;
    ImageButton out4termostat;
    ImageButton out5termostat;
    ImageView out45tglimg;
    ImageButton dozdgirenable;

    int collapse_open = 1;
    static int autorefreshh = 0;
    static int alarms = 0;
    static int devices;
    static int anttennas = 0;
    String M_Lastupdat = " ";
    int tempauto = 0;
    String tempsets = "";

    static String select_device_number;
    static int select_device_admin;
    static String select_device_NO1;
    static String select_device_NO2;
    static String select_device_NO3;
    static String select_device_NO4;
    static String select_device_NO5;
    static String select_device_NI1;
    static String select_device_NI2;
    static String select_device_NI3;
    static String select_device_NI4;

    /**
     * firstref is indexed by select_device_id_table and holds 0 until that device has had its
     * first refresh, then 1.
     */
    static ArrayList<Integer> firstref = new ArrayList<>();

    static int warningsys = 1;
    static int warns1 = 0;
    static int warns2 = 0;
    static int warns3 = 0;
    static int warns4 = 0;
    static String usersnumber = "";
    static String usersname = "";
    static String managermisspulse = "";
    static String inscallmnger = "";
    static String reserves1 = "";
    static String reserves2 = "";
    static String reserves3 = "";
    static String reserves4 = "";
    static String reserves5 = "";

    static int select_device_id_table;
    int ot1 = 0;
    int ot2 = 0;
    int ot3 = 0;
    int ot4 = 0;
    int ot5 = 0;
    int ins1 = 0;
    int ins2 = 0;
    int ins3 = 0;
    int ins4 = 0;
    int modein1 = 0;
    int modein2 = 0;
    int modein3 = 0;
    int modein4 = 0;
    int tmro1 = 0;
    int tmro2 = 0;
    int tmro3 = 0;
    int tmro4 = 0;
    int tmro5 = 0;
    int sot1 = 0;
    int sot2 = 0;
    int sot3 = 0;
    int sot4 = 0;
    int sot5 = 0;
    /**
     * 2 is the unknown state, shown grey until an update reports 0 or 1.
     */
    int dozdgir_main = 2;
    String sotmr1 = "";
    String sotmr2 = "";
    String sotmr3 = "";
    String sotmr4 = "";
    String sotmr5 = "";

    /**
     * These ids are passed to show_menu_pop. Outputs use 1 to 6 and inputs use 8 to 11, and 7 is
     * skipped.
     */
    int mn_temp = 1;
    int mn_output1 = 2;
    int mn_output2 = 3;
    int mn_output3 = 4;
    int mn_output4 = 5;
    int mn_output5 = 6;
    int mn_input1 = 8;
    int mn_input2 = 9;
    int mn_input3 = 10;
    int mn_input4 = 11;

    /**
     * This handler is created with the activity, so the timed auto-off tasks run on that thread's
     * looper.
     */
    private Handler output_toggle_auto = new Handler();
    int mianipagerunnned = 0;

    // switches an output back off after its timed period
    private Runnable output_toggle_autoTimeTask1 = new Runnable() {
        @Override
        public void run() {
            // The ot1 and tmro1 flags are cleared with the switch, so the next tap sends from the
            // off state and no timer request stays pending.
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

    public void show_updates() {
        try {
            // Nothing runs without at least one device. The whole body sits in one try, so any
            // missing map key or bad number stops it partway with the earlier views already
            // changed.
            if (devices >= 1) {
//                mainpage

                if (mianipagerunnned == 0) {
                    main_page(0);
                }

                HashMap<String, String> updates = db.get_update(select_device_id_table);
                if (updates != null) {
                    M_Lastupdat = updates.get("last_update");
                    // The collapsing title shows the last update text only while collapse_open is
                    // 1.
                    if (collapse_open == 1) {
                        collapse_title.setText(M_Lastupdat);
                    }
                    if (select_device_admin == 1) {
                        number_show.setText(select_device_number + " ، " + "مدیر");
                    } else {
                        number_show.setText(select_device_number + " ، " + "کاربر");
                    }
                    // A value containing both digits ends as 1 because "1" is tested last. A value
                    // containing neither leaves alarms at its previous static value.
                    if (updates.get("alarm").contains("0")) {
                        alarms = 0;
                    }
                    if (updates.get("alarm").contains("1")) {
                        alarms = 1;
                    }
                    temp_show.setText(updates.get("temp") + "°C");
                    tempsetst.setText(updates.get("term") + "°C");
                    // The click listeners are set again on every refresh. setOnClickListener
                    // replaces the previous listener, so they do not pile up.
                    temp_ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SmsManager smsManager = SmsManager.getDefault();
                            // No sent or delivery intents are passed, so the app gets no report of
                            // whether the SMS left or arrived.
                            smsManager.sendTextMessage(select_device_number, null, "temp?", null, null);
                            show_dialog("بروزرسانی دما");
                        }
                    });
                    // tempsets is kept as the "term" text, with any value containing "--" stored
                    // as empty.
                    tempsets = updates.get("term");
                    if (tempsets.contains("--")) {
                        tempsets = "";
                    }
                    temp_set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                show_menu_pop(mn_temp);
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });
                    // Both "temp" and "term" must parse as plain integers. Any other text throws
                    // here, and the catch ends the whole refresh, so none of the outputs, inputs,
                    // signal or settings below are updated.
                    int termph = Integer.parseInt(updates.get("temp"));
                    int termps = Integer.parseInt(updates.get("term"));
                    // The icon and colour depend only on which value is larger. For example, temp
                    // 22 and term 25 gives termsunder with white text, while temp 25 and term 25
                    // gives termsover in the danger colour.
                    if (termps > termph) {
                        tempmodestt.setImageResource(R.drawable.termsunder);
                        temp_show.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tempmodestt.setImageResource(R.drawable.termsover);
                        temp_show.setTextColor(getResources().getColor(R.color.danger_hover));
                    }
                    if (updates.get("atemp").contains("0")) {
                        tempauto = 0;
                        temp_auto.setImageResource(R.drawable.tempmanul);
                    }
                    if (updates.get("atemp").contains("1")) {
                        tempauto = 1;
                        temp_auto.setImageResource(R.drawable.tempauto);
                    }
                    temp_auto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only admins can switch the thermostat. The local flag and icon flip
                            // at once, before the device answers, and the next refresh overwrites
                            // them from "atemp".
                            if (select_device_admin == 1) {
                                if (tempauto == 0) {
                                    tempauto = 1;
                                    temp_auto.setImageResource(R.drawable.tempauto);
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, "temp=auto", null, null);
                                    show_dialog("خروجی 3 در وضعیت ترموستات تنظیم شد");
                                } else if (tempauto == 1) {
                                    tempauto = 0;
                                    temp_auto.setImageResource(R.drawable.tempmanul);
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, "temp=off", null, null);
                                    show_dialog("ترموستات غیرفعال");
                                }
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });
                    // Every output and input is reset to a neutral look before the per-channel
                    // data is applied. A mode icon, input state or marker from the previous device
                    // or refresh would otherwise stay when the new data matches no branch.
                    out1.setText(select_device_NO1);
                    out2.setText(select_device_NO2);
                    out3.setText(select_device_NO3);
                    out4.setText(select_device_NO4);
                    out5.setText(select_device_NO5);
                    i1n.setText(select_device_NI1);
                    i2n.setText(select_device_NI2);
                    i3n.setText(select_device_NI3);
                    i4n.setText(select_device_NI4);
                    out1.setVisibility(View.VISIBLE);
                    out2.setVisibility(View.VISIBLE);
                    out3.setVisibility(View.VISIBLE);
                    out4.setVisibility(View.VISIBLE);
                    out5.setVisibility(View.VISIBLE);
                    out1.setEnabled(true);
                    out2.setEnabled(true);
                    out3.setEnabled(true);
                    out4.setEnabled(true);
                    out5.setEnabled(true);
                    o1m.setImageResource(R.drawable.stt_onoff);
                    o2m.setImageResource(R.drawable.stt_onoff);
                    o3m.setImageResource(R.drawable.stt_onoff);
                    o4m.setImageResource(R.drawable.stt_onoff);
                    o5m.setImageResource(R.drawable.stt_onoff);
                    in1.setImageResource(R.drawable.in_unk);
                    in2.setImageResource(R.drawable.in_unk);
                    in3.setImageResource(R.drawable.in_unk);
                    in4.setImageResource(R.drawable.in_unk);
                    out1termostat.setVisibility(View.INVISIBLE);
                    out2termostat.setVisibility(View.INVISIBLE);
                    out3termostat.setVisibility(View.INVISIBLE);
                    out4termostat.setVisibility(View.INVISIBLE);
                    out5termostat.setVisibility(View.INVISIBLE);
                    out45tglimg.setVisibility(View.VISIBLE);

                    // "0" is tested before "1", so a value containing both reads as 0. Anything
                    // without either digit becomes state 2, which is shown grey.
                    if (updates.get("res2").contains("0")) {
                        dozdgir_main = 0;
                    } else if (updates.get("res2").contains("1")) {
                        dozdgir_main = 1;
                    } else {
                        dozdgir_main = 2;
                    }
                    if (dozdgir_main == 1) {
                        dozdgirenable.setImageResource(R.drawable.dozdgiron);
                        dozdgirenable.setBackgroundResource(R.color.danger_hover);
                    } else if (dozdgir_main == 0) {
                        dozdgirenable.setImageResource(R.drawable.dozdgiroff);
                        dozdgirenable.setBackgroundResource(R.color.md_light_green_A700);
                    } else {
                        dozdgirenable.setImageResource(R.drawable.dozdgiroff);
                        dozdgirenable.setBackgroundResource(R.color.grey);
                    }
                    dozdgirenable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                // State 0 sends "DG ON" directly, while state 1 asks for
                                // confirmation before sending "DG OFF". Only the icon changes
                                // here. dozdgir_main keeps its value until a later refresh reads
                                // res2 again.
                                if (dozdgir_main == 0) {
                                    dozdgirenable.setImageResource(R.drawable.dozdgiron);
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, "DG ON", null, null);
                                    show_dialog("دزدگیر فعال شود");
                                } else if (dozdgir_main == 1) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.dozdgirdeactive, null);
                                    ImageButton closecontact = (ImageButton) dialogView.findViewById(R.id.closecontact);
                                    builder.setView(dialogView);
                                    // This local dialog shadows the alertDialog field. It must be
                                    // final so the three button listeners below can dismiss this
                                    // instance.
                                    final AlertDialog alertDialog = builder.create();
                                    // The window animation and transparent background are set
                                    // after create() and before show(), so they apply to the first
                                    // appearance.
                                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    alertDialog.show();

                                    Button yesbtn = (Button) dialogView.findViewById(R.id.yes);
                                    yesbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dozdgirenable.setImageResource(R.drawable.dozdgiroff);
                                            SmsManager smsManager = SmsManager.getDefault();
                                            smsManager.sendTextMessage(select_device_number, null, "DG OFF", null, null);
                                            show_dialog("دزدگیر غیرفعال شود");
                                            alertDialog.dismiss();
                                        }
                                    });
                                    Button no = (Button) dialogView.findViewById(R.id.cancel);
                                    no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                            show_dialog("لغو دستور");
                                        }
                                    });
                                    closecontact.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                } else {
                                    dozdgirenable.setImageResource(R.drawable.dozdgiroff);
                                    dozdgirenable.setBackgroundResource(R.color.grey);
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, "DG?", null, null);
                                    show_dialog("استعلام وضعیت دزدگیر");
                                }
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });

//                    output1
                    if (updates.get("o1stt").contains("1")) {
                        ot1 = 1;
                        out1.setChecked(true);
                    } else {
                        ot1 = 0;
                        out1.setChecked(false);
                    }
                    // The config letters are tested one by one in the order n, t, m, g, a, i, z,
                    // w, not as an if/else chain. If a value contains several of them, the last
                    // match sets sot1 and the icon.
                    if (updates.get("o1cnf").contains("n")) {
                        sot1 = 0;
                        o1m.setImageResource(R.drawable.stt_onoff);
                        o1s.setText("روشن/خاموش");
                    }
                    if (updates.get("o1cnf").contains("t")) {
                        sot1 = 1;
                        o1m.setImageResource(R.drawable.stt_timer);
                        // substring(1) treats everything after the first character as the timer
                        // length in seconds. For example, "t30" shows 30 and later posts 30 * 1000
                        // = 30000 ms. A value with nothing numeric after the letter makes
                        // parseLong throw inside the catch.
                        o1s.setText("تایمر: "+updates.get("o1cnf").substring(1)+" ثانیه");
                        sotmr1 = updates.get("o1cnf").substring(1);
                        // tmro1 is a one-shot request. Only the refresh that sees it at 1 posts
                        // the auto-off, and it is reset to 0 right away so later refreshes do not
                        // post the task again.
                        if (tmro1 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, Long.parseLong(sotmr1)*1000);
                            tmro1 = 0;
                            out1.setChecked(true);
                        }
                    }
                    if (updates.get("o1cnf").contains("m")) {
                        sot1 = 2;
                        o1m.setImageResource(R.drawable.stt_puls);
                        o1s.setText("لحظه ای");
                        if (tmro1 == 1) {
                            // In mode m the output is shown on and is switched back off after a
                            // fixed 5000 ms.
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
                            tmro1 = 0;
                            out1.setChecked(true);
                        }
                    }
                    if (updates.get("o1cnf").contains("g")) {
                        sot1 = 3;
                        o1m.setImageResource(R.drawable.stt_tggl);
                        o1s.setText("معکوس");
                        if (ot1 == 1) {
                            // In mode g, a switch that the stored state reports as on is turned
                            // back off 60000 ms later. Each refresh that finds it on posts another
                            // run, since the handler does not merge repeated posts.
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 60000);
                        }
                    }
                    if (updates.get("o1cnf").contains("a")) {
                        sot1 = 4;
                        o1m.setImageResource(R.drawable.stt_temp);
                        o1s.setText("ترموستات");
                    }
                    if (updates.get("o1cnf").contains("i")) {
                        sot1 = 5;
                        o1m.setImageResource(R.drawable.stt_inout);
                        o1s.setText("متصل به "+select_device_NI1);
                        // Modes i, z and w show the marker icon. For z and w it is shown only
                        // while the output is off.
                        out1termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o1cnf").contains("z")) {
                        sot1 = 6;
                        o1m.setImageResource(R.drawable.stt_secur);
                        o1s.setText("دزدگیر");
                        if (ot1 == 0) {
                            out1termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    if (updates.get("o1cnf").contains("w")) {
                        sot1 = 7;
                        o1m.setImageResource(R.drawable.stt_secur);
                        o1s.setText("دزدگیر (تایمر)");
                        if (ot1 == 0) {
                            out1termostat.setVisibility(View.VISIBLE);
                        }
                        // Mode w with a pending request shows the output on and posts the auto-off
                        // 60000 ms later.
                        if (tmro1 == 1) {
                            out1.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 60000);
                            tmro1 = 0;
                        }
                    }
                    out1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // sms_out gets the state from before the tap, and ot1 is flipped only
                            // afterwards. Swapping the two lines would send the opposite command.
                            sms_out(1, ot1, sot1);
                            if (ot1 == 0) {
                                ot1 = 1;
                            } else if (ot1 == 1) {
                                ot1 = 0;
                            }
                        }
                    });
                    o1m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                show_menu_pop(mn_output1);
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });

//                    output2
                    if (updates.get("o2stt").contains("1")) {
                        ot2 = 1;
                        out2.setChecked(true);
                    } else {
                        ot2 = 0;
                        out2.setChecked(false);
                    }
                    if (updates.get("o2cnf").contains("n")) {
                        sot2 = 0;
                        o2m.setImageResource(R.drawable.stt_onoff);
                        o2s.setText("روشن/خاموش");
                    }
                    if (updates.get("o2cnf").contains("t")) {
                        sot2 = 1;
                        o2m.setImageResource(R.drawable.stt_timer);
                        o2s.setText("تایمر: "+updates.get("o2cnf").substring(1)+" ثانیه");
                        sotmr2 = updates.get("o2cnf").substring(1);
                        if (tmro2 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, Long.parseLong(sotmr2)*1000);
                            tmro2 = 0;
                            out2.setChecked(true);
                            ot2 = 1;
                        }
                    }
                    if (updates.get("o2cnf").contains("m")) {
                        sot2 = 2;
                        o2m.setImageResource(R.drawable.stt_puls);
                        o2s.setText("لحظه ای");
                        if (tmro2 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 5000);
                            tmro2 = 0;
                            out2.setChecked(true);
                        }
                    }
                    if (updates.get("o2cnf").contains("g")) {
                        sot2 = 3;
                        o2m.setImageResource(R.drawable.stt_tggl);
                        o2s.setText("معکوس");
                        if (ot2 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 60000);
                        }
                    }
                    if (updates.get("o2cnf").contains("a")) {
                        sot2 = 4;
                        o2m.setImageResource(R.drawable.stt_temp);
                        o2s.setText("ترموستات");
                    }
                    if (updates.get("o2cnf").contains("i")) {
                        sot2 = 5;
                        o2m.setImageResource(R.drawable.stt_inout);
                        o2s.setText("متصل به "+select_device_NI2);
                        out2termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o2cnf").contains("z")) {
                        sot2 = 6;
                        o2m.setImageResource(R.drawable.stt_secur);
                        o2s.setText("دزدگیر");
                        if (ot2 == 0) {
                            out2termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    if (updates.get("o2cnf").contains("w")) {
                        sot2 = 7;
                        o2m.setImageResource(R.drawable.stt_secur);
                        o2s.setText("دزدگیر (تایمر)");
                        if (ot2 == 0) {
                            out2termostat.setVisibility(View.VISIBLE);
                        }
                        if (tmro2 == 1) {
                            out2.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask2, 60000);
                            tmro2 = 0;
                        }
                    }
                    out2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_out(2, ot2, sot2);
                            if (ot2 == 0) {
                                ot2 = 1;
                            } else if (ot2 == 1) {
                                ot2 = 0;
                            }
                        }
                    });
                    o2m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                show_menu_pop(mn_output2);
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });

//                    output3
                    if (updates.get("o3stt").contains("1")) {
                        ot3 = 1;
                        out3.setChecked(true);
                    } else {
                        ot3 = 0;
                        out3.setChecked(false);
                    }
                    if (updates.get("o3cnf").contains("n")) {
                        sot3 = 0;
                        o3m.setImageResource(R.drawable.stt_onoff);
                        o3s.setText("روشن/خاموش");
                    }
                    if (updates.get("o3cnf").contains("t")) {
                        sot3 = 1;
                        o3m.setImageResource(R.drawable.stt_timer);
                        o3s.setText("تایمر: "+updates.get("o3cnf").substring(1)+" ثانیه");
                        sotmr3 = updates.get("o3cnf").substring(1);
                        if (tmro3 == 3) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, Long.parseLong(sotmr3)*1000);
                            tmro3 = 0;
                            out3.setChecked(true);
                            ot3 = 1;
                        }
                    }
                    if (updates.get("o3cnf").contains("m")) {
                        sot3 = 2;
                        o3m.setImageResource(R.drawable.stt_puls);
                        o3s.setText("لحظه ای");
                        if (tmro3 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 5000);
                            tmro3 = 0;
                            out3.setChecked(true);
                        }
                    }
                    if (updates.get("o3cnf").contains("g")) {
                        sot3 = 3;
                        o3m.setImageResource(R.drawable.stt_tggl);
                        o3s.setText("معکوس");
                        if (ot3 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 60000);
                        }
                    }
                    if (updates.get("o3cnf").contains("a")) {
                        sot3 = 4;
                        o3m.setImageResource(R.drawable.stt_temp);
                        o3s.setText("ترموستات");
                        // Output 3 is the only output whose thermostat mode also shows its marker
                        // icon, because it is the output that temp=auto takes over.
                        out3termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o3cnf").contains("i")) {
                        sot3 = 5;
                        o3m.setImageResource(R.drawable.stt_inout);
                        o3s.setText("متصل به "+select_device_NI3);
                        out3termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o3cnf").contains("z")) {
                        sot3 = 6;
                        o3m.setImageResource(R.drawable.stt_secur);
                        o3s.setText("دزدگیر");
                        if (ot3 == 0) {
                            out3termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    if (updates.get("o3cnf").contains("w")) {
                        sot3 = 7;
                        o3m.setImageResource(R.drawable.stt_secur);
                        o3s.setText("دزدگیر (تایمر)");
                        if (ot3 == 0) {
                            out3termostat.setVisibility(View.VISIBLE);
                        }
                        if (tmro3 == 1) {
                            out3.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 60000);
                            tmro3 = 0;
                        }
                    }
                    out3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While the thermostat drives output 3, a tap sends nothing. Task 3 is
                            // posted 1000 ms later to uncheck the switch again and clear ot3 and
                            // tmro3, undoing the toggle the tap made on screen.
                            if (tempauto == 1) {
                                show_dialog("خروجی 3 به صورت اتوماتیک با دما تنظیم گردیده");
                                output_toggle_auto.postDelayed(output_toggle_autoTimeTask3, 1000);
                            } else {
                                sms_out(3, ot3, sot3);
                                if (ot3 == 0) {
                                    ot3 = 1;
                                } else if (ot3 == 1) {
                                    ot3 = 0;
                                }
                            }
                        }
                    });
                    o3m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While the thermostat is active, the mode menu for output 3 is
                            // blocked for admins too.
                            if (tempauto == 1) {
                                show_dialog("خروجی 3 به صورت اتوماتیک با دما تنظیم گردیده");
                            } else {
                                if (select_device_admin == 1) {
                                    show_menu_pop(mn_output3);
                                } else {
                                    show_dialog("شما دسترسی لازم را ندارید");
                                }
                            }
                        }
                    });

//                    output4
                    if (updates.get("o4stt").contains("1")) {
                        ot4 = 1;
                        out4.setChecked(true);
                    } else {
                        ot4 = 0;
                        out4.setChecked(false);
                    }
                    if (updates.get("o4cnf").contains("n")) {
                        sot4 = 0;
                        o4m.setImageResource(R.drawable.stt_onoff);
                        o4s.setText("روشن/خاموش");
                    }
                    if (updates.get("o4cnf").contains("t")) {
                        sot4 = 1;
                        o4m.setImageResource(R.drawable.stt_timer);
                        o4s.setText("تایمر: "+updates.get("o4cnf").substring(1)+" ثانیه");
                        sotmr4 = updates.get("o4cnf").substring(1);
                        if (tmro4 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, Long.parseLong(sotmr4)*1000);
                            tmro4 = 0;
                            out4.setChecked(true);
                            ot4 = 1;
                        }
                    }
                    if (updates.get("o4cnf").contains("m")) {
                        sot4 = 2;
                        o4m.setImageResource(R.drawable.stt_puls);
                        o4s.setText("لحظه ای");
                        if (tmro4 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 5000);
                            tmro4 = 0;
                            out4.setChecked(true);
                        }
                    }
                    if (updates.get("o4cnf").contains("g")) {
                        sot4 = 3;
                        o4m.setImageResource(R.drawable.stt_tggl);
                        o4s.setText("معکوس");
                        // The output 4 and 5 g branches are keyed on tmro4 and tmro5 and do not
                        // reset them. Output 1 to 3 key theirs on the on state instead.
                        if (tmro4 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 60000);
                            out4.setChecked(true);
                        }
                        out45tglimg.setVisibility(View.INVISIBLE);
                    }
                    if (updates.get("o4cnf").contains("a")) {
                        sot4 = 4;
                        o4m.setImageResource(R.drawable.stt_temp);
                        o4s.setText("ترموستات");
                    }
                    if (updates.get("o4cnf").contains("i")) {
                        sot4 = 5;
                        o4m.setImageResource(R.drawable.stt_inout);
                        o4s.setText("متصل به "+select_device_NI4);
                        out4termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o4cnf").contains("z")) {
                        sot4 = 6;
                        o4m.setImageResource(R.drawable.stt_secur);
                        o4s.setText("دزدگیر");
                        if (ot4 == 0) {
                            out4termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    if (updates.get("o4cnf").contains("w")) {
                        sot4 = 7;
                        o4m.setImageResource(R.drawable.stt_secur);
                        o4s.setText("دزدگیر (تایمر)");
                        if (ot4 == 0) {
                            out4termostat.setVisibility(View.VISIBLE);
                        }
                        if (tmro4 == 1) {
                            out4.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask4, 60000);
                            tmro4 = 0;
                        }
                    }
                    out4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_out(4, ot4, sot4);
                            if (ot4 == 0) {
                                ot4 = 1;
                            } else if (ot4 == 1) {
                                ot4 = 0;
                            }
                        }
                    });
                    o4m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                show_menu_pop(mn_output4);
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });

//                    output5
                    if (updates.get("o5stt").contains("1")) {
                        ot5 = 1;
                        out5.setChecked(true);
                    } else {
                        ot5 = 0;
                        out5.setChecked(false);
                    }
                    if (updates.get("o5cnf").contains("n")) {
                        sot5 = 0;
                        o5m.setImageResource(R.drawable.stt_onoff);
                        o5s.setText("روشن/خاموش");
                    }
                    if (updates.get("o5cnf").contains("t")) {
                        sot5 = 1;
                        o5m.setImageResource(R.drawable.stt_timer);
                        o5s.setText("تایمر: "+updates.get("o5cnf").substring(1)+" ثانیه");
                        sotmr5 = updates.get("o5cnf").substring(1);
                        if (tmro5 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, Long.parseLong(sotmr5)*1000);
                            tmro5 = 0;
                            out5.setChecked(true);
                            ot5 = 1;
                        }
                    }
                    if (updates.get("o5cnf").contains("m")) {
                        sot5 = 2;
                        o5m.setImageResource(R.drawable.stt_puls);
                        o5s.setText("لحظه ای");
                        if (tmro5 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 5000);
                            tmro5 = 0;
                            out5.setChecked(true);
                        }
                    }
                    if (updates.get("o5cnf").contains("g")) {
                        sot5 = 3;
                        o5m.setImageResource(R.drawable.stt_tggl);
                        o5s.setText("معکوس");
                        if (tmro5 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 60000);
                            out5.setChecked(true);
                        }
                    }
                    if (updates.get("o5cnf").contains("a")) {
                        sot5 = 4;
                        o5m.setImageResource(R.drawable.stt_temp);
                        o5s.setText("ترموستات");
                    }
                    if (updates.get("o5cnf").contains("i")) {
                        sot5 = 5;
                        o5m.setImageResource(R.drawable.stt_inout);
                        // Unlike outputs 1 to 4, output 5 in mode i does not name an input in its
                        // label.
                        o5s.setText("متصل به ورودی");
                        out5termostat.setVisibility(View.VISIBLE);
                    }
                    if (updates.get("o5cnf").contains("z")) {
                        sot5 = 6;
                        o5m.setImageResource(R.drawable.stt_secur);
                        o5s.setText("دزدگیر");
                        if (ot5 == 0) {
                            out5termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    if (updates.get("o5cnf").contains("w")) {
                        sot5 = 7;
                        o5m.setImageResource(R.drawable.stt_secur);
                        o5s.setText("دزدگیر (تایمر)");
                        if (ot5 == 0) {
                            out5termostat.setVisibility(View.VISIBLE);
                        }
                        if (tmro5 == 1) {
                            out5.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask5, 60000);
                            tmro5 = 0;
                        }
                    }
                    out5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_out(5, ot5, sot5);
                            if (ot5 == 0) {
                                ot5 = 1;
                            } else if (ot5 == 1) {
                                ot5 = 0;
                            }
                        }
                    });
                    o5m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
                                show_menu_pop(mn_output5);
                            } else {
                                show_dialog("شما دسترسی لازم را ندارید");
                            }
                        }
                    });

//                    input1
                    if (updates.get("i1stt").contains("1")) {
                        ins1 = 1; modein1 = 1;
                        in1.setImageResource(R.drawable.inson);
                    } else if (updates.get("i1stt").contains("0")) {
                        ins1 = 0; modein1 = 1;
                        in1.setImageResource(R.drawable.inssoff);
                    } else if (updates.get("i1stt").contains("2")) {
                        ins1 = 1; modein1 = 2;
                        in1.setImageResource(R.drawable.indgon);
                    } else if (updates.get("i1stt").contains("3")) {
                        ins1 = 0; modein1 = 2;
                        in1.setImageResource(R.drawable.indgoff);
                    } else if (updates.get("i1stt").contains("4")) {
                        ins1 = 1; modein1 = 3;
                        in1.setImageResource(R.drawable.indgalloff);
                    } else if (updates.get("i1stt").contains("5")) {
                        ins1 = 0; modein1 = 3;
                        in1.setImageResource(R.drawable.indgallon);
                    }
                    // replaceAll takes a regex. "\n" here is a real newline, so this cuts a
                    // newline followed by IN2 out of the text shown for input 1. Input 4 has no
                    // following section and is shown unchanged.
                    String conf11 = updates.get("i1cnf").replaceAll("\nIN2", "");
                    i1s.setText(conf11);
                    i1m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Input menus open without the admin check that the output menus use.
                            show_menu_pop(mn_input1);
                        }
                    });
                    in1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_input_ref(1);
                        }
                    });

//                    input2
                    if (updates.get("i2stt").contains("1")) {
                        ins2 = 1; modein2 = 1;
                        in2.setImageResource(R.drawable.inson);
                    } else if (updates.get("i2stt").contains("0")) {
                        ins2 = 0; modein2 = 1;
                        in2.setImageResource(R.drawable.inssoff);
                    } else if (updates.get("i2stt").contains("2")) {
                        ins2 = 1; modein2 = 2;
                        in2.setImageResource(R.drawable.indgon);
                    } else if (updates.get("i2stt").contains("3")) {
                        ins2 = 0; modein2 = 2;
                        in2.setImageResource(R.drawable.indgoff);
                    } else if (updates.get("i2stt").contains("4")) {
                        ins2 = 1; modein2 = 3;
                        in2.setImageResource(R.drawable.indgalloff);
                    } else if (updates.get("i2stt").contains("5")) {
                        ins2 = 0; modein2 = 3;
                        in2.setImageResource(R.drawable.indgallon);
                    }
                    String conf22 = updates.get("i2cnf").replaceAll("\nIN3", "");
                    i2s.setText(conf22);
                    i2m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            show_menu_pop(mn_input2);
                        }
                    });
                    in2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_input_ref(2);
                        }
                    });

//                    input3
                    if (updates.get("i3stt").contains("1")) {
                        ins3 = 1; modein3 = 1;
                        in3.setImageResource(R.drawable.inson);
                    } else if (updates.get("i3stt").contains("0")) {
                        ins3 = 0; modein3 = 1;
                        in3.setImageResource(R.drawable.inssoff);
                    } else if (updates.get("i3stt").contains("2")) {
                        ins3 = 1; modein3 = 2;
                        in3.setImageResource(R.drawable.indgon);
                    } else if (updates.get("i3stt").contains("3")) {
                        ins3 = 0; modein3 = 2;
                        in3.setImageResource(R.drawable.indgoff);
                    } else if (updates.get("i3stt").contains("4")) {
                        ins3 = 1; modein3 = 3;
                        in3.setImageResource(R.drawable.indgalloff);
                    } else if (updates.get("i3stt").contains("5")) {
                        ins3 = 0; modein3 = 3;
                        in3.setImageResource(R.drawable.indgallon);
                    }
                    String conf33 = updates.get("i3cnf").replaceAll("\nIN4", "");
                    i3s.setText(conf33);
                    i3m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            show_menu_pop(mn_input3);
                        }
                    });
                    in3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_input_ref(3);
                        }
                    });

//                    input4
                    if (updates.get("i4stt").contains("1")) {
                        ins4 = 1; modein4 = 1;
                        in4.setImageResource(R.drawable.inson);
                    } else if (updates.get("i4stt").contains("0")) {
                        ins4 = 0; modein4 = 1;
                        in4.setImageResource(R.drawable.inssoff);
                    } else if (updates.get("i4stt").contains("2")) {
                        ins4 = 1; modein4 = 2;
                        in4.setImageResource(R.drawable.indgon);
                    } else if (updates.get("i4stt").contains("3")) {
                        ins4 = 0; modein4 = 2;
                        in4.setImageResource(R.drawable.indgoff);
                    } else if (updates.get("i4stt").contains("4")) {
                        ins4 = 1; modein4 = 3;
                        in4.setImageResource(R.drawable.indgalloff);
                    } else if (updates.get("i4stt").contains("5")) {
                        ins4 = 0; modein4 = 3;
                        in4.setImageResource(R.drawable.indgallon);
                    }
                    i4s.setText(updates.get("i4cnf"));
                    i4m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            show_menu_pop(mn_input4);
                        }
                    });
                    in4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_input_ref(4);
                        }
                    });

                    // Each digit 0 to 6 is tested separately in ascending order, so the highest
                    // digit present wins. For example, "35" gives 5. With no such digit, anttennas
                    // keeps its previous static value, which can come from another device.
                    if (updates.get("res1").contains("0")) {
                        anttennas = 0;
                    }
                    if (updates.get("res1").contains("1")) {
                        anttennas = 1;
                    }
                    if (updates.get("res1").contains("2")) {
                        anttennas = 2;
                    }
                    if (updates.get("res1").contains("3")) {
                        anttennas = 3;
                    }
                    if (updates.get("res1").contains("4")) {
                        anttennas = 4;
                    }
                    if (updates.get("res1").contains("5")) {
                        anttennas = 5;
                    }
                    if (updates.get("res1").contains("6")) {
                        anttennas = 6;
                    }
                    if (anttennas == 0) {
                        signant.setImageResource(R.drawable.sgnl_0);
                    }
                    if (anttennas == 1) {
                        signant.setImageResource(R.drawable.sgnl_1);
                    }
                    if (anttennas == 2) {
                        signant.setImageResource(R.drawable.sgnl_2);
                    }
                    if (anttennas == 3) {
                        signant.setImageResource(R.drawable.sgnl_3);
                    }
                    if (anttennas == 4) {
                        signant.setImageResource(R.drawable.sgnl_4);
                    }
                    if (anttennas == 5) {
                        signant.setImageResource(R.drawable.sgnl_5);
                    }
                    if (anttennas == 6) {
                        signant.setImageResource(R.drawable.sgnl_6);
                    }
//                    end mainpage
                } // end updates != null

                // Settings are read even when no update row exists. In that case the update views
                // keep whatever the previous refresh left.
                HashMap<String, String> settings = db.get_setting(select_device_id_table);
                if (settings != null) {
                    // As with the alarm flag, "1" is tested last and wins. A value with neither
                    // digit leaves autorefreshh unchanged.
                    if (settings.get("ref").contains("0")) {
                        autorefreshh = 0;
                    }
                    if (settings.get("ref").contains("1")) {
                        autorefreshh = 1;
                    }

                    // These flags become 1 only when the value contains "1". Every other value,
                    // including an empty one, sets them to 0.
                    if (settings.get("warn").contains("1")) {
                        warningsys = 1;
                    } else {
                        warningsys = 0;
                    }
                    if (settings.get("inw1").contains("1")) {
                        warns1 = 1;
                    } else {
                        warns1 = 0;
                    }
                    if (settings.get("inw2").contains("1")) {
                        warns2 = 1;
                    } else {
                        warns2 = 0;
                    }
                    if (settings.get("inw3").contains("1")) {
                        warns3 = 1;
                    } else {
                        warns3 = 0;
                    }
                    if (settings.get("inw4").contains("1")) {
                        warns4 = 1;
                    } else {
                        warns4 = 0;
                    }

                    // warns1 to warns4 are always exactly 0 or 1 at this point, so each input menu
                    // gets exactly one of the two icons.
                    if (warns1 == 0) {
                        i1m.setImageResource(R.drawable.menuinputcn);
                    }
                    if (warns2 == 0) {
                        i2m.setImageResource(R.drawable.menuinputcn);
                    }
                    if (warns3 == 0) {
                        i3m.setImageResource(R.drawable.menuinputcn);
                    }
                    if (warns4 == 0) {
                        i4m.setImageResource(R.drawable.menuinputcn);
                    }
                    if (warns1 == 1) {
                        i1m.setImageResource(R.drawable.menuinputcnwrn);
                    }
                    if (warns2 == 1) {
                        i2m.setImageResource(R.drawable.menuinputcnwrn);
                    }
                    if (warns3 == 1) {
                        i3m.setImageResource(R.drawable.menuinputcnwrn);
                    }
                    if (warns4 == 1) {
                        i4m.setImageResource(R.drawable.menuinputcnwrn);
                    }

                    // These setting strings are copied as stored. A missing key leaves null in the
                    // static field rather than throwing.
                    usersnumber = settings.get("usrnumb");
                    usersname = settings.get("usrname");
                    managermisspulse = settings.get("mngmispuls");
                    inscallmnger = settings.get("incallmng");
                    reserves1 = settings.get("res1");
                    reserves2 = settings.get("res2");
                    reserves3 = settings.get("res3");
                    reserves4 = settings.get("res4");
                    reserves5 = settings.get("res5");

                    // When the last-update text contains this phrase, the mode and input icons set
                    // above are put back to neutral. This runs only when settings were found.
                    if (M_Lastupdat.contains("نیازمند بروزرسانی")) {
                        o1m.setImageResource(R.drawable.stt_onoff);
                        o2m.setImageResource(R.drawable.stt_onoff);
                        o3m.setImageResource(R.drawable.stt_onoff);
                        o4m.setImageResource(R.drawable.stt_onoff);
                        o5m.setImageResource(R.drawable.stt_onoff);
                        in1.setImageResource(R.drawable.in_unk);
                        in2.setImageResource(R.drawable.in_unk);
                        in3.setImageResource(R.drawable.in_unk);
                        in4.setImageResource(R.drawable.in_unk);
                    }
                }

                if (autorefreshh == 1) {
                    // firstref must already hold an entry at select_device_id_table, or get throws
                    // and the catch ends the refresh. An entry of 0 means this device has not been
                    // polled yet, so "OUTX?" goes out only on its first refresh with auto-refresh
                    // on.
                    if (firstref.get(select_device_id_table) == 0) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(select_device_number, null, "OUTX?", null, null);
                        show_dialog("بروزرسانی");
                    }
                }
                // The entry is marked 1 even when auto-refresh is off, so turning auto-refresh on
                // later does not trigger a first-refresh query for this device.
                if (firstref.get(select_device_id_table) == 0) {
                    // remove(int) is the index overload, because select_device_id_table is an int,
                    // so this pair replaces the entry in place and leaves every other device's
                    // index where it was.
                    firstref.remove(select_device_id_table);
                    firstref.add(select_device_id_table, 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
