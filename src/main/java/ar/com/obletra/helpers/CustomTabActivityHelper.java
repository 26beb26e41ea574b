package ar.com.obletra.helpers;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import ar.com.obletra.R;

/**
 * Opens web pages in a Chrome Custom Tab coloured like the app.
 */
public class CustomTabActivityHelper {

    /**
     * The tab shows the page's own title, so title is not used.
     */
    public void launchUrl(String url, Activity activity, String title) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        customTabsIntent.intent.setPackage(Constants.CHROME_ID);
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }
}
