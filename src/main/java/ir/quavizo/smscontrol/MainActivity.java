package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * Main screen: lists the stored devices, shows the selected device's outputs, inputs and
 * temperature, and sends SMS commands to it. Device data sits in static lists so other screens
 * read the same selection.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private FrameLayout main_collapse;
    int debug_system = 1;
    Timer timer_SS;
    TimerTask timerTask_SS;
    final Handler app_reloading = new Handler();
    private Prefs prefs;

    ProgressBar progressBar,devinactive;

    CustomSpinnerAdapter customSpinnerAdapter;
    Spinner spinnerCustom;
    static DBHelper db;
    /**
     * Parallel lists: read_devices clears and refills them together, so one index points to the
     * same device in every list.
     */
    static ArrayList<String> all_device_name = new ArrayList<String>(),all_device_number = new ArrayList<String>(),all_device_NO1 = new ArrayList<String>(),all_device_NO2 = new ArrayList<String>()
            ,all_device_NO3 = new ArrayList<String>(),all_device_NO4 = new ArrayList<String>(),all_device_NO5 = new ArrayList<String>(),all_device_NI1 = new ArrayList<String>(),all_device_NI2 = new ArrayList<String>()
            ,all_device_NI3 = new ArrayList<String>(),all_device_NI4 = new ArrayList<String>(),all_device_OPR = new ArrayList<String>(),all_device_times = new ArrayList<String>(),all_device_res1 = new ArrayList<String>(),all_device_res2 = new ArrayList<String>();
    static ArrayList<Integer> all_device_admin = new ArrayList<Integer>(),all_device_id_table = new ArrayList<Integer>();
    static String select_device_name,select_device_number,select_device_res1,select_device_res2,select_device_opr,select_device_NO1,select_device_NO2,select_device_NO3
            ,select_device_NO4,select_device_NO5,select_device_NI1,select_device_NI2,select_device_NI3,select_device_NI4;
    static String messageReceived , senderPhoneNumber , smsinboxrd;
    static int devices , app_start = 0 , dev_select_index = 0 , select_device_admin = 0 ,select_device_id_table = 0, devreloads = 0 ,app_runned=0 , new_sms_check , names_reload = 0;
    static int alarms = 0,oprtr = 0 ,anttennas = 0 , autorefreshh = 0;
    /**
     * One entry per scanned slot (always 100 after a scan), not per found device, so it is not
     * index-aligned with the all_device_* lists.
     */
    static ArrayList<Integer> firstref = new ArrayList<Integer>();
    static int warningsys = 1 , warns1 = 0 , warns2 = 0 , warns3 = 0 , warns4 = 0;
    static String usersnumber = "" , usersname = "" ,managermisspulse = "",inscallmnger = "" , reserves1 = "" , reserves2 = "" , reserves3 = "" , reserves4 = "" , reserves5 = "";
    int collapse_open = 1;
    private TextView i1n,i2n,i3n,i4n,o1s,o2s,o3s,o4s,o5s,temp_show,tempsetst,i1s,i2s,i3s,i4s,collapse_title,number_show;
    private ImageButton setting_mn,voice_call,refresh,temp_ref,o1m,o2m,o3m,o4m,o5m,temp_set,i1m,i2m,i3m,i4m,temp_auto,signant,tempmodestt,in1,in2,in3,in4;
    String M_Lastupdat = " " , adminstt = "0" ;
    int tempauto = 0 ;
    String tempsets = "" , tempnow = "" , tempsauto = "" , alarmstt = "" , etebars = "" , resrv1 = "" , resrv2 = "";
    int ot1 = 0,ot2=0,ot3=0 , ot4 = 0 , ot5 = 0 , ins1 = 0 , ins2 = 0 , ins3 = 0 , ins4 = 0 , mdtmr = 0 , mdoutconfig = 0 , mdinconfig = 0 , modein1 = 0 , modein2 = 0 , modein3 = 0 , modein4 = 0 , tmro1 = 0 , tmro2 = 0 , tmro3 = 0 , tmro4 = 0 , tmro5 = 0 , sot1 = 0,sot2 = 0 ,sot3 = 0 ,sot4 = 0 ,sot5 = 0 , dozdgir_main = 2;
    String sins1 = "0",sins2 = "0" , sins3 = "0" , sins4 = "0" , sotmr1 = "" , sotmr2 = "" , sotmr3 = "" , sotmr4 = "" , sotmr5 = "";

    /**
     * Codes passed to show_menu_pop to pick which popup menu opens.
     */
    int mn_temp = 1 , mn_output1 = 2 , mn_output2 = 3 , mn_output3 = 4 , mn_output4 = 5 , mn_output5 = 6 , mn_deldev = 7 , mn_input1 = 8 , mn_input2 = 9 , mn_input3 = 10 , mn_input4 = 11;

    private SwitchCompat out1,out2,out3,out4,out5;

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    private Handler output_toggle_auto = new Handler();

    boolean doubleBackToExitPressedOnce = false;

    private Handler sms_preview_auto = new Handler();

    String sms_out_dlg = "";
    int default_dev_run = 0 , sms_read_index = 0 , sms_read_len = 0;
    String sms_content_reads = "" , app_set_res1 = "" , app_set_res2 = "";
    int mianipagerunnned = 0;

    ImageView out45tglimg;

    /**
     * The five auto-off tasks below are alike. Each clears its switch, its ot flag and its tmro
     * flag together, so the UI and the stored state agree once the timed output ends. They run on
     * the looper of the thread that built the activity, the main thread, so touching views here is
     * allowed.
     */
    private Runnable output_toggle_autoTimeTask1 = new Runnable() {
        @Override
        public void run() {
            out1.setChecked(false);
            MainActivity.this.ot1 = 0;
            tmro1 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask2 = new Runnable() {
        @Override
        public void run() {
            out2.setChecked(false);
            MainActivity.this.ot2 = 0;
            tmro2 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask3 = new Runnable() {
        @Override
        public void run() {
            out3.setChecked(false);
            MainActivity.this.ot3 = 0;
            tmro3 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask4 = new Runnable() {
        @Override
        public void run() {
            out4.setChecked(false);
            MainActivity.this.ot4 = 0;
            tmro4 = 0;
        }
    };
    private Runnable output_toggle_autoTimeTask5 = new Runnable() {
        @Override
        public void run() {
            out5.setChecked(false);
            MainActivity.this.ot5 = 0;
            tmro5 = 0;
        }
    };
    /**
     * alertDialog must be non-null when this runs, or dismiss throws.
     */
    private Runnable sms_preview_autoTimeTask = new Runnable() {
        @Override
        public void run() {
            alertDialog.dismiss();
        }
    };

    ImageButton out1termostat,out2termostat,out3termostat;
    ImageButton out4termostat,out5termostat;
    ImageButton dozdgirenable;

    int devupdates = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initCollapsingToolbar();

        PushPole.initialize(this, true);

        collapse_title = findViewById(R.id.collaps_title);
        main_collapse = findViewById(R.id.main_collapse);

        db = new DBHelper(this);

        prefs = Application.getApp().getPrefs();
        // On first launch only the app row (id 0) is created and the intro opens. No device views,
        // listeners or timer are set up on this path.
        if (prefs.isFirstTimeLaunch()) {

            this.db.createApp(0L,0," ",0,0," "," ");

            final Intent call_intro_page = new Intent(this, IntroActivity.class);
            this.startActivity(call_intro_page);

        } else {

            prefs.setFirstTimeLaunch(false);

            app_start = 1;

            // Set before any device reading so that Sms_Receiver sees the main screen as running.
            Sms_Receiver.main_apps_run = 1;

            {
                // Integer.parseInt throws if default_app, sms_ind or sms_len is null or not
                // numeric.
                final HashMap<String, String> app_detail = this.db.get_App(0);
                if(app_detail!=null) {

                    default_dev_run = Integer.parseInt(app_detail.get("default_app"));
                    sms_content_reads = app_detail.get("sms_content");
                    sms_read_index = Integer.parseInt(app_detail.get("sms_ind"));
                    sms_read_len = Integer.parseInt(app_detail.get("sms_len"));
                    app_set_res1 = app_detail.get("res1");
                    app_set_res2 = app_detail.get("res2");

                }
            }

            devinactive = findViewById(R.id.devinactive);
            devinactive.setVisibility(View.INVISIBLE);

            devices = db.getDeviceCount();
            // With no devices, only the spinner is built and the add-device flow starts. main_page
            // is never reached, so no timer starts.
            if (devices >= 1) {

                read_devices();

                main_page(1);

            } else {

                initCustomSpinner();

                add_dev();

            }

            ImageButton addnewdev = findViewById(R.id.addnewdev);
            ImageButton deldevs = findViewById(R.id.deldev);

            addnewdev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_dev();
                }
            });


        }

        // Runs on both branches, so the drawer works on first launch too.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Intent intentDL = getIntent();
        String action = intentDL.getAction();
        Uri data = intentDL.getData();

    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Cached on the first callback; later changes to the bar's height are not picked
                // up.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset goes from 0 (expanded) down to -scrollRange (collapsed). With
                // range 300, offset -300 gives 0 here, the fully collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    // The built-in title stays a blank space. collapse_title carries the visible
                    // text instead: the device name when collapsed, the last-update text when
                    // expanded.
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
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_menu_add:
                add_dev();
                break;
            case R.id.nav_menu_del:
                // Every device action checks devices >= 1 first, because the select_device_*
                // fields are only meaningful once a device exists.
                if(devices >=1) {
                    show_menu_pop(mn_deldev);
                } else {
                    show_dialog("فاقد دستگاه فعال");
                }
                break;
            case R.id.nav_menu_setting:
                if(devices >=1) {
                    // Admin devices (select_device_admin == 1) open SettingActivity; others open
                    // SettingoActivity.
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
                    show_dialog("همگام سازی زمان دستگاه");
                } else {
                    show_dialog("فاقد دستگاه فعال");
                }
                break;
            case R.id.nav_menu_about:
                about_me();
                break;
            case R.id.nav_menu_telegram:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
                startActivity(browserIntent);
                break;

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Returning true marks the item as handled, and the drawer closes for every item.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void read_devices() {

        // Re-read each time so the count matches the table even after adds or deletes elsewhere.
        devices = db.getDeviceCount();

        all_device_name.clear();
        all_device_number.clear();
        all_device_admin.clear();
        all_device_id_table.clear();
        all_device_NO1.clear();all_device_NO2.clear();all_device_NO3.clear();all_device_NO4.clear();all_device_NO5.clear();
        all_device_NI1.clear();all_device_NI2.clear();all_device_NI3.clear();all_device_NI4.clear();all_device_OPR.clear();
        all_device_res1.clear();all_device_res2.clear();
        all_device_times.clear();
        // Selection resets to the first device. main_page later moves it to default_dev_run.
        dev_select_index = 0;

        firstref.clear();

        if (devices >= 1) {

            // scan the device table slots 1..100
            for (int a = 1, b = 2; a <= 100; a++,b++) {

                HashMap<String, String> read_device = this.db.read_device(a, b);
                if (read_device != null) {

                    // parseInt throws if the row has a null or non-numeric id or admin.
                    final int tempdevid = Integer.parseInt(read_device.get("id"));

                    final int tempadmin = Integer.parseInt(read_device.get("admin"));

                    {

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
                        // Ids outside 0..500 are stored as 0. For example, 42 stays 42, while 750
                        // or -3 become 0. Both sides of & are evaluated, which is harmless here.
                        all_device_id_table.add((tempdevid >= 0 & tempdevid <= 500) ? tempdevid : 0);
                        all_device_admin.add(tempadmin);


                    }

                }

                // Added for every slot, found or not.
                firstref.add(0);

            }

        }

    }

    /**
     * Binds all main-screen views and their click handlers. mode 1 also shows the stored device
     * state. Every call starts the timer again.
     */
    public void main_page(int mode) {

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

        initCustomSpinner();

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devices >= 1) {
                    SmsManager smsManager = SmsManager.getDefault();
                    // Needs the SEND_SMS permission. With null sent and delivery intents, no
                    // result is reported back for this send.
                    smsManager.sendTextMessage(select_device_number, null, "OUTX?", null, null);
                    show_dialog("بروزرسانی");

                    final long millis = System.currentTimeMillis();
                    final SimpleDateFormat dateFor = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    dateFor.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                    final String startTime = dateFor.format(new Date(millis));

                    JalaliCalendar jalaliCalendar = new JalaliCalendar();
                    jalaliCalendar.getJalaliDate(new Date());

                }
            }
        });
        voice_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devices >= 1) {
                    show_dialog("تماس با دستگاه");
                    // ACTION_CALL dials directly and throws SecurityException if CALL_PHONE is not
                    // granted.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + select_device_number));
                    startActivity(intent);
                }
            }
        });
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


        if (mode == 1) {
            show_updates();
        }
        // Called on every main_page run, so one timer per call.
        startTimer();

        ImageButton deldevs = findViewById(R.id.deldev);

        deldevs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(devices >=1) { show_menu_pop(mn_deldev);  }
            }
        });


        if (devices >=1) {
            // default_dev_run comes from the app row. It must be below the spinner's item count,
            // and spinnerCustom must be assigned by this point.
            spinnerCustom.setSelection(default_dev_run);
            dev_select_index = default_dev_run;
        }

        // Marks that the main page views have been bound.
        mianipagerunnned = 1;



    }






}
