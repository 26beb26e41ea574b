/*
 * Opens home with the first-run flag already set, so no onboarding starts. It checks the three tab
 * titles and that the first tab lists the six bundled entries, starting with id 1417.
 */
package ar.com.obletra;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.adapters.PagerAdapterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeShowsTheTabsAndTheBundledServices() throws Exception {
        Backend.start();
        StorageHelper.getInstance().putPreferences(Constants.SP_FIRST, "true");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ViewPager tabs = home.findViewById(R.id.viewpager);
        assertEquals("Trámites", tabs.getAdapter().getPageTitle(0));
        assertEquals("Productos", tabs.getAdapter().getPageTitle(1));
        assertEquals("Categorías", tabs.getAdapter().getPageTitle(2));

        // The fragment at position 0 already has a view after setup, so its list can be read
        // directly.
        ListView services = ((PagerAdapterFragment) tabs.getAdapter()).getFragment(0).getView().findViewById(R.id.listView);
        Product first = (Product) services.getAdapter().getItem(0);
        assertEquals(1417, (int) first.id);
        assertEquals(6, services.getAdapter().getCount());
    }
}
