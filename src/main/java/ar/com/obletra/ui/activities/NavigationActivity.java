/*
 * Opens one page inside the app from the intent's extras. The back arrow finishes the screen.
 */
package ar.com.obletra.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Constants;

/**
 * Shows the page of the webview_uri extra inside the app, titled with webview_title.
 */
public class NavigationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set after setSupportActionBar so getSupportActionBar refers to this toolbar.
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constants.WEBVIEW_TITLE));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen as a whole rather than stepping back through the web view's
                // history.
                finish();
            }
        });

        WebView webView = findViewById(R.id.wv_navigation);
        // Links open in this view, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        // Loaded once at creation; the URL is whatever goToNavigationActivity put under
        // webview_uri.
        webView.loadUrl(getIntent().getStringExtra(Constants.WEBVIEW_URI));
    }
}
