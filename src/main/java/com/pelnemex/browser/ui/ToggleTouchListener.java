/*
 * Drag handler for the ToggleSwitch thumb: it moves the thumb by the finger's horizontal motion,
 * clamped inside the track margins, and on release after a drag lets the switch settle to the
 * nearer side.
 */
package com.pelnemex.browser.ui;

import android.view.MotionEvent;
import android.view.View;

class ToggleTouchListener implements View.OnTouchListener {
	int downX;
	/**
	 * Inverted flag: true after a press with no movement yet, false once the finger moves.
	 */
	boolean moved;

	final ToggleSwitch toggle;

	ToggleTouchListener(ToggleSwitch toggle) {
		this.toggle = toggle;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = true;
			downX = (int) event.getRawX();
			toggle.thumbLeft = view.getLeft();
			toggle.thumbTop = view.getTop();
			toggle.thumbRight = view.getRight();
			toggle.thumbBottom = view.getBottom();
			toggle.touchEnabled = false;
			break;
		case MotionEvent.ACTION_UP:
			toggle.touchEnabled = true;
			if (moved) {
				// No move since the press: nothing to settle
			} else {
				toggle.settle();
				// Returning true consumes the release, so the thumb's click listener does not also
				// fire after a drag.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moved = false;
			int moveX = (int) event.getRawX() - downX;
			toggle.thumbLeft = view.getLeft() + moveX;
			toggle.thumbRight = view.getRight() + moveX;
			// Clamping keeps the thumb at least margin pixels inside each end while its width
			// stays the same.
			if (toggle.thumbLeft <= toggle.trackLeft + toggle.margin) {
				toggle.thumbLeft = toggle.trackLeft + toggle.margin;
				toggle.thumbRight = (toggle.thumbLeft + view.getWidth());
			}
			if (toggle.thumbRight >= toggle.trackRight- toggle.margin) {
				toggle.thumbRight = toggle.trackRight
						- toggle.margin;
				toggle.thumbLeft = (toggle.thumbRight - view.getWidth());
			}
			view.layout(toggle.thumbLeft, toggle.thumbTop, toggle.thumbRight,
					toggle.thumbBottom);
			// downX is reset on each move, so moveX is the step since the last event; a move from
			// 200 to 215 shifts the thumb 15 pixels.
			downX = (int) event.getRawX();
			break;
		default:
			break;
		}
		return false;
	}
}
