/*
 * The adapter gets this screen as its delegate, and pageChanged relabels the button as pages
 * change. On the last page the click stores "true" under SP_FIRST, which makes HomeActivity's next
 * check find a non-empty value and stop redirecting. Then it opens home and finishes, so back does
 * not return to the pages.
 */
package ar.com.obletra.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.interfaces.InterfaceOnBoarding;
import ar.com.obletra.ui.adapters.ObAdapterView;

/**
 * First-run pages. The button moves to the next page, and on the last one stores SP_FIRST and
 * opens home.
 */
public class OnBoardingActivity extends BaseActivity implements InterfaceOnBoarding {

    private ViewPager viewPager;
    private Button btnNext;
    private ObAdapterView adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        viewPager = findViewById(R.id.vp_onboarding);
        btnNext = findViewById(R.id.btn_next);

        adapter = new ObAdapterView(this);
        // Lets the adapter call pageChanged on this screen.
        adapter.delegate = this;
        viewPager.setAdapter(adapter);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastPage()) {
                    StorageHelper.getInstance().putPreferences(Constants.SP_FIRST, "true");
                    startActivity(new Intent(activity, HomeActivity.class));
                    // Finishing keeps the onboarding out of the back stack behind home.
                    finish();
                } else {
                    // Moves one page forward; the adapter's callback then updates the button text.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    @Override
    public void pageChanged() {
        btnNext.setText(isLastPage() ? R.string.btn_start : R.string.btn_next);
    }

    private boolean isLastPage() {
        // Zero-based: with three pages the last one is index 2.
        return viewPager.getCurrentItem() == adapter.getCount() - 1;
    }
}
