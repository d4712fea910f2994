/*
 * Dismisses whichever popup AnimationUtil.dialog holds when this runs. A null field or a window
 * that is no longer attached ends in a logged exception instead of a crash.
 */
package com.pelnemex.browser.util;

class DismissWindowRunnable implements Runnable {
    final HandlerAnimationListener owner;
    DismissWindowRunnable(HandlerAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // 弹窗可能已经不在了，需要try
            AnimationUtil.dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error("mDefinitionWindow不存在windowmanger之内，丢失引用 在AnimationUtil 87行，错误信息为:"
                    + (e.getMessage() == null ? "null" : e.getMessage()));
        }
    }
}
