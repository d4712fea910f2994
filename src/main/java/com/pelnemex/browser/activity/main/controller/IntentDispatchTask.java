/*
 * Runnable that reads the activity's intent only when it runs and hands it to the controller's
 * intent router; the controller posts it one second after construction.
 */
package com.pelnemex.browser.activity.main.controller;

import android.content.Intent;

class IntentDispatchTask implements Runnable {
    final MainController controller;

    IntentDispatchTask(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Intent intent = controller.activity.getIntent();

        controller.intentRouter.handleIntent(intent);
    }
}
