/*
 * Built from an Activity and a MainController, with an init call; neither constructor argument is
 * stored.
 */
package com.pelnemex.browser.activity.main.intent;

import android.app.Activity;

import com.pelnemex.browser.activity.main.controller.MainController;

public class ActivityController {

    public ActivityController(Activity activity, MainController controller) {

    }



    public void init() {
    }

}
