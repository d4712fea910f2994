/*
 * Constructed from a MainController, which it does not keep.
 */
package com.pelnemex.browser.activity.main.intent;

import com.pelnemex.browser.activity.main.controller.MainController;

public class ActivityHelper {

    public ActivityHelper(MainController controller){

    }
}
