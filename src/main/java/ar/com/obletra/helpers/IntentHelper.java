package ar.com.obletra.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ar.com.obletra.R;
import ar.com.obletra.ui.activities.CheckDniActivity;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.activities.NavigationActivity;
import ar.com.obletra.ui.activities.PaymentCalendarActivity;
import ar.com.obletra.ui.activities.ProductDetailActivity;
import ar.com.obletra.ui.activities.ProductsCategoryActivity;
import ar.com.obletra.ui.activities.ServiceDetailActivity;
import ar.com.obletra.ui.activities.ServiceHistoryActivity;

/**
 * Starts the app's screens. The static goTo* methods start them at once; the new*Intent methods
 * only build the intent, for UriToIntentMapper.
 */
public class IntentHelper {

    public static void goToServiceDetailActivity(Context context, Bundle extras) {
        context.startActivity(new Intent(context, ServiceDetailActivity.class).putExtras(extras));
    }

    public static void goToServiceHistoryActivity(Context context) {
        context.startActivity(new Intent(context, ServiceHistoryActivity.class));
    }

    public static void goToProductDetailActivity(Context context, Bundle extras) {
        context.startActivity(new Intent(context, ProductDetailActivity.class).putExtras(extras));
    }

    public static void goToProductsCategoryActivity(Context context, Bundle extras) {
        context.startActivity(new Intent(context, ProductsCategoryActivity.class).putExtras(extras));
    }

    public static void goToCheckDocumentActivity(Context context, Bundle extras) {
        context.startActivity(new Intent(context, CheckDniActivity.class).putExtras(extras));
    }

    public static void goToPaymentCalendarAnsesServiceActivity(Context context) {
        context.startActivity(new Intent(context, PaymentCalendarActivity.class));
    }

    public static void goToNavigationActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, NavigationActivity.class)
                .putExtra(Constants.WEBVIEW_URI, url)
                .putExtra(Constants.WEBVIEW_TITLE, title));
    }

    /**
     * Offers the text to every app that takes plain text; an empty subject is left out.
     */
    public static void shareItem(Context context, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (StringHelper.isNotEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * extras may be null; it then opens the first tab.
     */
    public Intent newHomeActivityIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * The app has no about screen: home is the nearest one.
     */
    public Intent newAboutActivityIntent(Context context) {
        return newHomeActivityIntent(context, null);
    }

    public Intent newServiceDetailActivityIntent(Context context, Integer id) {
        return new Intent(context, ServiceDetailActivity.class).putExtra(Constants.ARG_ID, String.valueOf(id));
    }

    /**
     * Consults have no screen of their own: their ids are service ids, so the service detail
     * opens.
     */
    public Intent newConsultActivityIntent(Context context, Integer id) {
        return newServiceDetailActivityIntent(context, id);
    }
}
