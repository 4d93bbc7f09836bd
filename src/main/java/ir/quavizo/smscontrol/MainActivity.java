/*
 * Controls remote devices by text message. It keeps the user's devices in a DBHelper database,
 * shows the stored status of the device picked in the spinner, and turns taps and dialog choices
 * into SmsManager commands. Reply text arrives in the static fields new_sms_check,
 * senderPhoneNumber and smsinboxrd. A one-second Timer posts to the main thread, where check_sms
 * parses the reply into a new status row and sets devupdates, so the same tick reselects that
 * device and show_updates redraws it. The parallel static all_device_* lists are indexed by
 * spinner position, so read_devices must run before initCustomSpinner copies an entry into
 * select_device_* and before show_updates uses that entry.
 */
package ir.quavizo.smscontrol;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pushpole.sdk.PushPole;

import ir.quavizo.smscontrol.database.DBHelper;
import ir.quavizo.smscontrol.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for the main screen, and also the listener for the navigation drawer. Most state lives
 * in fields rather than being passed between methods. The static fields hold the device lists, the
 * current selection and the reply input, and other classes in the package can reach them. The
 * instance fields hold the looked-up views and the decoded state of the selected device, which
 * show_updates writes and the click listeners and dialogs later read.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Panel under the app bar. The offset listener in initCollapsingToolbar hides it while the bar
     * is fully collapsed and shows it again when the bar opens.
     */
    private FrameLayout main_collapse;
    int debug_system = 1;
    Timer timer_SS;
    TimerTask timerTask_SS;
    /**
     * Created while the activity is constructed on the main thread. The TimerTask runs on the
     * Timer's own thread and posts each tick here, so the database reads and view updates of a
     * tick happen on the main thread.
     */
    final Handler app_reloading = new Handler();
    /**
     * Preferences object taken from the Application. onCreate uses only its first-launch flag.
     */
    private Prefs prefs;

    /**
     * devinactive is shown for a device the user added as manager until that device's res1 column
     * contains "a". check_sms writes that value when a reply holds "Number ... >".
     */
    ProgressBar progressBar,devinactive;

    CustomSpinnerAdapter customSpinnerAdapter;
    Spinner spinnerCustom;
    /**
     * Static, so it outlives a single instance of the activity. onPostResume replaces it with a
     * new DBHelper each time the screen resumes.
     */
    static DBHelper db;
    /**
     * Parallel per-device columns filled by read_devices in slot order. Index i of every list, and
     * spinner position i, describe the same device. NO1..NO5 and NI1..NI4 are the output and input
     * names, OPR is the operator picked in add_dev, and res1 holds the text check_sms stores from
     * a "Number ... >" reply.
     */
    static ArrayList<String> all_device_name = new ArrayList<String>(),all_device_number = new ArrayList<String>(),all_device_NO1 = new ArrayList<String>(),all_device_NO2 = new ArrayList<String>()
            ,all_device_NO3 = new ArrayList<String>(),all_device_NO4 = new ArrayList<String>(),all_device_NO5 = new ArrayList<String>(),all_device_NI1 = new ArrayList<String>(),all_device_NI2 = new ArrayList<String>()
            ,all_device_NI3 = new ArrayList<String>(),all_device_NI4 = new ArrayList<String>(),all_device_OPR = new ArrayList<String>(),all_device_times = new ArrayList<String>(),all_device_res1 = new ArrayList<String>(),all_device_res2 = new ArrayList<String>();
    /**
     * all_device_admin holds 1 for devices added in manager mode and 0 otherwise.
     * all_device_id_table holds each device's database id, which differs from its list index
     * whenever slots are empty.
     */
    static ArrayList<Integer> all_device_admin = new ArrayList<Integer>(),all_device_id_table = new ArrayList<Integer>();
    /**
     * Copies of the entry at dev_select_index. initCustomSpinner, the spinner listener and the
     * timer tick refresh them. Empty output and input names are replaced there by numbered default
     * labels, so the panel never shows a blank name.
     */
    static String select_device_name,select_device_number,select_device_res1,select_device_res2,select_device_opr,select_device_NO1,select_device_NO2,select_device_NO3
            ,select_device_NO4,select_device_NO5,select_device_NI1,select_device_NI2,select_device_NI3,select_device_NI4;
    /**
     * check_sms reads smsinboxrd as the reply text, split on the "QUAVIZO" marker, and reads
     * senderPhoneNumber to find the device that sent it. messageReceived holds the segment being
     * parsed and, after the loop, the last segment.
     */
    static String messageReceived , senderPhoneNumber , smsinboxrd;
    /**
     * Read by TimerActivity: the device's timer list (rows split by "\n"), its model and clock
     * status. This version receives none of them, so they stay empty until set.
     */
    static String allsenario = "" , select_device_dvmdl = "" , timerupdates = "";
    static int timers_renew = 0;
    /**
     * devices mirrors db.getDeviceCount(). dev_select_index is the spinner position of the
     * selected device. devreloads, names_reload and new_sms_check are flags that the timer tick
     * checks and clears: set to 1 they ask for a redraw, a list reload, or a reply parse.
     */
    static int devices , app_start = 0 , dev_select_index = 0 , select_device_admin = 0 ,select_device_id_table = 0, devreloads = 0 ,app_runned=0 , new_sms_check , names_reload = 0;
    /**
     * alarms and anttennas are decoded by show_updates from the alarm and res1 columns. anttennas
     * runs from 0 to 6 and picks one of seven signal icons. autorefreshh is 1 when the device's
     * "ref" setting contains "1".
     */
    static int alarms = 0,oprtr = 0 ,anttennas = 0 , autorefreshh = 0;
    /**
     * Holds one entry per slot scanned by read_devices, so it has 100 entries when any device
     * exists, and it is indexed by database id. A 0 means the device has not been shown since the
     * list was last read. show_updates sends the auto-refresh query only in that case and then
     * sets the entry to 1.
     */
    static ArrayList<Integer> firstref = new ArrayList<Integer>();
    /**
     * Decoded from the device's setting row by show_updates: warningsys from "warn" and
     * warns1..warns4 from "inw1".."inw4". Each is 1 only when its text contains "1", and each
     * warnsN chooses the icon of that input's menu button.
     */
    static int warningsys = 1 , warns1 = 0 , warns2 = 0 , warns3 = 0 , warns4 = 0;
    /**
     * Raw setting texts that show_updates copies for the selected device. They keep the values of
     * the last device whose setting row was read until another row replaces them.
     */
    static String usersnumber = "" , usersname = "" ,managermisspulse = "",inscallmnger = "" , reserves1 = "" , reserves2 = "" , reserves3 = "" , reserves4 = "" , reserves5 = "";
    /**
     * 1 while the app bar is expanded and collapse_title shows the last-update time. 0 while it is
     * collapsed and the title shows the device name. show_updates writes the time into the title
     * only while this is 1.
     */
    int collapse_open = 1;
    private TextView i1n,i2n,i3n,i4n,o1s,o2s,o3s,o4s,o5s,temp_show,tempsetst,i1s,i2s,i3s,i4s,collapse_title,number_show;
    private ImageButton setting_mn,voice_call,refresh,temp_ref,o1m,o2m,o3m,o4m,o5m,temp_set,i1m,i2m,i3m,i4m,temp_auto,signant,tempmodestt,in1,in2,in3,in4;
    /**
     * Last-update text of the shown device. The offset listener puts it back into the title when
     * the app bar opens again.
     */
    String M_Lastupdat = " " , adminstt = "0" ;
    /**
     * 1 while output 3 is driven by the temperature sensor. While it is 1, a tap on output 3 or on
     * its mode button is refused with a toast instead of sending a command.
     */
    int tempauto = 0 ;
    /**
     * Status texts of the device being parsed or shown. tempsets is the target temperature,
     * tempnow the reading, tempsauto "1" or "0" for sensor drive, resrv1 the signal digit, and
     * resrv2 the alarm-arm state written back into the res1 and res2 status columns.
     */
    String tempsets = "" , tempnow = "" , tempsauto = "" , alarmstt = "" , etebars = "" , resrv1 = "" , resrv2 = "";
    /**
     * Per-output and per-input state. ot1..ot5 are 1 for on. ins1..ins4 are input codes 0 to 5
     * while parsing and 0 or 1 after show_updates. modein1..modein4 are 1, 2 or 3, from the code
     * pairs 0/1, 2/3 and 4/5. Setting tmro1..tmro5 to 1 asks show_updates to switch that output on
     * and schedule its automatic off. mdtmr, mdoutconfig and mdinconfig remember which output or
     * input an open dialog targets. dozdgir_main is 0, 1, or 2 for unknown.
     */
    int ot1 = 0,ot2=0,ot3=0 , ot4 = 0 , ot5 = 0 , ins1 = 0 , ins2 = 0 , ins3 = 0 , ins4 = 0 , mdtmr = 0 , mdoutconfig = 0 , mdinconfig = 0 , modein1 = 0 , modein2 = 0 , modein3 = 0 , modein4 = 0 , tmro1 = 0 , tmro2 = 0 , tmro3 = 0 , tmro4 = 0 , tmro5 = 0 , dozdgir_main = 2;
    /**
     * Mode code of each output, derived by show_updates from the stored config letter: n=0, t=1,
     * m=2, g=3, a=4, i=5, z=6, w=7. sms_out and the output dialog branch on these codes.
     */
    static int sot1 = 0,sot2 = 0 ,sot3 = 0 ,sot4 = 0 ,sot5 = 0;
    /**
     * Per-input counter text and per-output config text. While parsing, sotmr1..sotmr5 hold a
     * letter, or "t" followed by seconds. show_updates replaces a timer config with the seconds
     * alone, and sms_out parses those seconds back into hours, minutes and seconds.
     */
    String sins1 = "0",sins2 = "0" , sins3 = "0" , sins4 = "0" , sotmr1 = "" , sotmr2 = "" , sotmr3 = "" , sotmr4 = "" , sotmr5 = "";

    /**
     * Menu identifiers passed to show_menu_pop. Only the fact that they differ from one another
     * matters.
     */
    int mn_temp = 1 , mn_output1 = 2 , mn_output2 = 3 , mn_output3 = 4 , mn_output4 = 5 , mn_output5 = 6 , mn_deldev = 7 , mn_input1 = 8 , mn_input2 = 9 , mn_input3 = 10 , mn_input4 = 11;

    /**
     * Output switches. SwitchCompat changes its own checked state on a tap before the click
     * listener sends anything.
     */
    private SwitchCompat out1,out2,out3,out4,out5;

    /**
     * dialogBuilder and alertDialog are shared by every dialog opened through these fields.
     * Listeners read alertDialog when they are clicked, so opening another dialog changes which
     * one they dismiss.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    /**
     * Runs the output_toggle_autoTimeTask runnables after a delay, so that an output is shown as
     * off again. The delay is 5 s after pulse or timer commands, 60 s for toggle or timed-alarm
     * outputs, or the configured seconds for a timed start.
     */
    private Handler output_toggle_auto = new Handler();

    /**
     * Set by the first back press and cleared 2 s later. A second press while it is true leaves
     * the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private Handler sms_preview_auto = new Handler();

    /**
     * Command text built by the output and input dialogs. It is a field so that confirmation
     * buttons created later can still send it.
     */
    String sms_out_dlg = "";
    /**
     * default_dev_run is the spinner position restored at start and on resume. sms_read_index is
     * where check_sms starts in the split reply text. sms_read_len is kept in the same app row.
     */
    int default_dev_run = 0 , sms_read_index = 0 , sms_read_len = 0;
    /**
     * sms_content_reads is the last reply segment processed, and check_sms cuts the next reply
     * text to start there. app_set_res1 and app_set_res2 are read from the app row and written
     * back to it as they are.
     */
    String sms_content_reads = "" , app_set_res1 = "" , app_set_res2 = "";
    /**
     * Set to 1 once main_page has looked up the views. show_updates and the timer call
     * main_page(0) first while it is 0, because every view field is null until then.
     */
    int mianipagerunnned = 0;

    /**
     * Image over outputs 4 and 5. show_updates hides it while output 4 is in toggle mode.
     */
    ImageView out45tglimg;

    /**
     * Undoes an output on screen only: it unchecks switch 1 and clears its on state and its
     * pending-timer flag. It is posted on output_toggle_auto after pulse, timer and toggle
     * commands, so the switch falls back without waiting for a reply. The next four runnables do
     * the same for outputs 2 to 5.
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
    private Runnable sms_preview_autoTimeTask = new Runnable() {
        @Override
        public void run() {
            alertDialog.dismiss();
        }
    };

    /**
     * Markers shown next to an output when it follows an input, is driven by the thermostat
     * (output 3 only), or is in alarm mode while off. show_updates hides all of them before
     * deciding which to show.
     */
    ImageButton out1termostat,out2termostat,out3termostat;
    ImageButton out4termostat,out5termostat;
    /**
     * Alarm button. Its icon and colour follow dozdgir_main, and a tap arms the alarm, asks before
     * disarming it, or queries the alarm state.
     */
    ImageButton dozdgirenable;

    /**
     * 1-based list position of the device whose status check_sms last stored, or 0 for none. For
     * example, a change for the third device sets 3, and the next timer step selects position 2
     * and redraws it.
     */
    int devupdates = 0;

    /**
     * Builds the screen. The toolbar, drawer and push client are always set up. On later launches
     * it restores the app row, loads the devices and shows the saved one, or opens add_dev when
     * there are none. On the first launch it only seeds the app row and starts IntroActivity, so
     * this call sets up no device panel, spinner or timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Registers the collapse listener. The listener touches collapse_title and main_collapse
        // only when the bar moves, and both are looked up below.
        initCollapsingToolbar();

        // Starts the PushPole push-messaging client for this app.
        PushPole.initialize(this, true);

        collapse_title = findViewById(R.id.collaps_title);
        main_collapse = findViewById(R.id.main_collapse);

        // Opened before the first-launch check because both branches use it.
        db = new DBHelper(this);

        prefs = Application.getApp().getPrefs();
        // First launch: seed the app row and open the intro. Nothing else of the main screen is
        // set up in this call.
        if (prefs.isFirstTimeLaunch()) {

            // Seeds the app row with id 0, which get_App(0) reads on later launches.
            db.createApp(0L,0," ",0,0," "," ");

            final Intent call_intro_page = new Intent(this, IntroActivity.class);
            this.startActivity(call_intro_page);

        } else {

            prefs.setFirstTimeLaunch(false);

            // Marks the main screen as started. Sms_Receiver.main_apps_run is set to 1 next to it.
            app_start = 1;

            Sms_Receiver.main_apps_run = 1;

            {
                // Restores the saved selection and read position. parseInt needs the stored
                // default_app, sms_ind and sms_len to be integer text. A null map leaves the field
                // defaults: position 0, read index 0 and an empty last segment.
                final HashMap<String, String> app_detail = db.get_App(0);
                if(app_detail!=null) {

                    default_dev_run = Integer.parseInt(app_detail.get("default_app"));
                    sms_content_reads = app_detail.get("sms_content");
                    sms_read_index = Integer.parseInt(app_detail.get("sms_ind"));
                    sms_read_len = Integer.parseInt(app_detail.get("sms_len"));
                    app_set_res1 = app_detail.get("res1");
                    app_set_res2 = app_detail.get("res2");

                }
            }

            // Hidden until initCustomSpinner decides from the selected device's admin flag and
            // res1.
            devinactive = findViewById(R.id.devinactive);
            devinactive.setVisibility(View.INVISIBLE);

            // With at least one device, the lists are loaded and main_page(1) binds the views,
            // starts the timer and draws. With none, the spinner gets a placeholder entry and the
            // add dialog opens at once.
            devices = db.getDeviceCount();
            if (devices >= 1) {

                // Must come before main_page, whose initCustomSpinner reads the lists at
                // dev_select_index, which read_devices has just reset to 0.
                read_devices();

                main_page(1);

            } else {

                initCustomSpinner();

                add_dev();

            }

            // Lets the user add a device from the main layout as well as from the drawer.
            ImageButton addnewdev = findViewById(R.id.addnewdev);

            addnewdev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_dev();
                }
            });


        }

        // Drawer setup runs on both launch paths. The toggle ties the toolbar's menu icon to the
        // drawer's open and closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Drawer entries are handled by onNavigationItemSelected below.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Swaps the title text between the device name and the last-update time as the app bar
     * collapses and expands, and hides main_collapse while the bar is collapsed.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // The toolbar's own title stays blank in both states. The visible text is written into
        // collapse_title instead.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // True while the bar is collapsed.
            boolean isShow = false;
            // -1 means the scroll range is not measured yet. It is read once, on the first
            // callback, and reused after that.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is expanded to minus the scroll range
                // when it is collapsed, so the sum is 0 only when the bar is fully collapsed.
                // Example: range 300 and offset -300 give 0, while offset -120 gives 180 and
                // leaves the expanded text in place.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(" ");
                    collapse_title.setText(select_device_name);
                    main_collapse.setVisibility(View.INVISIBLE);
                    collapse_open = 0;
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    collapse_title.setText(M_Lastupdat);
                    main_collapse.setVisibility(View.VISIBLE);
                    collapse_open = 1;
                    isShow = false;
                }
            }
        });
    }
    /**
     * Handles the drawer entries. Entries that act on a device check devices first and otherwise
     * show a no-active-device toast. The drawer is closed after any entry, and returning true
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_menu_add:
                add_dev();
                break;
            case R.id.nav_menu_del:
                // Delete is offered only when a device exists. The same dialog opens from the
                // delete button in the panel.
                if(devices >=1) {
                    show_menu_pop(mn_deldev);
                } else {
                    show_dialog("فاقد دستگاه فعال");
                }
                break;
            case R.id.nav_menu_setting:
                if(devices >=1) {
                    // Managers (admin 1) get SettingActivity; other users get SettingoActivity.
                    if (select_device_admin == 1) {
                        final Intent call_setting_page = new Intent(this, SettingActivity.class);
                        this.startActivity(call_setting_page);
                    } else {
                        final Intent call_setting_page = new Intent(this, SettingoActivity.class);
                        this.startActivity(call_setting_page);
                    }
                } else {
                    show_dialog("فاقد دستگاه فعال");
                }
                break;
            case R.id.nav_menu_time:
                if(devices >=1) {
                    // Shows a sync toast, then opens TimerActivity.
                    show_dialog("همگام سازی زمان دستگاه");
                    final Intent call_timer_page = new Intent(this, TimerActivity.class);
                    this.startActivity(call_timer_page);
                } else {
                    show_dialog("فاقد دستگاه فعال");
                }
                break;
            case R.id.nav_menu_about:
                about_me();
                break;
            // Opens a fixed channel address through ACTION_VIEW in whatever app handles it.
            case R.id.nav_menu_telegram:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
                startActivity(browserIntent);
                break;

        }
        // Closes the drawer for every entry, including those that only opened a dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Rebuilds the parallel device lists from the database. It clears every list, resets
     * dev_select_index to 0 and clears firstref. Callers that want another device selected must
     * set the index afterwards, and each device gets its auto-refresh again on its next display.
     */
    public void read_devices() {

        // Recounted first, so the guard below and later callers see the current count.
        devices = db.getDeviceCount();

        all_device_name.clear();
        all_device_number.clear();
        all_device_admin.clear();
        all_device_id_table.clear();
        all_device_NO1.clear();all_device_NO2.clear();all_device_NO3.clear();all_device_NO4.clear();all_device_NO5.clear();
        all_device_NI1.clear();all_device_NI2.clear();all_device_NI3.clear();all_device_NI4.clear();all_device_OPR.clear();
        all_device_res1.clear();all_device_res2.clear();
        all_device_times.clear();
        dev_select_index = 0;

        firstref.clear();

        if (devices >= 1) {

            // scan the device table slots 1..100
            for (int a = 1, b = 2; a <= 100; a++,b++) {

                // A null row is skipped, so list positions are packed. If only the first and third
                // slots hold rows, those rows take positions 0 and 1.
                HashMap<String, String> read_device = db.read_device(a, b);
                if (read_device != null) {

                    // Both id and admin must be integer text. parseInt throws
                    // NumberFormatException on other text, and the exception propagates to the
                    // caller.
                    final int tempdevid = Integer.parseInt(read_device.get("id"));

                    final int tempadmin = Integer.parseInt(read_device.get("admin"));

                    {

                        // Each list gets exactly one entry per row, in the same order, which keeps
                        // them parallel.
                        all_device_name.add(read_device.get("name"));
                        all_device_number.add(read_device.get("number"));
                        all_device_NO1.add(read_device.get("no1"));
                        all_device_NO2.add(read_device.get("no2"));
                        all_device_NO3.add(read_device.get("no3"));
                        all_device_NO4.add(read_device.get("no4"));
                        all_device_NO5.add(read_device.get("no5"));
                        all_device_NI1.add(read_device.get("ni1"));
                        all_device_NI2.add(read_device.get("ni2"));
                        all_device_NI3.add(read_device.get("ni3"));
                        all_device_NI4.add(read_device.get("ni4"));
                        all_device_OPR.add(read_device.get("opr"));
                        all_device_res1.add(read_device.get("res1"));
                        all_device_res2.add(read_device.get("res2"));
                        // Ids outside 0 to 500 are stored as 0. The single & evaluates both
                        // comparisons and gives the same result as && here.
                        all_device_id_table.add((tempdevid >= 0 & tempdevid <= 500) ? tempdevid : 0);
                        all_device_admin.add(tempadmin);


                    }

                }

                // Added for every slot, filled or not, so firstref always has 100 entries and can
                // be indexed by database id rather than by list position.
                firstref.add(0);

            }

        }

    }

    /**
     * Looks up every view of the device panel, rebuilds the spinner, wires the top buttons and
     * restarts the status timer. mode 1 also draws the status at once. show_updates calls this
     * with 0 while the views are unbound, so the two never call each other in a loop. It ends by
     * selecting the saved device.
     */
    public void main_page(int mode) {

        // Views are looked up on every call. The same layout returns the same objects, so
        // repeating the lookups is harmless.
        setting_mn = findViewById(R.id.setting);
        voice_call = findViewById(R.id.voicecalls);
        refresh = findViewById(R.id.refresh);

        number_show = findViewById(R.id.numberdev);
        temp_show = findViewById(R.id.temp_show);
        tempsetst = findViewById(R.id.tempsetst);
        temp_ref = findViewById(R.id.temp_ref);
        temp_set = findViewById(R.id.temp_set);
        temp_auto = findViewById(R.id.temp_auto);
        o1s = findViewById(R.id.o1s);
        o2s = findViewById(R.id.o2s);
        o3s = findViewById(R.id.o3s);
        o4s = findViewById(R.id.o4s);
        o5s = findViewById(R.id.o5s);
        o1m = findViewById(R.id.o1m);
        o2m = findViewById(R.id.o2m);
        o3m = findViewById(R.id.o3m);
        o4m = findViewById(R.id.o4m);
        o5m = findViewById(R.id.o5m);
        out1 = findViewById(R.id.out1);
        out2 = findViewById(R.id.out2);
        out3 = findViewById(R.id.out3);
        out4 = findViewById(R.id.out4);
        out5 = findViewById(R.id.out5);
        i1n = findViewById(R.id.i1n);
        i2n = findViewById(R.id.i2n);
        i3n = findViewById(R.id.i3n);
        i4n = findViewById(R.id.i4n);
        i1s = findViewById(R.id.i1s);
        i2s = findViewById(R.id.i2s);
        i3s = findViewById(R.id.i3s);
        i4s = findViewById(R.id.i4s);
        i1m = findViewById(R.id.i1m);
        i2m = findViewById(R.id.i2m);
        i3m = findViewById(R.id.i3m);
        i4m = findViewById(R.id.i4m);


        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        in4 = findViewById(R.id.in4);

        out1termostat = findViewById(R.id.out1termdis);
        out2termostat = findViewById(R.id.out2termdis);
        out3termostat = findViewById(R.id.out3termdis);
        out4termostat = findViewById(R.id.out4termdis);
        out5termostat = findViewById(R.id.out5termdis);

        signant = findViewById(R.id.signant);

        tempmodestt = findViewById(R.id.tempmodestt);

        out45tglimg = findViewById(R.id.out45tglimg);

        dozdgirenable = findViewById(R.id.dozdgirenable);

        // Set before the buttons are wired, so a show_updates call from here on finds the views
        // bound.
        mianipagerunnned = 1;

        // Must follow read_devices. It copies list entry dev_select_index into select_device_* and
        // rebuilds the adapter over all_device_name.
        initCustomSpinner();

        // Asks the selected device for its full status with "OUTX?". check_sms decodes a reply
        // later, and its "outx=" and "inx=" branches read the fixed-position fields.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devices >= 1) {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(select_device_number, null, "OUTX?", null, null);
                    show_dialog("بروزرسانی");

                }
            }
        });
        // Calls the selected device's number directly.
        voice_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devices >= 1) {
                    show_dialog("تماس با دستگاه");
                    // ACTION_CALL dials without showing the dialer and needs the CALL_PHONE
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + select_device_number));
                    startActivity(intent);
                }
            }
        });
        // Same routing as the drawer's settings entry: managers get SettingActivity, others
        // SettingoActivity.
        setting_mn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devices >= 1) {
                    if (select_device_admin == 1) {
                        final Intent call_setting_page = new Intent(MainActivity.this, SettingActivity.class);
                        MainActivity.this.startActivity(call_setting_page);
                    } else {
                        final Intent call_setting_page = new Intent(MainActivity.this, SettingoActivity.class);
                        MainActivity.this.startActivity(call_setting_page);
                    }
                }
            }
        });


        // Only mode 1 draws here. When show_updates itself called main_page(0), it draws right
        // after this returns.
        if (mode == 1) {
            show_updates();
        }
        // startTimer cancels the previous timer first, so repeated main_page calls keep a single
        // one-second tick.
        startTimer();

        // Delete button in the panel, same as the drawer's delete entry.
        ImageButton deldevs = findViewById(R.id.deldev);

        deldevs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(devices >=1) { show_menu_pop(mn_deldev);  }
            }
        });


        // Restores the saved device. setSelection lets the spinner report the position to the
        // listener set in initCustomSpinner, which copies that entry, saves it and redraws.
        if (devices >=1) {
            spinnerCustom.setSelection(default_dev_run);
            dev_select_index = default_dev_run;
        }



    }

    /**
     * Parses the reply in smsinboxrd for the device whose number matches senderPhoneNumber. For
     * that device it loads the last stored status as a baseline, walks the reply segments from
     * sms_read_index, and changes the decoded fields for each phrase it finds. Every segment that
     * changed something stores its own status row. It then remembers the last segment and sets
     * devupdates, so the timer tick redraws that device.
     */
    public void check_sms()
    {
        // Cleared before parsing, so the next tick does not parse the same reply again, whatever
        // happens below.
        new_sms_check = 0;
        try {

            // Stays 0 when nothing about a matching device changes, so the tick then skips the
            // reselect and redraw.
            devupdates = 0;
            // The loop bound is the larger of the stored count and the list size.
            int dvrc = devices;
            if (dvrc < all_device_number.size()) {
                dvrc = all_device_number.size();
            }

            // set to 1 when the message read changed the device state that must be stored
            int sms_changed = 0;

            for (int a = 0; a < dvrc; a++) {
                // Entries with an empty number cannot match a sender, so they are skipped.
                if (all_device_number.get(a).length() < 1) {
                    continue;
                }

                // PhoneNumberUtils.compare matches numbers loosely, so the same number written
                // with or without a country prefix still matches. If several entries match, each
                // one is processed in turn.
                if (PhoneNumberUtils.compare(all_device_number.get(a), senderPhoneNumber)) {
                    try {
                        // The stored row is the baseline. Fields that no phrase mentions keep
                        // their stored values when the new row is written. A null row leaves the
                        // values from the previously parsed or shown device.
                        HashMap<String, String> devdt = db.get_update(all_device_id_table.get(a));
                        if (devdt != null) {
                            tempnow = devdt.get("temp");
                            tempsets = devdt.get("term");
                            tempsauto = devdt.get("atemp");

                            // Any "1" in the stored state text counts as on.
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

                            // Config texts: a letter such as n, t or z, possibly followed by
                            // seconds for a timer.
                            sotmr1 = devdt.get("o1cnf");
                            sotmr2 = devdt.get("o2cnf");
                            sotmr3 = devdt.get("o3cnf");
                            sotmr4 = devdt.get("o4cnf");
                            sotmr5 = devdt.get("o5cnf");

                            // The six checks run in ascending order without else, so the highest
                            // digit present wins. Example: "3" gives 3, and a text holding both 1
                            // and 4 gives 4.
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

                            // Counters and the alarm, signal and arm texts are copied as stored.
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

                        // Cuts the reply text so it begins at the first occurrence of the last
                        // processed segment. If that segment is absent, the whole reply is kept.
                        // An identical earlier segment would move the cut back to that earlier
                        // copy.
                        if (smsinboxrd.contains(sms_content_reads)) {
                            int fstsm = smsinboxrd.indexOf(sms_content_reads);
                            smsinboxrd = smsinboxrd.substring(fstsm);
                        }

                        // Splitting on the marker gives one segment per reply; the marker itself
                        // is dropped.
                        String sms_alls[] = smsinboxrd.split("QUAVIZO");

                        // If the index is past the end it restarts at 0, so every segment is read;
                        // an index equal to the length reads none. Example with 3 segments: index
                        // 5 reads all three, and index 3 reads nothing.
                        int smsastri = sms_read_index;
                        if (smsastri > sms_alls.length) {
                            smsastri = 0;
                        }

                        // Segments are applied in order to the same fields, so a later segment
                        // overrides an earlier one, and each changed segment writes its own row.
                        for (int sID = smsastri; sID < sms_alls.length; sID++) {
                            messageReceived = sms_alls[sID];
                            // Reset for each segment, so only segments with a recognised phrase
                            // write a row.
                            sms_changed = 0;
                            // A "Number <text> >" reply stores "a" plus the text between the
                            // markers as the device's res1. For example, "Number 12 >" stores
                            // "a12". The leading "a" hides devinactive for a manager device.
                            if (messageReceived.contains("Number ") && messageReceived.contains(" >")) {
                                int stcr = messageReceived.indexOf("Number ");
                                int fncr = messageReceived.indexOf(" >", stcr);
                                String phd = messageReceived.substring(stcr + 7, fncr);
                                // Rewrites the device row with every other column taken from the
                                // current lists, so only res1 changes.
                                db.updatDevice(all_device_id_table.get(a), all_device_number.get(a), all_device_name.get(a), all_device_admin.get(a), all_device_NO1.get(a), all_device_NO2.get(a), all_device_NO3.get(a), all_device_NO4.get(a), all_device_NO5.get(a), all_device_NI1.get(a), all_device_NI2.get(a), all_device_NI3.get(a), all_device_NI4.get(a), all_device_OPR.get(a), "a" + phd, all_device_res2.get(a));
                                // Makes the tick reload the lists, so the new res1 reaches
                                // initCustomSpinner's check.
                                devupdates = a + 1;
                            }

                            // An alarm reset switches off every output whose config contains z or
                            // w.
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

                            // The arm state goes to resrv2, which show_updates reads as
                            // dozdgir_main: "1" armed, "0" disarmed.
                            if (messageReceived.contains("Dozdgir > Active")) {
                                resrv2 = "1";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("Dozdgir > Deactive")) {
                                resrv2 = "0";
                                sms_changed = 1;
                            }

                            // Signal level 0 to 6 goes to resrv1 and picks the signal icon. The
                            // checks run upward, so if several levels appear the highest wins.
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

                            // The value starts 6 characters after "Temp:" (5 letters and a space)
                            // and ends at the next space, so a space must follow it. Example:
                            // "Temp: 23 C" gives "23". This also fires inside "Over Temp:" and
                            // "Under Temp:", reading from the first "Temp:" found.
                            if (messageReceived.contains("Temp:")) {
                                int stcr = messageReceived.indexOf("Temp:");
                                int fncr = messageReceived.indexOf(" ", stcr + 6);
                                tempnow = messageReceived.substring(stcr + 6, fncr);
                                sms_changed = 1;
                            }

                            // Offset 8 skips "Target:" and its space, so "Target: 30 C" gives
                            // "30".
                            if (messageReceived.contains("Target:")) {
                                int stcr = messageReceived.indexOf("Target:");
                                int fncr = messageReceived.indexOf(" ", stcr + 8);
                                tempsets = messageReceived.substring(stcr + 8, fncr);
                                sms_changed = 1;
                            }

                            // Offset 12 skips "Temp Set To" and its space, so "Temp Set To 28 C"
                            // gives "28".
                            if (messageReceived.contains("Temp Set To")) {
                                int stcr = messageReceived.indexOf("Temp Set To");
                                int fncr = messageReceived.indexOf(" ", stcr + 12);
                                tempsets = messageReceived.substring(stcr + 12, fncr);
                                sms_changed = 1;
                            }

                            // Sensor drive gives output 3 config a and sets tempsauto to "1".
                            // "Normal Operation" below reverts both.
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

                            // Thermostat switching reports change only output 3's state; its
                            // config stays a.
                            if (messageReceived.contains("Over Temp:")) {
                                if (messageReceived.contains("Out3 > ON")) {
                                    ot3 = 1;
                                    sotmr3 = "a";
                                    sms_changed = 1;
                                }
                            }

                            // The same rule for switching off below the threshold.
                            if (messageReceived.contains("Under Temp:")) {
                                if (messageReceived.contains("Out3 > OFF")) {
                                    ot3 = 0;
                                    sotmr3 = "a";
                                    sms_changed = 1;
                                }
                            }

                            // Mode reports set the output's config letter (n normal, t timer, m
                            // moment) and show it off. The moment reports also clear any pending
                            // auto-off.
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

                            // Toggle mode binds outputs 4 and 5 together: both get g and both are
                            // shown off with nothing pending.
                            if (messageReceived.contains("Out4 > Toggle Mode By Out 5")) {
                                sotmr4 = "g";
                                sotmr5 = "g";
                                tmro4 = 0;
                                tmro5 = 0;
                                ot4 = 0;
                                ot5 = 0;
                                sms_changed = 1;
                            }

                            // Linking an output to its input sets config i and copies the input
                            // code, which can be 0 to 5. show_updates later treats only stored
                            // text containing "1" as on, so code 3 shows as off.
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

                            // Alarm-mode reports, four per output. "Timer ON" gives config w and
                            // "Timer OFF" gives z. With w and the alarm ON, tmro is set, so
                            // show_updates switches the output on and posts an off after 60 s.
                            // With z and the alarm ON, the output is simply on.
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

                            // Toggle steps: whichever of outputs 4 and 5 was switched on gets its
                            // tmro flag, which show_updates turns into a checked switch and an off
                            // 60 s later. The other output is cleared.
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

                            // Stop clears both outputs and their pending flags while keeping
                            // toggle mode.
                            if (messageReceived.contains("Out4,5 > Stop\nToggle Mode")) {
                                ot4 = 0;
                                ot5 = 0;
                                sotmr4 = "g";
                                sotmr5 = "g";
                                tmro4 = 0;
                                tmro5 = 0;
                                sms_changed = 1;
                            }

                            // Timed on. Offset 14 is the length of "Out1 > ON For ", and the
                            // number ends at " Sec". Example: "Out1 > ON For 30 Seconds" gives
                            // config "t30" and tmro1 1. show_updates then checks the switch and
                            // posts the off after 30 × 1000 = 30000 ms.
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

                            // Outputs 2 to 5 follow the output 1 rules with their own fields.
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

                            // Direct reports "OutN : ON" and "OutN : OFF" set the state only. The
                            // blocks below also read the config these reports carry.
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

                            // "Out1 : O" matches both ON and OFF reports. The Config phrase is
                            // searched in the whole segment, and the last matching check (Normal,
                            // Timer, Moment, then Toggle for outputs 4 and 5) sets the letter. The
                            // row is marked changed even when no Config phrase is present.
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

                            // The alarm output state is stored as "1" or "0" in the alarm column.
                            if (messageReceived.contains("ALARM > ON")) {
                                alarmstt = "1";
                                sms_changed = 1;
                            }

                            if (messageReceived.contains("ALARM > OFF")) {
                                alarmstt = "0";
                                sms_changed = 1;
                            }

                            // A cleared counter is stored as "0".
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

                            // Input reports map to the codes used throughout: 1 on and 0 off in
                            // normal mode, 2 and 3 for alarm mode ON and OFF, 4 and 5 for alarm-24
                            // mode ON and OFF.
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

                            // "Normal" reports give the plain codes 1 and 0.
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

                            // The alarm phrases are checked again after the Normal ones. When one
                            // segment holds both kinds for an input, the alarm code wins.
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


                            // A counter follows "Counter: " and ends at ";", which must be
                            // present. The offset is the phrase length: 29 here and 30 for OFF, 26
                            // or 27 without "24", and 18 or 19 for plain reports. Example: "IN1 :
                            // ON\nCounter: 12;" gives "12".
                            if (messageReceived.contains("IN1 Dozdgir 24 : ON\nCounter: ")) {
                                int fstsm = messageReceived.indexOf("IN1 Dozdgir 24 : ON\nCounter: ");
                                if (messageReceived.substring(fstsm + 29).contains(";")) {
                                    int tyt = messageReceived.indexOf(";", fstsm + 29);
                                    sins1 = messageReceived.substring(fstsm + 29, tyt);
                                    sms_changed = 1;
                                }
                            }

                            // Same as above with the one-character-longer OFF phrase.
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

                            // Alarm-mode counters without "24": offsets 26 for ON and 27 for OFF.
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

                            // Plain counters: offsets 18 for ON and 19 for OFF.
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

                            // A zone alarm marks its input as triggered: "Zone N Alarm 24" gives
                            // code 4, and any other zone N alarm gives 2.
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

                            // Any zone report fires the alarm outputs. Config z switches the
                            // output on. Config w shows it off with tmro set, so show_updates
                            // switches it on and posts an off after 60 s.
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

                            // Fixed-position status report, counted from the "o" of "outx=".
                            // Offsets 8 to 12 hold the states of outputs 5, 4, 3, 2 and 1 in that
                            // order, and offsets 17 to 21 hold their config letters in the same
                            // order. A digit other than 0 or 1 leaves that state as it was, and
                            // the text must reach at least 22 characters past "outx=".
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

                                // Only one letter per output is taken, so a timer config arrives
                                // as "t" without seconds.
                                sotmr5 = messageReceived.substring(indt + 17, indt + 18);
                                sotmr4 = messageReceived.substring(indt + 18, indt + 19);
                                sotmr3 = messageReceived.substring(indt + 19, indt + 20);
                                sotmr2 = messageReceived.substring(indt + 20, indt + 21);
                                sotmr1 = messageReceived.substring(indt + 21, indt + 22);

                                // Input block counted from the "i" of "inx=". Offsets 4 to 7 hold
                                // the mode digits and offsets 8 to 11 the level digits of inputs
                                // 4, 3, 2 and 1. The code is 2 × mode + level: mode 1 with level 1
                                // gives 3, and mode 2 with level 0 gives 4. Other digits leave the
                                // code unchanged.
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

                                    // The reading sits at offsets 13 and 14. A leading space means
                                    // a single digit: " 7" gives "7", while "23" gives "23".
                                    if (messageReceived.substring(indtn + 13, indtn + 14).contains(" ")) {
                                        tempnow = messageReceived.substring(indtn + 14, indtn + 15);
                                    } else {
                                        tempnow = messageReceived.substring(indtn + 13, indtn + 15);
                                    }

                                    // The target comes from the text after offset 15, skipping its
                                    // first character and ending at the first ";". Example: " 30;"
                                    // gives "30". Without a ";" the target is left unchanged.
                                    String pte = messageReceived.substring(indtn + 15);
                                    if (pte.contains(";")) {
                                        int stti = 1;
                                        int fnti = pte.indexOf(";");
                                        tempsets = pte.substring(stti, fnti);
                                    }
                                }


                                sms_changed = 1;
                            }

                            // Restart and power-up notices only show a toast naming the device;
                            // they store nothing.
                            if (messageReceived.contains("RESET")) {
                                show_dialog("دستگاه " + all_device_name.get(a) + " در حال راه اندازی مجدد ");
                            }

                            if (messageReceived.contains("Power Up")) {
                                show_dialog("دستگاه " + all_device_name.get(a) + " آماده به کار است ");
                            }

                            // Toggle mode needs both outputs. If only one of outputs 4 and 5
                            // carries g, that one is reset to normal.
                            if (sotmr4.contains("g") && !sotmr5.contains("g")) {
                                sotmr4 = "n";
                                sms_changed = 1;
                            }

                            if (sotmr5.contains("g") && !sotmr4.contains("g")) {
                                sotmr5 = "n";
                                sms_changed = 1;
                            }

                            // Only segments that changed something are stored. tempsauto follows
                            // output 3: config a gives "1", and otherwise a "1" is cleared to "0".
                            if (sms_changed == 1) {
                                if (sotmr3.contains("a")) {
                                    tempsauto = "1";
                                } else if (tempsauto.contains("1")) {
                                    tempsauto = "0";
                                }

                                long millis = System.currentTimeMillis();

                                // Time as HH:mm:ss in Tehran time. Locale.US keeps the digits
                                // Western whatever the device language.
                                SimpleDateFormat dates = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                dates.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                                String date_present = dates.format(new Date(millis));

                                // The stored last-update text is the Jalali date, a comma and the
                                // time; show_updates shows it as the title.
                                JalaliCalendar Jcal = new JalaliCalendar();
                                String dzt = Jcal.getJalaliDate(new Date());

                                // Writes a full status row for the device, with numbers turned
                                // into text. This row is what show_updates and the next check_sms
                                // read.
                                db.new_update(all_device_id_table.get(a), tempnow, tempsets, tempsauto, "" + ot1, sotmr1, ot2 + "", sotmr2, ot3 + "", sotmr3, ot4 + "", sotmr4, ot5 + "", sotmr5, "" + ins1, "" + sins1, "" + ins2, "" + sins2, "" + ins3, "" + sins3, "" + ins4, "" + sins4, alarmstt, etebars, dzt + ", " + date_present, resrv1, resrv2);

                                Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                                long[] pattern = {0, 100, 20, 1200, 50, 200, 100, 1000};
                                // Vibrates once. The array alternates waiting and vibrating times
                                // in milliseconds, and -1 means no repeat.
                                vb.vibrate(pattern, -1);

                                // 1-based so that 0 can mean no change. For example, the first
                                // device (a = 0) gives 1.
                                devupdates = a + 1;
                            }

                        }

                        // The next check cuts the inbox to start at the reply read last, so the
                        // first unread reply is at index 1, however many were read now.
                        sms_read_index = 1;
                        // The last segment is remembered whether or not it changed anything, and
                        // it is saved with the read index in the app row.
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


    /**
     * Draws the selected device from its latest status and setting rows: temperature, outputs,
     * inputs, alarm and signal. It wires the buttons that send commands based on this state. It
     * also sets the decoded fields (ot, sot, ins, modein and others) that sms_out and the dialogs
     * later read, schedules the pending auto-offs flagged by check_sms, and on the first display
     * after read_devices sends the auto-refresh query.
     */
    public void show_updates() {
        try {
            if (devices >= 1) {
//                mainpage

                if (mianipagerunnned == 0) {
                    // Binds the views without drawing, because every view field is null until
                    // main_page runs.
                    main_page(0);
                }

                // Latest stored status row for the selected device's database id.
                HashMap<String, String> updates = db.get_update(select_device_id_table);
                if (updates != null) {
                    M_Lastupdat = updates.get("last_update");
                    // The title holds the last-update time only while the bar is expanded;
                    // collapsed, it keeps the device name.
                    if (collapse_open == 1) {
                        collapse_title.setText(M_Lastupdat);
                    }
                    // The suffix after the number marks manager or user access.
                    if (select_device_admin == 1) {
                        number_show.setText(select_device_number + " ، " + "مدیر");
                    } else {
                        number_show.setText(select_device_number + " ، " + "کاربر");
                    }
                    // Checked in the order 0 then 1, so a text holding both gives 1. Text with
                    // neither keeps the previous value.
                    if (updates.get("alarm").contains("0")) {
                        alarms = 0;
                    }
                    if (updates.get("alarm").contains("1")) {
                        alarms = 1;
                    }
                    temp_show.setText(updates.get("temp") + "°C");
                    tempsetst.setText(updates.get("term") + "°C");
                    // Sends "temp?" to request a fresh reading.
                    temp_ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(select_device_number, null, "temp?", null, null);
                            show_dialog("بروزرسانی دما");
                        }
                    });
                    // Also the prefill for the target dialog in show_menu_pop.
                    tempsets = updates.get("term");
                    if (tempsets.contains("--")) {
                        tempsets = "";
                    }
                    // Only managers may set the target temperature.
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
                    // "temp" and a set "term" must parse as plain integers. Any other text throws
                    // here, and the catch ends the whole refresh, so none of the outputs, inputs,
                    // signal or settings below are updated. A term of "--" is not set yet and
                    // counts as above the temperature.
                    int termph = Integer.parseInt(updates.get("temp"));
                    int termps = tempsets.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(tempsets);
                    // Example: target 30 with reading 25 gives the below-target icon and white
                    // text; target 20 with reading 25 gives the above-target icon and the danger
                    // colour.
                    if (termps > termph) {
                        tempmodestt.setImageResource(R.drawable.termsunder);
                        temp_show.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tempmodestt.setImageResource(R.drawable.termsover);
                        temp_show.setTextColor(getResources().getColor(R.color.danger_hover));
                    }
                    // atemp "0" or "1" selects the manual or auto icon and sets tempauto. Text
                    // with neither keeps the earlier value.
                    if (updates.get("atemp").contains("0")) {
                        tempauto = 0;
                        temp_auto.setImageResource(R.drawable.tempmanul);
                    }
                    if (updates.get("atemp").contains("1")) {
                        tempauto = 1;
                        temp_auto.setImageResource(R.drawable.tempauto);
                    }
                    // Flips the local flag and the icon at once and sends "temp=auto" or
                    // "temp=off". The stored status changes only when a reply is parsed.
                    temp_auto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                    // Labels come from select_device_*, which already carry the default names for
                    // empty ones.
                    out1.setText(select_device_NO1);
                    out2.setText(select_device_NO2);
                    out3.setText(select_device_NO3);
                    out4.setText(select_device_NO4);
                    out5.setText(select_device_NO5);
                    i1n.setText(select_device_NI1);
                    i2n.setText(select_device_NI2);
                    i3n.setText(select_device_NI3);
                    i4n.setText(select_device_NI4);
                    // Everything is reset to defaults before the stored configs are applied, so no
                    // icon or marker from the previously shown device remains.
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

                    // Checked in the order 0 then 1, so a text holding both gives 0. Anything else
                    // is 2 and is shown grey.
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
                    // Sends a command based on the known arm state: disarmed sends "DG ON", armed
                    // asks for confirmation before "DG OFF", and unknown sends "DG?". dozdgir_main
                    // itself changes only after a reply is parsed and redrawn.
                    dozdgirenable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (select_device_admin == 1) {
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
                                    // A local dialog, so its buttons do not depend on the shared
                                    // alertDialog field.
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                        // Any "1" in the state text counts as on.
                        ot1 = 1;
                        out1.setChecked(true);
                    } else {
                        ot1 = 0;
                        out1.setChecked(false);
                    }
                    // Each config letter is tested separately in the order n, t, m, g, a, i, z, w,
                    // so a text holding more than one ends with the last match.
                    if (updates.get("o1cnf").contains("n")) {
                        sot1 = 0;
                        o1m.setImageResource(R.drawable.stt_onoff);
                        o1s.setText("روشن/خاموش");
                    }
                    // Timer config: substring(1) drops the "t", so "t30" shows 30 seconds and
                    // sotmr1 keeps "30" for the timer dialog. When tmro1 is set, the switch is
                    // checked and the off is posted after 30 × 1000 ms. The remainder must then be
                    // digits, because a bare "t" throws in parseLong and the outer catch ends the
                    // redraw.
                    if (updates.get("o1cnf").contains("t")) {
                        sot1 = 1;
                        o1m.setImageResource(R.drawable.stt_timer);
                        o1s.setText("تایمر: "+updates.get("o1cnf").substring(1)+" ثانیه");
                        sotmr1 = updates.get("o1cnf").substring(1);
                        if (tmro1 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, Long.parseLong(sotmr1)*1000);
                            tmro1 = 0;
                            out1.setChecked(true);
                            ot1 = 1;
                        }
                    }
                    // Moment config: a pending start shows the output on for 5 s.
                    if (updates.get("o1cnf").contains("m")) {
                        sot1 = 2;
                        o1m.setImageResource(R.drawable.stt_puls);
                        o1s.setText("لحظه ای");
                        if (tmro1 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 5000);
                            tmro1 = 0;
                            out1.setChecked(true);
                        }
                    }
                    // Toggle config: while the output is on, its switch is reset after 60 s.
                    if (updates.get("o1cnf").contains("g")) {
                        sot1 = 3;
                        o1m.setImageResource(R.drawable.stt_tggl);
                        o1s.setText("معکوس");
                        if (ot1 == 1) {
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 60000);
                        }
                    }
                    // Thermostat config on this output changes only the label and icon.
                    if (updates.get("o1cnf").contains("a")) {
                        sot1 = 4;
                        o1m.setImageResource(R.drawable.stt_temp);
                        o1s.setText("ترموستات");
                    }
                    // Linked config: the marker is always shown, and the label names the linked
                    // input.
                    if (updates.get("o1cnf").contains("i")) {
                        sot1 = 5;
                        o1m.setImageResource(R.drawable.stt_inout);
                        o1s.setText("متصل به "+select_device_NI1);
                        out1termostat.setVisibility(View.VISIBLE);
                    }
                    // Alarm config z: the marker shows while the output is off.
                    if (updates.get("o1cnf").contains("z")) {
                        sot1 = 6;
                        o1m.setImageResource(R.drawable.stt_secur);
                        o1s.setText("دزدگیر");
                        if (ot1 == 0) {
                            out1termostat.setVisibility(View.VISIBLE);
                        }
                    }
                    // Timed alarm config w: like z, plus a pending start that shows the output on
                    // for 60 s.
                    if (updates.get("o1cnf").contains("w")) {
                        sot1 = 7;
                        o1m.setImageResource(R.drawable.stt_secur);
                        o1s.setText("دزدگیر (تایمر)");
                        if (ot1 == 0) {
                            out1termostat.setVisibility(View.VISIBLE);
                        }
                        if (tmro1 == 1) {
                            out1.setChecked(true);
                            output_toggle_auto.postDelayed(output_toggle_autoTimeTask1, 60000);
                            tmro1 = 0;
                        }
                    }
                    // Sends the command for the state before the tap, then flips ot1. For example,
                    // ot1 0 in normal mode sends "out1 on" and sets ot1 to 1. The switch has
                    // already changed on screen by itself.
                    out1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sms_out(1, ot1, sot1);
                            if (ot1 == 0) {
                                ot1 = 1;
                            } else if (ot1 == 1) {
                                ot1 = 0;
                            }
                        }
                    });
                    // The mode menu opens for managers only.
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
                    // Outputs 2, 4 and 5 follow the output 1 rules with their own fields; output 3
                    // differs in its thermostat handling.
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
                        if (tmro3 == 1) {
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
                        // Only output 3 shows its marker in thermostat mode.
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
                            // In sensor mode the tap is refused, and the auto-off runnable puts
                            // the switch back after 1 s.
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
                    // The mode menu is blocked while the sensor drives output 3.
                    o3m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                    // Output 4's toggle uses the pending flag rather than the state, and it hides
                    // the 4-and-5 image.
                    if (updates.get("o4cnf").contains("g")) {
                        sot4 = 3;
                        o4m.setImageResource(R.drawable.stt_tggl);
                        o4s.setText("معکوس");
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
                    // Output 5's toggle also uses the pending flag, but leaves the image alone.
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
                    // Output 5's link label names no particular input, unlike outputs 1 to 4.
                    if (updates.get("o5cnf").contains("i")) {
                        sot5 = 5;
                        o5m.setImageResource(R.drawable.stt_inout);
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
                        // Stored codes collapse to ins 0 or 1 for on or off and to modein 1, 2 or
                        // 3 for normal, alarm and alarm-24. For example, "3" gives ins1 0 and
                        // modein1 2. The else-if chain takes the first digit it tests in the order
                        // 1, 0, 2, 3, 4, 5.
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
                    // Drops any "\nIN2" text from the stored counter before showing it. Inputs 2
                    // and 3 drop "\nIN3" and "\nIN4", and input 4 shows its counter as stored.
                    String conf11 = updates.get("i1cnf").replaceAll("\nIN2", "");
                    i1s.setText(conf11);
                    // The input menu opens for every user; inside it, only the counter reset
                    // checks manager access.
                    i1m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            show_menu_pop(mn_input1);
                        }
                    });
                    // Tapping the input icon queries that input with "in1?".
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

                    // Signal digit from res1, tested upward so the highest digit present wins.
                    // With no digit, anttennas keeps its previous value and icon.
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

                // Settings row for the same device. A missing row leaves the earlier decoded
                // values.
                HashMap<String, String> settings = db.get_setting(select_device_id_table);
                if (settings != null) {
                    // "ref" decides whether the first display sends the auto-refresh query.
                    if (settings.get("ref").contains("0")) {
                        autorefreshh = 0;
                    }
                    if (settings.get("ref").contains("1")) {
                        autorefreshh = 1;
                    }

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

                    // An input's menu icon shows a warning variant when that input's warning flag
                    // is 1.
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

                    // Copied into the static fields, where they stay until the next redraw.
                    usersnumber = settings.get("usrnumb");
                    usersname = settings.get("usrname");
                    managermisspulse = settings.get("mngmispuls");
                    inscallmnger = settings.get("incallmng");
                    reserves1 = settings.get("res1");
                    reserves2 = settings.get("res2");
                    reserves3 = settings.get("res3");
                    reserves4 = settings.get("res4");
                    reserves5 = settings.get("res5");

                    // A device that never reported still has the placeholder last-update text
                    // written by add_dev, so its outputs and inputs are shown with the neutral and
                    // unknown icons.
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

                // Auto-refresh sends "OUTX?" only on the first display of this device since
                // read_devices last cleared firstref.
                if (autorefreshh == 1) {
                    if (firstref.get(select_device_id_table) == 0) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(select_device_number, null, "OUTX?", null, null);
                        show_dialog("بروزرسانی");
                    }
                }
                // remove(int) followed by add(int, ...) replaces the entry at that position and
                // keeps the list length.
                if (firstref.get(select_device_id_table) == 0) {
                    firstref.remove(select_device_id_table);
                    firstref.add(select_device_id_table, 1);
                }

            }
        } catch (Exception e) {
            // Any exception ends the redraw at that point, leaving the views partly updated.
            e.printStackTrace();
        }
    }


    /**
     * Sends the command for a tap on output num, given its state before the tap (out) and its mode
     * code (mod). Normal mode flips the output, timer mode opens a duration dialog, moment and
     * toggle send one-shot commands, and the alarm modes send an alarm reset. Most branches also
     * post that output's auto-off runnable, so the switch falls back after a few seconds until a
     * reply is redrawn.
     */
    private void sms_out(final int num, int out, int mod){
        // Normal mode: the command reverses the state before the tap, so output 2 while off sends
        // "out2 on".
        if (mod == 0){
            String command = "";
            if (out == 0){
                command = "out" + num + " on";
            }
            if (out == 1){
                command = "out" + num + " off";
            }

            SmsManager.getDefault().sendTextMessage(select_device_number, null, command, null, null);
            show_dialog("ارسال تغییرات");
        }
        // Timer mode: a dialog with hour, minute and second fields, prefilled from the stored
        // seconds.
        if (mod == 1){
            dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            View view = getLayoutInflater().inflate(R.layout.get_timer, null);
            ImageButton closecontact = (ImageButton) view.findViewById(R.id.closecontact);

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

            // tt stays 0 when no seconds are stored, which leaves the fields empty.
            int tt = 0;
            try {
                if (num == 1){
                    // Spaces are stripped. show_updates has already reduced a timer config to its
                    // seconds, so the text parses as a number.
                    sotmr1 = sotmr1.replace(" ", "");
                    if (sotmr1.length() >= 1) {
                        tt = Integer.parseInt(sotmr1);
                    }
                }
                if (num == 2){
                    sotmr2 = sotmr2.replace(" ", "");
                    if (sotmr2.length() >= 1) {
                        tt = Integer.parseInt(sotmr2);
                    }
                }
                if (num == 3){
                    sotmr3 = sotmr3.replace(" ", "");
                    if (sotmr3.length() >= 1) {
                        tt = Integer.parseInt(sotmr3);
                    }
                }
                if (num == 4){
                    sotmr4 = sotmr4.replace(" ", "");
                    if (sotmr4.length() >= 1) {
                        tt = Integer.parseInt(sotmr4);
                    }
                }
                if (num == 5){
                    sotmr5 = sotmr5.replace(" ", "");
                    if (sotmr5.length() >= 1) {
                        tt = Integer.parseInt(sotmr5);
                    }
                }
                // Splits the seconds into fields. Example: 3725 gives 1 h, (3725 − 3600) / 60 = 2
                // min and 125 − 120 = 5 s.
                if (tt > 0) {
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

            // Stored in a field because the listeners below run later and read it from there.
            mdtmr = num;
            exute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty fields count as 0; filled ones must be digits for parseInt.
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

                    // Example: 0 h, 1 min and 30 s give 90, and the command "out1:90." for output
                    // 1.
                    int tts = hr * 3600 + mn * 60 + ss;

                    String command = "out" + mdtmr + ":" + tts + ".";
                    SmsManager.getDefault().sendTextMessage(select_device_number, null, command, null, null);
                    show_dialog("ارسال تغییرات");
                    alertDialog.dismiss();
                    // The switch is put back 5 s later; the real state comes from the device's
                    // reply.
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

            // Closing without sending also puts the switch back, because the tap has already
            // changed it.
            closecontact.setOnClickListener(new View.OnClickListener() {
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
        // Moment mode sends just "outN" and resets the switch after 5 s.
        if (mod == 2){
            String command = "out" + num;
            SmsManager.getDefault().sendTextMessage(select_device_number, null, command, null, null);
            show_dialog("ارسال تغییرات");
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
        // Toggle mode on output 4: with a pending run (tmro4 1) it sends "out4 stop"; otherwise it
        // sends "out4 on" and resets the switch after 5 s. Outputs 1 to 3 send nothing in this
        // mode.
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
        // Thermostat mode sends nothing and only resets the switch after 5 s. Mode 5 (linked) has
        // no branch, so its tap sends nothing and the switch stays as tapped.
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
        // Alarm modes z and w: any tap sends "DG RESET".
        if (mod == 6|mod == 7){
            SmsManager.getDefault().sendTextMessage(select_device_number, null, "DG RESET", null, null);
            show_dialog("ارسال تغییرات");
        }
    }


    /**
     * Queries input num with "inN?" and names the input in a toast. A number outside 1 to 4 sends
     * the query without a toast.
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


    // Opens the dialog for the chosen menu entry: temperature, output, delete-device or input settings.
    private void show_menu_pop(int menue) {
        // Target-temperature dialog, prefilled with the current target, which is empty when none
        // is set.
        if (menue == mn_temp) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.set_temp, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            final EditText temps = (EditText) popupView.findViewById(R.id.temps);
            Button settemp = (Button) popupView.findViewById(R.id.exute);
            temps.setText(tempsets);
            settemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-empty input is sent as "temp=<text>."; for example, "30" sends
                    // "temp=30.".
                    String temp_desier = temps.getText().toString();
                    if (temp_desier.length() >= 1)
                    {

                        temp_desier = "temp=" + temp_desier + ".";
                        SmsManager smsManager = SmsManager.getDefault();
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

        // Output mode dialog. The listeners below read the radio buttons and the sot code of the
        // output being edited.
        if ((menue == mn_output1) | (menue == mn_output2) | (menue == mn_output3) | (menue == mn_output4) | (menue == mn_output5)) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.output_settings, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            catnselbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
            // Confirmation panel, hidden until a change needs it.
            final FrameLayout outsecenble = (FrameLayout) popupView.findViewById(R.id.outsecenble);
            outsecenble.setVisibility(View.INVISIBLE);
            TextView mntitle = (TextView) popupView.findViewById(R.id.mntitle);
            TextView moutconftitle = (TextView) popupView.findViewById(R.id.outconftitle);
            Button outconfigbut = (Button) popupView.findViewById(R.id.outconfig);
            final RadioButton outtoinconf = (RadioButton) popupView.findViewById(R.id.outtoinconf);
            if (menue == mn_output1)

            {
                // mdoutconfig fixes the output number used in the commands built below.
                mdoutconfig = 1;
                mntitle.setText("تنظیمات " + select_device_NO1);
                moutconftitle.setText("مد عملکرد " + select_device_NO1);
                outtoinconf.setText(" اتصال " + select_device_NO1 + " به " + select_device_NI1);
                // Linking an output to its input is offered only while that input is in normal
                // mode (modein 1).
                if (modein1 > 1)
                    outtoinconf.setEnabled(false);
            }
            if (menue == mn_output2)

            {
                mdoutconfig = 2;
                mntitle.setText("تنظیمات " + select_device_NO2);
                moutconftitle.setText("مد عملکرد " + select_device_NO2);
                outtoinconf.setText(" اتصال " + select_device_NO2 + " به " + select_device_NI2);
                if (modein2 > 1)
                    outtoinconf.setEnabled(false);
            }
            if (menue == mn_output3)

            {
                mdoutconfig = 3;
                mntitle.setText("تنظیمات " + select_device_NO3);
                moutconftitle.setText("مد عملکرد " + select_device_NO3);
                outtoinconf.setText(" اتصال " + select_device_NO3 + " به " + select_device_NI3);
                if (modein3 > 1)
                    outtoinconf.setEnabled(false);
            }
            if (menue == mn_output4)

            {
                mdoutconfig = 4;
                mntitle.setText("تنظیمات " + select_device_NO4);
                moutconftitle.setText("مد عملکرد " + select_device_NO4);
                outtoinconf.setText(" اتصال " + select_device_NO4 + " به " + select_device_NI4);
                if (modein4 > 1)
                    outtoinconf.setEnabled(false);
            }


            if (menue == mn_output5)

            {
                mdoutconfig = 5;
                mntitle.setText("تنظیمات " + select_device_NO5);
                moutconftitle.setText("مد عملکرد " + select_device_NO5);

                // Output 5 never offers linking to an input.
                outtoinconf.setEnabled(false);
            }
            // Queries the output with "outN?" and closes the dialog.
            ImageButton out_stt = (ImageButton) popupView.findViewById(R.id.outstt);
            out_stt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SmsManager smsManager = SmsManager.getDefault();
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
            // The timeout box belongs to alarm mode. It is visible only while the alarm button is
            // chosen, and checked means the timed variant w.
            final CheckBox timeoutdozdgir = (CheckBox) popupView.findViewById(R.id.timeoutdozdgir);
            timeoutdozdgir.setVisibility(View.INVISIBLE);
            RadioGroup mradio = (RadioGroup) popupView.findViewById(R.id.modouts);
            // Preselects the current mode. A code with no button here leaves nothing selected.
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
                    outtoinconf.setChecked(true);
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
                // Outputs 1 and 2 cannot use toggle or thermostat. Output 3 can use thermostat,
                // output 4 can use toggle, and output 5 can use toggle but not linking.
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
                    outtoinconf.setChecked(true);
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
                    outtoinconf.setChecked(true);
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
                    outtoinconf.setChecked(true);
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
                    outtoinconf.setChecked(true);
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
                outtoinconf.setEnabled(false);
                // While output 5 is toggled with output 4, every choice and the apply button are
                // disabled, so output 5 is changed only through output 4.
                if (sot5 == 3) {
                    outonoff.setEnabled(false);
                    timer.setEnabled(false);
                    pulse.setEnabled(false);
                    outtoinconf.setEnabled(false);
                    termostat.setEnabled(false);
                    dozdgirout.setEnabled(false);
                    outconfigbut.setEnabled(false);
                    outconfigbut.setBackgroundResource(R.drawable.glass_butt);
                }
            }
            // Each mode button shows or hides the timeout box, so it is visible only for alarm
            // mode.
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
            outtoinconf.setOnClickListener(new View.OnClickListener() {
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
            // Builds "config<N>,<letter>" from the chosen button: n, t, m, g (output 4 only), i,
            // z, or zt for the timed alarm. The checks run in that order, so the last checked
            // button wins; thermostat is not encoded here.
            outconfigbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean outonoffbln = outonoff.isChecked();
                    boolean timerbtn = timer.isChecked();
                    boolean pulsebtn = pulse.isChecked();
                    boolean togglebtn = toggle.isChecked();
                    boolean outtoinconfbtn = outtoinconf.isChecked();
                    boolean dozdgiroutbtn = dozdgirout.isChecked();
                    // Cleared first, so a choice that builds nothing leaves it empty.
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
                    // Toggle on any output other than 4 shows an unsupported-output toast and
                    // leaves the command empty.
                    if (togglebtn) {
                        if (mdoutconfig == 4)
                            sms_out_dlg = "config" + mdoutconfig + ",g";
                        else
                            show_dialog("عدم پشتیبانی برای این خروجی");
                    }
                    if (outtoinconfbtn) {
                        sms_out_dlg = "config" + mdoutconfig + ",i";
                    }
                    if (dozdgiroutbtn) {
                        boolean timeus = timeoutdozdgir.isChecked();
                        if (timeus)
                            sms_out_dlg = "config" + mdoutconfig + ",zt";
                        else
                            sms_out_dlg = "config" + mdoutconfig + ",z";
                    }
                    outsecenble.setVisibility(View.INVISIBLE);

                    // true when the edited output is currently in alarm mode
                    boolean cghk1 = (sot1 == 6) | (sot1 == 7);
                    boolean cghk2 = (sot2 == 6) | (sot2 == 7);
                    boolean cghk3 = (sot3 == 6) | (sot3 == 7);
                    boolean cghk4 = (sot4 == 6) | (sot4 == 7);
                    boolean cghk5 = (sot5 == 6) | (sot5 == 7);
                    boolean cghk = false;
                    // Picks the flag for the output this dialog edits.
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
                        // Shows the confirmation panel in place. Yes sends the command already
                        // built; no closes the dialog without sending.
                        outsecenble.setVisibility(View.VISIBLE);
                        Button yesin = (Button) popupView.findViewById(R.id.yesin);

                        Button noin = (Button) popupView.findViewById(R.id.noin);
                        TextView titleaskchng = (TextView) popupView.findViewById(R.id.titleaskchng);
                        titleaskchng.setText("آیا خروجی از حالت دزدگیر خارج شود؟");
                        noin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                            }
                        });
                        yesin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmsManager smsManager = SmsManager.getDefault();
                                smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                                show_dialog("اعمال تنظیمات");
                                alertDialog.dismiss();
                            }
                        });
                    } else {

                        // Any built command is at least 9 characters ("config1,n"), so a length
                        // over 5 separates a built command from an empty one.
                        if (sms_out_dlg.length() > 5) {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                            alertDialog.dismiss();
                            show_dialog("اعمال تنظیمات");
                        } else {

                            // With no command built, choosing thermostat on output 3 when it is
                            // not already code 4 asks to confirm "temp=auto". Any other empty
                            // choice shows an error toast.
                            if ((menue == mn_output3) & termostat.isChecked() & (!(sot3 == 4))) {

                                outsecenble.setVisibility(View.VISIBLE);
                                Button yesin = (Button) popupView.findViewById(R.id.yesin);

                                Button noin = (Button) popupView.findViewById(R.id.noin);
                                TextView titleaskchng = (TextView) popupView.findViewById(R.id.titleaskchng);
                                titleaskchng.setText("خروجی 3 به حالت ترموستات تنظیم شود؟");
                                noin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        alertDialog.dismiss();
                                        show_dialog("لغو دستور");
                                    }
                                });
                                yesin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Thermostat is set by the temperature command rather than
                                        // a config command.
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
        // Delete dialog. Both buttons remove the device's device, status and setting rows, then
        // reload the lists, rebuild the spinner at position 0 and set devreloads, so the next tick
        // redraws.
        if (menue == mn_deldev) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.deletdev, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            TextView titledel = (TextView) popupView.findViewById(R.id.titledel);
            titledel.setText(" حذف دستگاه " + select_device_name);
            Button deldev = (Button) popupView.findViewById(R.id.deldev);
            final Button fulldev = (Button) popupView.findViewById(R.id.fulldeldev);
            deldev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    db.deleteDevice(select_device_id_table);
                    db.deleteUpdate(select_device_id_table);
                    db.deleteSetting(select_device_id_table);
                    alertDialog.dismiss();
                    show_dialog("حذف دستگاه از نرم افزار");
                    read_devices();
                    initCustomSpinner();
                    number_show.setText("");
                    devreloads = 1;
                    show_sms_data();
                }
            });
            // The full delete, which also sends "MANAGER=0" to the device, is offered only to
            // managers.
            if (select_device_admin == 1) {
                fulldev.setVisibility(View.VISIBLE);
            } else {
                fulldev.setVisibility(View.INVISIBLE);
            }
            fulldev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // Input mode dialog for normal, alarm or alarm-24 mode, preselected from modein.
        if ((menue == mn_input1) | ((menue == mn_input2) | (menue == mn_input3) | (menue == mn_input4))) {


            dialogBuilder = new AlertDialog.Builder(this);

            final View popupView = getLayoutInflater().inflate(R.layout.input_settings, null);
            ImageButton catnselbtn = (ImageButton) popupView.findViewById(R.id.closecontact);
            dialogBuilder.setView(popupView);
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
            // Builds "IN<N> ON DG", "IN<N> ON DG 24" or "IN<N> OFF DG" from the chosen button.
            inconfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sms_out_dlg = "";
                    boolean indozdgirboln = indozdgir.isChecked();
                    boolean in24dozdgirboln = in24dozdgir.isChecked();
                    boolean indeactdozdgirboln = indeactdozdgir.isChecked();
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
                    // Turning alarm mode off asks for confirmation whenever any input is in an
                    // alarm mode, not only the edited one. Other choices are sent at once.
                    if ((cghk1 | cghk2 | cghk3 | cghk4)) {
                        if (indeactdozdgirboln) {
                            insecenble.setVisibility(View.VISIBLE);
                            Button yesin = (Button) popupView.findViewById(R.id.yesin);

                            Button noin = (Button) popupView.findViewById(R.id.noin);

                            noin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                }
                            });
                            yesin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(select_device_number, null, sms_out_dlg, null, null);
                                    show_dialog("اعمال تنظیمات");
                                    alertDialog.dismiss();
                                }
                            });
                        } else {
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
            // Queries the input's state and closes the dialog.
            in_stt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    sms_input_ref(mdinconfig);
                }
            });
            // Counter reset "in<N> 0", for managers only. The dialog closes first either way.
            inreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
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


    /**
     * About dialog with a close button; it uses the shared dialog fields.
     */
    private void about_me(){
        dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.about_us, null);
        ImageButton closecont = (ImageButton) view.findViewById(R.id.closecontact);
        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setLayout(width, height);
        alertDialog.show();

        closecont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


    /**
     * Two-step add dialog. The user first picks manager or user access, which sets adminstt, then
     * enters a name, a number and an operator. A valid new entry is inserted with default status
     * and setting rows, a manager entry also sends "MANAGER=1" to the number, and the lists and
     * spinner are rebuilt with the last position selected.
     */
    private void add_dev(){
        dialogBuilder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.add_dev, null);
        ImageButton closecont = (ImageButton) view.findViewById(R.id.closecontact);
        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setLayout(width, height);

        final FrameLayout mngsel = (FrameLayout) view.findViewById(R.id.selectmng);
        final FrameLayout adddvc = (FrameLayout) view.findViewById(R.id.adddev);
        final Button mng = (Button) view.findViewById(R.id.mainmng);
        final Button norm = (Button) view.findViewById(R.id.normmng);

        // Only the access choice is visible at first; either button swaps it for the form.
        mngsel.setVisibility(View.VISIBLE);
        adddvc.setVisibility(View.INVISIBLE);

        mng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminstt = "1";
                mngsel.setVisibility(View.INVISIBLE);
                adddvc.setVisibility(View.VISIBLE);
            }
        });
        norm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminstt = "0";
                mngsel.setVisibility(View.INVISIBLE);
                adddvc.setVisibility(View.VISIBLE);
            }
        });

        Button createdev = (Button) view.findViewById(R.id.adddevs);

        final TextInputEditText name = (TextInputEditText) view.findViewById(R.id.name);
        final TextInputEditText number = (TextInputEditText) view.findViewById(R.id.number);

        createdev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number needs at least 10 characters and the name at least 2.
                boolean e1 = number.getText().toString().length() >= 10;
                boolean e2 = name.getText().toString().length() >= 2;
                if (e1 & e2){
                    // A non-null result from check_device means a matching device exists, so
                    // nothing is added.
                    if (db.check_device(number.getText().toString(),name.getText().toString()) != null){
                        show_dialog("دستگاهی با مشخصات مشابه یافت گردید");
                    }
                    else {
                        if (adminstt == "1"){
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(number.getText().toString(), null, "MANAGER=1", null, null);
                        }
                        // Operator code from the radio buttons. The last checked one wins, and
                        // none leaves it empty.
                        RadioButton mtn = (RadioButton) view.findViewById(R.id.mtn);
                        RadioButton mci = (RadioButton) view.findViewById(R.id.mci);
                        RadioButton rig = (RadioButton) view.findViewById(R.id.rig);
                        String opr = "";
                        if (mtn.isChecked()){
                            opr = "mtn";
                        }
                        if (mci.isChecked()){
                            opr = "mci";
                        }
                        if (rig.isChecked()){
                            opr = "rig";
                        }
                        long new_dev_tbl_id;

                        // The device row comes first because its returned id keys the status and
                        // setting rows.
                        new_dev_tbl_id = db.insertNew(number.getText().toString(),
                                name.getText().toString(),
                                adminstt,"","","","",
                                "","","","","",opr,"","");
                        // Initial status row. Its last-update text is the placeholder that
                        // show_updates detects to show unknown icons until a real reply arrives.
                        db.creatUpdate(new_dev_tbl_id,"25","50"
                                ,"0","0","n","0","n","0",
                                "n","0","n","0","n",
                                "0","0","0","0","0","0","0",
                                "0","0","","نیازمند بروزرسانی","",
                                "");
                        db.creatSetting(new_dev_tbl_id,"0","1","1","1","1","1","","","",
                                "","","","","","");

                        alertDialog.dismiss();
                        if (adminstt == "1"){
                            show_dialog("کنترل و نظارت دستگاه پس از دریافت تاییدیه از دستگاه");
                        }
                        else{
                            show_dialog("در صورتیکه توسط مدیر اصلی قبلا افزوده شده اید، قادر به کنترل و نظارت خواهید بود");
                        }
                        // Reload and rebuild, then select the last list position and set
                        // devreloads, so the next tick redraws.
                        read_devices();
                        initCustomSpinner();

                        devreloads = 1;
                        spinnerCustom.setSelection(devices -1);
                        dev_select_index = devices -1;

                    }
                }
                else {
                    show_dialog("اطلاعات وارد شده را چک کنید");
                }

            }
        });

        // Shown after all listeners are set.
        alertDialog.show();

        closecont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    // Shows the given text in a custom long toast
    public void show_dialog(String text){
        // Inflated with the activity's toast container as its parent, if present, and shown with
        // Toast.LENGTH_LONG.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_errors,
                (ViewGroup) findViewById(R.id.custom_toast_layoutO));

        TextView text_err = (TextView) layout.findViewById(R.id.dialog_text_warn);
        text_err.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /**
     * Copies the entry at dev_select_index into select_device_* and rebuilds the spinner adapter
     * over all_device_name. With no devices, it appends a placeholder name so the spinner has
     * something to show. The selection listener repeats the copy for the chosen position, saves it
     * as the default and redraws.
     */
    private void initCustomSpinner(){
        if (devices >= 1) {
            select_device_name = all_device_name.get(dev_select_index);
            select_device_number = all_device_number.get(dev_select_index);
            select_device_id_table = all_device_id_table.get(dev_select_index);
            select_device_admin = all_device_admin.get(dev_select_index);
            select_device_NO1 = all_device_NO1.get(dev_select_index);
            // Empty output and input names fall back to numbered default labels.
            if (select_device_NO1.equals("")){
                select_device_NO1 = "خروجی 1";
            }
            select_device_NO2 = all_device_NO2.get(dev_select_index);
            if (select_device_NO2.equals("")){
                select_device_NO2 = "خروجی 2";
            }
            select_device_NO3 = all_device_NO3.get(dev_select_index);
            if (select_device_NO3.equals("")){
                select_device_NO3 = "خروجی 3";
            }
            select_device_NO4 = all_device_NO4.get(dev_select_index);
            if (select_device_NO4.equals("")){
                select_device_NO4 = "خروجی 4";
            }
            select_device_NO5 = all_device_NO5.get(dev_select_index);
            if (select_device_NO5.equals("")){
                select_device_NO5 = "خروجی 5";
            }
            select_device_NI1 = all_device_NI1.get(dev_select_index);
            if (select_device_NI1.equals("")){
                select_device_NI1 = "ورودی 1";
            }
            select_device_NI2 = all_device_NI2.get(dev_select_index);
            if (select_device_NI2.equals("")){
                select_device_NI2 = "ورودی 2";
            }
            select_device_NI3 = all_device_NI3.get(dev_select_index);
            if (select_device_NI3.equals("")){
                select_device_NI3 = "ورودی 3";
            }
            select_device_NI4 = all_device_NI4.get(dev_select_index);
            if (select_device_NI4.equals("")){
                select_device_NI4 = "ورودی 4";
            }
            select_device_opr = all_device_OPR.get(dev_select_index);
            select_device_res1 = all_device_res1.get(dev_select_index);
            select_device_res2 = all_device_res2.get(dev_select_index);

            // devinactive shows only for a manager device whose res1 lacks "a".
            if (select_device_admin == 1){
                if (select_device_res1.contains("a")){
                    devinactive.setVisibility(View.INVISIBLE);

                }
                else{
                    devinactive.setVisibility(View.VISIBLE);
                }
            }
            else{
                devinactive.setVisibility(View.INVISIBLE);
            }
        }
        else{
            all_device_name.add("فاقد دستگاه فعال");
        }
        spinnerCustom = (Spinner) findViewById(R.id.device_select);
        // The adapter keeps the list object itself, so a later clear and refill by read_devices
        // changes what it shows.
        customSpinnerAdapter = new CustomSpinnerAdapter(MainActivity.this, all_device_name);
        spinnerCustom.setAdapter(customSpinnerAdapter);
        spinnerCustom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position becomes the default restored on start and on resume.
                dev_select_index = position;
                default_dev_run = dev_select_index;
                if (devices >= 1) {
                    select_device_name = all_device_name.get(dev_select_index);
                    select_device_number = all_device_number.get(dev_select_index);
                    select_device_id_table = all_device_id_table.get(dev_select_index);
                    select_device_admin = all_device_admin.get(dev_select_index);
                    select_device_NO1 = all_device_NO1.get(dev_select_index);
                    if (select_device_NO1.equals("")){
                        select_device_NO1 = "خروجی 1";
                    }
                    select_device_NO2 = all_device_NO2.get(dev_select_index);
                    if (select_device_NO2.equals("")){
                        select_device_NO2 = "خروجی 2";
                    }
                    select_device_NO3 = all_device_NO3.get(dev_select_index);
                    if (select_device_NO3.equals("")){
                        select_device_NO3 = "خروجی 3";
                    }
                    select_device_NO4 = all_device_NO4.get(dev_select_index);
                    if (select_device_NO4.equals("")){
                        select_device_NO4 = "خروجی 4";
                    }
                    select_device_NO5 = all_device_NO5.get(dev_select_index);
                    if (select_device_NO5.equals("")){
                        select_device_NO5 = "خروجی 5";
                    }
                    select_device_NI1 = all_device_NI1.get(dev_select_index);
                    if (select_device_NI1.equals("")){
                        select_device_NI1 = "ورودی 1";
                    }
                    select_device_NI2 = all_device_NI2.get(dev_select_index);
                    if (select_device_NI2.equals("")){
                        select_device_NI2 = "ورودی 2";
                    }
                    select_device_NI3 = all_device_NI3.get(dev_select_index);
                    if (select_device_NI3.equals("")){
                        select_device_NI3 = "ورودی 3";
                    }
                    select_device_NI4 = all_device_NI4.get(dev_select_index);
                    if (select_device_NI4.equals("")){
                        select_device_NI4 = "ورودی 4";
                    }
                    select_device_opr = all_device_OPR.get(dev_select_index);
                    select_device_res1 = all_device_res1.get(dev_select_index);
                    select_device_res2 = all_device_res2.get(dev_select_index);

                    if (select_device_admin == 1){
                        if (select_device_res1.contains("a")){
                            devinactive.setVisibility(View.INVISIBLE);

                        }
                        else{
                            devinactive.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        devinactive.setVisibility(View.INVISIBLE);
                    }
                    // Saves the default first, then redraws the newly chosen device.
                    save_new_app_setting();
                    show_updates();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Writes app row 0: the default device position, the last processed segment, the read index
     * and length, and the two res texts. onCreate reads them back through get_App(0).
     */
    private void save_new_app_setting(){
        db.new_app(0L,
                default_dev_run,
                sms_content_reads,
                sms_read_index,
                sms_read_len,
                app_set_res1,
                app_set_res2);
    }


    public void startTimer() {
        // Cancels any running timer first, so only one tick runs.
        stoptimertask();
        //set a new Timer
        timer_SS = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 2000ms the TimerTask will run every 1000ms
        timer_SS.schedule(timerTask_SS, 2000, 1000);
    }



    /**
     * Cancel stops future ticks; a tick already posted to the handler still runs.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer_SS != null) {
            timer_SS.cancel();
            timer_SS = null;
        }
    }

    private void show_sms_data() {
    }

    /**
     * Builds the tick. The Timer thread only posts a Runnable, and all the work runs on the main
     * thread through app_reloading.
     */
    public void initializeTimerTask() {
        timerTask_SS = new TimerTask() {
            @Override
            public void run() {
                app_reloading.post(new Runnable() {
                    @Override
                    public void run() {
                        // One tick runs in this order: reload names, parse a waiting reply,
                        // reselect a changed device, then redraw on request. Because check_sms
                        // sets devupdates, a parsed reply is drawn in the same tick.
                        if (names_reload == 1) {
                            read_devices();
                            names_reload = 0;
                        }
                        if (new_sms_check == 1) {
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            // A distinct vibration pattern marks the arrival of a reply, before
                            // parsing.
                            v.vibrate(new long[]{0, 100, 200, 1200, 300, 400, 100, 800}, -1);

                            check_sms();
                        }
                        if (devupdates >= 1)
                        {
                            read_devices();
                            // Selects the changed device and copies its entry as initCustomSpinner
                            // does. For example, devupdates 2 selects position 1.
                            spinnerCustom.setSelection(devupdates - 1);
                            dev_select_index=devupdates - 1;

                            select_device_name = all_device_name.get(dev_select_index);
                            select_device_number = all_device_number.get(dev_select_index);
                            select_device_id_table = all_device_id_table.get(dev_select_index);
                            select_device_admin = all_device_admin.get(dev_select_index);

                            select_device_NO1 = all_device_NO1.get(dev_select_index);
                            if(select_device_NO1.equals(""))
                                select_device_NO1="خروجی 1";
                            select_device_NO2 = all_device_NO2.get(dev_select_index);
                            if(select_device_NO2.equals(""))
                                select_device_NO2="خروجی 2";

                            select_device_NO3 = all_device_NO3.get(dev_select_index);
                            if(select_device_NO3.equals(""))
                                select_device_NO3="خروجی 3";

                            select_device_NO4 = all_device_NO4.get(dev_select_index);
                            if(select_device_NO4.equals(""))
                                select_device_NO4="خروجی 4";

                            select_device_NO5 = all_device_NO5.get(dev_select_index);
                            if(select_device_NO5.equals(""))
                                select_device_NO5="خروجی 5";

                            select_device_NI1 = all_device_NI1.get(dev_select_index);
                            if(select_device_NI1.equals(""))
                                select_device_NI1="ورودی 1";

                            select_device_NI2 = all_device_NI2.get(dev_select_index);
                            if(select_device_NI2.equals(""))
                                select_device_NI2="ورودی 2";

                            select_device_NI3 = all_device_NI3.get(dev_select_index);
                            if(select_device_NI3.equals(""))
                                select_device_NI3="ورودی 3";

                            select_device_NI4 = all_device_NI4.get(dev_select_index);
                            if(select_device_NI4.equals(""))
                                select_device_NI4="ورودی 4";

                            select_device_opr = all_device_OPR.get(dev_select_index);

                            select_device_res1 = all_device_res1.get(dev_select_index);
                            select_device_res2 = all_device_res2.get(dev_select_index);

                            // Binds the views if they are not bound yet.
                            if(mianipagerunnned==0)
                                main_page(0);

                            if (select_device_admin==1)
                            {
                                if (select_device_res1.contains("a")) {
                                    devinactive.setVisibility(View.INVISIBLE);
                                } else {
                                    devinactive.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                devinactive.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Redraw requested by add or delete.
                        if (devreloads == 1) {
                            if(mianipagerunnned==0)
                                main_page(0);
                            show_updates();
                            devreloads = 0;
                        }
                        // Redraws after check_sms stored a change, then clears the flag.
                        if (devupdates >= 1) {
                            show_updates();
                            devupdates = 0;
                        }
                    }
                });
            }
        };
    }


    @Override
    protected void onPostResume() {
        db = new DBHelper(this);
        if (devices>=1)
            main_page(1);
        if (devices>=1)
        {
            if (default_dev_run != dev_select_index)
                dev_select_index=default_dev_run;
            spinnerCustom.setSelection(default_dev_run);
        }
        super.onPostResume();
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; otherwise a second press within 2 s leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(MainActivity.this, "با فشردن دوباره کلید برگشت خارج شوید", Toast.LENGTH_SHORT).show();

            // Clears the flag 2 s after the first press, so a later press starts over.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Spinner adapter over the shared device-name list. Each row is a new centred white TextView,
     * with more padding in the drop-down.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        private ArrayList<String> asr;
        // Constructor
        public CustomSpinnerAdapter(Context context,ArrayList<String> asr) {

            this.asr = asr;
            activity = context;
        }

        @Override
        public int getCount() {
            return asr.size();
        }

        @Override
        public Object getItem(int i) {
            return asr.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A new TextView on every call; convertView is not reused.
            TextView txt = new TextView(MainActivity.this);
            txt.setPadding(10, 18, 10, 18);
            txt.setTextSize(18);
            txt.setGravity(Gravity.CENTER);
            txt.setText(asr.get(position));
            txt.setTextColor(Color.parseColor("#FFFFFFFF"));
            return txt;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            TextView txt = new TextView(MainActivity.this);
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(6, 6, 6, 6);
            txt.setTextSize(18);
            txt.setText(asr.get(i));
            txt.setTextColor(Color.parseColor("#FFFFFFFF"));
            return txt;
        }
    }
}
