package ar.com.obletra.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's values in one SharedPreferences file. init must run first, as
 * AppApplication.onCreate does.
 */
public class StorageHelper {
    private static final String PREFERENCES_NAME = "ar.com.obletra.preferences";

    private static StorageHelper mInstance;

    private SharedPreferences mPreferences;

    public static synchronized StorageHelper getInstance() {
        if (mInstance == null) {
            mInstance = new StorageHelper();
        }
        return mInstance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getPreferences(String key) {
        return mPreferences.getString(key, "");
    }

    public void putPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public Long getLongPreferences(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void putLongPreferences(String key, Long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
