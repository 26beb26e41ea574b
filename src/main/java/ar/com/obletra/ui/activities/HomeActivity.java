/*
 * Builds the three-tab home screen only after the first-run pages are done. Otherwise it hands
 * over to the onboarding screen and closes itself.
 */
package ar.com.obletra.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.CustomTabActivityHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.ui.adapters.PagerAdapterFragment;

/**
 * Launcher: the services, products and categories tabs. The tab_selection extra picks the tab
 * shown first. On a first run the onboarding shows instead.
 */
public class HomeActivity extends BaseActivity {

    public CustomTabActivityHelper customTabActivityHelper = new CustomTabActivityHelper();

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPreferences returns "" when SP_FIRST was never stored, which means the onboarding is
        // not finished. Returning before setContentView keeps the layout from being built.
        if (StorageHelper.getInstance().getPreferences(Constants.SP_FIRST).equals("")) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.toolbar));

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapterFragment(getSupportFragmentManager()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent, so extras without tab_selection open the
            // first tab.
            viewPager.setCurrentItem(extras.getInt(Constants.TAB_SELECTION));
        }
    }
}
