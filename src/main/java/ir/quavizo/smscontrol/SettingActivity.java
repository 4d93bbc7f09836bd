/*
 * Configures one remote device that is controlled by text messages. Each control builds a short
 * command string and sends it with SmsManager to MainActivity.select_device_number, then reports
 * the result in a custom toast through show_dialog. The device's current state lives in static
 * fields on MainActivity. Some of those fields are marker strings (managermisspulse, inscallmnger)
 * whose substrings record which option is on, and save_new_setting writes the fields to
 * MainActivity.db after a change. onCreate wires every view in one pass. The user list is parsed
 * from the comma-separated MainActivity.usersnumber and usersname into two static display lists,
 * which back five spinners through CustomSpinnerAdapter; adding or deleting a user rewrites those
 * strings, parses them again and rebuilds all five adapters.
 */
package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The device data is not held here. It stays in MainActivity's static fields, so the screen shows
 * whatever values the selected device has when it opens. This class keeps only the parsed user
 * list, the spinner selections and the adapters that connect them.
 */
public class SettingActivity extends AppCompatActivity {
    TextView devtoolbartitle;
    /**
     * Count of user slots parsed from MainActivity.usersnumber. String.split drops trailing empty
     * strings, so "a,b," gives 2 slots, not 3. The add handler refuses to go past 20, and after a
     * delete the count stays the same because the deleted slot is kept as a blank placeholder.
     */
    int uusers = 0;
    /**
     * 1-based position of the user chosen in the delete spinner (spinner position + 1), which
     * equals the device slot number. It is 0 until the spinner reports a selection, and the delete
     * handler rejects 0.
     */
    int usersel_del_id = 0;
    /**
     * 1-based user slot chosen in the relay-on-call spinner. It is used both for the CALLnn
     * command and for the u<slot>o<n> markers in managermisspulse.
     */
    int usersel_mis_id = 0;
    /**
     * 1-based user slot chosen in the in-call spinner. It is used both for the IN<n> CALLnn
     * command and for the u<slot>i<n> markers in inscallmnger.
     */
    int usersel_in_call = 0;
    /**
     * 1-based position in all_users_name_dzd, whose first entry is the manager: 1 means the
     * manager and k + 1 means user slot k.
     */
    int usercalldzdgr = 0;
    /**
     * Same scheme as usercalldzdgr, but for the SMS alert recipient spinner.
     */
    int usersmsdzdgr = 0;
    /**
     * Parallel arrays split from usersnumber and usersname. Index i of each describes device slot
     * i + 1. Both stay null until a string containing a comma has been parsed.
     */
    String unumbers[], unames[];
    /**
     * Display entries "name: number", one per user slot, or a single placeholder entry when there
     * are no users. The list is static, so every instance shares it and each rebuild clears it
     * first. The delete handler parses these entries back into names and numbers.
     */
    static ArrayList<String> all_users_name = new ArrayList<>();
    /**
     * Same user entries as all_users_name, preceded by a manager entry. Position 0 therefore
     * always means the manager in the call and SMS recipient spinners.
     */
    static ArrayList<String> all_users_name_dzd = new ArrayList<>();
    /**
     * One adapter per spinner. Each wraps one of the two static lists and is replaced with a new
     * one whenever the lists are rebuilt.
     */
    CustomSpinnerAdapter customSpinnerAdapter, customSpinnerAdapterm, customSpinnerAdaptermi, customSpinnerAdaptercd, customSpinnerAdaptercds;
    /**
     * These are assigned partway through onCreate. The add and delete handlers set adapters on all
     * five of them, which works because those clicks can only arrive after onCreate has assigned
     * every spinner.
     */
    Spinner userdel_sel, usermis_sel, userselcalldozdgir, userselsmsdozdgir, usercallin_sel;

