/*
 * Reports whether the device runs Android Jelly Bean (API 16) or newer.
 */
package ar.com.obletra.helpers;

import android.os.Build;

public class DeviceInfoHelper {

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
