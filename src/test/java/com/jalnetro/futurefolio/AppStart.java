/*
 * Drives the whole app once, from its launch intent to an open issue page, and saves a PNG image
 * of each step. Robolectric only records the intents an activity starts, so start() turns each
 * recorded intent into a running activity, and waitUntil runs the main looper until the screen
 * reaches its next state. The steps must run in this order: password screen, store list filled,
 * first row downloaded, then the reader showing its first page.
 */
package com.jalnetro.futurefolio;

import static com.jalnetro.futurefolio.TestIssues.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnetro.futurefolio.contentView.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (run by ./run-app, not by the tests): the app from its launcher against the backend
 * replacement running on its own, writing what the screen shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    /**
     * Loads the activity class the intent names and runs it through create, start and resume with
     * that intent as its own; the intent must name an explicit component, as the launch intent and
     * the recorded ones do.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's threads and main looper finish what they started, then draws the screen. */
    private static void screen(Activity activity, String name) throws IOException, InterruptedException {
        // 100 rounds of idling the main looper with a 10 ms sleep give background threads at least
        // a second to post their results, which the next idle then runs.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w480dp-h800dp qualifier sets;
        // native graphics mode makes draw() put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory of the run; mkdirs
        // creates the folder on first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    @Test
    public void run() throws Exception {
        // Registers the data directory with 100000 blocks in all, free and available, so code that
        // asks StatFs about it sees that much space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ((EditText) launcher.findViewById(R.id.password_text)).setText("YOUR_PASSWORD");
        screen(launcher, "1-password");
        launcher.findViewById(R.id.password_button).performClick();

        Activity store = start(shadowOf(launcher).getNextStartedActivity());
        ListView list = (ListView) store.findViewById(R.id.list_view);
        // More than one child means the list has been filled rather than just created.
        waitUntil(() -> list.getChildCount() > 1);
        screen(store, "2-store");

        View free = list.getChildAt(0).findViewById(R.id.buy_button);
        free.performClick();
        // The button is looked up again on every poll instead of reusing free, since the row's
        // views may be rebound while the list changes.
        waitUntil(() -> store.getString(R.string.take_me_to_my_issue).contentEquals(((android.widget.Button) list.getChildAt(0).findViewById(R.id.buy_button)).getText()));
        screen(store, "3-downloaded");

        list.getChildAt(0).findViewById(R.id.buy_button).performClick();
        Activity reader = start(shadowOf(store).getNextStartedActivity());
        waitUntil(() -> {
            // Page0 is the tag of the first page's view in the pager; it must be a PageView and
            // visible before the screenshot is taken.
            View page = reader.findViewById(R.id.pager).findViewWithTag("Page0");
            return page instanceof PageView && page.getVisibility() == View.VISIBLE;
        });
        screen(reader, "4-reader");
    }
}
