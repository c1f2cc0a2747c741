/*
 * Keeps a count of started activities for the whole process, so other code can tell whether any
 * screen is visible. init must run once with the Application before getInstance returns anything.
 * After that, the start and stop callbacks move the counter.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started screens, to tell whether the app is in the background. */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until init runs; calling init again registers a new instance alongside the old one.
     */
    private static ActivityLifecycle instance;
    private int started;

    public static synchronized void init(Application application) {
        instance = new ActivityLifecycle();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static synchronized ActivityLifecycle getInstance() {
        return instance;
    }

    public boolean isBackground() {
        // Example: two screens started and one stopped leaves 1, so the app is not in the
        // background; 0 means none is started.
        return started == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Every start is paired with a stop, so the count falls back to 0 when the last screen
        // leaves.
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
