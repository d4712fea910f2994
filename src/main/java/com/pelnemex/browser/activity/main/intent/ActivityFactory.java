/*
 * Instances come only from create, since the constructor is private; the controller argument is
 * not stored.
 */
package com.pelnemex.browser.activity.main.intent;

import com.pelnemex.browser.activity.main.controller.MainController;

public class ActivityFactory {
    private ActivityFactory() {

    }

    public static ActivityFactory create(MainController controller) {
        return new ActivityFactory();
    }

    public void init() {

    }
}
