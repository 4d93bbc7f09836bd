/*
 * Walks through the app's start as Android would. It launches the manifest's launcher activity,
 * lets its queued work run and saves a PNG of its window. It then launches whatever activity that
 * screen started, and repeats until a screen starts none. Robolectric's native graphics mode draws
 * real pixels into the pictures.
 */
package ir.quavizo.smscontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and saves a picture of
 * each screen that it opens to target/start-N-Name.png. Not a test: run it with
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Each pass takes the intent the previous screen started; getNextStartedActivity gives
        // null when it started nothing, and that ends the loop.
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling the main looper runs the work the screen posted during setup, so the picture
            // shows its state after that work.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            save(activity.getWindow().getDecorView(), "target/start-" + screen + "-" + type.getSimpleName() + ".png");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
