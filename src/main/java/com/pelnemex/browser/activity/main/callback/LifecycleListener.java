/*
 * Callback pair for start and stop events; implementers receive onStart and onStop.
 */
package com.pelnemex.browser.activity.main.callback;

public interface LifecycleListener {

    void onStart();

    void onStop();

}
