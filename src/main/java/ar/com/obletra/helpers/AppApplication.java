/*
 * Sets up app-wide singletons when the process starts and answers whether this package is in the
 * foreground. onCreate stores the instance, creates the REST engine, initialises storage and the
 * service history, then creates the dialog helper. Other code reads these through static fields
 * and getInstance, so they hold null until onCreate has run.
 */
package ar.com.obletra.helpers;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.rest.core.HRestEngine;

public class AppApplication extends Application {

    public static HRestEngine restEngine;
    public static DialogHelper dialogHelper;
    public static AnalyticsHelper analytics;
    private static AppApplication mInstance;

    public static synchronized AppApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        restEngine = new HRestEngine(this);
        StorageHelper.getInstance().init(this);
        ServiceController.getInstance().initHistory();
        dialogHelper = new DialogHelper();
    }

    public boolean isAppIsInBackground() {
        boolean isInBackground = true;
        Context context = this.getApplicationContext();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // On versions above KITKAT_WATCH (API 20), foreground state is found by scanning running
        // processes. Older versions read the top activity of the most recent task instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only processes at foreground importance count. A match on any of them flips the
                // result to false; with no match, the initial true is returned.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // getRunningTasks(1) asks for just the most recent task, whose top activity decides
            // the result.
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }
}
