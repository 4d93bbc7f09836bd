/*
 * Manages the timers of a device that is controlled by SMS. It shows up to twenty timer rows
 * parsed from the text in MainActivity.allsenario. It builds a "timer:" command for a new timer
 * through a step-by-step form, and sends delete, clock-sync and list requests through SmsManager.
 * The form's sections appear one at a time as add_new_timer_stt climbs from 0 to 5, and the
 * container height is recomputed from saved layout heights at each step. A java.util.Timer ticks
 * every second and redraws the list on the UI thread whenever MainActivity.timers_renew is raised.
 */
package ir.quavizo.smscontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alirezaafkar.sundatepicker.DatePicker;
import com.alirezaafkar.sundatepicker.components.DateItem;
import com.alirezaafkar.sundatepicker.interfaces.DateSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also acts as the click listener for the date button and as the DateSetListener that receives the
 * picked date; onClick and onDateSet route these by view id and picker id.
 */
public class TimerActivity extends AppCompatActivity implements View.OnClickListener, DateSetListener {

    TextView titleadd;
    LinearLayout mfram;
    Button addnewbuttt;
    Button timesel;
    LinearLayout timegetsel;
    LinearLayout extsel;
    LinearLayout daydatesel;
    LinearLayout outsttsetsel;
    RadioGroup outsel;
    RadioButton out1;
    RadioButton out2;
    RadioButton out3;
    RadioButton out4;
    RadioButton dozdgir;
    Button exucte;
    Button datesel;
    Button daysel;
    int dateshow = 1;
    /**
     * Weekday flags w1 to w7, each 1 when chosen and 0 otherwise, in the order of the day dialog's
     * buttons: w1 is the sat button through w7 the fri button. The execute handler packs them into
     * two bit letters.
     */
    int w1 = 0;
    int w2 = 0;
    int w3 = 0;
    int w4 = 0;
    int w5 = 0;
    int w6 = 0;
    int w7 = 0;
    /**
     * Rebuilt from "timer:" on every execute click, so nothing from an earlier attempt carries
     * over.
     */
    String sms_timer_new;
    /**
     * Zero-based index of the first free device slot, set by show_all_timers. It becomes the
     * two-digit row number of the next "timer:" command.
     */
    int timernow_row = 0;
    /**
     * Chosen target: 1 to 4 for the radio outputs, 5 for the dozdgir choice, 0 until one is
     * tapped.
     */
    int outselect = 0;
    /**
     * 1 after outon is tapped and 0 after outoff; it starts at 2 until one of them is pressed. It
     * is written straight into the command for outputs 1 to 4.
     */
    int outstt = 2;
    ImageButton del1;
    ImageButton del2;
    ImageButton del3;
    ImageButton del4;
    ImageButton del5;
    ImageButton del6;
    ImageButton del7;
    ImageButton del8;
    ImageButton del9;
    ImageButton del10;
    ImageButton del11;
    ImageButton del12;
    ImageButton del13;
    ImageButton del14;
    ImageButton del15;
    ImageButton del16;
    ImageButton del17;
    ImageButton del18;
    ImageButton del19;
    ImageButton del20;
    ImageView mode1;
    ImageView mode2;
    ImageView mode3;
    ImageView mode4;
    ImageView mode5;
    ImageView mode6;
    ImageView mode7;
    ImageView mode8;
    ImageView mode9;
    ImageView mode10;
    ImageView mode11;
    ImageView mode12;
    ImageView mode13;
    ImageView mode14;
    ImageView mode15;
    ImageView mode16;
    ImageView mode17;
    ImageView mode18;
    ImageView mode19;
    ImageView mode20;
    FrameLayout bckgm1;
    FrameLayout bckgm2;
    FrameLayout bckgm3;
    FrameLayout bckgm4;
    FrameLayout bckgm5;
    FrameLayout bckgm6;
    FrameLayout bckgm7;
    FrameLayout bckgm8;
    FrameLayout bckgm9;
    FrameLayout bckgm10;
    FrameLayout bckgm11;
    FrameLayout bckgm12;
    FrameLayout bckgm13;
    FrameLayout bckgm14;
    FrameLayout bckgm15;
    FrameLayout bckgm16;
    FrameLayout bckgm17;
    FrameLayout bckgm18;
    FrameLayout bckgm19;
    FrameLayout bckgm20;
    TextView timerstt1;
    TextView timerstt2;
    TextView timerstt3;
    TextView timerstt4;
    TextView timerstt5;
    TextView timerstt6;
    TextView timerstt7;
    TextView timerstt8;
    TextView timerstt9;
    TextView timerstt10;
    TextView timerstt11;
    TextView timerstt12;
    TextView timerstt13;
    TextView timerstt14;
    TextView timerstt15;
    TextView timerstt16;
    TextView timerstt17;
    TextView timerstt18;
    TextView timerstt19;
    TextView timerstt20;
    FrameLayout tmr1;
    FrameLayout tmr2;
    FrameLayout tmr3;
    FrameLayout tmr4;
    FrameLayout tmr5;
    FrameLayout tmr6;
    FrameLayout tmr7;
    FrameLayout tmr8;
    FrameLayout tmr9;
    FrameLayout tmr10;
    FrameLayout tmr11;
    FrameLayout tmr12;
    FrameLayout tmr13;
    FrameLayout tmr14;
    FrameLayout tmr15;
    FrameLayout tmr16;
    FrameLayout tmr17;
    FrameLayout tmr18;
    FrameLayout tmr19;
    FrameLayout tmr20;
    /**
     * Template row: its layout params, saved in layoutparms_tmrdf, are handed to every filled row
     * so that each one takes the template's size.
     */
    FrameLayout tmrdf;
    /**
     * Form stage: 0 idle, 1 output list shown, 2 on/off shown, 3 day/date shown, 4 time shown, 5
     * execute section shown. Each handler advances it only from the stage just before its own, so
     * re-tapping an earlier control never moves the form back.
     */
    int add_new_timer_stt = 0;
    /**
     * These are static, so they belong to the class rather than to one screen; each onCreate
     * overwrites them with the params of its own freshly inflated views.
     */
    static ViewGroup.LayoutParams layoutparms_addnewbuttt;
    static ViewGroup.LayoutParams layoutparms_mfram;
    static ViewGroup.LayoutParams layoutparms_outsel;
    static ViewGroup.LayoutParams layoutparms_outsttsetsel;
    static ViewGroup.LayoutParams layoutparms_daydatesel;
    static ViewGroup.LayoutParams layoutparms_timegetsel;
    static ViewGroup.LayoutParams layoutparms_extsel;
    /**
     * Each row keeps its own params object so that a refresh can put the row back on a zero-height
     * layout after it had borrowed the template's params.
     */
    ViewGroup.LayoutParams layoutparms_tmr1;
    ViewGroup.LayoutParams layoutparms_tmr2;
    ViewGroup.LayoutParams layoutparms_tmr3;
    ViewGroup.LayoutParams layoutparms_tmr4;
    ViewGroup.LayoutParams layoutparms_tmr5;
    ViewGroup.LayoutParams layoutparms_tmr6;
    ViewGroup.LayoutParams layoutparms_tmr7;
    ViewGroup.LayoutParams layoutparms_tmr8;
    ViewGroup.LayoutParams layoutparms_tmr9;
    ViewGroup.LayoutParams layoutparms_tmr10;
    ViewGroup.LayoutParams layoutparms_tmr11;
    ViewGroup.LayoutParams layoutparms_tmr12;
    ViewGroup.LayoutParams layoutparms_tmr13;
    ViewGroup.LayoutParams layoutparms_tmr14;
    ViewGroup.LayoutParams layoutparms_tmr15;
    ViewGroup.LayoutParams layoutparms_tmr16;
    ViewGroup.LayoutParams layoutparms_tmr17;
    ViewGroup.LayoutParams layoutparms_tmr18;
    ViewGroup.LayoutParams layoutparms_tmr19;
    ViewGroup.LayoutParams layoutparms_tmr20;
    ViewGroup.LayoutParams layoutparms_tmrdf;

