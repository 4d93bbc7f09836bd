/*
 * Listens for incoming SMS and passes messages from controlled devices on to MainActivity through
 * its static fields. The marker is checked only in a message's first part; when it is present,
 * every part is appended to a shared inbox string and a new-SMS flag is raised. The splash screen
 * is started if the app is not running, and the broadcast is aborted so that other receivers do
 * not get it.
 */
package ir.quavizo.smscontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class Sms_Receiver extends BroadcastReceiver {
    final SmsManager sms = SmsManager.getDefault();

    static int main_apps_run;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // If the bundle has no "pdus" entry, reading its length throws, and the catch
                // below only logs the error.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                // The parts of one SMS come in one broadcast; the first tells a device's reply.
                boolean device_sms = false;

                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String msg;
                    if (currentMessage != null && currentMessage.getDisplayMessageBody() != null) {
                        msg = currentMessage.getDisplayMessageBody();

                    } else {
                        // A missing body becomes a single space so that the contains check and the
                        // append still work.
                        msg = " ";
                    }



                    Log.i("SmsReceiver", "senderNum: "+ phoneNumber + "; message: " + msg);

                    if (i == 0) {
                        device_sms = msg.contains("QUAVIZO");
                    }
                    if (device_sms) {
                        // Each part is padded with spaces and appended, so MainActivity gets one
                        // growing string until it clears it.
                        MainActivity.smsinboxrd=MainActivity.smsinboxrd+" "+msg+" ";
                        MainActivity.senderPhoneNumber=phoneNumber;
                        MainActivity.new_sms_check=1;
                        // app_start other than 1 is taken to mean the UI is not running, so the
                        // splash screen is launched to process the message.
                        if (MainActivity.app_start != 1) {


                            Intent starter = new Intent(context, SplashActivity.class);
                            // NEW_TASK is needed because a receiver's context is not an activity.
                            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(starter);
                        }



                        // This only stops delivery for an ordered broadcast, and it runs once for
                        // each matching part.
                        abortBroadcast();


                    }





                } // end for loop
            }

        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" +e);

        }
    }



}
