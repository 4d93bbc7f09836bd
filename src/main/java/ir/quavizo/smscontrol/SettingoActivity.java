/*
 * Shows and edits the stored names and auto-refresh flag of the device currently selected in
 * MainActivity, whose static fields hold that device's data and the shared settings. onCreate
 * fills the form from those fields, and each change is written back through MainActivity.db.
 * Saving names sets a flag that MainActivity reads, and toggling the switch rewrites the whole
 * settings row using the current static values.
 */
package ir.quavizo.smscontrol;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingoActivity extends AppCompatActivity {
    TextView devtoolbartitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingo);
        devtoolbartitle=(TextView)findViewById(R.id.devtoolbartitle);
        // The toolbar title is a fixed prefix followed by the selected device's name, read once at
        // creation, so it does not change after a rename on this screen.
        devtoolbartitle.setText("تنظیمات "+MainActivity.select_device_name);


        final EditText devname=(EditText)findViewById(R.id.devname);
        final EditText outn1=(EditText)findViewById(R.id.outn1);
        final EditText outn2=(EditText)findViewById(R.id.outn2);
        final EditText outn3=(EditText)findViewById(R.id.outn3);
        final EditText outn4=(EditText)findViewById(R.id.outn4);
        final EditText outn5=(EditText)findViewById(R.id.outn5);
        final EditText inn1=(EditText)findViewById(R.id.inn1);
        final EditText inn2=(EditText)findViewById(R.id.inn2);
        final EditText inn3=(EditText)findViewById(R.id.inn3);
        final EditText inn4=(EditText)findViewById(R.id.inn4);

        // The select_device_NO and NI fields must be non-null here, since each one is compared
        // with equals before any text is set.
        devname.setText(MainActivity.select_device_name);
        // An empty stored name leaves the field blank with a numbered hint, so saving without
        // typing writes "" again. For example, NO1 "" gives hint 1 and an empty text, and getText
        // then returns "".
        if(MainActivity.select_device_NO1.equals("")) outn1.setHint("خروجی 1"); else{ outn1.setText(MainActivity.select_device_NO1);}
        if(MainActivity.select_device_NO2.equals("")) outn2.setHint("خروجی 2");  else{ outn2.setText(MainActivity.select_device_NO2);}
        if(MainActivity.select_device_NO3.equals("")) outn3.setHint("خروجی 3");  else{ outn3.setText(MainActivity.select_device_NO3);}
        if(MainActivity.select_device_NO4.equals("")) outn4.setHint("خروجی 4");  else{ outn4.setText(MainActivity.select_device_NO4);}
        if(MainActivity.select_device_NO5.equals("")) outn5.setHint("خروجی 5");  else{ outn5.setText(MainActivity.select_device_NO5);}


        if(MainActivity.select_device_NI1.equals("")) inn1.setHint("ورودی 1"); else{ inn1.setText(MainActivity.select_device_NI1);}
        if(MainActivity.select_device_NI2.equals("")) inn2.setHint("ورودی 2"); else{ inn2.setText(MainActivity.select_device_NI2);}
        if(MainActivity.select_device_NI3.equals("")) inn3.setHint("ورودی 3"); else{ inn3.setText(MainActivity.select_device_NI3);}
        if(MainActivity.select_device_NI4.equals("")) inn4.setHint("ورودی 4"); else{ inn4.setText(MainActivity.select_device_NI4);}
        Button setnames=(Button)findViewById(R.id.setnames);
        setnames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the name, output and input fields come from the form; id, number, admin, opr
               // and the two reserved values are passed through unchanged from MainActivity.
               MainActivity.db.updatDevice(MainActivity.select_device_id_table,MainActivity.select_device_number, devname.getText().toString(), MainActivity.select_device_admin,
                       outn1.getText().toString(), outn2.getText().toString(), outn3.getText().toString(), outn4.getText().toString(), outn5.getText().toString(),
                       inn1.getText().toString(), inn2.getText().toString(), inn3.getText().toString(), inn4.getText().toString(), MainActivity.select_device_opr,
                       MainActivity.select_device_res1, MainActivity.select_device_res2);
                show_dialog("تنظیمات ذخیره گردید");
                // Marks the stored names as changed so that MainActivity can reload them from the
                // database.
                MainActivity.names_reload=1;

            }

        });


        final SwitchCompat autorefresh=(SwitchCompat)findViewById(R.id.autorefresh);

            // The switch mirrors the shared flag, where 1 means on and any other value shows off.
            if(MainActivity.autorefreshh==1){autorefresh.setChecked(true);}else{autorefresh.setChecked(false);}
            autorefresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is updated before save_new_setting runs, because that method reads
                    // it from MainActivity when it builds the row.
                    if(autorefresh.isChecked()){MainActivity.autorefreshh=1;}else{MainActivity.autorefreshh=0;}
                    save_new_setting();
                }
            });
    }


    /**
     * Writes every setting for the selected device in one call, converting the int flags to
     * strings with +"". Only autorefreshh changes on this screen; the warning, user and reserve
     * values are resent as MainActivity holds them.
     */
    public void save_new_setting(){
        MainActivity.db.new_setting(MainActivity.select_device_id_table,MainActivity.autorefreshh+"",MainActivity.warningsys+"",MainActivity.warns1+"",MainActivity.warns2+"",MainActivity.warns3+"",MainActivity.warns4+"", MainActivity.usersnumber,
                MainActivity.usersname,MainActivity.managermisspulse, MainActivity.inscallmnger,MainActivity.reserves1,MainActivity.reserves2,MainActivity.reserves3,MainActivity.reserves4, MainActivity.reserves5
               );
    }

    /**
     * Shows text for a long duration in a toast that uses the custom toast_errors layout instead
     * of the default toast view.
     */
    public void show_dialog(String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customToastroot = layoutInflater.inflate(R.layout.toast_errors, (ViewGroup) findViewById(R.id.custom_toast_layoutO));
        TextView dialog_text=(TextView)customToastroot.findViewById(R.id.dialog_text_warn);
        dialog_text.setText(text);
        Toast customtoast = new Toast(getApplicationContext());
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.setView(customToastroot);
        customtoast.show();

    }

    /**
     * Wraps the base context with Calligraphy so that this activity's views get its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