    /**
     * Parsed pieces of one device row, overwritten by get_content for each row in turn: six-digit
     * date, two weekday letters, four-digit time, one output character and one state character.
     */
    String datemm;
    String timem;
    String om;
    String os;
    Button outon;
    Button outoff;
    /**
     * Row kind from get_content: 1 daily, 2 weekly, 3 one-off, 0 for a row too short to parse.
     */
    int iconm;
    String dateweek;
    /**
     * Display text of the last parsed row. show_all_timers reads it right after each get_content
     * call, before the next row overwrites it.
     */
    String showtexts;
    String outtextstt;
    /**
     * Picked date as YYMMDD, "" when none, and set to "000000" by the execute handler when no date
     * was picked. It is static, so it outlives the activity instance.
     */
    static String dateselect = "";
    /**
     * Picked time as "HH:MM"; the colon is stripped when the command is built.
     */
    static String timeselect = "";
    /**
     * Created during construction on the UI thread, so the runnables it posts from the Timer
     * thread run where views may be touched.
     */
    final Handler app_reloading = new Handler();
    int timerruunned = 0;
    /**
     * Background scheduler for the one-second poll. stoptimertask cancels it and sets it to null.
     */
    Timer timer_SS;
    TimerTask timerTask_SS;
    Button updatetimers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleadd = (TextView) findViewById(R.id.titleadd);
        mfram = (LinearLayout) findViewById(R.id.mfram);
        addnewbuttt = (Button) findViewById(R.id.addnewbuttt);
        timegetsel = (LinearLayout) findViewById(R.id.timegetsel);
        extsel = (LinearLayout) findViewById(R.id.extsel);
        daydatesel = (LinearLayout) findViewById(R.id.daydatesel);
        outsttsetsel = (LinearLayout) findViewById(R.id.outsttsetsel);
        outsel = (RadioGroup) findViewById(R.id.outsel);
        // Sets the form header label; the form itself starts collapsed below.
        titleadd.setText("افزودن تایمر");
        mfram.setVisibility(View.VISIBLE);
        // These heights are read once, before any height is changed, because every later stage
        // sums them to size mfram.
        layoutparms_addnewbuttt = addnewbuttt.getLayoutParams();
        layoutparms_outsel = outsel.getLayoutParams();
        layoutparms_outsttsetsel = outsttsetsel.getLayoutParams();
        layoutparms_daydatesel = daydatesel.getLayoutParams();
        layoutparms_timegetsel = timegetsel.getLayoutParams();
        layoutparms_extsel = extsel.getLayoutParams();
        layoutparms_mfram = mfram.getLayoutParams();
        // Stage 0 shrinks the container to the add button's height, so only that button shows.
        layoutparms_mfram.height = layoutparms_addnewbuttt.height;
        mfram.setLayoutParams (layoutparms_mfram);
        addnewbuttt.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps each section in its place in the layout; how much of the form
        // shows is governed by mfram's explicit height.
        timegetsel.setVisibility(View.INVISIBLE);
        extsel.setVisibility(View.INVISIBLE);
        daydatesel.setVisibility(View.INVISIBLE);
        outsttsetsel.setVisibility(View.INVISIBLE);
        outsel.setVisibility(View.INVISIBLE);
        out1 = (RadioButton) findViewById(R.id.out1);
        out2 = (RadioButton) findViewById(R.id.out2);
        out3 = (RadioButton) findViewById(R.id.out3);
        out4 = (RadioButton) findViewById(R.id.out4);
        dozdgir = (RadioButton) findViewById(R.id.dozdgir);
        tmr1 = (FrameLayout)findViewById(R.id.tmr1);
        tmr2 = (FrameLayout)findViewById(R.id.tmr2);
        tmr3 = (FrameLayout)findViewById(R.id.tmr3);
        tmr4 = (FrameLayout)findViewById(R.id.tmr4);
        tmr5 = (FrameLayout)findViewById(R.id.tmr5);
        tmr6 = (FrameLayout)findViewById(R.id.tmr6);
        tmr7 = (FrameLayout)findViewById(R.id.tmr7);
        tmr8 = (FrameLayout)findViewById(R.id.tmr8);
        tmr9 = (FrameLayout)findViewById(R.id.tmr9);
        tmr10 =(FrameLayout) findViewById(R.id.tmr10);
        tmr11 = (FrameLayout)findViewById(R.id.tmr11);
        tmr12 = (FrameLayout)findViewById(R.id.tmr12);
        tmr13 = (FrameLayout)findViewById(R.id.tmr13);
        tmr14 = (FrameLayout)findViewById(R.id.tmr14);
        tmr15 = (FrameLayout)findViewById(R.id.tmr15);
        tmr16 = (FrameLayout)findViewById(R.id.tmr16);
        tmr17 = (FrameLayout)findViewById(R.id.tmr17);
        tmr18 = (FrameLayout)findViewById(R.id.tmr18);
        tmr19 = (FrameLayout)findViewById(R.id.tmr19);
        tmr20 = (FrameLayout)findViewById(R.id.tmr20);
        tmrdf = (FrameLayout)findViewById(R.id.tmrdf);
        bckgm1= (FrameLayout) findViewById(R.id.bckgm1);
        bckgm2= (FrameLayout) findViewById(R.id.bckgm2);
        bckgm3= (FrameLayout) findViewById(R.id.bckgm3);
        bckgm4= (FrameLayout) findViewById(R.id.bckgm4);
        bckgm5= (FrameLayout) findViewById(R.id.bckgm5);
        bckgm6= (FrameLayout) findViewById(R.id.bckgm6);
        bckgm7= (FrameLayout) findViewById(R.id.bckgm7);
        bckgm8= (FrameLayout) findViewById(R.id.bckgm8);
        bckgm9= (FrameLayout) findViewById(R.id.bckgm9);
        bckgm10=(FrameLayout) findViewById(R.id.bckgm10);
        bckgm11=(FrameLayout) findViewById(R.id.bckgm11);
        bckgm12=(FrameLayout) findViewById(R.id.bckgm12);
        bckgm13=(FrameLayout) findViewById(R.id.bckgm13);
        bckgm14=(FrameLayout) findViewById(R.id.bckgm14);
        bckgm15=(FrameLayout) findViewById(R.id.bckgm15);
        bckgm16=(FrameLayout) findViewById(R.id.bckgm16);
        bckgm17=(FrameLayout) findViewById(R.id.bckgm17);
        bckgm18=(FrameLayout) findViewById(R.id.bckgm18);
        bckgm19=(FrameLayout) findViewById(R.id.bckgm19);
        bckgm20=(FrameLayout) findViewById(R.id.bckgm20);
        updatetimers = (Button) findViewById(R.id.updatetimers);
        // A model string containing "1" is checked first and always hides the sync button. With
        // "2", the button shows only while timerupdates contains "0". With neither, the button
        // keeps the visibility set in the layout.
        if (MainActivity.select_device_dvmdl.contains("1")){
            updatetimers.setVisibility(View.GONE);
        }
        else if (MainActivity.select_device_dvmdl.contains("2")){
            if (MainActivity.timerupdates.contains("0")){
                updatetimers.setVisibility(View.VISIBLE);
            }
            else {
                updatetimers.setVisibility(View.GONE);
            }
        }
        // Sync button: sends the device the current date, weekday and time, then asks it for its
        // timer list, and turns the button orange.
        updatetimers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "-HH:mm" pattern, with its leading dash, is formatted in the Asia/Tehran
                // zone, so it joins directly after the weekday digit. Locale.US keeps the digits
                // ASCII even though the default locale is set to Persian.
                long currentTimeMillis = System.currentTimeMillis();
                SimpleDateFormat dateFormat = new SimpleDateFormat("-HH:mm", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                java.util.Date resultdate = new java.util.Date(currentTimeMillis);
                String currentTimeStringIrst = dateFormat.format(resultdate);
                String currentDateStringIrst = null;
                JalaliCalendar jalaliCalendar = new JalaliCalendar();
                currentDateStringIrst = jalaliCalendar.getJalaliDate(new java.util.Date());
                Calendar c = Calendar.getInstance();
                c.setTime(resultdate);
                SmsManager sms = SmsManager.getDefault();
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Mapping 7 to 0 gives a week that
                // starts on Saturday: Saturday 0, Sunday 1, through Friday 6.
                int cw = c.get(Calendar.DAY_OF_WEEK);
                if (cw == 7){
                    cw = 0;
                }
                // The operator checks run in order and each match overwrites the suffix, so if
                // several substrings match, the last one checked wins. With no match the suffix
                // stays empty.
                String operator_suffix="";
                if (MainActivity.select_device_opr.contains("mtn")){
                    operator_suffix=" MTN";
                }
                if (MainActivity.select_device_opr.contains("mci")){
                    operator_suffix=" MCI";
                }
                if (MainActivity.select_device_opr.contains("rig")){
                    operator_suffix=" RIGHTEL";
                }
                // Message layout: "OUTX? " + date + "-" + weekday digit + "-HH:mm" + suffix. On a
                // Saturday at 09:05, for example, the tail after the date reads "-0-09:05"
                // followed by the suffix.
                sms.sendTextMessage(MainActivity.select_device_number, null, "OUTX? "+currentDateStringIrst+"-"+cw+currentTimeStringIrst+operator_suffix, null, null);
                show_dialog(" بروزرسانی "+currentDateStringIrst+"-"+cw+currentTimeStringIrst);
                // Sent right after the clock message, with nothing awaited in between. The
                // device's reply is not handled here; only the list later found in allsenario is
                // shown.
                sms.sendTextMessage(MainActivity.select_device_number, null, "Timers?", null, null);
                show_dialog("همگام سازی تایمرها");
                // Only the colour changes here; visibility is still governed by timerupdates in
                // show_all_timers and the poll runnable.
                updatetimers.setBackgroundResource(R.color.md_orange_900);
            }
        });
        // Refresh only requests the list with "Timers?"; the redraw comes later from the poll once
        // timers_renew is raised.
        ImageButton refreshtimers = (ImageButton) findViewById(R.id.refreshtimers);
        refreshtimers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_dialog("همگام سازی تایمرها");
                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(MainActivity.select_device_number, null, "Timers?", null, null);
            }
        });
        // Each of the twenty rows has a delete button, a mode icon and a text view, numbered 1 to
        // 20 to match tmr1 to tmr20.
        del1=(ImageButton)findViewById(R.id.del1);
        mode1=(ImageView) findViewById(R.id.mode1);
        timerstt1 = (TextView)findViewById(R.id.timerstt1);
        del2=(ImageButton)findViewById(R.id.del2);
        mode2=(ImageView) findViewById(R.id.mode2);
        timerstt2 = (TextView)findViewById(R.id.timerstt2);
        del3=(ImageButton)findViewById(R.id.del3);
        mode3=(ImageView) findViewById(R.id.mode3);
        timerstt3 = (TextView)findViewById(R.id.timerstt3);
        del4=(ImageButton)findViewById(R.id.del4);
        mode4=(ImageView) findViewById(R.id.mode4);
        timerstt4 = (TextView)findViewById(R.id.timerstt4);
        del5=(ImageButton)findViewById(R.id.del5);
        mode5=(ImageView) findViewById(R.id.mode5);
        timerstt5 = (TextView)findViewById(R.id.timerstt5);
        del6=(ImageButton)findViewById(R.id.del6);
        mode6=(ImageView) findViewById(R.id.mode6);
        timerstt6 = (TextView)findViewById(R.id.timerstt6);
        del7=(ImageButton)findViewById(R.id.del7);
        mode7=(ImageView) findViewById(R.id.mode7);
        timerstt7 = (TextView)findViewById(R.id.timerstt7);
        del8=(ImageButton)findViewById(R.id.del8);
        mode8=(ImageView) findViewById(R.id.mode8);
        timerstt8 = (TextView)findViewById(R.id.timerstt8);
        del9=(ImageButton)findViewById(R.id.del9);
        mode9=(ImageView) findViewById(R.id.mode9);
        timerstt9 = (TextView)findViewById(R.id.timerstt9);
        del10=(ImageButton)findViewById(R.id.del10);
        mode10=(ImageView) findViewById(R.id.mode10);
        timerstt10 = (TextView)findViewById(R.id.timerstt10);
        del11=(ImageButton)findViewById(R.id.del11);
        mode11=(ImageView) findViewById(R.id.mode11);
        timerstt11 = (TextView)findViewById(R.id.timerstt11);
        del12=(ImageButton)findViewById(R.id.del12);
        mode12=(ImageView) findViewById(R.id.mode12);
        timerstt12 = (TextView)findViewById(R.id.timerstt12);
        del13=(ImageButton)findViewById(R.id.del13);
        mode13=(ImageView) findViewById(R.id.mode13);
        timerstt13 = (TextView)findViewById(R.id.timerstt13);
        del14=(ImageButton)findViewById(R.id.del14);
        mode14=(ImageView) findViewById(R.id.mode14);
        timerstt14 = (TextView)findViewById(R.id.timerstt14);
        del15=(ImageButton)findViewById(R.id.del15);
        mode15=(ImageView) findViewById(R.id.mode15);
        timerstt15 = (TextView)findViewById(R.id.timerstt15);
        del16=(ImageButton)findViewById(R.id.del16);
        mode16=(ImageView) findViewById(R.id.mode16);
        timerstt16 = (TextView)findViewById(R.id.timerstt16);
        del17=(ImageButton)findViewById(R.id.del17);
        mode17=(ImageView) findViewById(R.id.mode17);
        timerstt17 = (TextView)findViewById(R.id.timerstt17);
        del18=(ImageButton)findViewById(R.id.del18);
        mode18=(ImageView) findViewById(R.id.mode18);
        timerstt18 = (TextView)findViewById(R.id.timerstt18);
        del19=(ImageButton)findViewById(R.id.del19);
        mode19=(ImageView) findViewById(R.id.mode19);
        timerstt19 = (TextView)findViewById(R.id.timerstt19);
        del20=(ImageButton)findViewById(R.id.del20);
        mode20=(ImageView) findViewById(R.id.mode20);
        timerstt20 = (TextView)findViewById(R.id.timerstt20);
        // Captured before show_all_timers first zeroes these heights and swaps the rows onto the
        // template's params.
        layoutparms_tmr1 = tmr1.getLayoutParams();
        layoutparms_tmr2 = tmr2.getLayoutParams();
        layoutparms_tmr3 = tmr3.getLayoutParams();
        layoutparms_tmr4 = tmr4.getLayoutParams();
        layoutparms_tmr5 = tmr5.getLayoutParams();
        layoutparms_tmr6 = tmr6.getLayoutParams();
        layoutparms_tmr7 = tmr7.getLayoutParams();
        layoutparms_tmr8 = tmr8.getLayoutParams();
        layoutparms_tmr9 = tmr9.getLayoutParams();
        layoutparms_tmr10 = tmr10.getLayoutParams();
        layoutparms_tmr11 = tmr11.getLayoutParams();
        layoutparms_tmr12 = tmr12.getLayoutParams();
        layoutparms_tmr13 = tmr13.getLayoutParams();
        layoutparms_tmr14 = tmr14.getLayoutParams();
        layoutparms_tmr15 = tmr15.getLayoutParams();
        layoutparms_tmr16 = tmr16.getLayoutParams();
        layoutparms_tmr17 = tmr17.getLayoutParams();
        layoutparms_tmr18 = tmr18.getLayoutParams();
        layoutparms_tmr19 = tmr19.getLayoutParams();
        layoutparms_tmr20 = tmr20.getLayoutParams();
        layoutparms_tmrdf = tmrdf.getLayoutParams();
        // The poll's first tick comes two seconds after this call, so the immediate
        // show_all_timers call below draws the list first.
        startTimer();
        // Must run after updatetimers and every row view and params field are looked up, since it
        // touches all of them.
        show_all_timers();
        // Button delN passes N-1, the zero-based slot index that deltimer writes into the command;
        // del1 targets slot 00.
        del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(0);
            }
        });
        del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(1);
            }
        });
        del3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(2);
            }
        });
        del4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(3);
            }
        });
        del5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(4);
            }
        });
        del6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(5);
            }
        });
        del7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(6);
            }
        });
        del8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(7);
            }
        });
        del9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(8);
            }
        });
        del10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(9);
            }
        });
        del11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(10);
            }
        });
        del12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(11);
            }
        });
        del13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(12);
            }
        });
        del14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(13);
            }
        });
        del15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(14);
            }
        });
        del16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(15);
            }
        });
        del17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(16);
            }
        });
        del18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(17);
            }
        });
        del19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(18);
            }
        });
        del20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltimer(19);
            }
        });
        // An output code of 0 or 9 leaves the output free for a timer. Any other code disables its
        // radio button, and codes 1 to 8 and 10 add a mode label in parentheses. Any other code
        // disables the button with no label.
        String out1_text="";
        out1_text=MainActivity.select_device_NO1;
        // The single | evaluates both comparisons; with booleans the result is the same as ||.
        if (MainActivity.sot1==0 | MainActivity.sot1==9){
            out1.setEnabled(true);
        }
        else {
            out1.setEnabled(false);
            if (MainActivity.sot1==1){
                out1_text=out1_text+" (تایمر) ";
            }
            if (MainActivity.sot1==2){
                out1_text=out1_text+" (لحظه ای) ";
            }
            if (MainActivity.sot1==3){
                out1_text=out1_text+" (معکوس) ";
            }
            if (MainActivity.sot1==4){
                out1_text=out1_text+" (ترموستات افزایشی) ";
            }
            if (MainActivity.sot1==5){
                out1_text=out1_text+" (متصل به ورودی) ";
            }
            if (MainActivity.sot1==6){
                out1_text=out1_text+" (دزدگیر) ";
            }
            if (MainActivity.sot1==7){
                out1_text=out1_text+" (دزدگیر تایمری) ";
            }
            if (MainActivity.sot1==8){
                out1_text=out1_text+" (ترموستات کاهشی) ";
            }
            if (MainActivity.sot1==10){
                out1_text=out1_text+" (تایمر - تک زنگ) ";
            }
        }
        out1.setText(out1_text);
        // The same rule is applied to output 2 with sot2.
        String out2_text="";
        out2_text=MainActivity.select_device_NO2;
        if (MainActivity.sot2==0 | MainActivity.sot2==9){
            out2.setEnabled(true);
        }
        else {
            out2.setEnabled(false);
            if (MainActivity.sot2==1){
                out2_text=out2_text+" (تایمر) ";
            }
            if (MainActivity.sot2==2){
                out2_text=out2_text+" (لحظه ای) ";
            }
            if (MainActivity.sot2==3){
                out2_text=out2_text+" (معکوس) ";
            }
            if (MainActivity.sot2==4){
                out2_text=out2_text+" (ترموستات افزایشی) ";
            }
            if (MainActivity.sot2==5){
                out2_text=out2_text+" (متصل به ورودی) ";
            }
            if (MainActivity.sot2==6){
                out2_text=out2_text+" (دزدگیر) ";
            }
            if (MainActivity.sot2==7){
                out2_text=out2_text+" (دزدگیر تایمری) ";
            }
            if (MainActivity.sot2==8){
                out2_text=out2_text+" (ترموستات کاهشی) ";
            }
            if (MainActivity.sot2==10){
                out2_text=out2_text+" (تایمر - تک زنگ) ";
            }
        }
        out2.setText(out2_text);
        // The same rule is applied to output 3 with sot3.
        String out3_text="";
        out3_text=MainActivity.select_device_NO3;
        if (MainActivity.sot3==0 | MainActivity.sot3==9){
            out3.setEnabled(true);
        }
        else {
            out3.setEnabled(false);
            if (MainActivity.sot3==1){
                out3_text=out3_text+" (تایمر) ";
            }
            if (MainActivity.sot3==2){
                out3_text=out3_text+" (لحظه ای) ";
            }
            if (MainActivity.sot3==3){
                out3_text=out3_text+" (معکوس) ";
            }
            if (MainActivity.sot3==4){
                out3_text=out3_text+" (ترموستات افزایشی) ";
            }
            if (MainActivity.sot3==5){
                out3_text=out3_text+" (متصل به ورودی) ";
            }
            if (MainActivity.sot3==6){
                out3_text=out3_text+" (دزدگیر) ";
            }
            if (MainActivity.sot3==7){
                out3_text=out3_text+" (دزدگیر تایمری) ";
            }
            if (MainActivity.sot3==8){
                out3_text=out3_text+" (ترموستات کاهشی) ";
            }
            if (MainActivity.sot3==10){
                out3_text=out3_text+" (تایمر - تک زنگ) ";
            }
        }
        out3.setText(out3_text);
        // The same rule is applied to output 4 with sot4.
        String out4_text="";
        out4_text=MainActivity.select_device_NO4;
        if (MainActivity.sot4==0 | MainActivity.sot4==9){
            out4.setEnabled(true);
        }
        else {
            out4.setEnabled(false);
            if (MainActivity.sot4==1){
                out4_text=out4_text+" (تایمر) ";
            }
            if (MainActivity.sot4==2){
                out4_text=out4_text+" (لحظه ای) ";
            }
            if (MainActivity.sot4==3){
                out4_text=out4_text+" (معکوس) ";
            }
            if (MainActivity.sot4==4){
                out4_text=out4_text+" (ترموستات افزایشی) ";
            }
            if (MainActivity.sot4==5){
                out4_text=out4_text+" (متصل به ورودی) ";
            }
            if (MainActivity.sot4==6){
                out4_text=out4_text+" (دزدگیر) ";
            }
            if (MainActivity.sot4==7){
                out4_text=out4_text+" (دزدگیر تایمری) ";
            }
            if (MainActivity.sot4==8){
                out4_text=out4_text+" (ترموستات کاهشی) ";
            }
            if (MainActivity.sot4==10){
                out4_text=out4_text+" (تایمر - تک زنگ) ";
            }
        }
        out4.setText(out4_text);
        // Starts a new timer: hides the add button, shows the output list and enters stage 1.
        addnewbuttt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnewbuttt.setVisibility(View.INVISIBLE);
                timegetsel.setVisibility(View.INVISIBLE);
                extsel.setVisibility(View.INVISIBLE);
                daydatesel.setVisibility(View.INVISIBLE);
                outsttsetsel.setVisibility(View.INVISIBLE);
                outsel.setVisibility(View.VISIBLE);
                // Each stage sets the height to the sum of its visible sections plus a 20-pixel
                // margin.
                layoutparms_mfram.height = layoutparms_outsel.height + 20;
                mfram.setLayoutParams (layoutparms_mfram);
                add_new_timer_stt = 1;
            }
        });
        outon=(Button)findViewById(R.id.outon);
        outoff=(Button)findViewById(R.id.outoff);
        // Choosing an output opens the on/off section only from stage 1; from a later stage it
        // only changes outselect, so the sections already open stay as they are.
        out1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 1) {
                    outsttsetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 2;
                }
                outselect = 1;
                // Both buttons are relabelled because the dozdgir choice swaps in different
                // labels.
                outon.setText("روشن");
                outoff.setText("خاموش");
            }
        });
        out2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 1) {
                    outsttsetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 2;
                }
                outselect = 2;
                outon.setText("روشن");
                outoff.setText("خاموش");
            }
        });
        out3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 1) {
                    outsttsetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 2;
                }
                outselect = 3;
                outon.setText("روشن");
                outoff.setText("خاموش");
            }
        });
        out4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 1) {
                    outsttsetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 2;
                }
                outselect = 4;
                outon.setText("روشن");
                outoff.setText("خاموش");
            }
        });
        // The alarm target uses outselect 5, and its two buttons are relabelled. Tapping outon
        // still sets outstt to 1, which the execute handler turns into "ZF", and outoff gives
        // "ZN".
        dozdgir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 1) {
                    outsttsetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 2;
                }
                outselect = 5;
                outon.setText("غیرفعال");
                outoff.setText("فعال");
            }
        });
        // outon opens the day/date section only from stage 2, records state 1, and highlights
        // itself while restoring outoff's normal background.
        outon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 2) {
                    daydatesel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height+ layoutparms_daydatesel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 3;
                }
                outstt = 1;
                outon.setBackgroundResource(R.drawable.cus_butt_bnt3c);
                outoff.setBackgroundResource(R.drawable.cus_butt_bnt5);
            }
        });
        // Mirror of outon: records state 0 and highlights outoff instead.
        outoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 2) {
                    daydatesel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height+ layoutparms_daydatesel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 3;
                }
                outstt = 0;
                outoff.setBackgroundResource(R.drawable.cus_butt_bnt5c);
                outon.setBackgroundResource(R.drawable.cus_butt_bnt3);
            }
        });
        datesel = (Button) findViewById(R.id.datesel);
        daysel = (Button)findViewById(R.id.daysel);
        // Opens a fresh day-picker dialog on each tap, drawn from the current w1 to w7 flags, so
        // reopening it shows the earlier picks.
        daysel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TimerActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dayselct, null);
                ImageButton closeDialog = (ImageButton) dialogView.findViewById(R.id.closecontact);
                dialogBuilder.setView(dialogView);
                final AlertDialog alertDialog = dialogBuilder.create();
                // The window has to exist before it can be styled, so create() comes before the
                // animation, background and size are set.
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.show();
                Button sat = (Button) dialogView.findViewById(R.id.sat);
                Button sun = (Button) dialogView.findViewById(R.id.sun);
                Button mon = (Button) dialogView.findViewById(R.id.mon);
                Button tus = (Button) dialogView.findViewById(R.id.tus);
                Button wed = (Button) dialogView.findViewById(R.id.wed);
                Button thr = (Button) dialogView.findViewById(R.id.thr);
                Button fri = (Button) dialogView.findViewById(R.id.fri);
                long currentTimeMillis = System.currentTimeMillis();
                java.util.Date resultdate = new java.util.Date(currentTimeMillis);
                Calendar c = Calendar.getInstance();
                c.setTime(resultdate);
                // Same Saturday-first numbering as the sync button: Saturday 0 through Friday 6.
                int cw = c.get(Calendar.DAY_OF_WEEK);
                if (cw == 7){
                    cw = 0;
                }
                // All day labels are reset to white first, so exactly one label, today's, ends up
                // yellow.
                sat.setTextColor(getResources().getColor(R.color.white));
                sun.setTextColor(getResources().getColor(R.color.white));
                mon.setTextColor(getResources().getColor(R.color.white));
                tus.setTextColor(getResources().getColor(R.color.white));
                wed.setTextColor(getResources().getColor(R.color.white));
                thr.setTextColor(getResources().getColor(R.color.white));
                fri.setTextColor(getResources().getColor(R.color.white));
                if (cw == 0){
                    sat.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 1){
                    sun.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 2){
                    mon.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 3){
                    tus.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 4){
                    wed.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 5){
                    thr.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                if (cw == 6){
                    fri.setTextColor(getResources().getColor(R.color.md_yellow_A700));
                }
                // Each day button's background shows whether its flag is set; dayok marks a chosen
                // day.
                if (w1 == 1){
                    sat.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    sat.setBackgroundResource (R.drawable.dayun);
                }
                if (w2 == 1){
                    sun.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    sun.setBackgroundResource (R.drawable.dayun);
                }
                if (w3 == 1){
                    mon.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    mon.setBackgroundResource (R.drawable.dayun);
                }
                if (w4 == 1){
                    tus.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    tus.setBackgroundResource (R.drawable.dayun);
                }
                if (w5 == 1){
                    wed.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    wed.setBackgroundResource (R.drawable.dayun);
                }
                if (w6 == 1){
                    thr.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    thr.setBackgroundResource (R.drawable.dayun);
                }
                if (w7 == 1){
                    fri.setBackgroundResource (R.drawable.dayok);
                }
                else {
                    fri.setBackgroundResource (R.drawable.dayun);
                }
                // Tapping any day opens the time section if the form is at stage 3, even when the
                // tap unchecks the day, then flips the flag and its background.
                sat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w1 == 0) {
                            w1 = 1;
                            sat.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w1 = 0;
                            sat.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                // The same toggle and stage rule apply to each remaining day, each with its own
                // flag.
                sun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w2 == 0) {
                            w2 = 1;
                            sun.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w2 = 0;
                            sun.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                mon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w3 == 0) {
                            w3 = 1;
                            mon.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w3 = 0;
                            mon.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                tus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w4 == 0) {
                            w4 = 1;
                            tus.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w4 = 0;
                            tus.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                wed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w5 == 0) {
                            w5 = 1;
                            wed.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w5 = 0;
                            wed.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                thr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w6 == 0) {
                            w6 = 1;
                            thr.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w6 = 0;
                            thr.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                fri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (add_new_timer_stt == 3) {
                            timegetsel.setVisibility(View.VISIBLE);
                            layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                            mfram.setLayoutParams (layoutparms_mfram);
                            add_new_timer_stt = 4;
                        }
                        if (w7 == 0) {
                            w7 = 1;
                            fri.setBackgroundResource (R.drawable.dayok);
                        }
                        else {
                            w7 = 0;
                            fri.setBackgroundResource (R.drawable.dayun);
                        }
                    }
                });
                Button yes = (Button) dialogView.findViewById(R.id.yes);
                // Confirming builds the day-button label from the flags in Saturday-to-Friday
                // order, each chosen day adding its initial and a dot, and resets the date
                // button's label.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datesel.setText("انتخاب تاریخ");
                        String days_text = "";
                        if (w1 == 1) {
                            days_text = days_text + "ش.";
                        }
                        if (w2 == 1) {
                            days_text = days_text + "ی.";
                        }
                        if (w3 == 1) {
                            days_text = days_text + "د.";
                        }
                        if (w4 == 1) {
                            days_text = days_text + "س.";
                        }
                        if (w5 == 1) {
                            days_text = days_text + "چ.";
                        }
                        if (w6 == 1) {
                            days_text = days_text + "پ.";
                        }
                        if (w7 == 1) {
                            days_text = days_text + "ج.";
                        }
                        // Every chosen day adds two characters, so a length under 2 means no day
                        // was chosen. When days are chosen the stored date is cleared, so a
                        // command never carries both a date and weekdays.
                        if (days_text.length() < 2) {
                            days_text = "انتخاب روز";
                        } else {
                            dateselect = "";
                        }
                        // For example, with Saturday and Monday chosen, "ش.د." becomes "ش.د".
                        // only the trailing dot of the day list is cut
                        daysel.setText(days_text.endsWith(".") ? days_text.substring(0, days_text.length() - 1) : days_text);

                        alertDialog.dismiss();
                    }
                });
                // Closing without confirming keeps the flags already toggled, since each tap wrote
                // them at once; only the button label stays unchanged.
                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Forces the Persian locale before the date picker is created, and again in
        // onConfigurationChanged, so later resource lookups keep it.
        setLocale("fa");
        // This Date is the inner class extending DateItem, not java.util.Date; elsewhere
        // java.util.Date is written out in full.
        mStartDate = new Date();
        datesel.setOnClickListener(this);
        timesel = (Button) findViewById(R.id.timesel);
        // Tapping the time button opens the execute section from stage 4, even if the picker is
        // then cancelled, and always opens the picker.
        timesel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_new_timer_stt == 4) {
                    extsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + layoutparms_extsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 5;
                }
                // The picker opens at the current hour and minute of the default time zone.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(TimerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Builds a zero-padded "HH:MM": hour 7 and minute 5 give "07:05". Plain
                        // string concatenation of an int always gives ASCII digits.
                        timeselect = "";
                        if (selectedHour <= 9) {
                            timeselect = timeselect + "0" + selectedHour;
                        } else {
                            timeselect = timeselect + selectedHour;
                        }
                        timeselect = timeselect + ":";
                        if (selectedMinute <= 9) {
                            timeselect = timeselect + "0" + selectedMinute;
                        } else {
                            timeselect = timeselect + selectedMinute;
                        }
                        timesel.setText(timeselect);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("انتخاب زمان");
                mTimePicker.show();
            }
        });
        exucte=(Button)findViewById(R.id.exucte);
        // Builds the 23-character "timer:" command from the shared form state, checks it, sends it
        // and resets the form.
        exucte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sms_timer_new = "timer:";
                // timernow_row is the first empty slot found by show_all_timers. When every row is
                // filled it is past the last slot, and the timer is refused below.
                if (timernow_row<=9){
                    sms_timer_new = sms_timer_new + "0" + timernow_row;
                }
                else {
                    sms_timer_new = sms_timer_new + timernow_row;
                }
                sms_timer_new = sms_timer_new + "-";
                // With no date picked, six zeros take the date's place, which keeps the date part
                // at six characters and tells the device there is no date.
                if (dateselect.length() < 4) {
                    dateselect = "000000";
                }
                sms_timer_new = sms_timer_new + dateselect;
                // Letters from 'A' (65) upward carry the weekdays as bits. ds1 holds Saturday 1,
                // Sunday 2, Monday 4 and Tuesday 8, each added as that many single steps.
                int ds1=65;
                if (w1 == 1) {
                    ds1 = ds1 + 1;
                }
                if (w2 == 1) {
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                }
                if (w3 == 1) {
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                }
                if (w4 == 1) {
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                    ds1 = ds1 + 1;
                }
                // ds2 holds Wednesday 1, Thursday 2 and Friday 4. For example, Saturday, Monday
                // and Friday give ds1 = 65+1+4 = 70 'F' and ds2 = 65+4 = 69 'E'.
                int ds2=65;
                if (w5 == 1) {
                    ds2 = ds2 + 1;
                }
                if (w6 == 1) {
                    ds2 = ds2 + 1;
                    ds2 = ds2 + 1;
                }
                if (w7 == 1) {
                    ds2 = ds2 + 1;
                    ds2 = ds2 + 1;
                    ds2 = ds2 + 1;
                    ds2 = ds2 + 1;
                }
                // ds2 is written before ds1, so the example above yields "EF". get_content reads
                // the pair back in the same order.
                sms_timer_new = sms_timer_new+String.format(Locale.US,"%c%c", ds2, ds1);
                sms_timer_new = sms_timer_new + timeselect.replaceAll(":","");
                // For outputs 1 to 4, the output number and the state digit are appended, so
                // output 3 turned off adds "30". The alarm adds "ZF" or "ZN" instead.
                if (outselect <= 4){
                    sms_timer_new = sms_timer_new + (outselect) + (outstt);
                }
                else if (outselect == 5){
                    if (outstt == 1){
                        sms_timer_new = sms_timer_new + "ZF";
                    }
                    else {
                        sms_timer_new = sms_timer_new + "ZN";
                    }
                }
                // "timer:" (6) + two-digit row (2) + "-" (1) + date (6) + day letters (2) + time
                // (4) + output and state (2) = 23. With a row below 100, only the time part varies
                // in length, so an empty time gives 19 and ends in the else branch.
                if (sms_timer_new.length() == 23){
                    // A weekday pair of "AA" together with the zero date means the timer has no
                    // day to run on. The single & evaluates all three checks.
                    if (ds1 == 65 & dateselect.contains("000000") & ds2 == 65){
                        show_dialog("روزی را انتخاب نکرده اید!");
                    }
                    else if (timernow_row >= 20) {
                        show_dialog("حد مجاز تایمرها");
                    }
                    else {
                        show_dialog("اعمال تنظیمات");
                        // Sent with no sent or delivery intents, so nothing here learns whether
                        // the message went out.
                        SmsManager sms = SmsManager.getDefault();
                        sms.sendTextMessage(MainActivity.select_device_number, null, sms_timer_new, null, null);
                        // Both values are static, so they are cleared here to keep them out of the
                        // next timer.
                        dateselect = "";
                        timeselect = "";
                        // The form is collapsed only when it reached stage 5: the day flags and
                        // button labels are cleared and the stage returns to 0. outselect and
                        // outstt are left as they are.
                        if (add_new_timer_stt == 5) {
                            layoutparms_mfram.height = layoutparms_addnewbuttt.height;
                            mfram.setLayoutParams(layoutparms_mfram);
                            addnewbuttt.setVisibility(View.VISIBLE);
                            timegetsel.setVisibility(View.INVISIBLE);
                            extsel.setVisibility(View.INVISIBLE);
                            daydatesel.setVisibility(View.INVISIBLE);
                            outsttsetsel.setVisibility(View.INVISIBLE);
                            outsel.setVisibility(View.INVISIBLE);
                            add_new_timer_stt = 0;
                            outoff.setBackgroundResource(R.drawable.cus_butt_bnt5);
                            outon.setBackgroundResource(R.drawable.cus_butt_bnt3);
                            w1 = 0;
                            w2 = 0;
                            w3 = 0;
                            w4 = 0;
                            w5 = 0;
                            w6 = 0;
                            w7 = 0;
                            datesel.setText("انتخاب تاریخ");
                            daysel.setText("انتخاب روز");
                            timesel.setText("انتخاب زمان");
                        }
                    }
                }
                else {
                    show_dialog("تنظیمات را کامل انجام ندادید");
                }
            }
        });
    }
    /**
     * Asks for confirmation, then sends a command that overwrites the given zero-based slot with
     * an empty timer.
     */
    public void deltimer(final int timers){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TimerActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.deltimer, null);
        ImageButton closeDialog = (ImageButton) dialogView.findViewById(R.id.closecontact);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        TextView titledel = (TextView) dialogView.findViewById(R.id.titledel);
        // The title shows the zero-based index, so the first row reads as timer 0.
        titledel.setText(" حذف تایمر "+timers);
        Button yes = (Button) dialogView.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the toast and the send, so it closes even if
                // sending fails.
                alertDialog.dismiss();
                show_dialog("اعمال تنظیمات");
                String command = "";
                // The slot is zero-padded to two digits: slot 4 gives "timer:04".
                if (timers <= 9){
                    command = "timer:0"+timers;
                }
                else {
                    command = "timer:"+timers;
                }
                // The empty-row payload has the same layout as a new timer: a zero date, "AA" for
                // no weekdays, and zeros for the time, output and state, 23 characters in all.
                command = command +"-000000AA000000";
                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(MainActivity.select_device_number, null, command, null, null);
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Cancelling sends nothing and shows a short toast; the close button below
                // dismisses silently.
                Toast.makeText(TimerActivity.this, "انصراف", Toast.LENGTH_LONG).show();
            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Schedules the poll: first run after 2000 ms, then every 1000 ms, on the Timer's own
     * background thread.
     */
    public void startTimer() {
        timer_SS = new Timer();
        initializeTimerTask();
        timer_SS.schedule(timerTask_SS, 2000, 1000);
        timerruunned = 1;
    }
    /**
     * Cancelling and then setting the field to null makes a second call do nothing.
     */
    public void stoptimertask(){
        if (timer_SS != null){
            timer_SS.cancel();
            timer_SS = null;
        }
    }
    /**
     * Leaving the screen ends the poll, which would otherwise go on with the destroyed views.
     */
    @Override
    protected void onDestroy() {
        stoptimertask();
        super.onDestroy();
    }
    /**
     * The TimerTask does no view work itself; it only posts a check to the UI-thread handler.
     */
    public void initializeTimerTask() {
        timerTask_SS = new TimerTask() {
            public void run() {
                app_reloading.post(new Runnable() {
                    public void run() {
                        // When the renew flag is set, the redraw is queued two seconds later. The
                        // flag is cleared only when that redraw runs, so ticks in the meantime
                        // queue extra runs, which find the flag cleared and skip the toast but
                        // still redraw.
                        if (MainActivity.timers_renew == 1){
                            update_timers_auto.postDelayed(update_timers_autoTimeTask, 2000);
                        }
                    }
                });
            }};
    }
    /**
     * Both the handler and the runnable are created with the activity on the UI thread, which is
     * where the delayed redraw runs.
     */
    private Handler update_timers_auto = new Handler();
    private Runnable update_timers_autoTimeTask = new Runnable() {
        public void run() {
            if (MainActivity.timers_renew == 1){
                show_dialog("بروزرسانی تایمرها");
                // Clearing the flag here means one renew request shows a single toast.
                MainActivity.timers_renew = 0;
            }
            // The same sync-button rule as in onCreate, applied again because timerupdates may
            // have changed since then.
            if (MainActivity.select_device_dvmdl.contains("1")){
                updatetimers.setVisibility(View.GONE);
            }
            else if (MainActivity.select_device_dvmdl.contains("2")){
                if (MainActivity.timerupdates.contains("0")){
                    updatetimers.setVisibility(View.VISIBLE);
                }
                else {
                    updatetimers.setVisibility(View.GONE);
                }
            }
            // Redraws the list from the current allsenario text.
            show_all_timers();
        }
    };
    /**
     * Redraws all twenty rows from MainActivity.allsenario and recomputes timernow_row, the first
     * free slot.
     */
    public void show_all_timers() {
        if (MainActivity.select_device_dvmdl.contains("1")) {
            updatetimers.setVisibility(View.GONE);
        }
        else if (MainActivity.select_device_dvmdl.contains("2")){
            if (MainActivity.timerupdates.contains("0")) {
                updatetimers.setVisibility(View.VISIBLE);
            } else {
                updatetimers.setVisibility(View.GONE);
            }
        }
        // Every row, including the template, is hidden first, so a row missing from the new text
        // never keeps its old content on screen.
        tmr1.setVisibility(View.INVISIBLE);
        tmr2.setVisibility(View.INVISIBLE);
        tmr3.setVisibility(View.INVISIBLE);
        tmr4.setVisibility(View.INVISIBLE);
        tmr5.setVisibility(View.INVISIBLE);
        tmr6.setVisibility(View.INVISIBLE);
        tmr7.setVisibility(View.INVISIBLE);
        tmr8.setVisibility(View.INVISIBLE);
        tmr9.setVisibility(View.INVISIBLE);
        tmr10.setVisibility(View.INVISIBLE);
        tmr11.setVisibility(View.INVISIBLE);
        tmr12.setVisibility(View.INVISIBLE);
        tmr13.setVisibility(View.INVISIBLE);
        tmr14.setVisibility(View.INVISIBLE);
        tmr15.setVisibility(View.INVISIBLE);
        tmr16.setVisibility(View.INVISIBLE);
        tmr17.setVisibility(View.INVISIBLE);
        tmr18.setVisibility(View.INVISIBLE);
        tmr19.setVisibility(View.INVISIBLE);
        tmr20.setVisibility(View.INVISIBLE);
        tmrdf.setVisibility(View.INVISIBLE);
        // If the text holds no newline, this stays 0 and the next new timer goes to slot 00.
        timernow_row = 0;
        // Each row goes back onto its own params object with zero height, undoing the template
        // params a filled row borrowed last time.
        layoutparms_tmr1.height = 0;
        tmr1.setLayoutParams (layoutparms_tmr1);
        layoutparms_tmr2.height = 0;
        tmr2.setLayoutParams (layoutparms_tmr2);
        layoutparms_tmr3.height = 0;
        tmr3.setLayoutParams (layoutparms_tmr3);
        layoutparms_tmr4.height = 0;
        tmr4.setLayoutParams (layoutparms_tmr4);
        layoutparms_tmr5.height = 0;
        tmr5.setLayoutParams (layoutparms_tmr5);
        layoutparms_tmr6.height = 0;
        tmr6.setLayoutParams (layoutparms_tmr6);
        layoutparms_tmr7.height = 0;
        tmr7.setLayoutParams (layoutparms_tmr7);
        layoutparms_tmr8.height = 0;
        tmr8.setLayoutParams (layoutparms_tmr8);
        layoutparms_tmr9.height = 0;
        tmr9.setLayoutParams (layoutparms_tmr9);
        layoutparms_tmr10.height = 0;
        tmr10.setLayoutParams (layoutparms_tmr10);
        layoutparms_tmr11.height = 0;
        tmr11.setLayoutParams (layoutparms_tmr11);
        layoutparms_tmr12.height = 0;
        tmr12.setLayoutParams (layoutparms_tmr12);
        layoutparms_tmr13.height = 0;
        tmr13.setLayoutParams (layoutparms_tmr13);
        layoutparms_tmr14.height = 0;
        tmr14.setLayoutParams (layoutparms_tmr14);
        layoutparms_tmr15.height = 0;
        tmr15.setLayoutParams (layoutparms_tmr15);
        layoutparms_tmr16.height = 0;
        tmr16.setLayoutParams (layoutparms_tmr16);
        layoutparms_tmr17.height = 0;
        tmr17.setLayoutParams (layoutparms_tmr17);
        layoutparms_tmr18.height = 0;
        tmr18.setLayoutParams (layoutparms_tmr18);
        layoutparms_tmr19.height = 0;
        tmr19.setLayoutParams (layoutparms_tmr19);
        layoutparms_tmr20.height = 0;
        tmr20.setLayoutParams (layoutparms_tmr20);
        // Only text with at least one newline is parsed; a single line or empty text leaves every
        // row hidden.
        if (MainActivity.allsenario.contains("\n")){
            // Indexes 0 to 19 are read directly below, so a list of fewer rows (String.split
            // also drops trailing empty ones) is filled up to twenty with empty, free rows.
            String[] rows = MainActivity.allsenario.split("\n");
            String[] timergs = java.util.Arrays.copyOf(rows, Math.max(rows.length, 20));
            java.util.Arrays.fill(timergs, rows.length, timergs.length, "");
            int row_count = timergs.length;
            // A row shorter than 5 characters marks a free slot. The first one found becomes the
            // row number used by the next "timer:" command; with none, it is the row count.
            timernow_row = row_count;
            // For example, rows of lengths 14, 14 and 0 give timernow_row 2, so the next command
            // starts "timer:02". Twenty full rows give 20.
            for (int i = 0; i <row_count; i++){
                if (timergs[i].length() < 5){
                    timernow_row = i;
                    break;
                }
            }
            // The icon is set whatever the row's length; for a short row iconm is 0, none of the
            // three branches runs, and the hidden row keeps its previous icon.
            get_content(timergs[0]);
            if (iconm == 1){
                mode1.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode1.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode1.setImageResource(R.drawable.ic_datees);
            }
            // A row of five or more characters is shown with its parsed text and takes the
            // template's size.
            if (timergs[0].length()>=5){
                tmr1.setVisibility(View.VISIBLE);
                timerstt1.setText(showtexts);
                // The template's params object is shared by every filled row; the next refresh
                // puts each row back on its own params.
                tmr1.setLayoutParams (layoutparms_tmrdf);
                // ZN is tested before ZF, and any other row gets the generic circle. contains
                // scans the whole row, not just the output and state characters.
                if (timergs[0].contains("ZN")){
                    bckgm1.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[0].contains("ZF")){
                    bckgm1.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm1.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            // The same steps repeat for slots 1 through 19, each into its own numbered row views.
            get_content(timergs[1]);
            if (iconm == 1){
                mode2.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode2.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode2.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[1].length()>=5){
                tmr2.setVisibility(View.VISIBLE);
                timerstt2.setText(showtexts);
                tmr2.setLayoutParams (layoutparms_tmrdf);
                if (timergs[1].contains("ZN")){
                    bckgm2.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[1].contains("ZF")){
                    bckgm2.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm2.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[2]);
            if (iconm == 1){
                mode3.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode3.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode3.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[2].length()>=5){
                tmr3.setVisibility(View.VISIBLE);
                timerstt3.setText(showtexts);
                tmr3.setLayoutParams (layoutparms_tmrdf);
                if (timergs[2].contains("ZN")){
                    bckgm3.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[2].contains("ZF")){
                    bckgm3.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm3.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[3]);
            if (iconm == 1){
                mode4.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode4.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode4.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[3].length()>=5){
                tmr4.setVisibility(View.VISIBLE);
                timerstt4.setText(showtexts);
                tmr4.setLayoutParams (layoutparms_tmrdf);
                if (timergs[3].contains("ZN")){
                    bckgm4.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[3].contains("ZF")){
                    bckgm4.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm4.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[4]);
            if (iconm == 1){
                mode5.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode5.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode5.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[4].length()>=5){
                tmr5.setVisibility(View.VISIBLE);
                timerstt5.setText(showtexts);
                tmr5.setLayoutParams (layoutparms_tmrdf);
                if (timergs[4].contains("ZN")){
                    bckgm5.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[4].contains("ZF")){
                    bckgm5.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm5.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[5]);
            if (iconm == 1){
                mode6.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode6.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode6.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[5].length()>=5){
                tmr6.setVisibility(View.VISIBLE);
                timerstt6.setText(showtexts);
                tmr6.setLayoutParams (layoutparms_tmrdf);
                if (timergs[5].contains("ZN")){
                    bckgm6.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[5].contains("ZF")){
                    bckgm6.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm6.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[6]);
            if (iconm == 1){
                mode7.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode7.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode7.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[6].length()>=5){
                tmr7.setVisibility(View.VISIBLE);
                timerstt7.setText(showtexts);
                tmr7.setLayoutParams (layoutparms_tmrdf);
                if (timergs[6].contains("ZN")){
                    bckgm7.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[6].contains("ZF")){
                    bckgm7.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm7.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[7]);
            if (iconm == 1){
                mode8.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode8.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode8.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[7].length()>=5){
                tmr8.setVisibility(View.VISIBLE);
                timerstt8.setText(showtexts);
                tmr8.setLayoutParams (layoutparms_tmrdf);
                if (timergs[7].contains("ZN")){
                    bckgm8.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[7].contains("ZF")){
                    bckgm8.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm8.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[8]);
            if (iconm == 1){
                mode9.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode9.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode9.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[8].length()>=5){
                tmr9.setVisibility(View.VISIBLE);
                timerstt9.setText(showtexts);
                tmr9.setLayoutParams (layoutparms_tmrdf);
                if (timergs[8].contains("ZN")){
                    bckgm9.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[8].contains("ZF")){
                    bckgm9.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm9.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[9]);
            if (iconm == 1){
                mode10.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode10.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode10.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[9].length()>=5){
                tmr10.setVisibility(View.VISIBLE);
                timerstt10.setText(showtexts);
                tmr10.setLayoutParams (layoutparms_tmrdf);
                if (timergs[9].contains("ZN")){
                    bckgm10.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[9].contains("ZF")){
                    bckgm10.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm10.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[10]);
            if (iconm == 1){
                mode11.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode11.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode11.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[10].length()>=5){
                tmr11.setVisibility(View.VISIBLE);
                timerstt11.setText(showtexts);
                tmr11.setLayoutParams (layoutparms_tmrdf);
                if (timergs[10].contains("ZN")){
                    bckgm11.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[10].contains("ZF")){
                    bckgm11.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm11.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[11]);
            if (iconm == 1){
                mode12.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode12.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode12.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[11].length()>=5){
                tmr12.setVisibility(View.VISIBLE);
                timerstt12.setText(showtexts);
                tmr12.setLayoutParams (layoutparms_tmrdf);
                if (timergs[11].contains("ZN")){
                    bckgm12.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[11].contains("ZF")){
                    bckgm12.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm12.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[12]);
            if (iconm == 1){
                mode13.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode13.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode13.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[12].length()>=5){
                tmr13.setVisibility(View.VISIBLE);
                timerstt13.setText(showtexts);
                tmr13.setLayoutParams (layoutparms_tmrdf);
                if (timergs[12].contains("ZN")){
                    bckgm13.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[12].contains("ZF")){
                    bckgm13.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm13.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[13]);
            if (iconm == 1){
                mode14.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode14.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode14.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[13].length()>=5){
                tmr14.setVisibility(View.VISIBLE);
                timerstt14.setText(showtexts);
                tmr14.setLayoutParams (layoutparms_tmrdf);
                if (timergs[13].contains("ZN")){
                    bckgm14.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[13].contains("ZF")){
                    bckgm14.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm14.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[14]);
            if (iconm == 1){
                mode15.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode15.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode15.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[14].length()>=5){
                tmr15.setVisibility(View.VISIBLE);
                timerstt15.setText(showtexts);
                tmr15.setLayoutParams (layoutparms_tmrdf);
                if (timergs[14].contains("ZN")){
                    bckgm15.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[14].contains("ZF")){
                    bckgm15.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm15.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[15]);
            if (iconm == 1){
                mode16.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode16.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode16.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[15].length()>=5){
                tmr16.setVisibility(View.VISIBLE);
                timerstt16.setText(showtexts);
                tmr16.setLayoutParams (layoutparms_tmrdf);
                if (timergs[15].contains("ZN")){
                    bckgm16.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[15].contains("ZF")){
                    bckgm16.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm16.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[16]);
            if (iconm == 1){
                mode17.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode17.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode17.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[16].length()>=5){
                tmr17.setVisibility(View.VISIBLE);
                timerstt17.setText(showtexts);
                tmr17.setLayoutParams (layoutparms_tmrdf);
                if (timergs[16].contains("ZN")){
                    bckgm17.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[16].contains("ZF")){
                    bckgm17.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm17.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[17]);
            if (iconm == 1){
                mode18.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode18.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode18.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[17].length()>=5){
                tmr18.setVisibility(View.VISIBLE);
                timerstt18.setText(showtexts);
                tmr18.setLayoutParams (layoutparms_tmrdf);
                if (timergs[17].contains("ZN")){
                    bckgm18.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[17].contains("ZF")){
                    bckgm18.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm18.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[18]);
            if (iconm == 1){
                mode19.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode19.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode19.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[18].length()>=5){
                tmr19.setVisibility(View.VISIBLE);
                timerstt19.setText(showtexts);
                tmr19.setLayoutParams (layoutparms_tmrdf);
                if (timergs[18].contains("ZN")){
                    bckgm19.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[18].contains("ZF")){
                    bckgm19.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm19.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
            get_content(timergs[19]);
            if (iconm == 1){
                mode20.setImageResource(R.drawable.ic_dayli);
            }
            if (iconm == 2){
                mode20.setImageResource(R.drawable.ic_weeked);
            }
            if (iconm == 3){
                mode20.setImageResource(R.drawable.ic_datees);
            }
            if (timergs[19].length()>=5){
                tmr20.setVisibility(View.VISIBLE);
                timerstt20.setText(showtexts);
                tmr20.setLayoutParams (layoutparms_tmrdf);
                if (timergs[19].contains("ZN")){
                    bckgm20.setBackgroundResource(R.drawable.custom_circle_dozdgiron);
                }
                else if (timergs[19].contains("ZF")){
                    bckgm20.setBackgroundResource(R.drawable.custom_circle_dozdgiroff);
                }
                else{
                    bckgm20.setBackgroundResource(R.drawable.custom_circle_inupinsd);
                }
            }
        }
    }
    /**
     * Parses one device row into the date, weekday, time, output and state fields, then builds
     * showtexts and iconm from them.
     */
    public void get_content(String row){
        // Past this length check, fixed positions up to index 13 are read, so a parsed row is
        // expected to be at least 14 characters: date 0-5, weekday letters 6-7, time 8-11, output
        // 12, state 13.
        if (row.length() >= 5){
            datemm = row.substring(0, 6);
            dateweek = row.substring(6, 8);
            timem = row.substring(8, 12);
            om = row.substring(12, 13);
            os = row.substring(13, 14);
            // "HP" sets every bit: H = 65+7 covers Wednesday to Friday and P = 65+15 covers
            // Saturday to Tuesday, so the row is shown as daily.
            if (dateweek.contains("HP")){//روزانه
                iconm = 1;
            }
            else if (dateweek.contains("AA")){
                if (datemm.contains("000000")){
                    iconm = 1;
                }
                else{//بدون تکرار
                    iconm = 3;
                }
            }
            else {
                // Any other letter pair names particular weekdays and is shown as weekly.
                iconm = 2;
            }
            showtexts = "";
            // The state character picks the verb: 0 off, 1 on, N enable and F disable for the
            // alarm.
            if (os.contains("0")){
                outtextstt = "خاموش شود";
            }
            if (os.contains("1")){
                outtextstt = "روشن شود";
            }
            if (os.contains("N")){
                outtextstt = "فعال شود";
            }
            if (os.contains("F")){
                outtextstt = "غیرفعال شود";
            }
            if (iconm == 1){
                showtexts = " روزانه ";
            }
            if (iconm == 2){
                showtexts = " هفتگی ";
            }
            if (iconm == 3){
                showtexts = " بدون تکرار ";
            }
            showtexts = showtexts + "- ";
            // The output character is a single character, so at most one of these branches adds a
            // line naming the output.
            if (om.contains("1")){
                showtexts = showtexts + MainActivity.select_device_NO1 + " " + outtextstt +"\n";
            }
            if (om.contains("2")){
                showtexts = showtexts + MainActivity.select_device_NO2 + " " + outtextstt +"\n";
            }
            if (om.contains("3")){
                showtexts = showtexts + MainActivity.select_device_NO3 + " " + outtextstt +"\n";
            }
            if (om.contains("4")){
                showtexts = showtexts + MainActivity.select_device_NO4 + " " + outtextstt +"\n";
            }
            if (om.contains("Z")){
                showtexts = showtexts + "دزدگیر " + outtextstt +"\n";
            }
            // A one-off row shows its date as YY/MM/DD: "020509" becomes "02/05/09", followed by a
            // comma before the time.
            if (iconm == 3){
                showtexts = showtexts + datemm.substring(0, 2) + "/" + datemm.substring(2, 4)+ "/" + datemm.substring(4, 6)+" , ";
            }
            // The time "0730" is shown as "07:30".
            showtexts = showtexts + timem.substring(0, 2);
            showtexts = showtexts + ":";
            showtexts = showtexts + timem.substring(2, 4);
            // Decodes the weekday letters the execute handler wrote. For "EF", a = 'F' gives 5
            // (Saturday and Monday) and b = 'E' gives 4 (Friday), so the text ends with those
            // three day initials.
            if (iconm == 2){
                showtexts = showtexts + " - ";
                String a = dateweek.substring(1, 2);
                String b = dateweek.substring(0, 1);
                int bitweek1 = a.charAt(0)-65;
                int bitweek2 = b.charAt(0)-65;
                if ((bitweek1 & 1) >= 1){
                    showtexts = showtexts + " ش ";
                }
                if ((bitweek1 & 2) >= 1){
                    showtexts = showtexts + " ی ";
                }
                if ((bitweek1 & 4) >= 1){
                    showtexts = showtexts + " د ";
                }
                if ((bitweek1 & 8) >= 1){
                    showtexts = showtexts + " س ";
                }
                if ((bitweek2 & 1) >= 1){
                    showtexts = showtexts + " چ ";
                }
                if ((bitweek2 & 2) >= 1){
                    showtexts = showtexts + " پ ";
                }
                if ((bitweek2 & 4) >= 1){
                    showtexts = showtexts + " ج ";
                }
            }
        }
        else {
            // A short row clears the text and sets iconm to 0, so show_all_timers leaves its icon
            // and row alone.
            showtexts = "";
            iconm = 0;
        }
    }
    /**
     * The last picked date. It seeds the picker on the next open and is updated in onDateSet.
     */
    private Date mStartDate;
    /**
     * Handles only the date button. The picker is given id 1, which onDateSet checks, and limited
     * to future dates.
     */
    @Override
    public void onClick(View v) {
        DatePicker.Builder builder = new DatePicker
                .Builder()
                .id(1)
                .theme(R.style.DialogTheme)
                .minYear(1399)
                .future(true);
        switch (v.getId()) {
            case R.id.datesel:
                // Picking a date, like picking a day, opens the time section from stage 3.
                if (add_new_timer_stt == 3) {
                    timegetsel.setVisibility(View.VISIBLE);
                    layoutparms_mfram.height = layoutparms_outsel.height + layoutparms_outsttsetsel.height + layoutparms_daydatesel.height + layoutparms_timegetsel.height + 20;
                    mfram.setLayoutParams (layoutparms_mfram);
                    add_new_timer_stt = 4;
                }
                // The picker opens at the previously chosen date held in mStartDate.
                builder.date(mStartDate.getDay(), mStartDate.getMonth(), mStartDate.getYear());
                builder.build(this).show(getSupportFragmentManager(), "");
                break;
        }
    }
    /**
     * Stores the picked date, turns it into a six-digit dateselect, and clears any weekday choice
     * so that only the date is sent.
     */
    @Override
    public void onDateSet(int id, @Nullable Calendar calendar, int day, int month, int year) {
        if (id == 1) {
            mStartDate.setDate(day, month, year);
            // getDate both returns the label and writes dateselect. For year 1402, month 5, day 9,
            // dateselect becomes "14020509", the label "1402/5/9", and substring(2) then leaves
            // "020509".
            datesel.setText(mStartDate.getDate());
            dateselect = dateselect.substring(2);
            // The day flags are cleared so that a date and weekdays are never both in force; the
            // day dialog's confirm does the reverse.
            daysel.setText("انتخاب روز");
            w1 = 0;
            w2 = 0;
            w3 = 0;
            w4 = 0;
            w5 = 0;
            w6 = 0;
            w7 = 0;
        }
    }
    /**
     * DateItem subclass that turns the held day, month and year into the stored digits and a
     * display label.
     */
    class Date extends DateItem {
        String getDate() {
            getCalendar();
            // "%2d" pads single digits with a space, and the replace turns that space into a zero:
            // month 5 gives " 5" and then "05". Locale.US keeps the digits ASCII under the Persian
            // default.
            dateselect = String.format(Locale.US, "%2d%2d%2d", getYear(),getMonth(),getDay());
            dateselect = dateselect.replaceAll(" ","0");
            // The label is unpadded, so 9 May shows as "/5/9".
            return String.format(Locale.US, "%d/%d/%d", getYear(), getMonth(), getDay());
        }
    }
    /**
     * A configuration change could bring back the system locale, so Persian is applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale("fa");
    }
    /**
     * Sets the JVM default locale and updates the base context's resource configuration; number
     * formats that must stay ASCII pass Locale.US explicitly.
     */
    public void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }
    /**
     * Shows the message as a custom-view toast built with the application context. It does not
     * block, so code after a call runs at once.
     */
    public void show_dialog(String text_show){
        LayoutInflater inflater = getLayoutInflater();
        View layouttoast = inflater.inflate(R.layout.toast_errors, (ViewGroup) findViewById(R.id.custom_toast_layoutO));
        TextView answer;
        answer = (TextView) layouttoast.findViewById(R.id.dialog_text_warn);
        answer.setText(text_show);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layouttoast);
        toast.show();
    }
    /**
     * Wraps the base context with Calligraphy so that its font handling applies to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
