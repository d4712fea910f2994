/*
 * Constructed from an Activity and a MainController, neither of which it stores.
 */
package com.pelnemex.browser.activity.main.intent;

import android.app.Activity;

import com.pelnemex.browser.activity.main.controller.MainController;

public class ActivityInitializer  {

    public ActivityInitializer(Activity activity, MainController controller) {

    }
}