    /**
     * Builds the whole screen in one pass. Each section reads MainActivity state to set the
     * initial view state, then attaches a listener that sends the matching SMS command, updates
     * that state and usually saves it. Most listeners first check MainActivity.select_device_admin
     * == 1; for any other value they show the same denial message and send nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        devtoolbartitle=(TextView)findViewById(R.id.devtoolbartitle);
        // The toolbar title is a fixed prefix followed by the selected device's name, read once
        // when the screen is created.
        devtoolbartitle.setText("تنظیمات " + MainActivity.select_device_name);
        SwitchCompat alarm_mn = (SwitchCompat) findViewById(R.id.alarmenablesys);
        // alarms is read only as 0 or 1; any other value leaves the switch as the layout declared
        // it.
        if (MainActivity.alarms == 0) {
            alarm_mn.setChecked(false);
            alarm_mn.setText("بیزر داخلی غیرفعال");
        }
        if (MainActivity.alarms == 1) {
            alarm_mn.setChecked(true);
            alarm_mn.setText("بیزر داخلی فعال");
        }
        // The handler toggles on the stored value rather than on isChecked: 0 becomes 1 and sends
        // ALARM ON, and 1 becomes 0 and sends ALARM OFF. The code here changes only the label; the
        // switch flips its own checked state on the click.
        alarm_mn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-admin devices this shows only the denial message. No command is sent and
                // alarms keeps its value.
                if (MainActivity.select_device_admin == 1) {
                    if (MainActivity.alarms == 0) {
                        MainActivity.alarms = 1;
                        alarm_mn.setText("بیزر داخلی فعال");
                        // sendTextMessage is given no sent or delivery intents, so this screen
                        // gets no report of whether the message left or arrived. The toast that
                        // follows confirms only that the send was requested.
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "ALARM ON", null, null);
                        show_dialog("بیزر فعال");
                    } else if (MainActivity.alarms == 1) {
                        MainActivity.alarms = 0;
                        alarm_mn.setText("بیزر داخلی غیرفعال");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "ALARM OFF", null, null);
                        show_dialog("بیزر غیرفعال");
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });




        // The four input-warning switches are final so that the bulk on/off buttons below can
        // change them from inside their listeners.
        final SwitchCompat in1wrnon = (SwitchCompat) findViewById(R.id.in1wrnen);
        final SwitchCompat in2wrnon = (SwitchCompat) findViewById(R.id.in2wrnen);
        final SwitchCompat in3wrnon = (SwitchCompat) findViewById(R.id.in3wrnen);
        final SwitchCompat in4wrnon = (SwitchCompat) findViewById(R.id.in4wrnen);
        Button allwrnact = (Button) findViewById(R.id.allwrnact);
        Button allwrndec = (Button) findViewById(R.id.allwrndec);
        // Turns every input warning on at once. It sets the four switches, warns1–warns4 and the
        // master flag warningsys to 1, sends one IN ON command and persists. setChecked does not
        // fire the switches' click listeners, so no per-input In1..In4 messages are sent.
        allwrnact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    in1wrnon.setChecked(true);
                    in2wrnon.setChecked(true);
                    in3wrnon.setChecked(true);
                    in4wrnon.setChecked(true);
                    MainActivity.warns1 = 1;
                    MainActivity.warns2 = 1;
                    MainActivity.warns3 = 1;
                    MainActivity.warns4 = 1;
                    // warningsys is changed only by the two bulk buttons. The per-input switches
                    // below leave it as it is.
                    MainActivity.warningsys = 1;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(MainActivity.select_device_number, null, "IN ON", null, null);
                    show_dialog("هشدار ورودی ها فعال");
                    // save_new_setting runs after the MainActivity fields are assigned because it
                    // reads them when called. Calling it earlier would store the old values.
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });

        // Mirror of the button above: every switch and flag goes to 0, and a single IN OFF message
        // is sent.
        allwrndec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    in1wrnon.setChecked(false);
                    in2wrnon.setChecked(false);
                    in3wrnon.setChecked(false);
                    in4wrnon.setChecked(false);
                    MainActivity.warns1 = 0;
                    MainActivity.warns2 = 0;
                    MainActivity.warns3 = 0;
                    MainActivity.warns4 = 0;
                    MainActivity.warningsys = 0;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(MainActivity.select_device_number, null, "IN OFF", null, null);
                    show_dialog("هشدار ورودی ها غیرفعال");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });

        //main Warning state
        if (MainActivity.warns1 == 0) {
            in1wrnon.setChecked(false);
            // The label is the input's user-given name from select_device_NI1 placed between a
            // fixed prefix and the state word. Each toggle rebuilds it the same way.
            in1wrnon.setText(" هشدار " + MainActivity.select_device_NI1 + " غیرفعال ");
        }
        if (MainActivity.warns1 == 1) {
            in1wrnon.setChecked(true);
            in1wrnon.setText(" هشدار " + MainActivity.select_device_NI1 + " فعال ");
        }
        // The switch has already toggled itself when this runs, so isChecked gives the new state.
        // Checked sends In1 ON and stores warns1 = 1; unchecked sends In1 OFF and stores 0. Both
        // paths save.
        in1wrnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (in1wrnon.isChecked()) {
                        MainActivity.warns1 = 1;
                        in1wrnon.setText(" هشدار " + MainActivity.select_device_NI1 + " فعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        // The four inputs' commands differ only in the digit, In1 to In4, each
                        // followed by ON or OFF.
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In1 ON", null, null);
                        show_dialog("هشدار فعال");
                        save_new_setting();
                    } else {
                        MainActivity.warns1 = 0;
                        in1wrnon.setText(" هشدار " + MainActivity.select_device_NI1 + " غیرفعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In1 OFF", null, null);
                        show_dialog("هشدار غیرفعال");
                        save_new_setting();
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });


        if (MainActivity.warns2 == 0) {
            in2wrnon.setChecked(false);
            in2wrnon.setText(" هشدار " + MainActivity.select_device_NI2 + " غیرفعال ");
        }
        if (MainActivity.warns2 == 1) {
            in2wrnon.setChecked(true);
            in2wrnon.setText(" هشدار " + MainActivity.select_device_NI2 + " فعال ");
        }
        // Same pattern as input 1, for input 2: commands In2 ON / In2 OFF, flag warns2, label name
        // select_device_NI2.
        in2wrnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (in2wrnon.isChecked()) {
                        MainActivity.warns2 = 1;
                        in2wrnon.setText(" هشدار " + MainActivity.select_device_NI2 + " فعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In2 ON", null, null);
                        show_dialog("هشدار فعال");
                        save_new_setting();
                    } else {
                        MainActivity.warns2 = 0;
                        in2wrnon.setText(" هشدار " + MainActivity.select_device_NI2 + " غیرفعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In2 OFF", null, null);
                        show_dialog("هشدار غیرفعال");
                        save_new_setting();
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });


        if (MainActivity.warns3 == 0) {
            in3wrnon.setChecked(false);
            in3wrnon.setText(" هشدار " + MainActivity.select_device_NI3 + " غیرفعال ");
        }
        if (MainActivity.warns3 == 1) {
            in3wrnon.setChecked(true);
            in3wrnon.setText(" هشدار " + MainActivity.select_device_NI3 + " فعال ");
        }
        // Same pattern as input 1, for input 3: commands In3 ON / In3 OFF, flag warns3, label name
        // select_device_NI3.
        in3wrnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (in3wrnon.isChecked()) {
                        MainActivity.warns3 = 1;
                        in3wrnon.setText(" هشدار " + MainActivity.select_device_NI3 + " فعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In3 ON", null, null);
                        show_dialog("هشدار فعال");
                        save_new_setting();
                    } else {
                        MainActivity.warns3 = 0;
                        in3wrnon.setText(" هشدار " + MainActivity.select_device_NI3 + " غیرفعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In3 OFF", null, null);
                        show_dialog("هشدار غیرفعال");
                        save_new_setting();
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });


        if (MainActivity.warns4 == 0) {
            in4wrnon.setChecked(false);
            in4wrnon.setText(" هشدار " + MainActivity.select_device_NI4 + " غیرفعال ");
        }
        if (MainActivity.warns4 == 1) {
            in4wrnon.setChecked(true);
            in4wrnon.setText(" هشدار " + MainActivity.select_device_NI4 + " فعال ");
        }
        // Same pattern as input 1, for input 4: commands In4 ON / In4 OFF, flag warns4, label name
        // select_device_NI4.
        in4wrnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.select_device_admin == 1) {
                    if (in4wrnon.isChecked()) {
                        MainActivity.warns4 = 1;
                        in4wrnon.setText(" هشدار " + MainActivity.select_device_NI4 + " فعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In4 ON", null, null);
                        show_dialog("هشدار فعال");
                        save_new_setting();
                    } else {
                        MainActivity.warns4 = 0;
                        in4wrnon.setText(" هشدار " + MainActivity.select_device_NI4 + " غیرفعال ");
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "In4 OFF", null, null);
                        show_dialog("هشدار غیرفعال");
                        save_new_setting();
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }
            }
        });


        Button getetebar = (Button) findViewById(R.id.getetebar);
        // Balance query. This is the one device command sent without the admin check. It sends an
        // operator-specific text chosen from select_device_opr and changes no stored state.
        getetebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This default is sent when select_device_opr contains none of the three
                // substrings. The checks are case-sensitive and run in order, so a later match
                // wins: an operator string containing both "mtn" and "rig" sends the rightel text.
                String ussd = "mtn charge?";
                if (MainActivity.select_device_opr.contains("mtn")) {
                    ussd = "mtn charge?";
                }
                if (MainActivity.select_device_opr.contains("mci")) {
                    ussd = "mci charge?";
                }
                if (MainActivity.select_device_opr.contains("rig")) {
                    ussd = "rightel charge?";
                }
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(MainActivity.select_device_number, null, ussd, null, null);
                show_dialog("استعلام مانده حساب");
            }
        });

        Button reset = (Button) findViewById(R.id.reset);
        // Sends RESET at once, with no confirmation. It is admin only and stores nothing locally.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(MainActivity.select_device_number, null, "RESET", null, null);
                    show_dialog("اعمال تنظیمات");

                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });

        Button factory = (Button) findViewById(R.id.factory);
        // A factory reset needs confirmation. An admin gets a custom dialog inflated from
        // factoryask, and only its yes button sends DEFAULT.
        factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.factoryask, null);
                    ImageButton close = (ImageButton) dialogView.findViewById(R.id.closecontact);

                    dialogBuilder.setView(dialogView);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    // The window animation style and transparent background are set on the
                    // dialog's window before show(), so they apply to its first appearance.
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    alertDialog.show();

                    // These views belong to dialogView, which was inflated before the dialog was
                    // created, so the lookups work whether they run before or after show().
                    TextView titledel = (TextView) dialogView.findViewById(R.id.titledel);
                    titledel.setText(" تنظیمات کارخانه " + MainActivity.select_device_name);
                    Button yes = (Button) dialogView.findViewById(R.id.yes);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DEFAULT is the only message this dialog can send. The dialog is
                            // dismissed before the confirmation toast appears.
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(MainActivity.select_device_number, null, "DEFAULT", null, null);
                            alertDialog.dismiss();
                            show_dialog("اعمال تنظیمات");
                        }
                    });
                    Button no = (Button) dialogView.findViewById(R.id.cancel);
                    // Cancel closes the dialog and reports the cancellation. The close icon below
                    // only dismisses it, with no message.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            show_dialog("لغو تنظیمات");
                        }
                    });


                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }
            }
        });


        //USSD layout

        EditText custussd = (EditText) findViewById(R.id.custussd);
        Button ussdsend = (Button) findViewById(R.id.ussdsend);
        // Relays a custom USSD code through the device. The typed text is wrapped as USSD:<code>;,
        // so for example *123# goes out as USSD:*123#;.
        ussdsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    // Empty input sends nothing and shows no message. Any non-empty text is sent
                    // as typed, with no format check.
                    if (custussd.getText().toString().length() >= 1) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "USSD:" + custussd.getText().toString() + ";", null, null);
                        show_dialog("ارسال کد دستوری به دستگاه");
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }

            }
        });

        //Manager number layout
        EditText managernumedt = (EditText) findViewById(R.id.managernumedt);
        Button editmngnumb = (Button) findViewById(R.id.editmngnumb);

        // When select_device_res1 contains "a", the manager number is taken as everything after
        // its first character. For example, a stored value "a0911111111" fills the field with
        // 0911111111. Otherwise the field starts empty.
        if (MainActivity.select_device_res1.contains("a")) {
            managernumedt.setText(MainActivity.select_device_res1.substring(1));
        } else {
            managernumedt.setText("");
        }
        editmngnumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.select_device_admin == 1) {
                    // Input shorter than 10 characters is ignored without feedback. Only the
                    // length is checked, and the command is sent as MANAGER=<number>. with a
                    // trailing period.
                    if (managernumedt.getText().toString().length() >= 10) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, "MANAGER=" + managernumedt.getText().toString() + ".", null, null);
                        show_dialog("اعمال تنظیمات");

                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }
            }
        });


        // First parse of the stored user list. The contains(",") guard means an empty or
        // comma-free string leaves uusers at 0 and the arrays unset. Stored entries each end with
        // a comma, so "ali,reza," gives 2 slots.
        uusers = 0;
        if (MainActivity.usersnumber.contains(",")) {
            unumbers = MainActivity.usersnumber.split(",");
            uusers = unumbers.length;
        }
        if (MainActivity.usersname.contains(",")) {
            unames = MainActivity.usersname.split(",");
        }
        // The lists are static and shared, so they must be cleared before refilling. Without this,
        // reopening the screen would append the same users again.
        all_users_name.clear();
        all_users_name_dzd.clear();
        // With users, the manager list gets the manager entry first, then both lists get "name:
        // number" for each slot in order. Without users, the user list gets a single placeholder
        // and the manager list only the manager entry, so the manager-first spinners always have a
        // position 0.
        if (uusers >= 1) {
            if (MainActivity.select_device_res1.contains("a")) {
                all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
            } else {
                all_users_name_dzd.add("مدیر: ");
            }
            // This requires unames to have at least uusers entries. That holds when names and
            // numbers are appended in pairs, as the add handler does.
            for (int i = 0; i < uusers; i++) {
                all_users_name.add(unames[i] + ": " + unumbers[i]);
                all_users_name_dzd.add(unames[i] + ": " + unumbers[i]);
            }
        } else {
            all_users_name.add("فاقد کاربر");
            if (MainActivity.select_device_res1.contains("a")) {
                all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
            } else {
                all_users_name_dzd.add("مدیر: ");
            }
        }


        EditText usrnameadd = (EditText) findViewById(R.id.usrnameadd);
        EditText usrnumbadd = (EditText) findViewById(R.id.usrnumbadd);
        Button addusernumb = (Button) findViewById(R.id.addusernumb);

        // Adds a user. It requires an admin device, a number of at least 10 characters, a name of
        // at least 1 character and fewer than 20 existing slots. Failing either length check does
        // nothing visible; reaching 20 shows the limit message.
        addusernumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (usrnumbadd.getText().toString().length() >= 10) {
                        if (usrnameadd.getText().toString().length() >= 1) {
                            if (uusers < 20) {
                                // The new slot number is the count plus one, zero-padded to two
                                // digits: 8 existing users produce N09=<number>., and 9 produce
                                // N10=<number>.. The next line builds the unpadded form, which is
                                // kept only from 10 upward.
                                uusers = uusers + 1;
                                String command = "N" + uusers + "=" + usrnumbadd.getText().toString() + ".";

                                if (uusers < 10) {
                                    command = "N0" + uusers + "=" + usrnumbadd.getText().toString() + ".";
                                }

                                SmsManager smsManager = SmsManager.getDefault();
                                // The command is sent before the local strings are changed. If the
                                // send call throws, no local entry is added.
                                smsManager.sendTextMessage(MainActivity.select_device_number, null, command, null, null);
                                show_dialog("کاربر جدید افزوده گردید");
                                // The trailing comma keeps both strings in the comma-terminated
                                // form that the split below expects. Commas and colons in the name
                                // become spaces, as the lists are split again at "," and ": ".
                                MainActivity.usersnumber = MainActivity.usersnumber + usrnumbadd.getText().toString() + ",";
                                MainActivity.usersname = MainActivity.usersname + usrnameadd.getText().toString().replaceAll("[,:]", " ") + ",";
                                // This saves the appended strings before they are parsed again, so
                                // the stored row and the rebuilt lists match.
                                save_new_setting();

                                // Parses the strings again and rebuilds the lists exactly as at
                                // startup, so uusers and both display lists reflect the user just
                                // added.
                                uusers = 0;
                                if (MainActivity.usersnumber.contains(",")) {
                                    unumbers = MainActivity.usersnumber.split(",");
                                    uusers = unumbers.length;
                                }
                                if (MainActivity.usersname.contains(",")) {
                                    unames = MainActivity.usersname.split(",");
                                }
                                all_users_name.clear();
                                all_users_name_dzd.clear();
                                if (uusers >= 1) {
                                    if (MainActivity.select_device_res1.contains("a")) {
                                        all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
                                    } else {
                                        all_users_name_dzd.add("مدیر: ");
                                    }
                                    for (int i = 0; i < uusers; i++) {
                                        all_users_name.add(unames[i] + ": " + unumbers[i]);
                                        all_users_name_dzd.add(unames[i] + ": " + unumbers[i]);
                                    }
                                } else {
                                    all_users_name.add("فاقد کاربر");
                                    if (MainActivity.select_device_res1.contains("a")) {
                                        all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
                                    } else {
                                        all_users_name_dzd.add("مدیر: ");
                                    }
                                }
                                // New adapters over the same static lists are set on all five
                                // spinners so that each one redraws with the new entries. Setting
                                // an adapter also moves each spinner back to its first item.
                                customSpinnerAdapter = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                                userdel_sel.setAdapter(customSpinnerAdapter);
                                customSpinnerAdaptercd = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
                                userselcalldozdgir.setAdapter(customSpinnerAdaptercd);
                                customSpinnerAdaptercds = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
                                userselsmsdozdgir.setAdapter(customSpinnerAdaptercds);
                                customSpinnerAdapterm = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                                usermis_sel.setAdapter(customSpinnerAdapterm);
                                customSpinnerAdaptermi = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                                usercallin_sel.setAdapter(customSpinnerAdaptermi);

                            } else {
                                show_dialog("حد مجاز کاربران");
                            }
                        }
                    }
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");

                }
            }
        });


//deactive a user layout
        userdel_sel = (Spinner) findViewById(R.id.usersel_check);
        // The delete spinner lists only users, with no manager entry, so its position + 1 is the
        // device slot.
        customSpinnerAdapter = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
        userdel_sel.setAdapter(customSpinnerAdapter);
        userdel_sel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Stored 1-based so it equals the device slot number: position 0 is slot N01.
                usersel_del_id = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { /* Do nothing */ }
        });

        Button deltuser = (Button) findViewById(R.id.deltuser);
        // Deletes a user by blanking its slot instead of removing it. The device gets N0x=. (or
        // Nxx=. from slot 10 up), and the local strings keep a " ," placeholder at that index so
        // that later users keep their slot numbers.
        deltuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    // With no users, all_users_name holds only the placeholder and uusers is 0, so
                    // this shows the processing error instead of sending anything.
                    if ((usersel_del_id >= 1) & (uusers >= 1)) {
                        String loctch = "N" + usersel_del_id + "=.";
                        if (usersel_del_id < 10) {
                            loctch = "N0" + usersel_del_id + "=.";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        // Converted to a 0-based index so it can be compared with the loop counter
                        // below.
                        usersel_del_id = usersel_del_id - 1;
                        // Both strings are rebuilt from scratch, one entry per existing slot, in
                        // slot order.
                        MainActivity.usersnumber = "";
                        MainActivity.usersname = "";
                        for (int i = 0; i < uusers; i++) {
                            if (i == usersel_del_id) {
                                // This runs once, when the loop reaches the deleted index, so the
                                // confirmation appears exactly once per delete.
                                show_dialog("اعمال تنظیمات");
                                // Worked example: users a, b and c with b deleted give names "a,
                                // ,c," and the same shape for numbers. The split then still yields
                                // 3 slots, the middle one blank.
                                MainActivity.usersname = MainActivity.usersname + " ,";
                                MainActivity.usersnumber = MainActivity.usersnumber + " ,";
                            } else {
                                // The source here is the display entry, not unames and unumbers.
                                // Each entry is split at ": ", and any entry without that
                                // separator is dropped from both strings.
                                String user_entry = all_users_name.get(i);
                                if (user_entry.contains(": ")) {
                                    String[] name_number = user_entry.split(": ");
                                    MainActivity.usersname = MainActivity.usersname + name_number[0] + ",";
                                    MainActivity.usersnumber = MainActivity.usersnumber + name_number[1] + ",";
                                }
                            }
                        }
                        // The rebuilt strings are persisted before the lists are parsed again; the
                        // parse that follows only refreshes this screen's spinners.
                        save_new_setting();


                        // Same parse and rebuild as after an add. Because the blank slot is kept,
                        // uusers does not drop after a delete.
                        uusers = 0;
                        if (MainActivity.usersnumber.contains(",")) {
                            unumbers = MainActivity.usersnumber.split(",");
                            uusers = unumbers.length;
                        }
                        if (MainActivity.usersname.contains(",")) {
                            unames = MainActivity.usersname.split(",");
                        }
                        all_users_name.clear();
                        all_users_name_dzd.clear();
                        if (uusers >= 1) {
                            if (MainActivity.select_device_res1.contains("a")) {
                                all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
                            } else {
                                all_users_name_dzd.add("مدیر: ");
                            }
                            for (int i = 0; i < uusers; i++) {
                                all_users_name.add(unames[i] + ": " + unumbers[i]);
                                all_users_name_dzd.add(unames[i] + ": " + unumbers[i]);
                            }
                        } else {
                            all_users_name.add("فاقد کاربر");
                            if (MainActivity.select_device_res1.contains("a")) {
                                all_users_name_dzd.add("مدیر: " + MainActivity.select_device_res1.substring(1));
                            } else {
                                all_users_name_dzd.add("مدیر: ");
                            }

                        }
                        // All five spinners get fresh adapters so that every list on the screen
                        // shows the blank slot, and each spinner goes back to its first item.
                        customSpinnerAdapter = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                        userdel_sel.setAdapter(customSpinnerAdapter);
                        customSpinnerAdaptercd = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
                        userselcalldozdgir.setAdapter(customSpinnerAdaptercd);
                        customSpinnerAdaptercds = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
                        userselsmsdozdgir.setAdapter(customSpinnerAdaptercds);
                        customSpinnerAdapterm = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                        usermis_sel.setAdapter(customSpinnerAdapterm);
                        customSpinnerAdaptermi = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
                        usercallin_sel.setAdapter(customSpinnerAdaptermi);
                    } else {
                        show_dialog("خطا در پردازش");
                    }
                } else {

                    show_dialog("شما دسترسی لازم را ندارید");
                }

            }
        });


