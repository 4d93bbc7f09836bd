package ir.quavizo.smscontrol;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavizo.smscontrol.database.DBHelper;
import java.util.ArrayList;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    TimerTask timerTask_SS;
    boolean doubleBackToExitPressedOnce = false;
    ProgressBar devinactive;
    int devupdates = 0;
    int default_dev_run = 0;
    int mianipagerunnned = 0;

    static DBHelper db;
    private void show_sms_data() {
    }

    final Handler app_reloading = new Handler();
    public void initializeTimerTask() {
        // The TimerTask runs off the UI thread, so all of its work is posted to app_reloading.
        // That Handler is built with the activity on the main looper, which keeps the spinner and
        // view changes on the UI thread.
        timerTask_SS = new TimerTask() {
            @Override
            public void run() {
                app_reloading.post(new Runnable() {
                    @Override
                    public void run() {
                        if (names_reload == 1) {
                            read_devices();
                            // The flag is cleared only after read_devices returns, so a failing
                            // read leaves it set for the next tick.
                            names_reload = 0;
                        }
                        if (new_sms_check == 1) {
                            Vibrator v = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                            // The pattern alternates off and on times in milliseconds starting
                            // with a 0 ms wait. Passing -1 plays it once without repeating.
                            v.vibrate(new long[]{0, 100, 200, 1200, 300, 400, 100, 800}, -1);

                            check_sms();
                        }
                        // devupdates is a pending selection counted from 1, so 0 means none and a
                        // value of n selects list entry n - 1. Each all_device_* list must hold at
                        // least n entries after read_devices, or the get calls below throw.
                        if (devupdates >= 1)
                        {
                            read_devices();
                            spinnerCustom.setSelection(devupdates - 1);
                            dev_select_index=devupdates - 1;

                            select_device_name = all_device_name.get(dev_select_index);
                            select_device_number = all_device_number.get(dev_select_index);
                            select_device_id_table = all_device_id_table.get(dev_select_index);
                            select_device_admin = all_device_admin.get(dev_select_index);

                            select_device_NO1 = all_device_NO1.get(dev_select_index);
                            // An empty output or input name falls back to a numbered default
                            // label, such as "Output 1" or "Input 4". A null entry would throw
                            // here instead.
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

                            if(mianipagerunnned==0)
                                main_page(0);

                            // The inactive bar shows only for an admin device whose res1 lacks
                            // "a". Every other case hides it.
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
                        if (devreloads == 1) {
                            if(mianipagerunnned==0)
                                main_page(0);
                            show_updates();
                            devreloads = 0;
                        }
                        // This runs after the devreloads block. When both flags are set,
                        // show_updates runs twice in one tick, and devupdates is cleared only
                        // here.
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
        // A new DBHelper is created on every resume and replaces the static one.
        db = new DBHelper(this);
        if (devices>=1)
            main_page(1);
        if (devices>=1)
        {
            // Each resume resets the selection to default_dev_run, dropping any choice made
            // through devupdates.
            if (default_dev_run != dev_select_index)
                dev_select_index=default_dev_run;
            spinnerCustom.setSelection(default_dev_run);
        }
        super.onPostResume();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer absorbs the back press and does not start the exit window.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // A second back press within 2000 ms of the first exits. The posted runnable clears
            // the flag once that window ends.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(MainActivity.this, "با فشردن دوباره کلید برگشت خارج شوید", Toast.LENGTH_SHORT).show();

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
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    Spinner spinnerCustom;
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        /**
         * The adapter keeps the caller's list rather than a copy, so changes to that list show up
         * on the next redraw.
         */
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
            // The position is used as the item id, so ids follow list order rather than device
            // identity.
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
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

            // A new TextView is built on each call and convertView is not reused.
            TextView txt = new TextView(MainActivity.this);
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(6, 6, 6, 6);
            txt.setTextSize(18);
            txt.setText(asr.get(i));
            txt.setTextColor(Color.parseColor("#FFFFFFFF"));
            return txt;
        }
    }

    static int select_device_id_table=0;
    /**
     * These static fields mirror the all_device_* entry at dev_select_index and are shared across
     * activity instances.
     */
    static String select_device_name;
    static String select_device_number;
    static int select_device_admin=0;
    static String select_device_NO1;
    static String select_device_NO2;
    static String select_device_NO3;
    static String select_device_NO4;
    static String select_device_NO5;
    static String select_device_NI1;
    static String select_device_NI2;
    static  String select_device_NI3;
    static String select_device_NI4;
    static String select_device_opr;
    static String select_device_res1;
    static String select_device_res2;

    /**
     * These static lists are parallel and share one index per device. An entry added to one list
     * must be added to all of them at the same position.
     */
    static ArrayList<String> all_device_name = new ArrayList<String>();
    static ArrayList<String> all_device_number = new ArrayList<String>();
    static ArrayList<Integer> all_device_admin = new ArrayList<Integer>();
    static ArrayList<Integer> all_device_id_table = new ArrayList<Integer>();
    static ArrayList<String> all_device_NO1 = new ArrayList<String>();
    static ArrayList<String> all_device_NO2 = new ArrayList<String>();
    static ArrayList<String> all_device_NO3 = new ArrayList<String>();
    static ArrayList<String> all_device_NO4 = new ArrayList<String>();
    static ArrayList<String> all_device_NO5 = new ArrayList<String>();
    static ArrayList<String> all_device_NI1 = new ArrayList<String>();
    static ArrayList<String> all_device_NI2 = new ArrayList<String>();
    static ArrayList<String> all_device_NI3 = new ArrayList<String>();
    static ArrayList<String> all_device_NI4 = new ArrayList<String>();
    static ArrayList<String> all_device_OPR = new ArrayList<String>();
    static ArrayList<String> all_device_res1 = new ArrayList<String>();
    static ArrayList<String> all_device_res2 = new ArrayList<String>();

    static int dev_select_index=0;
    static int devices=0;
    static int devreloads=0;
    static  int names_reload=0;
    static int new_sms_check=0;
}
