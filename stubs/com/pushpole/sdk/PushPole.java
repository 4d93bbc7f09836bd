/*
 * Stand-in for the PushPole push-notification SDK, which can't be had here: it lets the app's
 * call run and registers with no push service.
 */
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {

    public static void initialize(Context context, boolean showDialog) {
    }
}