//call admins layout
        final CheckBox calldozdgirenbl = (CheckBox) findViewById(R.id.calldozdgirenbl);
        // Recipient of the alert call. This spinner uses the manager-first list, so position 0 is
        // the manager.
        userselcalldozdgir = (Spinner) findViewById(R.id.userselcalldozdgir);
        customSpinnerAdaptercd = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
        userselcalldozdgir.setAdapter(customSpinnerAdaptercd);

        userselcalldozdgir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // usercalldzdgr is position + 1, so 1 means the manager and 4 means user slot 3.
                usercalldzdgr = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { /* Do nothing */ }
        });

        final Button calladminsdozdgir = (Button) findViewById(R.id.calladminsdozdgir);

        // The checkbox starts enabled whenever any Dc marker is present in managermisspulse. The
        // click handler blanks old markers before adding one, so each save leaves at most one.
        if (MainActivity.managermisspulse.contains("Dc")) {
            calldozdgirenbl.setChecked(true);
        } else {
            calldozdgirenbl.setChecked(false);
        }

        // Restores the selection from the Dc<n> marker. contains("Dc1") also matches Dc10 to Dc19,
        // but the checks run in ascending order, so the longest matching marker is applied last.
        // With Dc12 stored, the selection becomes 1 and then 12.
        if (MainActivity.managermisspulse.contains("Dc0")) {userselcalldozdgir.setSelection(0);}
        if (MainActivity.managermisspulse.contains("Dc1")) {userselcalldozdgir.setSelection(1);}
        if (MainActivity.managermisspulse.contains("Dc2")) {userselcalldozdgir.setSelection(2);}
        if (MainActivity.managermisspulse.contains("Dc3")) {userselcalldozdgir.setSelection(3);}
        if (MainActivity.managermisspulse.contains("Dc4")) {userselcalldozdgir.setSelection(4);}
        if (MainActivity.managermisspulse.contains("Dc5")) {userselcalldozdgir.setSelection(5);}
        if (MainActivity.managermisspulse.contains("Dc6")) {userselcalldozdgir.setSelection(6);}
        if (MainActivity.managermisspulse.contains("Dc7")) {userselcalldozdgir.setSelection(7);}
        if (MainActivity.managermisspulse.contains("Dc8")) {userselcalldozdgir.setSelection(8);}
        if (MainActivity.managermisspulse.contains("Dc9")) {userselcalldozdgir.setSelection(9);}
        if (MainActivity.managermisspulse.contains("Dc10")) {userselcalldozdgir.setSelection(10);}
        if (MainActivity.managermisspulse.contains("Dc11")) {userselcalldozdgir.setSelection(11);}
        if (MainActivity.managermisspulse.contains("Dc12")) {userselcalldozdgir.setSelection(12);}
        if (MainActivity.managermisspulse.contains("Dc13")) {userselcalldozdgir.setSelection(13);}
        if (MainActivity.managermisspulse.contains("Dc14")) {userselcalldozdgir.setSelection(14);}
        if (MainActivity.managermisspulse.contains("Dc15")) {userselcalldozdgir.setSelection(15);}
        if (MainActivity.managermisspulse.contains("Dc16")) {userselcalldozdgir.setSelection(16);}
        if (MainActivity.managermisspulse.contains("Dc17")) {userselcalldozdgir.setSelection(17);}
        if (MainActivity.managermisspulse.contains("Dc18")) {userselcalldozdgir.setSelection(18);}
        if (MainActivity.managermisspulse.contains("Dc19")) {userselcalldozdgir.setSelection(19);}
        if (MainActivity.managermisspulse.contains("Dc20")) {userselcalldozdgir.setSelection(20);}



        calladminsdozdgir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (MainActivity.select_device_admin == 1) {
                    // Old Dc markers become xx, so only the marker added below counts. The string
                    // keeps its length, and other markers are left as they are.
                    if (MainActivity.managermisspulse.contains("Dc")) {
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("Dc", "xx");
                    }
                    // Command mapping. The manager sends DG CALL XX and stores Dc0. Positions 1–9
                    // are zero-padded, so position 3 sends DG CALL 03 and stores Dc3. From
                    // position 10 there is no padding, so DG CALL 12 stores Dc12.
                    String loctch = "DG CALL ." ;
                    if (calldozdgirenbl.isChecked()) {
                        if (usercalldzdgr == 1) {
                            loctch = "DG CALL XX" ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Dc"+0;
                        }
                        else if (usercalldzdgr <= 10) {
                            loctch = "DG CALL 0"+(usercalldzdgr-1) ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Dc"+(usercalldzdgr-1);
                        }
                        else{
                            loctch = "DG CALL "+(usercalldzdgr-1) ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Dc"+(usercalldzdgr-1);
                        }
                    }
                    else{
                        // Unchecked sends DG CALL . and adds no marker. Since the old one was
                        // already blanked, the checkbox loads unchecked next time.
                        loctch = "DG CALL ." ;
                    }
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                    show_dialog("اعمال تنظیمات");
                    // The send is not conditional on the admin's choice being new; every click
                    // resends and saves.
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });




