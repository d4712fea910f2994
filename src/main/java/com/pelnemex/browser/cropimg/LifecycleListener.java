/*
 * Each callback passes the activity itself, so one listener can serve several MonitoredActivity
 * instances; ActivityListener supplies empty bodies for all four.
 */
package com.pelnemex.browser.cropimg;

/**
 * Hears the lifecycle of a MonitoredActivity (its onStart is reported as resumed, onStop as
 * paused).
 */
interface LifecycleListener {
    void onActivityCreated(MonitoredActivity activity);

    void onActivityDestroyed(MonitoredActivity activity);

    void onActivityResumed(MonitoredActivity activity);

    void onActivityPaused(MonitoredActivity activity);
}
