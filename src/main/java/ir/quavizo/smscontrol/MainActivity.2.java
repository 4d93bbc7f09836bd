package ir.quavizo.smscontrol;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import ir.quavizo.smscontrol.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //ArrayList
    static ArrayList<String> all_device_name = new ArrayList<>();
    static ArrayList<String> all_device_number = new ArrayList<>();
    static ArrayList<Integer> all_device_admin = new ArrayList<>();
    static ArrayList<Integer> all_device_id_table = new ArrayList<>();
    static ArrayList<String> all_device_NO1 = new ArrayList<>();
    static ArrayList<String> all_device_NO2 = new ArrayList<>();
    static ArrayList<String> all_device_NO3 = new ArrayList<>();
    static ArrayList<String> all_device_NO4 = new ArrayList<>();
    static ArrayList<String> all_device_NO5 = new ArrayList<>();
    static ArrayList<String> all_device_NI1 = new ArrayList<>();
    static ArrayList<String> all_device_NI2 = new ArrayList<>();
    static ArrayList<String> all_device_NI3 = new ArrayList<>();
    static ArrayList<String> all_device_NI4 = new ArrayList<>();
    static ArrayList<String> all_device_OPR = new ArrayList<>();
    static ArrayList<String> all_device_res2 = new ArrayList<>();
    static String smsinboxrd;
    static String senderPhoneNumber;
    static String messageReceived;
    static int devices = 0;
    static DBHelper db;
    static int new_sms_check;
    String tempsets = "", tempnow = "", tempsauto = "", sotmr1 = "", sotmr2 = "", sotmr3 = "", sotmr4 = "", sotmr5 = "", alarmstt = "", etebars = "", resrv1 = "", resrv2 = "";
    String sins1 = "0", sins2 = "0", sins3 = "0", sins4 = "0";
    int ot1 = 0, ot2 = 0, ot3 = 0, ot4 = 0, ot5 = 0, ins1 = 0, ins2 = 0, ins3 = 0, ins4 = 0;
    int tmro1 = 0, tmro2 = 0, tmro3 = 0, tmro4 = 0, tmro5 = 0;
    int devupdates = 0;
    int sms_read_index = 0;
    String sms_content_reads = "";
    public void check_sms()
    {
        new_sms_check = 0;
        try {

            devupdates = 0;
            int dvrc = devices;
            if (dvrc < all_device_number.size()) {
                dvrc = all_device_number.size();
            }

            // set to 1 once a message changed the device state that must be stored
            int sms_changed = 0;

            for (int a = 0; a < dvrc; a++) {
                if (all_device_number.get(a).length() < 1) {
                    continue;
                }

                if (PhoneNumberUtils.compare(all_device_number.get(a), senderPhoneNumber)) {
                    try {
                        HashMap<String, String> devdt = db.get_update(all_device_id_table.get(a));
                        if (devdt != null) {
                            tempnow = devdt.get("temp");
                            tempsets = devdt.get("term");
                            tempsauto = devdt.get("atemp");

                            if (devdt.get("o1stt").contains("1")) {
                                ot1 = 1;
                            } else {
                                ot1 = 0;
                            }

                            if (devdt.get("o2stt").contains("1")) {
                                ot2 = 1;
                            } else {
                                ot2 = 0;
                            }

                            if (devdt.get("o3stt").contains("1")) {
                                ot3 = 1;
                            } else {
                                ot3 = 0;
                            }

                            if (devdt.get("o4stt").contains("1")) {
                                ot4 = 1;
                            } else {
                                ot4 = 0;
                            }

                            if (devdt.get("o5stt").contains("1")) {
                                ot5 = 1;
                            } else {
                                ot5 = 0;
                            }

                            sotmr1 = devdt.get("o1cnf");
                            sotmr2 = devdt.get("o2cnf");
                            sotmr3 = devdt.get("o3cnf");
                            sotmr4 = devdt.get("o4cnf");
                            sotmr5 = devdt.get("o5cnf");

                            if (devdt.get("i1stt").contains("0")) {
                                ins1 = 0;
                            }

                            if (devdt.get("i1stt").contains("1")) {
                                ins1 = 1;
                            }

                            if (devdt.get("i1stt").contains("2")) {
                                ins1 = 2;
                            }

                            if (devdt.get("i1stt").contains("3")) {
                                ins1 = 3;
                            }

                            if (devdt.get("i1stt").contains("4")) {
                                ins1 = 4;
                            }

                            if (devdt.get("i1stt").contains("5")) {
                                ins1 = 5;
                            }

                            if (devdt.get("i2stt").contains("0")) {
                                ins2 = 0;
                            }

                            if (devdt.get("i2stt").contains("1")) {
                                ins2 = 1;
                            }

                            if (devdt.get("i2stt").contains("2")) {
                                ins2 = 2;
                            }

                            if (devdt.get("i2stt").contains("3")) {
                                ins2 = 3;
                            }

                            if (devdt.get("i2stt").contains("4")) {
                                ins2 = 4;
                            }

                            if (devdt.get("i2stt").contains("5")) {
                                ins2 = 5;
                            }

                            if (devdt.get("i3stt").contains("0")) {
                                ins3 = 0;
                            }

                            if (devdt.get("i3stt").contains("1")) {
                                ins3 = 1;
                            }

                            if (devdt.get("i3stt").contains("2")) {
                                ins3 = 2;
                            }

                            if (devdt.get("i3stt").contains("3")) {
                                ins3 = 3;
                            }

                            if (devdt.get("i3stt").contains("4")) {
                                ins3 = 4;
                            }

                            if (devdt.get("i3stt").contains("5")) {
                                ins3 = 5;
                            }

                            if (devdt.get("i4stt").contains("0")) {
                                ins4 = 0;
                            }

                            if (devdt.get("i4stt").contains("1")) {
                                ins4 = 1;
                            }

                            if (devdt.get("i4stt").contains("2")) {
                                ins4 = 2;
                            }

                            if (devdt.get("i4stt").contains("3")) {
                                ins4 = 3;
                            }

                            if (devdt.get("i4stt").contains("4")) {
                                ins4 = 4;
                            }

                            if (devdt.get("i4stt").contains("5")) {
                                ins4 = 5;
                            }

                            sins1 = devdt.get("i1cnf");
                            sins2 = devdt.get("i2cnf");
                            sins3 = devdt.get("i3cnf");
                            sins4 = devdt.get("i4cnf");
                            alarmstt = devdt.get("alarm");
                            etebars = devdt.get("etb");
                            resrv1 = devdt.get("res1");
                            resrv2 = devdt.get("res2");
                            sms_changed = 0;
                        }

                        if (smsinboxrd.contains(sms_content_reads)) {
                            int fstsm = smsinboxrd.indexOf(sms_content_reads);
                            smsinboxrd = smsinboxrd.substring(fstsm);
                        }

                        String sms_alls[] = smsinboxrd.split("QUAVIZO");

                        int smsastri = sms_read_index;
                        if (smsastri > sms_alls.length) {
                            smsastri = 0;
                        }

                        for (int sID = smsastri; sID < sms_alls.length; sID++) {
                            messageReceived = sms_alls[sID];
                            if (messageReceived.contains("Number ") && messageReceived.contains(" >")) {
                                int stcr = messageReceived.indexOf("Number ");
                                int fncr = messageReceived.indexOf(" >");
                                String phd = messageReceived.substring(stcr + 7, fncr);
                                db.updatDevice(all_device_id_table.get(a), all_device_number.get(a), all_device_name.get(a), all_device_admin.get(a), all_device_NO1.get(a), all_device_NO2.get(a), all_device_NO3.get(a), all_device_NO4.get(a), all_device_NO5.get(a), all_device_NI1.get(a), all_device_NI2.get(a), all_device_NI3.get(a), all_device_NI4.get(a), all_device_OPR.get(a), "a" + phd, all_device_res2.get(a));
                                devupdates = a + 1;
                            }

                            if (messageReceived.contains("Dozdgir > Reset")) {
                                if (sotmr1.contains("z")) {
                                    ot1 = 0;
                                }

                                if (sotmr1.contains("w")) {
                                    ot1 = 0;
                                }

                                if (sotmr2.contains("z")) {
                                    ot2 = 0;
                                }

                                if (sotmr2.contains("w")) {
                                    ot2 = 0;
                                }

                                if (sotmr3.contains("z")) {
                                    ot3 = 0;
                                }

                                if (sotmr3.contains("w")) {
                                    ot3 = 0;
                                }

                                if (sotmr4.contains("z")) {
                                    ot4 = 0;
                                }

                                if (sotmr4.contains("w")) {
                                    ot4 = 0;
                                }

                                if (sotmr5.contains("z")) {
                                    ot5 = 0;
                                }

                                if (sotmr5.contains("w")) {
                                    ot5 = 0;

                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Dozdgir > Active")) {
                                resrv2 = "1";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Dozdgir > Deactive")) {
                                resrv2 = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("ANT: ")) {
                                if (messageReceived.contains("ANT: 0")) {
                                    resrv1 = "0";
                                }
                                if (messageReceived.contains("ANT: 1")) {
                                    resrv1 = "1";
                                }
                                if (messageReceived.contains("ANT: 2")) {
                                    resrv1 = "2";
                                }

                                if (messageReceived.contains("ANT: 3")) {
                                    resrv1 = "3";
                                }
                                if (messageReceived.contains("ANT: 4")) {
                                    resrv1 = "4";
                                }

                                if (messageReceived.contains("ANT: 5")) {
                                    resrv1 = "5";
                                }
                                if (messageReceived.contains("ANT: 6")) {
                                    resrv1 = "6";
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Temp:")) {
                                int stcr = messageReceived.indexOf("Temp:");
                                int fncr = messageReceived.indexOf(" ", stcr + 6);
                                tempnow = messageReceived.substring(stcr + 6, fncr);
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Target:")) {
                                int stcr = messageReceived.indexOf("Target:");
                                int fncr = messageReceived.indexOf(" ", stcr + 8);
                                tempsets = messageReceived.substring(stcr + 8, fncr);
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Temp Set To")) {
                                int stcr = messageReceived.indexOf("Temp Set To");
                                int fncr = messageReceived.indexOf(" ", stcr + 12);
                                tempsets = messageReceived.substring(stcr + 12, fncr);
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Drive By Temp Sensor")) {
                                tempsauto = "1";
                                sotmr3 = "a";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Normal Operation")) {
                                tempsauto = "0";
                                sotmr3 = "n";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Over Temp:")) {
                                if (messageReceived.contains("Out3 > ON")) {
                                    ot3 = 1;
                                    sotmr3 = "a";
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Under Temp:")) {
                                if (messageReceived.contains("Out3 > OFF")) {
                                    ot3 = 0;
                                    sotmr3 = "a";
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Out1 > Normal")) {
                                sotmr1 = "n";
                                ot1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Normal")) {
                                sotmr2 = "n";
                                ot2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Normal")) {
                                sotmr3 = "n";
                                ot3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Normal")) {
                                sotmr4 = "n";
                                ot4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Normal")) {
                                sotmr5 = "n";
                                ot5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Timer")) {
                                sotmr1 = "t";
                                ot1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Timer")) {
                                sotmr2 = "t";
                                ot2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Timer")) {
                                sotmr3 = "t";
                                ot3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Timer")) {
                                sotmr4 = "t";
                                ot4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Timer")) {
                                sotmr5 = "t";
                                ot5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Moment")) {
                                sotmr1 = "m";
                                ot1 = 0;
                                tmro1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Moment")) {
                                sotmr2 = "m";
                                ot2 = 0;
                                tmro2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Moment")) {
                                sotmr3 = "m";
                                ot3 = 0;
                                tmro3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Moment")) {
                                sotmr4 = "m";
                                ot4 = 0;
                                tmro4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Moment")) {
                                sotmr5 = "m";
                                ot5 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Toggle Mode By Out 5")) {
                                sotmr4 = "g";
                                sotmr5 = "g";
                                tmro4 = 0;
                                tmro5 = 0;
                                ot4 = 0;
                                ot5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 <> IN1")) {
                                sotmr1 = "i";
                                ot1 = ins1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 <> IN2")) {
                                sotmr2 = "i";
                                ot2 = ins2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 <> IN3")) {
                                sotmr3 = "i";
                                ot3 = ins3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 <> IN4")) {
                                sotmr4 = "i";
                                ot4 = ins4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Dozdgir: ON\nTimer ON")) {
                                sotmr1 = "w";
                                ot1 = 0;
                                tmro1 = 1;

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Dozdgir: OFF\nTimer ON")) {
                                sotmr1 = "w";
                                ot1 = 0;
                                tmro1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Dozdgir: ON\nTimer OFF")) {
                                sotmr1 = "z";
                                ot1 = 1;
                                tmro1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > Dozdgir: OFF\nTimer OFF")) {
                                sotmr1 = "z";
                                ot1 = 0;
                                tmro1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Dozdgir: ON\nTimer ON")) {
                                sotmr2 = "w";
                                ot2 = 0;
                                tmro2 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Dozdgir: OFF\nTimer ON")) {
                                sotmr2 = "w";
                                ot2 = 0;
                                tmro2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Dozdgir: ON\nTimer OFF")) {
                                sotmr2 = "z";
                                ot2 = 1;
                                tmro2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 > Dozdgir: OFF\nTimer OFF")) {
                                sotmr2 = "z";
                                ot2 = 0;
                                tmro2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Dozdgir: ON\nTimer ON")) {
                                sotmr3 = "w";
                                ot3 = 0;
                                tmro3 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Dozdgir: OFF\nTimer ON")) {
                                sotmr3 = "w";
                                ot3 = 0;
                                tmro3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Dozdgir: ON\nTimer OFF")) {
                                sotmr3 = "z";
                                ot3 = 1;
                                tmro3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 > Dozdgir: OFF\nTimer OFF")) {
                                sotmr3 = "z";
                                ot3 = 0;
                                tmro3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Dozdgir: ON\nTimer ON")) {
                                sotmr4 = "w";
                                ot4 = 0;
                                tmro4 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Dozdgir: OFF\nTimer ON")) {
                                sotmr4 = "w";
                                ot4 = 0;
                                tmro4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Dozdgir: ON\nTimer OFF")) {
                                sotmr4 = "z";
                                ot4 = 1;
                                tmro4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > Dozdgir: OFF\nTimer OFF")) {
                                sotmr4 = "z";
                                ot4 = 0;
                                tmro4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Dozdgir: ON\nTimer ON")) {
                                sotmr5 = "w";
                                ot5 = 0;
                                tmro5 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Dozdgir: OFF\nTimer ON")) {
                                sotmr5 = "w";
                                ot5 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Dozdgir: ON\nTimer OFF")) {
                                sotmr5 = "z";
                                ot5 = 1;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > Dozdgir: OFF\nTimer OFF")) {
                                sotmr5 = "z";
                                ot5 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 > ON\nToggle Mode")) {
                                ot4 = 0;
                                sotmr4 = "g";
                                tmro4 = 1;
                                ot5 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 > ON\nToggle Mode")) {
                                ot5 = 0;
                                sotmr5 = "g";
                                tmro5 = 1;
                                ot4 = 0;
                                tmro4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4,5 > Stop\nToggle Mode")) {
                                ot4 = 0;
                                ot5 = 0;
                                sotmr4 = "g";
                                sotmr5 = "g";
                                tmro4 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 > ON For ")) {
                                if (messageReceived.contains("Seconds")) {
                                    int fstsm = messageReceived.indexOf("Out1 > ON For ");
                                    int lstsm = messageReceived.indexOf(" Sec", fstsm + 14);
                                    String tiers = messageReceived.substring(fstsm + 14, lstsm);
                                    ot1 = 0;
                                    tmro1 = 1;
                                    sotmr1 = "t" + tiers;
                                    sms_changed = 1;
                                } else if (messageReceived.contains("Out1 > ON For Single Time")) {
                                    ot1 = 0;
                                    sotmr1 = "m";
                                    tmro1 = 1;
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Out2 > ON For ")) {
                                if (messageReceived.contains("Seconds")) {
                                    int fstsm = messageReceived.indexOf("Out2 > ON For ");
                                    int lstsm = messageReceived.indexOf(" Sec", fstsm + 14);
                                    String tiers = messageReceived.substring(fstsm + 14, lstsm);
                                    ot2 = 0;
                                    tmro2 = 1;
                                    sotmr2 = "t" + tiers;
                                    sms_changed = 1;
                                } else if (messageReceived.contains("Out2 > ON For Single Time")) {
                                    ot2 = 0;
                                    sotmr2 = "m";
                                    tmro2 = 1;
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Out3 > ON For ")) {
                                if (messageReceived.contains("Seconds")) {
                                    int fstsm = messageReceived.indexOf("Out3 > ON For ");
                                    int lstsm = messageReceived.indexOf(" Sec", fstsm + 14);
                                    String tiers = messageReceived.substring(fstsm + 14, lstsm);
                                    ot3 = 0;
                                    tmro3 = 1;
                                    sotmr3 = "t" + tiers;
                                    sms_changed = 1;
                                } else if (messageReceived.contains("Out3 > ON For Single Time")) {
                                    ot3 = 0;
                                    sotmr3 = "m";
                                    tmro3 = 1;
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Out4 > ON For ")) {
                                if (messageReceived.contains("Seconds")) {
                                    int fstsm = messageReceived.indexOf("Out4 > ON For ");
                                    int lstsm = messageReceived.indexOf(" Sec", fstsm + 14);
                                    String tiers = messageReceived.substring(fstsm + 14, lstsm);
                                    ot4 = 0;
                                    tmro4 = 1;
                                    sotmr4 = "t" + tiers;
                                    sms_changed = 1;
                                } else if (messageReceived.contains("Out4 > ON For Single Time")) {
                                    ot4 = 0;
                                    sotmr4 = "m";
                                    tmro4 = 1;
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Out5 > ON For ")) {
                                if (messageReceived.contains("Seconds")) {
                                    int fstsm = messageReceived.indexOf("Out5 > ON For ");
                                    int lstsm = messageReceived.indexOf(" Sec", fstsm + 14);
                                    String tiers = messageReceived.substring(fstsm + 14, lstsm);
                                    ot5 = 0;
                                    tmro5 = 1;
                                    sotmr5 = "t" + tiers;
                                    sms_changed = 1;
                                } else if (messageReceived.contains("Out5 > ON For Single Time")) {
                                    ot5 = 0;
                                    sotmr5 = "m";
                                    tmro5 = 1;
                                    sms_changed = 1;
                                }
                            }

                            //----------- Set Out
                            if (messageReceived.contains("Out1 : ON")) {
                                ot1 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 : OFF")) {
                                ot1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 : ON")) {
                                ot2 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 : OFF")) {
                                ot2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 : ON")) {
                                ot3 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 : OFF")) {
                                ot3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 : ON")) {
                                ot4 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 : OFF")) {
                                ot4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 : ON")) {
                                ot5 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 : OFF")) {
                                ot5 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out1 : O")) {
                                if (messageReceived.contains("Config: Normal")) {
                                    sotmr1 = "n";
                                }

                                if (messageReceived.contains("Config: Timer")) {
                                    sotmr1 = "t";
                                }

                                if (messageReceived.contains("Config: Moment")) {
                                    sotmr1 = "m";
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out2 : O")) {
                                if (messageReceived.contains("Config: Normal")) {
                                    sotmr2 = "n";
                                }

                                if (messageReceived.contains("Config: Timer")) {
                                    sotmr2 = "t";
                                }

                                if (messageReceived.contains("Config: Moment")) {
                                    sotmr2 = "m";
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out3 : O")) {
                                if (messageReceived.contains("Config: Normal")) {
                                    sotmr3 = "n";
                                }

                                if (messageReceived.contains("Config: Timer")) {
                                    sotmr3 = "t";
                                }

                                if (messageReceived.contains("Config: Moment")) {
                                    sotmr3 = "m";
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out4 : O")) {
                                if (messageReceived.contains("Config: Normal")) {
                                    sotmr4 = "n";
                                }

                                if (messageReceived.contains("Config: Timer")) {
                                    sotmr4 = "t";
                                }

                                if (messageReceived.contains("Config: Moment")) {
                                    sotmr4 = "m";
                                }

                                if (messageReceived.contains("Config: Toggle Mode")) {
                                    sotmr4 = "g";
                                }
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Out5 : O")) {
                                if (messageReceived.contains("Config: Normal")) {
                                    sotmr5 = "n";
                                }

                                if (messageReceived.contains("Config: Timer")) {
                                    sotmr5 = "t";
                                }

                                if (messageReceived.contains("Config: Moment")) {
                                    sotmr5 = "m";
                                }

                                if (messageReceived.contains("Config: Toggle Mode")) {
                                    sotmr5 = "g";
                                }
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("ALARM > ON")) {
                                alarmstt = "1";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("ALARM > OFF")) {
                                alarmstt = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Counter Cleared")) {
                                sins1 = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Counter Cleared")) {
                                sins2 = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Counter Cleared")) {
                                sins3 = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Counter Cleared")) {
                                sins4 = "0";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir 24 : ON")) {
                                ins1 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir : ON")) {
                                ins1 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 : ON")) {
                                ins1 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir 24 : OFF")) {
                                ins1 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir : OFF")) {
                                ins1 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 : OFF")) {
                                ins1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : ON")) {
                                ins2 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir : ON")) {
                                ins2 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 : ON")) {
                                ins2 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : OFF")) {
                                ins2 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir : OFF")) {
                                ins2 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 : OFF")) {
                                ins2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : ON")) {
                                ins3 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir : ON")) {
                                ins3 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 : ON")) {
                                ins3 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : OFF")) {
                                ins3 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir : OFF")) {
                                ins3 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 : OFF")) {
                                ins3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : ON")) {
                                ins4 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir : ON")) {
                                ins4 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 : ON")) {
                                ins4 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : OFF")) {
                                ins4 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir : OFF")) {
                                ins4 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 : OFF")) {
                                ins4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Normal : ON")) {
                                ins1 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Normal : OFF")) {
                                ins1 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Normal : ON")) {
                                ins2 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Normal : OFF")) {
                                ins2 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Normal : ON")) {
                                ins3 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Normal : OFF")) {
                                ins3 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Normal : ON")) {
                                ins4 = 1;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Normal : OFF")) {
                                ins4 = 0;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir 24 : ON")) {
                                ins1 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir 24 : OFF")) {
                                ins1 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : ON")) {
                                ins2 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : OFF")) {
                                ins2 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : ON")) {
                                ins3 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : OFF")) {
                                ins3 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : ON")) {
                                ins4 = 4;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : OFF")) {
                                ins4 = 5;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir : ON")) {
                                ins1 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN1 Dozdgir : OFF")) {
                                ins1 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir : ON")) {
                                ins2 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN2 Dozdgir : OFF")) {
                                ins2 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir : ON")) {
                                ins3 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN3 Dozdgir : OFF")) {
                                ins3 = 3;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir : ON")) {
                                ins4 = 2;
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("IN4 Dozdgir : OFF")) {
                                ins4 = 3;
                                sms_changed = 1;
                            }


                            if (messageReceived.contains("IN1 Dozdgir 24 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 Dozdgir 24 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 29).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 29);
                                    sins1 = messageReceived.substring(fstsm + 29, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN1 Dozdgir 24 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 Dozdgir 24 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 30).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 30);
                                    sins1 = messageReceived.substring(fstsm + 30, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 Dozdgir 24 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 29).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 29);
                                    sins2 = messageReceived.substring(fstsm + 29, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 Dozdgir 24 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 Dozdgir 24 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 30).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 30);
                                    sins2 = messageReceived.substring(fstsm + 30, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 Dozdgir 24 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 29).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 29);
                                    sins3 = messageReceived.substring(fstsm + 29, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 Dozdgir 24 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 Dozdgir 24 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 30).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 30);
                                    sins3 = messageReceived.substring(fstsm + 30, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 Dozdgir 24 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 29).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 29);
                                    sins4 = messageReceived.substring(fstsm + 29, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 Dozdgir 24 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 Dozdgir 24 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 30).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 30);
                                    sins4 = messageReceived.substring(fstsm + 30, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN1 Dozdgir : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 Dozdgir : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 26).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 26);
                                    sins1 = messageReceived.substring(fstsm + 26, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN1 Dozdgir : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 Dozdgir : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 27).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 27);
                                    sins1 = messageReceived.substring(fstsm + 27, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 Dozdgir : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 Dozdgir : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 26).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 26);
                                    sins2 = messageReceived.substring(fstsm + 26, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 Dozdgir : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 Dozdgir : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 27).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 27);
                                    sins2 = messageReceived.substring(fstsm + 27, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 Dozdgir : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 Dozdgir : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 26).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 26);
                                    sins3 = messageReceived.substring(fstsm + 26, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 Dozdgir : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 Dozdgir : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 27).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 27);
                                    sins3 = messageReceived.substring(fstsm + 27, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 Dozdgir : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 Dozdgir : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 26).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 26);
                                    sins4 = messageReceived.substring(fstsm + 26, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 Dozdgir : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 Dozdgir : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 27).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 27);
                                    sins4 = messageReceived.substring(fstsm + 27, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN1 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 18).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 18);
                                    sins1 = messageReceived.substring(fstsm + 18, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN1 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 19).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 19);
                                    sins1 = messageReceived.substring(fstsm + 19, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 18).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 18);
                                    sins2 = messageReceived.substring(fstsm + 18, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN2 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN2 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 19).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 19);
                                    sins2 = messageReceived.substring(fstsm + 19, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 18).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 18);
                                    sins3 = messageReceived.substring(fstsm + 18, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN3 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN3 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 19).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 19);
                                    sins3 = messageReceived.substring(fstsm + 19, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 18).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 18);
                                    sins4 = messageReceived.substring(fstsm + 18, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("IN4 : OFF\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN4 : OFF\nCounter: ");
                                if (messageReceived.substring(fstsm + 19).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 19);
                                    sins4 = messageReceived.substring(fstsm + 19, tyt);
                                    sms_changed = 1;
                                }
                            }

                            if (messageReceived.contains("Zone 1 Alarm")) {
                                if (messageReceived.contains("Zone 1 Alarm 24")) {
                                    ins1 = 4;
                                } else {
                                    ins1 = 2;
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Zone 2 Alarm")) {
                                if (messageReceived.contains("Zone 2 Alarm 24")) {
                                    ins2 = 4;
                                } else {
                                    ins2 = 2;
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Zone 3 Alarm")) {
                                if (messageReceived.contains("Zone 3 Alarm 24")) {
                                    ins3 = 4;
                                } else {
                                    ins3 = 2;
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Zone 4 Alarm")) {
                                if (messageReceived.contains("Zone 4 Alarm 24")) {
                                    ins4 = 4;
                                } else {
                                    ins4 = 2;
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Zone ")) {
                                if (sotmr1.contains("z")) {
                                    ot1 = 1;
                                }

                                if (sotmr1.contains("w")) {
                                    ot1 = 0;
                                    tmro1 = 1;
                                }

                                if (sotmr2.contains("z")) {
                                    ot2 = 1;
                                }

                                if (sotmr2.contains("w")) {
                                    ot2 = 0;
                                    tmro2 = 1;
                                }

                                if (sotmr3.contains("z")) {
                                    ot3 = 1;
                                }

                                if (sotmr3.contains("w")) {
                                    ot3 = 0;
                                    tmro3 = 1;
                                }

                                if (sotmr4.contains("z")) {
                                    ot4 = 1;
                                }

                                if (sotmr4.contains("w")) {
                                    ot4 = 0;
                                    tmro4 = 1;
                                }

                                if (sotmr5.contains("z")) {
                                    ot5 = 1;
                                }

                                if (sotmr5.contains("w")) {
                                    ot5 = 0;
                                    tmro5 = 1;
                                }

                                sms_changed = 1;
                            }

                            if (messageReceived.contains("outx=")) {
                                int indt = messageReceived.indexOf("outx=");
                                if (messageReceived.substring(indt + 8, indt + 9).contains("0")) {
                                    ot5 = 0;
                                } else if (messageReceived.substring(indt + 8, indt + 9).contains("1")) {
                                    ot5 = 1;
                                }

                                if (messageReceived.substring(indt + 9, indt + 10).contains("0")) {
                                    ot4 = 0;
                                } else if (messageReceived.substring(indt + 9, indt + 10).contains("1")) {
                                    ot4 = 1;
                                }


                                if (messageReceived.substring(indt + 10, indt + 11).contains("0")) {
                                    ot3 = 0;
                                } else if (messageReceived.substring(indt + 10, indt + 11).contains("1")) {
                                    ot3 = 1;
                                }

                                if (messageReceived.substring(indt + 11, indt + 12).contains("0")) {
                                    ot2 = 0;
                                } else if (messageReceived.substring(indt + 11, indt + 12).contains("1")) {
                                    ot2 = 1;
                                }

                                if (messageReceived.substring(indt + 12, indt + 13).contains("0")) {
                                    ot1 = 0;
                                } else if (messageReceived.substring(indt + 12, indt + 13).contains("1")) {
                                    ot1 = 1;
                                }

                                sotmr5 = messageReceived.substring(indt + 17, indt + 18);
                                sotmr4 = messageReceived.substring(indt + 18, indt + 19);
                                sotmr3 = messageReceived.substring(indt + 19, indt + 20);
                                sotmr2 = messageReceived.substring(indt + 20, indt + 21);
                                sotmr1 = messageReceived.substring(indt + 21, indt + 22);

                                if (messageReceived.contains("inx=")) {
                                    int indtn = messageReceived.indexOf("inx=");
                                    if (messageReceived.substring(indtn + 4, indtn + 5).contains("0")) {
                                        if (messageReceived.substring(indtn + 8, indtn + 9).contains("0")) {
                                            ins4 = 0;
                                        } else if (messageReceived.substring(indtn + 8, indtn + 9).contains("1")) {
                                            ins4 = 1;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 4, indtn + 5).contains("1")) {
                                        if (messageReceived.substring(indtn + 8, indtn + 9).contains("0")) {
                                            ins4 = 2;
                                        } else if (messageReceived.substring(indtn + 8, indtn + 9).contains("1")) {
                                            ins4 = 3;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 4, indtn + 5).contains("2")) {
                                        if (messageReceived.substring(indtn + 8, indtn + 9).contains("0")) {
                                            ins4 = 4;
                                        } else if (messageReceived.substring(indtn + 8, indtn + 9).contains("1")) {
                                            ins4 = 5;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 5, indtn + 6).contains("0")) {
                                        if (messageReceived.substring(indtn + 9, indtn + 10).contains("0")) {
                                            ins3 = 0;
                                        } else if (messageReceived.substring(indtn + 9, indtn + 10).contains("1")) {
                                            ins3 = 1;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 5, indtn + 6).contains("1")) {
                                        if (messageReceived.substring(indtn + 9, indtn + 10).contains("0")) {
                                            ins3 = 2;
                                        } else if (messageReceived.substring(indtn + 9, indtn + 10).contains("1")) {
                                            ins3 = 3;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 5, indtn + 6).contains("2")) {
                                        if (messageReceived.substring(indtn + 9, indtn + 10).contains("0")) {
                                            ins3 = 4;
                                        } else if (messageReceived.substring(indtn + 9, indtn + 10).contains("1")) {
                                            ins3 = 5;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 6, indtn + 7).contains("0")) {
                                        if (messageReceived.substring(indtn + 10, indtn + 11).contains("0")) {
                                            ins2 = 0;
                                        } else if (messageReceived.substring(indtn + 10, indtn + 11).contains("1")) {
                                            ins2 = 1;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 6, indtn + 7).contains("1")) {
                                        if (messageReceived.substring(indtn + 10, indtn + 11).contains("0")) {
                                            ins2 = 2;
                                        } else if (messageReceived.substring(indtn + 10, indtn + 11).contains("1")) {
                                            ins2 = 3;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 6, indtn + 7).contains("2")) {
                                        if (messageReceived.substring(indtn + 10, indtn + 11).contains("0")) {
                                            ins2 = 4;
                                        } else if (messageReceived.substring(indtn + 10, indtn + 11).contains("1")) {
                                            ins2 = 5;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 7, indtn + 8).contains("0")) {
                                        if (messageReceived.substring(indtn + 11, indtn + 12).contains("0")) {
                                            ins1 = 0;
                                        } else if (messageReceived.substring(indtn + 11, indtn + 12).contains("1")) {
                                            ins1 = 1;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 7, indtn + 8).contains("1")) {
                                        if (messageReceived.substring(indtn + 11, indtn + 12).contains("0")) {
                                            ins1 = 2;
                                        } else if (messageReceived.substring(indtn + 11, indtn + 12).contains("1")) {
                                            ins1 = 3;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 7, indtn + 8).contains("2")) {
                                        if (messageReceived.substring(indtn + 11, indtn + 12).contains("0")) {
                                            ins1 = 4;
                                        } else if (messageReceived.substring(indtn + 11, indtn + 12).contains("1")) {
                                            ins1 = 5;
                                        }
                                    }

                                    if (messageReceived.substring(indtn + 13, indtn + 14).contains(" ")) {
                                        tempnow = messageReceived.substring(indtn + 14, indtn + 15);
                                    } else {
                                        tempnow = messageReceived.substring(indtn + 13, indtn + 15);
                                    }

                                    String pte = messageReceived.substring(indtn + 15);
                                    if (pte.contains(";")) {
                                        int stti = 1;
                                        int fnti = pte.indexOf(";");
                                        tempsets = pte.substring(stti, fnti);
                                    }
                                }


                                sms_changed = 1;
                            }

                            if (messageReceived.contains("RESET")) {
                                show_dialog("دستگاه " + all_device_name.get(a) + " در حال راه اندازی مجدد ");
                            }

                            if (messageReceived.contains("Power Up")) {
                                show_dialog("دستگاه " + all_device_name.get(a) + " آماده به کار است ");
                            }

                            if (sotmr4.contains("g") && !sotmr5.contains("g")) {
                                sotmr4 = "n";
                                sms_changed = 1;
                            }

                            if (sotmr5.contains("g") && !sotmr4.contains("g")) {
                                sotmr5 = "n";
                                sms_changed = 1;
                            }

                            if (sms_changed == 1) {
                                if (sotmr3.contains("a")) {
                                    tempsauto = "1";
                                } else if (tempsauto.contains("1")) {
                                    tempsauto = "0";
                                }

                                long millis = System.currentTimeMillis();

                                SimpleDateFormat dates = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                dates.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                                String date_present = dates.format(new Date(millis));

                                JalaliCalendar Jcal = new JalaliCalendar();
                                String dzt = Jcal.getJalaliDate(new Date());

                                db.new_update(all_device_id_table.get(a), tempnow, tempsets, tempsauto, "" + ot1, sotmr1, ot2 + "", sotmr2, ot3 + "", sotmr3, ot4 + "", sotmr4, ot5 + "", sotmr5, "" + ins1, "" + sins1, "" + ins2, "" + sins2, "" + ins3, "" + sins3, "" + ins4, "" + sins4, alarmstt, etebars, dzt + ", " + date_present, resrv1, resrv2);

                                Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                                long[] pattern = {0, 100, 20, 1200, 50, 200, 100, 1000};
                                vb.vibrate(pattern, -1);

                                devupdates = a + 1;
                            }

                        }

                        sms_read_index = sms_alls.length - 1;
                        if (sms_read_index < 0) {
                            sms_read_index = 0;
                        }
                        sms_content_reads = messageReceived;
                        save_new_app_setting();
                    } catch (NumberFormatException error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        catch (NumberFormatException error)
        {
            error.printStackTrace();
        }

    }
}
