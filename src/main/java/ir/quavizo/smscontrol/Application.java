package ir.quavizo.smscontrol;

import ir.quavizo.smscontrol.utils.Prefs;

/**
 * The app's Application class (named in the manifest): gives the screens the running
 * application and its preferences.
 */
public class Application extends android.app.Application {

    private static Application app;
    private Prefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        prefs = new Prefs(this);
    }

    public static Application getApp() {
        return app;
    }

    public Prefs getPrefs() {
        return prefs;
    }
}
