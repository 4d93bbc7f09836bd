package ir.quavizo.smscontrol;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavizo.smscontrol.database.DBHelper;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These lists are parallel and are read with one shared index, so they must keep the same
     * length and order. Entry i of every list describes the same device.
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

    static DBHelper db;

    /**
     * Shared by about_me and add_dev. Each call replaces it, and the close buttons dismiss
     * whichever dialog was built last.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    CustomSpinnerAdapter customSpinnerAdapter;
    Timer timer_SS;
    TimerTask timerTask_SS;
    ProgressBar devinactive;
    Spinner spinnerCustom;

    int sms_read_index = 0, sms_read_len = 0;
    String sms_content_reads = "";
    String app_set_res1 = "", app_set_res2 = "";

    String adminstt = "0";

    static int devices;

    static String select_device_name,
            select_device_number,
            select_device_NO1,
            select_device_NO2,
            select_device_NO3,
            select_device_NO4,
            select_device_NO5,
            select_device_NI1,
            select_device_NI2,
            select_device_NI3,
            select_device_NI4,
            select_device_opr,
            select_device_res1,
            select_device_res2;
    static int select_device_id_table;
    static int select_device_admin;
    static int dev_select_index = 0;
    static int devreloads = 0;
    int default_dev_run = 0;

    private void about_me(){
        dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.about_us, null);
        ImageButton closecont = (ImageButton) view.findViewById(R.id.closecontact);
        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout draw its own shape, and the
        // style supplies the open and close animation.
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
     * Builds a two-step dialog. The user first picks the manager or normal role, then fills in
     * name and number and the device is stored locally.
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

        // The entry form stays hidden until a role button is pressed. adminstt is never reset
        // here, but one of the two buttons always sets it before the create button can be seen.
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
                // A number needs at least 10 characters and a name at least 2. The
                // non-short-circuit & evaluates both checks, but both must still hold.
                boolean e1 = number.getText().toString().length() >= 10;
                boolean e2 = name.getText().toString().length() >= 2;
                if (e1 & e2){
                    // A non-null result means a matching device already exists. In that case
                    // nothing is sent or inserted.
                    if (db.check_device(number.getText().toString(),name.getText().toString()) != null){
                        show_dialog("دستگاهی با مشخصات مشابه یافت گردید");
                    }
                    else {
                        if (adminstt == "1"){
                            SmsManager smsManager = SmsManager.getDefault();
                            // The manager request goes out by SMS before anything is written
                            // locally. With null intents, there is no sent or delivery callback.
                            smsManager.sendTextMessage(number.getText().toString(), null, "MANAGER=1", null, null);
                        }
                        RadioButton mtn = (RadioButton) view.findViewById(R.id.mtn);
                        RadioButton mci = (RadioButton) view.findViewById(R.id.mci);
                        RadioButton rig = (RadioButton) view.findViewById(R.id.rig);
                        // opr stays empty if no operator is checked. The checks run in the order
                        // mtn, mci, rig, so a later match overwrites an earlier one.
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

                        // The returned row id links the update row and the setting row to this
                        // device. All three writes use the same id.
                        new_dev_tbl_id = db.insertNew(number.getText().toString(),
                                name.getText().toString(),
                                adminstt,"","","","",
                                "","","","","",opr,"","");
                        // Seeds the status row with starting values, so the device can be shown
                        // before any reply arrives.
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
                        // Reloads the lists from the database and rebuilds the spinner, so the new
                        // device appears in the selector.
                        read_devices();
                        initCustomSpinner();

                        devreloads = 1;
                        // Assumes the new device is last in the reloaded lists. For example, with
                        // 3 devices after the insert, index 2 is selected.
                        spinnerCustom.setSelection(devices -1);
                        dev_select_index = devices -1;

                    }
                }
                else {
                    show_dialog("اطلاعات وارد شده را چک کنید");
                }

            }
        });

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
        LayoutInflater inflater = getLayoutInflater();
        // The root view is passed only so the layout gets its parameters. The toast then shows
        // this custom view instead of plain text.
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
     * Copies the device at dev_select_index into the select_* fields and attaches the spinner.
     * dev_select_index must be in 0..devices-1 whenever devices >= 1.
     */
    private void initCustomSpinner(){
        if (devices >= 1) {
            select_device_name = all_device_name.get(dev_select_index);
            select_device_number = all_device_number.get(dev_select_index);
            select_device_id_table = all_device_id_table.get(dev_select_index);
            select_device_admin = all_device_admin.get(dev_select_index);
            select_device_NO1 = all_device_NO1.get(dev_select_index);
            // An empty stored name falls back to a numbered default label. The same rule applies
            // to each of the NO and NI fields below.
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

            // The progress bar shows only for devices added as manager whose res1 does not yet
            // contain "a". For all other devices it stays hidden.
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
            // With no devices, a placeholder name is added so the spinner is not empty. The other
            // lists stay empty, so they must not be indexed.
            all_device_name.add("فاقد دستگاه فعال");
        }
        spinnerCustom = (Spinner) findViewById(R.id.device_select);
        customSpinnerAdapter = new CustomSpinnerAdapter(MainActivity.this, all_device_name);
        spinnerCustom.setAdapter(customSpinnerAdapter);
        // Selecting an item reloads the same fields as above, then saves the choice and refreshes
        // the shown status.
        spinnerCustom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                dev_select_index = position;
                // Remembered as the default device, so it can be written by save_new_app_setting.
                default_dev_run = dev_select_index;
                // Guards the placeholder row. With devices == 0, position 0 has a name but no
                // entries in the other lists.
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
                    // Saved on every selection, so the stored default always follows the spinner.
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
     * Writes the app settings row under key 0L, together with the SMS read state fields.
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

    /**
     * initializeTimerTask must assign timerTask_SS before it is scheduled, because a Timer rejects
     * a null task.
     */
    public void startTimer() {
        //set a new Timer
        timer_SS = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 2000ms the TimerTask will run every 1000ms
        timer_SS.schedule(timerTask_SS, 2000, 1000);
    }


    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer_SS != null) {
            timer_SS.cancel();
            // A cancelled Timer cannot schedule again. Setting it to null marks it stopped, and
            // startTimer creates a fresh one.
            timer_SS = null;
        }
    }

}
