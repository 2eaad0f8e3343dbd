/*
 * Walks the app's start-up chain under Robolectric and captures each screen as console text and a
 * PNG. run first prepares the server, logged in or not, then builds the launcher activity and
 * advances the main looper past the splash. After that it follows each recorded Intent into a
 * newly built activity. show prints every visible text through printTexts, lays the decor view out
 * at a fixed 1080×1920 and draws it into a bitmap file. settle pumps the looper between screens so
 * answers from background calls land before capture.
 */
package ru.velrefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.velrefen.activities.StartActivity;

/**
 * Starts the program in its host: Robolectric creates App and the launcher activity, the clock runs
 * past the splash, and each screen that shows is printed (its activity's class and its texts) and
 * drawn to target/screens/NN-Name.png. The app talks to the stand-in server on 127.0.0.1. With
 * -Dphone=7XXXXXXXXXX it starts as that tenant, logged in. Not part of the test suite: README
 * gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws IOException {
        // Without the phone property get() only starts the server, so the app runs with no tenant
        // logged in.
        String phone = System.getProperty("phone");
        if (phone != null) {
            // The endpoint and token are stored before StartActivity is built, so it starts as a
            // registered tenant.
            TestServer.logIn(phone);
        } else {
            TestServer.get();
        }
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        int screen = 1;
        show(activity, screen);
        // 1300 ms on the looper's clock lets delayed posts of the splash run; before that no next
        // activity may have been recorded.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        Intent next;
        // Each round asks only the newest activity for its next start; the screen < 10 bound stops
        // a chain that keeps starting activities after ten captures.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && screen < 10) {
            // Passing the recorded Intent gives the new activity the same extras it would get on a
            // device.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
            settle();
            show(activity, ++screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen's server calls answer. */
    private static void settle() {
        // 50 rounds of idling the looper then sleeping 20 ms gives background replies about one
        // second of real time to post their callbacks.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(Activity activity, int number) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + number + ": " + activity.getClass().getName());
        printTexts(root);
        // EXACTLY specs force the size whatever display Robolectric reports; layout then places
        // the root at the origin so draw fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        // %02d pads the number, so for example screen 3 becomes 03-ClassName.png and the files
        // sort in screen order.
        File png = new File(folder, String.format("%02d-%s.png", number, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped, and newlines are flattened so each text prints on
            // one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