//sms admins layout
        final CheckBox smsdozdgirenbl = (CheckBox) findViewById(R.id.smsdozdgirenbl);
        // Recipient of the alert SMS. It uses the same manager-first list as the call spinner,
        // with its own adapter.
        userselsmsdozdgir = (Spinner) findViewById(R.id.userselsmsdozdgir);
        customSpinnerAdaptercds = new CustomSpinnerAdapter(SettingActivity.this, all_users_name_dzd);
        userselsmsdozdgir.setAdapter(customSpinnerAdaptercds);

        userselsmsdozdgir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // usersmsdzdgr is position + 1, so 1 means the manager.
                usersmsdzdgr = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { /* Do nothing */ }
        });

        final Button smsadminsdozdgir = (Button) findViewById(R.id.smsadminsdozdgir);

        // SMS alerts use Ds markers in the same string and with the same scheme as the Dc call
        // markers.
        if (MainActivity.managermisspulse.contains("Ds")) {
            smsdozdgirenbl.setChecked(true);
        } else {
            smsdozdgirenbl.setChecked(false);
        }

        // Same ascending-order restore as the call spinner: with Ds15 stored, the selection passes
        // 1 and ends at 15.
        if (MainActivity.managermisspulse.contains("Ds0")) {userselsmsdozdgir.setSelection(0);}
        if (MainActivity.managermisspulse.contains("Ds1")) {userselsmsdozdgir.setSelection(1);}
        if (MainActivity.managermisspulse.contains("Ds2")) {userselsmsdozdgir.setSelection(2);}
        if (MainActivity.managermisspulse.contains("Ds3")) {userselsmsdozdgir.setSelection(3);}
        if (MainActivity.managermisspulse.contains("Ds4")) {userselsmsdozdgir.setSelection(4);}
        if (MainActivity.managermisspulse.contains("Ds5")) {userselsmsdozdgir.setSelection(5);}
        if (MainActivity.managermisspulse.contains("Ds6")) {userselsmsdozdgir.setSelection(6);}
        if (MainActivity.managermisspulse.contains("Ds7")) {userselsmsdozdgir.setSelection(7);}
        if (MainActivity.managermisspulse.contains("Ds8")) {userselsmsdozdgir.setSelection(8);}
        if (MainActivity.managermisspulse.contains("Ds9")) {userselsmsdozdgir.setSelection(9);}
        if (MainActivity.managermisspulse.contains("Ds10")) {userselsmsdozdgir.setSelection(10);}
        if (MainActivity.managermisspulse.contains("Ds11")) {userselsmsdozdgir.setSelection(11);}
        if (MainActivity.managermisspulse.contains("Ds12")) {userselsmsdozdgir.setSelection(12);}
        if (MainActivity.managermisspulse.contains("Ds13")) {userselsmsdozdgir.setSelection(13);}
        if (MainActivity.managermisspulse.contains("Ds14")) {userselsmsdozdgir.setSelection(14);}
        if (MainActivity.managermisspulse.contains("Ds15")) {userselsmsdozdgir.setSelection(15);}
        if (MainActivity.managermisspulse.contains("Ds16")) {userselsmsdozdgir.setSelection(16);}
        if (MainActivity.managermisspulse.contains("Ds17")) {userselsmsdozdgir.setSelection(17);}
        if (MainActivity.managermisspulse.contains("Ds18")) {userselsmsdozdgir.setSelection(18);}
        if (MainActivity.managermisspulse.contains("Ds19")) {userselsmsdozdgir.setSelection(19);}
        if (MainActivity.managermisspulse.contains("Ds20")) {userselsmsdozdgir.setSelection(20);}



        // Same mapping as the call alert, using DG SMS and Ds markers: the manager sends DG SMS XX
        // with Ds0, position 5 sends DG SMS 05 with Ds5, position 11 sends DG SMS 11 with Ds11,
        // and unchecked sends DG SMS . with no marker.
        smsadminsdozdgir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (MainActivity.managermisspulse.contains("Ds")) {
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("Ds", "xx");
                    }
                    String loctch = "DG SMS ." ;
                    if (smsdozdgirenbl.isChecked()) {
                        if (usersmsdzdgr == 1) {
                            loctch = "DG SMS XX" ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Ds"+0;
                        }
                        else if (usersmsdzdgr <= 10) {
                            loctch = "DG SMS 0"+(usersmsdzdgr-1) ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Ds"+(usersmsdzdgr-1);
                        }
                        else{
                            loctch = "DG SMS "+(usersmsdzdgr-1) ;
                            MainActivity.managermisspulse=MainActivity.managermisspulse+"Ds"+(usersmsdzdgr-1);
                        }
                    }
                    else{
                        loctch = "DG SMS ." ;
                    }
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });



        //manager relay controls

        final SwitchCompat outmngmisspuls1 = (SwitchCompat) findViewById(R.id.outmngmisspuls1);
        final SwitchCompat outmngmisspuls2 = (SwitchCompat) findViewById(R.id.outmngmisspuls2);
        final SwitchCompat outmngmisspuls3 = (SwitchCompat) findViewById(R.id.outmngmisspuls3);
        final SwitchCompat outmngmisspuls4 = (SwitchCompat) findViewById(R.id.outmngmisspuls4);
        final SwitchCompat outmngmisspuls5 = (SwitchCompat) findViewById(R.id.outmngmisspuls5);

        // The manager's relay-on-call choice: at most one of outputs 1–5, stored as a mo<n> marker
        // in managermisspulse. Each switch is loaded separately from its own marker.
        if (MainActivity.managermisspulse.contains("mo1")) {
            outmngmisspuls1.setChecked(true);
        } else{outmngmisspuls1.setChecked(false);}
        if (MainActivity.managermisspulse.contains("mo2")) {
            outmngmisspuls2.setChecked(true);
        }else{outmngmisspuls2.setChecked(false);}
        if (MainActivity.managermisspulse.contains("mo3")) {
            outmngmisspuls3.setChecked(true);
        } else{outmngmisspuls3.setChecked(false);}
        if (MainActivity.managermisspulse.contains("mo4")) {
            outmngmisspuls4.setChecked(true);
        }else{outmngmisspuls4.setChecked(false);}
        if (MainActivity.managermisspulse.contains("mo5")) {
            outmngmisspuls5.setChecked(true);
        }else{outmngmisspuls5.setChecked(false);}


        // The five switches act as a radio group. A click unchecks the other four, then the
        // clicked switch's new state picks CALL99,<n> when on or CALL99,X when off. setChecked
        // does not fire the siblings' click listeners, so only one command is sent.
        outmngmisspuls1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outmngmisspuls2.setChecked(false);
                    outmngmisspuls3.setChecked(false);
                    outmngmisspuls4.setChecked(false);
                    outmngmisspuls5.setChecked(false);
                    if (outmngmisspuls1.isChecked()) {
                        String loctch = "CALL99,1";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        // Every mo substring becomes xx before the new marker is appended. For
                        // example, with mo1 stored, turning on output 3 leaves xx1mo3, and only
                        // mo3 is still read as on.
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"mo1";
                    }
                    else{
                        String loctch = "CALL99,X";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }});


        // Output 2 of the manager's radio group: CALL99,2 when on, CALL99,X when off, marker mo2.
        outmngmisspuls2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outmngmisspuls1.setChecked(false);
                    outmngmisspuls3.setChecked(false);
                    outmngmisspuls4.setChecked(false);
                    outmngmisspuls5.setChecked(false);
                    if (outmngmisspuls2.isChecked()) {
                        String loctch = "CALL99,2";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"mo2";
                    }
                    else{
                        String loctch = "CALL99,X";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Output 3 of the manager's radio group: CALL99,3 when on, CALL99,X when off, marker mo3.
        outmngmisspuls3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outmngmisspuls1.setChecked(false);
                    outmngmisspuls2.setChecked(false);
                    outmngmisspuls4.setChecked(false);
                    outmngmisspuls5.setChecked(false);
                    if (outmngmisspuls3.isChecked()) {
                        String loctch = "CALL99,3";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"mo3";
                    }
                    else{
                        String loctch = "CALL99,X";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Output 4 of the manager's radio group: CALL99,4 when on, CALL99,X when off, marker mo4.
        outmngmisspuls4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outmngmisspuls1.setChecked(false);
                    outmngmisspuls2.setChecked(false);
                    outmngmisspuls3.setChecked(false);
                    outmngmisspuls5.setChecked(false);
                    if (outmngmisspuls4.isChecked()) {
                        String loctch = "CALL99,4";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"mo4";
                    }
                    else{
                        String loctch = "CALL99,X";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });



        // Output 5 of the manager's radio group: CALL99,5 when on, CALL99,X when off, marker mo5.
        outmngmisspuls5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outmngmisspuls1.setChecked(false);
                    outmngmisspuls2.setChecked(false);
                    outmngmisspuls3.setChecked(false);
                    outmngmisspuls4.setChecked(false);
                    if (outmngmisspuls5.isChecked()) {
                        String loctch = "CALL99,5";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"mo5";
                    }
                    else{
                        String loctch = "CALL99,X";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("mo","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });



        //user relay controls




        final SwitchCompat outusrmisspuls1 = (SwitchCompat) findViewById(R.id.outusrmisspuls1);
        final SwitchCompat outusrmisspuls2 = (SwitchCompat) findViewById(R.id.outusrmisspuls2);
        final SwitchCompat outusrmisspuls3 = (SwitchCompat) findViewById(R.id.outusrmisspuls3);
        final SwitchCompat outusrmisspuls4 = (SwitchCompat) findViewById(R.id.outusrmisspuls4);
        final SwitchCompat outusrmisspuls5 = (SwitchCompat) findViewById(R.id.outusrmisspuls5);
        // This spinner lists users only, so position + 1 is the slot number used in the CALLnn
        // command and the u<slot>o<n> markers.
        usermis_sel = (Spinner) findViewById(R.id.usersel_misspuls);
        customSpinnerAdapterm = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
        usermis_sel.setAdapter(customSpinnerAdapterm);

        usermis_sel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each selection reloads the five switches from the chosen user's markers, so the
                // switches show that user's state rather than the previous one.
                usersel_mis_id = arg2 + 1;
                // For example, slot 2 with output 4 stored has the marker u2o4, and only the
                // output 4 switch comes up checked.
                if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o1")) {
                    outusrmisspuls1.setChecked(true);
                } else{outusrmisspuls1.setChecked(false);}
                if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o2")) {
                    outusrmisspuls2.setChecked(true);
                }else{outusrmisspuls2.setChecked(false);}
                if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o3")) {
                    outusrmisspuls3.setChecked(true);
                } else{outusrmisspuls3.setChecked(false);}
                if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o4")) {
                    outusrmisspuls4.setChecked(true);
                }else{outusrmisspuls4.setChecked(false);}
                if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o5")) {
                    outusrmisspuls5.setChecked(true);
                }else{outusrmisspuls5.setChecked(false);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { /* Do nothing */ }
        });



        // The first load uses usersel_mis_id as it is at this point, 0 unless a selection has been
        // reported. The listener above reloads the switches when the spinner reports one.
        if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o1")) {
            outusrmisspuls1.setChecked(true);
        } else{outusrmisspuls1.setChecked(false);}
        if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o2")) {
            outusrmisspuls2.setChecked(true);
        }else{outusrmisspuls2.setChecked(false);}
        if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o3")) {
            outusrmisspuls3.setChecked(true);
        } else{outusrmisspuls3.setChecked(false);}
        if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o4")) {
            outusrmisspuls4.setChecked(true);
        }else{outusrmisspuls4.setChecked(false);}
        if (MainActivity.managermisspulse.contains("u"+usersel_mis_id+"o5")) {
            outusrmisspuls5.setChecked(true);
        }else{outusrmisspuls5.setChecked(false);}


        // A radio group per user. The command is CALL0<slot>,<n> below slot 10 and CALL<slot>,<n>
        // from 10, so slot 4 with output 1 sends CALL04,1 and slot 12 sends CALL12,1. Off sends ,X
        // for the same slot.
        outusrmisspuls1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outusrmisspuls2.setChecked(false);
                    outusrmisspuls3.setChecked(false);
                    outusrmisspuls4.setChecked(false);
                    outusrmisspuls5.setChecked(false);
                    if (outusrmisspuls1.isChecked()) {
                        String loctch = "CALL0" + usersel_mis_id + ",1";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",1";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        // The selected user's u<slot>o substrings become xx before the new marker
                        // is appended. For example, with u4o2 stored, turning on output 1 for slot
                        // 4 leaves xx2u4o1.
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"u"+usersel_mis_id+"o1";
                    } else {
                        String loctch = "CALL0" + usersel_mis_id + ",X";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",X";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }});


        // Output 2 of the per-user radio group, for example CALL04,2 for slot 4, with marker
        // u<slot>o2.
        outusrmisspuls2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outusrmisspuls1.setChecked(false);
                    outusrmisspuls3.setChecked(false);
                    outusrmisspuls4.setChecked(false);
                    outusrmisspuls5.setChecked(false);
                    if (outusrmisspuls2.isChecked()) {
                        String loctch = "CALL0" + usersel_mis_id+",2";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id+",2";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"u"+usersel_mis_id+"o2";
                    }
                    else{
                        String loctch = "CALL0" + usersel_mis_id + ",X";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",X";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Output 3 of the per-user radio group, for example CALL04,3 for slot 4, with marker
        // u<slot>o3.
        outusrmisspuls3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outusrmisspuls1.setChecked(false);
                    outusrmisspuls2.setChecked(false);
                    outusrmisspuls4.setChecked(false);
                    outusrmisspuls5.setChecked(false);
                    if (outusrmisspuls3.isChecked()) {
                        String loctch = "CALL0" + usersel_mis_id+",3";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id+",3";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"u"+usersel_mis_id+"o3";
                    }
                    else{
                        String loctch = "CALL0" + usersel_mis_id + ",X";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",X";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Output 4 of the per-user radio group, for example CALL04,4 for slot 4, with marker
        // u<slot>o4.
        outusrmisspuls4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outusrmisspuls1.setChecked(false);
                    outusrmisspuls2.setChecked(false);
                    outusrmisspuls3.setChecked(false);
                    outusrmisspuls5.setChecked(false);
                    if (outusrmisspuls4.isChecked()) {
                        String loctch = "CALL0" + usersel_mis_id+",4";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id+",4";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"u"+usersel_mis_id+"o4";
                    }
                    else{
                        String loctch = "CALL0" + usersel_mis_id + ",X";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",X";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });



        // Output 5 of the per-user radio group, for example CALL04,5 for slot 4, with marker
        // u<slot>o5.
        outusrmisspuls5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    outusrmisspuls1.setChecked(false);
                    outusrmisspuls2.setChecked(false);
                    outusrmisspuls3.setChecked(false);
                    outusrmisspuls4.setChecked(false);
                    if (outusrmisspuls5.isChecked()) {
                        String loctch = "CALL0" + usersel_mis_id+",5";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id+",5";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                        MainActivity.managermisspulse = MainActivity.managermisspulse+"u"+usersel_mis_id+"o5";
                    }
                    else{
                        String loctch = "CALL0" + usersel_mis_id + ",X";
                        if (usersel_mis_id >= 10) {
                            loctch = "CALL" + usersel_mis_id + ",X";
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.managermisspulse = MainActivity.managermisspulse.replaceAll("u"+usersel_mis_id+"o","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });





        //manager call in functions

        final SwitchCompat incallmng1 = (SwitchCompat) findViewById(R.id.incallmng1);
        final SwitchCompat incallmng2 = (SwitchCompat) findViewById(R.id.incallmng2);
        final SwitchCompat incallmng3 = (SwitchCompat) findViewById(R.id.incallmng3);
        final SwitchCompat incallmng4 = (SwitchCompat) findViewById(R.id.incallmng4);

        // Inputs 1–4 that call the manager. Unlike the relay switches these are independent, so
        // several can be on at once. Each is stored as mi<n> in inscallmnger.
        if (MainActivity.inscallmnger.contains("mi1")) {
            incallmng1.setChecked(true);
        } else{incallmng1.setChecked(false);}
        if (MainActivity.inscallmnger.contains("mi2")) {
            incallmng2.setChecked(true);
        }else{incallmng2.setChecked(false);}
        if (MainActivity.inscallmnger.contains("mi3")) {
            incallmng3.setChecked(true);
        } else{incallmng3.setChecked(false);}
        if (MainActivity.inscallmnger.contains("mi4")) {
            incallmng4.setChecked(true);
        }else{incallmng4.setChecked(false);}

        // Checked sends IN1 CALL99 and unchecked sends IN1 CALLX. The other three manager switches
        // are left alone.
        incallmng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallmng1.isChecked()) {
                        String loctch = "IN1 CALL99";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        // Blanking before appending keeps a single mi1 marker, even if this input
                        // was already stored as on.
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi1","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"mi1";
                    }
                    else{
                        String loctch = "IN1 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi1","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 2 for the manager: IN2 CALL99 or IN2 CALLX, marker mi2.
        incallmng2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallmng2.isChecked()) {
                        String loctch = "IN2 CALL99";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi2","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"mi2";
                    }
                    else{
                        String loctch = "IN2 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi2","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 3 for the manager: IN3 CALL99 or IN3 CALLX, marker mi3.
        incallmng3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallmng3.isChecked()) {
                        String loctch = "IN3 CALL99";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi3","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"mi3";
                    }
                    else{
                        String loctch = "IN3 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi3","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 4 for the manager: IN4 CALL99 or IN4 CALLX, marker mi4.
        incallmng4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallmng4.isChecked()) {
                        String loctch = "IN4 CALL99";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi4","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"mi4";
                    }
                    else{
                        String loctch = "IN4 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("mi4","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        //user call in functions


        final SwitchCompat incallusr1 = (SwitchCompat) findViewById(R.id.incallusr1);
        final SwitchCompat incallusr2 = (SwitchCompat) findViewById(R.id.incallusr2);
        final SwitchCompat incallusr3 = (SwitchCompat) findViewById(R.id.incallusr3);
        final SwitchCompat incallusr4 = (SwitchCompat) findViewById(R.id.incallusr4);
        // This spinner lists users only. Its position + 1 selects whose u<slot>i<n> markers in
        // inscallmnger the four switches show and change.
        usercallin_sel = (Spinner) findViewById(R.id.usersel_callinuser);
        customSpinnerAdaptermi = new CustomSpinnerAdapter(SettingActivity.this, all_users_name);
        usercallin_sel.setAdapter(customSpinnerAdaptermi);

        usercallin_sel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                usersel_in_call = arg2 + 1;
                // Each selection reloads the four switches from the chosen user's markers. For
                // example, slot 3 with input 2 stored reads u3i2.
                if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i1")) {
                    incallusr1.setChecked(true);
                } else{incallusr1.setChecked(false);}
                if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i2")) {
                    incallusr2.setChecked(true);
                }else{incallusr2.setChecked(false);}
                if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i3")) {
                    incallusr3.setChecked(true);
                } else{incallusr3.setChecked(false);}
                if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i4")) {
                    incallusr4.setChecked(true);
                }else{incallusr4.setChecked(false);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { /* Do nothing */ }
        });

        // The first load uses usersel_in_call as it is at this point, 0 until the spinner reports
        // a selection, after which the listener above reloads the switches.
        if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i1")) {
            incallusr1.setChecked(true);
        } else{incallusr1.setChecked(false);}
        if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i2")) {
            incallusr2.setChecked(true);
        }else{incallusr2.setChecked(false);}
        if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i3")) {
            incallusr3.setChecked(true);
        } else{incallusr3.setChecked(false);}
        if (MainActivity.inscallmnger.contains("u"+usersel_in_call+"i4")) {
            incallusr4.setChecked(true);
        }else{incallusr4.setChecked(false);}

        // Checked sends IN1 CALL0<slot> below slot 10 and IN1 CALL<slot> from 10, so slot 7 sends
        // IN1 CALL07. Unchecked sends IN1 CALLX with no slot, the same text as the manager's
        // input-1 switch.
        incallusr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallusr1.isChecked()) {
                        String loctch = "IN1 CALL0" + usersel_in_call;
                        if (usersel_in_call >= 10) {
                            loctch = "IN1 CALL" + usersel_in_call;
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        // Only this user's input-1 marker is blanked, so the same user's markers
                        // for other inputs stay on.
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i1","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"u"+usersel_in_call+"i1";
                    }
                    else{
                        String loctch = "IN1 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i1","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 2 for the selected user: IN2 CALL<slot> padded below 10, or IN2 CALLX, marker
        // u<slot>i2.
        incallusr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallusr2.isChecked()) {
                        String loctch = "IN2 CALL0" + usersel_in_call;
                        if (usersel_in_call >= 10) {
                            loctch = "IN2 CALL" + usersel_in_call;
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i2","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"u"+usersel_in_call+"i2";
                    }
                    else{
                        String loctch = "IN2 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i2","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 3 for the selected user: IN3 CALL<slot> padded below 10, or IN3 CALLX, marker
        // u<slot>i3.
        incallusr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallusr3.isChecked()) {
                        String loctch = "IN3 CALL0" + usersel_in_call;
                        if (usersel_in_call >= 10) {
                            loctch = "IN3 CALL" + usersel_in_call;
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i3","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"u"+usersel_in_call+"i3";
                    }
                    else{
                        String loctch = "IN3 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i3","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });

        // Input 4 for the selected user: IN4 CALL<slot> padded below 10, or IN4 CALLX, marker
        // u<slot>i4.
        incallusr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.select_device_admin == 1) {
                    if (incallusr4.isChecked()) {
                        String loctch = "IN4 CALL0" + usersel_in_call;
                        if (usersel_in_call >= 10) {
                            loctch = "IN4 CALL" + usersel_in_call;
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i4","xx");
                        MainActivity.inscallmnger = MainActivity.inscallmnger+"u"+usersel_in_call+"i4";
                    }
                    else{
                        String loctch = "IN4 CALLX";
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(MainActivity.select_device_number, null, loctch, null, null);
                        MainActivity.inscallmnger = MainActivity.inscallmnger.replaceAll("u"+usersel_in_call+"i4","xx");
                    }
                    show_dialog("اعمال تنظیمات");
                    save_new_setting();
                } else {
                    show_dialog("شما دسترسی لازم را ندارید");
                }
            }
        });


        final EditText devname = (EditText) findViewById(R.id.devname);
        final EditText outn1 = (EditText) findViewById(R.id.outn1);
        final EditText outn2 = (EditText) findViewById(R.id.outn2);
        final EditText outn3 = (EditText) findViewById(R.id.outn3);
        final EditText outn4 = (EditText) findViewById(R.id.outn4);
        final EditText outn5 = (EditText) findViewById(R.id.outn5);

        final EditText inn1 = (EditText) findViewById(R.id.inn1);
        final EditText inn2 = (EditText) findViewById(R.id.inn2);
        final EditText inn3 = (EditText) findViewById(R.id.inn3);
        final EditText inn4 = (EditText) findViewById(R.id.inn4);

        devname.setText(MainActivity.select_device_name);

        // An empty stored name leaves the field empty with a numbered hint; a non-empty one is
        // filled in. Since the save reads the field text, an untouched field writes back the same
        // value, empty or not.
        if (MainActivity.select_device_NO1.equals("")) {
            outn1.setHint("خروجی 1");
        } else {
            outn1.setText(MainActivity.select_device_NO1);
        }
        if (MainActivity.select_device_NO2.equals("")) {
            outn2.setHint("خروجی 2");
        } else {
            outn2.setText(MainActivity.select_device_NO2);
        }
        if (MainActivity.select_device_NO3.equals("")) {
            outn3.setHint("خروجی 3");
        } else {
            outn3.setText(MainActivity.select_device_NO3);
        }
        if (MainActivity.select_device_NO4.equals("")) {
            outn4.setHint("خروجی 4");
        } else {
            outn4.setText(MainActivity.select_device_NO4);
        }

        if (MainActivity.select_device_NO5.equals("")) {
            outn5.setHint("خروجی 5");
        } else {
            outn5.setText(MainActivity.select_device_NO5);
        }



        if (MainActivity.select_device_NI1.equals("")) {
            inn1.setHint("ورودی 1");
        } else {
            inn1.setText(MainActivity.select_device_NI1);
        }
        if (MainActivity.select_device_NI2.equals("")) {
            inn2.setHint("ورودی 2");
        } else {
            inn2.setText(MainActivity.select_device_NI2);
        }
        if (MainActivity.select_device_NI3.equals("")) {
            inn3.setHint("ورودی 3");
        } else {
            inn3.setText(MainActivity.select_device_NI3);
        }
        if (MainActivity.select_device_NI4.equals("")) {
            inn4.setHint("ورودی 4");
        } else {
            inn4.setText(MainActivity.select_device_NI4);
        }




        Button setnames = (Button) findViewById(R.id.setnames);
        // Saves names locally only: no SMS is sent and there is no admin check. The device row is
        // rewritten with the edited device, output and input names, together with the current
        // number, admin flag, operator and both reserve fields.
        setnames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.db.updatDevice(MainActivity.select_device_id_table, MainActivity.select_device_number, devname.getText().toString(),
                        MainActivity.select_device_admin,
                        outn1.getText().toString(),
                        outn2.getText().toString(),
                        outn3.getText().toString(),
                        outn4.getText().toString(),
                        outn5.getText().toString(),
                        inn1.getText().toString(),
                        inn2.getText().toString(),
                        inn3.getText().toString(),
                        inn4.getText().toString(),
                        MainActivity.select_device_opr,
                        MainActivity.select_device_res1,
                        MainActivity.select_device_res2);

                show_dialog("تنظیمات ذخیره گردید");
                // The MainActivity.select_device_* name fields are not updated here; this flag is
                // the only signal left for MainActivity after the database write.
                MainActivity.names_reload=1;

            }
        });


        final SwitchCompat autorefresh = (SwitchCompat) findViewById(R.id.autorefresh);
        // autorefreshh is read only as 1 for on; any other value shows the switch off.
        if(MainActivity.autorefreshh==1){autorefresh.setChecked(true);}else{autorefresh.setChecked(false);}
        // A local preference with no admin check and no SMS. Only autorefreshh changes, and it is
        // saved together with all the other settings.
        autorefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autorefresh.isChecked()) {
                    MainActivity.autorefreshh = 1;
                } else {
                    MainActivity.autorefreshh = 0;
                }
                save_new_setting();
            }
        });

    }


    /**
     * Writes every per-device setting held in MainActivity to MainActivity.db under
     * select_device_id_table. Numeric flags become strings by concatenation with "", so warns1 = 1
     * is stored as "1". It reads the static fields when called, so handlers call it after
     * assigning them.
     */
    public void save_new_setting() {
        MainActivity.db.new_setting(MainActivity.select_device_id_table, MainActivity.autorefreshh + "",
                MainActivity.warningsys + "", MainActivity.warns1 + "", MainActivity.warns2 + "",
                MainActivity.warns3 + "", MainActivity.warns4 + "", MainActivity.usersnumber, MainActivity.usersname,MainActivity.managermisspulse,MainActivity.inscallmnger,
                MainActivity.reserves1, MainActivity.reserves2,
                MainActivity.reserves3, MainActivity.reserves4, MainActivity.reserves5);
    }


    /**
     * Spinner adapter over a list of strings supplied by the caller. It keeps the list reference
     * rather than a copy, so whatever that list holds is what getCount and the views report. Item
     * ids equal positions, and each view is a new TextView: the closed spinner shows black
     * right-aligned text, and the drop-down shows white 18sp text.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        /**
         * The adapter shares the static list it is given, so clearing and refilling that list
         * changes this adapter's contents too.
         */
        private ArrayList<String> asr;

        public CustomSpinnerAdapter(Context context, ArrayList<String> asr) {
            this.asr = asr;
            activity = context;
        }

        /**
         * For all_users_name_dzd this is at least 1 after any rebuild, because the manager entry
         * is always added.
         */
        public int getCount() {
            return asr.size();
        }

        public Object getItem(int i) {
            return asr.get(i);
        }

        /**
         * The position doubles as the id, since entries have no other identity.
         */
        public long getItemId(int i) {
            return i;
        }


        /**
         * Builds a new TextView on every call, without reusing convertView: white text with extra
         * right padding for the drop-down list.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView txt = new TextView(SettingActivity.this);
            txt.setPadding(10, 10, 30, 10);
            txt.setTextSize(18);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(asr.get(position));
            txt.setTextColor(Color.parseColor("#FFFFFFFF"));
            return txt;
        }

        /**
         * View for the closed spinner. The second setGravity replaces the first, so the text ends
         * up right-aligned.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(SettingActivity.this);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setGravity(Gravity.RIGHT);
            txt.setPadding(6, 6, 6, 6);
            txt.setTextSize(16);
            txt.setText(asr.get(i));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

    }


    /**
     * Shows inputText in a long custom toast built from the toast_errors layout. Every
     * confirmation and error on this screen goes through here, so messages are brief and need no
     * dismissal.
     */
    public void show_dialog(String inputText) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_errors,
                (ViewGroup) findViewById(R.id.custom_toast_layoutO));
        TextView tv = (TextView) layout.findViewById(R.id.dialog_text_warn);
        tv.setText(inputText);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Wraps the base context with CalligraphyContextWrapper so that the Calligraphy library can
     * apply its configured fonts to views inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
