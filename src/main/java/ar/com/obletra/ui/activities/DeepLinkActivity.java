package ar.com.obletra.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.UriToIntentMapper;

/**
 * Entry for incoming links: opens the screen the link maps to and closes.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UriToIntentMapper(this, new IntentHelper()).dispatchIntent(getIntent());
        finish();
    }
}
