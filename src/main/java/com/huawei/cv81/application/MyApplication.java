/*
 * Starts the plug-in process. It publishes the application context statically and hands it to the
 * SDK provider before anything else uses it. It opens the print-record database lazily, keeping
 * one session per process. It also keeps an ordered, duplicate-free list of activities that can be
 * finished all at once or all but one. The list is static and guarded by its own lock. The finish
 * methods remove entries under that lock but call finish outside it.
 */
package com.huawei.cv81.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.cv81.bean.local.DaoMaster;
import com.huawei.cv81.bean.local.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's Application: the app context for code without one, the print-record database
 * session, and the list of open activities that the plug-in closes together.
 */
public class MyApplication extends Application {
    private static final String DB_NAME = "print_record.db";

    public static Context context;

    private static MyApplication instances;

    /**
     * Shared by all threads; every read or change happens inside synchronized (activities).
     */
    private static final List<Activity> activities = new ArrayList<>();

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        context = getApplicationContext();
        // LeSDKProvider.context stays null until this line, so SDK code must not run before
        // onCreate.
        com.cyratra.lesdk.LeSDKProvider.setContext(context);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    /**
     * Synchronized so that two threads asking at once still open only one helper and one session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            // Removing first means an activity added twice appears once, moved to the end of the
            // list.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /** Finishes every open activity of the plug-in. */
    public static void finishActivity() {
        for (Activity activity : takeActivities(null)) {
            // An activity already finishing is skipped, so finish is not called on it twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity of the plug-in but {@code current}. */
    public static void finishOtherActivity(Activity current) {
        for (Activity activity : takeActivities(current)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Copies and removes the matching entries under the lock, so the caller can finish them
     * without holding it. With keep null, every non-null entry is taken.
     */
    private static List<Activity> takeActivities(Activity keep) {
        synchronized (activities) {
            List<Activity> taken = new ArrayList<>();
            for (Activity activity : activities) {
                if (activity != keep) {
                    taken.add(activity);
                }
            }
            activities.removeAll(taken);
            return taken;
        }
    }
}
