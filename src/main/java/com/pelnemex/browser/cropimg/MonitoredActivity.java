/*
 * Relays lifecycle events to registered LifecycleListeners: create, start (sent as
 * onActivityResumed), stop (sent as onActivityPaused) and destroy, each after the superclass call.
 * Adding a listener that is already registered does nothing. A listener must not add or remove
 * listeners from inside a callback, because the list is walked with a live iterator.
 */
package com.pelnemex.browser.cropimg;

import android.os.Bundle;

import com.pelnemex.browser.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoredActivity extends BaseActivity {

    private final ArrayList listeners = new ArrayList();

    public MonitoredActivity() {
    }

    /**
     * The contains check keeps each listener registered once, so no callback fires twice.
     */
    public void addListener(LifecycleListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            LifecycleListener listener = (LifecycleListener) i.next();
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            LifecycleListener listener = (LifecycleListener) i.next();
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            LifecycleListener listener = (LifecycleListener) i.next();
            listener.onActivityResumed(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            LifecycleListener listener = (LifecycleListener) i.next();
            listener.onActivityPaused(this);
        }
    }
}
