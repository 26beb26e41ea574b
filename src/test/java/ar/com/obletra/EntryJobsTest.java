/*
 * Drives the app's entry points under Robolectric: the launcher screen on a first run, the
 * three-page onboarding that sets the first-run flag, and browsable links resolved to the
 * deep-link activity. Each screen is built with open from the intent the previous screen started,
 * so the tests follow the chain of activities in order. The helpers below check the text shown on
 * pager pages and the state of the home screen.
 */
package ar.com.obletra;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.ui.activities.DeepLinkActivity;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.activities.OnBoardingActivity;
import ar.com.obletra.ui.activities.ServiceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

    @Test
    public void firstLaunchShowsTheOnboardingOnceThenHome() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // On a first run the launcher screen finishes itself and starts another screen.
        Activity home = open(launch);
        assertTrue(home.isFinishing());

        Activity onboarding = open(shadowOf(home).getNextStartedActivity());
        assertTrue(onboarding instanceof OnBoardingActivity);
        ViewPager pages = onboarding.findViewById(R.id.vp_onboarding);
        Button next = onboarding.findViewById(R.id.btn_next);
        String[] titles = {"Te damos la bienvenida", "Encontrá productos", "Consultá tus trámites"};
        assertEquals(3, pages.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Idling the main looper lets the pager settle on the page the last click selected
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pages.getCurrentItem());
            assertTrue(titles[i], shows(pages, titles[i]));
            assertEquals(i < 2 ? "Siguiente" : "Comenzar", next.getText().toString());
            // The first-run flag stays empty on every page, including the last one before its
            // click, so only the final button stores it.
            assertEquals("", StorageHelper.getInstance().getPreferences(Constants.SP_FIRST));
            next.performClick();
        }
        // After the third click the flag reads "true" and the onboarding finishes, starting home.
        assertEquals("true", StorageHelper.getInstance().getPreferences(Constants.SP_FIRST));
        assertTrue(onboarding.isFinishing());
        assertHome(open(shadowOf(onboarding).getNextStartedActivity()));

        // With the flag set, a relaunch opens home directly and starts nothing else.
        home = open(launch);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertHome(home);
    }

    @Test
    public void linksOpenTheServiceTheyNameElseHome() throws Exception {
        Backend.start();
        // The web link and the app-scheme link with a differently cased path both map to the same
        // service id.
        assertEquals("1527", link("https://www.argentina.com.ar/estado-dni", ServiceDetailActivity.class).getStringExtra("id"));
        assertEquals("1527", link("argentina.com.ar://app/Estado-DNI", ServiceDetailActivity.class).getStringExtra("id"));
        // An unknown path and a bare host both fall back to the home screen.
        link("http://argentina.com.ar/no-existe", HomeActivity.class);
        link("https://www.argentina.com.ar", HomeActivity.class);
    }

    /**
     * Resolves a browsable VIEW intent through the package manager and checks that the deep-link
     * activity is chosen. It then builds that activity, checks that it finishes itself, and
     * returns the intent it started, whose target must be the given class.
     */
    private static Intent link(String uri, Class<?> target) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), entry.activityInfo.name);
        Activity activity = open(view.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Only the pages the pager has attached as children are searched, which includes the page
     * being shown.
     */
    private static boolean shows(ViewPager pages, String title) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView tv = pages.getChildAt(i).findViewById(R.id.tv_ob_title);
            if (title.equals(tv.getText().toString())) return true;
        }
        return false;
    }

    /**
     * Home counts as shown when it is a running HomeActivity whose pager carries the first and
     * third tab titles.
     */
    private static void assertHome(Activity home) {
        assertTrue(home instanceof HomeActivity);
        assertFalse(home.isFinishing());
        ViewPager tabs = home.findViewById(R.id.viewpager);
        assertEquals("Trámites", tabs.getAdapter().getPageTitle(0));
        assertEquals("Categorías", tabs.getAdapter().getPageTitle(2));
    }

    /**
     * Builds the activity class named in the intent's component and runs it through setup, so any
     * intent it starts is recorded by its shadow.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
