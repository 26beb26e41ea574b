/*
 * Supplies the main tabs to a ViewPager. Titles come from the tab_array resource, and positions 0,
 * 1 and 2 create the service, product and category fragments. Each fragment created is also stored
 * by position so callers can reach it through getFragment.
 */
package ar.com.obletra.ui.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ar.com.obletra.R;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.ui.fragments.BaseFragment;
import ar.com.obletra.ui.fragments.FragmentCategories;
import ar.com.obletra.ui.fragments.FragmentProducts;
import ar.com.obletra.ui.fragments.FragmentService;

public class PagerAdapterFragment extends FragmentPagerAdapter {

    private String [] tabTitles;
    /**
     * A slot stays null until getItem runs for its position. FragmentPagerAdapter calls getItem
     * only when it has no fragment for a position, so restored fragments are not stored here.
     */
    private BaseFragment[] fragments = new BaseFragment[3];

    public PagerAdapterFragment(FragmentManager fm) {
        super(fm);
        Resources res = AppApplication.getInstance().getResources();
        tabTitles = res.getStringArray(R.array.tab_array);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        // getItem handles positions 0 to 2 only, so tab_array is expected to hold three titles.
        return tabTitles.length;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                fragments[position] = FragmentService.newInstance();
                return fragments[position];
            case 1:
                fragments[position] = FragmentProducts.newInstance();
                return fragments[position];
            case 2:
                fragments[position] = FragmentCategories.newInstance();
                return fragments[position];
            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * May return null for a page whose fragment this adapter has not created.
     */
    public BaseFragment getFragment(int position) {
        return fragments[position];
    }

}
