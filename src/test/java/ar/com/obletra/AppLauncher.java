/*
 * Drives the app from outside with Robolectric, from the launcher intent to a saved screenshot.
 * launch turns any intent into a set-up activity, so each screen a previous one starts can be
 * followed. Backend.waitFor(() -> true) runs pending main-looper work once and returns. It is used
 * after each click and before drawing so that posted UI updates have landed.
 */
package ar.com.obletra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.ui.adapters.PagerAdapterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app through its MAIN/LAUNCHER intent with the
 * backend stand-in running, goes through the first-run pages, prints the home screen and saves
 * it as target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent resolves to HomeActivity, which finishes at once when SP_FIRST is
        // unset.
        Activity activity = launch(launch);

        // On a first run home hands over to the onboarding pages.
        if (activity.isFinishing()) {
            // getNextStartedActivity gives the intent HomeActivity started, the onboarding screen.
            activity = launch(shadowOf(activity).getNextStartedActivity());
            ViewPager pages = activity.findViewById(R.id.vp_onboarding);
            Button next = activity.findViewById(R.id.btn_next);
            // One click per page: the first count-1 clicks page forward, and the last stores
            // SP_FIRST and starts home.
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                System.out.println("Bienvenida " + (i + 1) + ": " + activity.getResources().getStringArray(R.array.string_array_title)[i]);
                next.performClick();
                Backend.waitFor(() -> true);
            }
            activity = launch(shadowOf(activity).getNextStartedActivity());
        }

        ViewPager tabs = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            System.out.println("Pestaña: " + tabs.getAdapter().getPageTitle(i));
        }
        // Rows of the first tab's list; the fragment's view exists because setup ran the activity
        // through resume.
        ListView rows = ((PagerAdapterFragment) tabs.getAdapter()).getFragment(0).getView().findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_service_history_item_title)).getText());
        }
        Backend.waitFor(() -> true);

        View screen = activity.getWindow().getDecorView();
        // With the xhdpi qualifier, density 2 turns 360×640 dp into a 720×1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla guardada en target/home.png");
    }

    private static Activity launch(Intent intent) throws Exception {
        // Loads the target activity class by its name so any screen's intent can be launched.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
