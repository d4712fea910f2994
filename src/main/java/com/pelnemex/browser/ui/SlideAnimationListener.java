/*
 * Finishes a thumb slide: a TranslateAnimation only moves the drawing, so this writes the thumb's
 * final bounds into ToggleSwitch, asks its handler to relayout 5 ms later, and flips checked and
 * notifies only when the slide changed sides.
 */
package com.pelnemex.browser.ui;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
	final ToggleSwitch toggle;
	final int offset;

	SlideAnimationListener(ToggleSwitch toggle, int offset) {
		this.toggle = toggle;
		this.offset = offset;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (toggle.slideDirection == 1) {
			// Example: thumbLeft 30, trackLeft 0 and margin 1 give offset 29, so thumbLeft becomes
			// 1.
			toggle.thumbLeft = toggle.thumbLeft- offset;
			toggle.thumbRight = toggle.thumbLeft+toggle.thumb.getWidth();
		} else {
			toggle.thumbRight = toggle.trackRight - toggle.margin;
			toggle.thumbLeft =toggle.thumbRight - toggle.thumb.getWidth();
		}
		toggle.handler.sendEmptyMessageDelayed(100, 5);
		if (toggle.animating) {
			toggle.checked = !toggle.checked;
			if (toggle.listener != null) {
				toggle.listener
						.onCheckedChanged(toggle.checked ? false : true);
			}
		}
	}
}
