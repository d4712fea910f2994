/*
 * Abstract, so it is only used through subclasses; each subclass overrides just the
 * MonitoredActivity callbacks it needs and inherits empty bodies for the rest.
 */
package com.pelnemex.browser.cropimg;

/**
 * A LifecycleListener that ignores every event; subclasses override the ones they need.
 */
abstract class ActivityListener implements LifecycleListener {
    @Override
    public void onActivityCreated(MonitoredActivity activity) {
    }

    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
    }

    @Override
    public void onActivityResumed(MonitoredActivity activity) {
    }

    @Override
    public void onActivityPaused(MonitoredActivity activity) {
    }
}
