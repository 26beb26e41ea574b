package ar.com.obletra.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FragmentFlowHelper;
import ar.com.obletra.helpers.Transition;

/**
 * Hosts the document check form and its results in R.id.frg_dni. The con_type extra is the
 * Services id of the check.
 */
public class CheckDniActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_dni);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            FragmentFlowHelper.goToDocument(this, getIntent().getIntExtra(Constants.CONSULT_TYPE, 0), Transition.FROM_RIGHT_TO_LEFT.getId());
        }
    }

    /**
     * The form is the first back stack entry: backing out of it closes the screen instead of
     * leaving it empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
