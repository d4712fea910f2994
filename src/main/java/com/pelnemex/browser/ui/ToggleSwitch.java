/*
 * Two-position slide switch whose thumb sits at the left end of a track when the internal checked
 * field is true and at the right end when false. Clicks animate the thumb to the other end,
 * ToggleTouchListener drags it and then settles it to the nearer side, and SlideAnimationListener
 * commits the final bounds and flips checked. The value given to setChecked and the value passed
 * to the listener are both the negation of the internal field.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.browser.R;

public class ToggleSwitch extends LinearLayout implements View.OnClickListener {

	private Context context;
	private RelativeLayout container;
	/**
	 * thumb and the bounds below are package-visible so the listener and handler classes can move
	 * the thumb.
	 */
	ImageView thumb;

	int trackLeft;
	int trackRight;
	/**
	 * Cached thumb bounds, updated by touch, animation and layout code and applied through
	 * thumb.layout.
	 */
	int thumbLeft;
	int thumbTop;
	int thumbRight;
	int thumbBottom;
	/**
	 * true places the thumb on the left, as layoutThumb shows.
	 */
	boolean checked = true;
	OnCheckedChangeListener listener;

	private Animation slideAnimation;
	/**
	 * Set by animateTo when the target side differs from checked; SlideAnimationListener flips
	 * checked only then.
	 */
	boolean animating = false;
	/**
	 * Gap in pixels kept between the thumb and each end of the track.
	 */
	int margin = 1;
	boolean touchEnabled = true;
	/**
	 * 1 slides left, 2 slides right.
	 */
	int slideDirection = 1;
	Handler handler = new ToggleHandler(this);

	public ToggleSwitch(Context context) {
		super(context);		
		this.context = context;
		initView();
	}

	/**
	 * @return the touchEnabled
	 */
	public boolean isTouchEnabled() {
		return this.touchEnabled;
	}

	/**
	 * @param touchEnabled
	 *            the touchEnabled to set
	 */
	public void setSwonTounch(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each layout pass resets the cached track and thumb bounds from the views.
		trackLeft = container.getLeft();
		trackRight = container.getRight();
		thumbLeft = thumb.getLeft();
		thumbTop = thumb.getTop();
		thumbRight = thumb.getRight();
		thumbBottom = thumb.getBottom();
	}

	@Override
	public void onClick(View view) {
		// inflate with a root returns that root, so contentView is this switch and its own clicks
		// pass this check.
		if (view != this) {
			return;
		}
		animateTo(!checked);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.slideswitch, this);
		contentView.setOnClickListener(this);

		container = (RelativeLayout) contentView.findViewById(R.id.layout);
		thumb = (ImageView) contentView.findViewById(R.id.thumb);
		thumb.setClickable(true);
		thumb.setOnClickListener(new ToggleClickListener(this));

		ToggleTouchListener touchListener = new ToggleTouchListener(this);
		thumb.setOnTouchListener(touchListener);
	}

	/**
	 * 根据滑块中心所在的一侧，以动画滑动到左边或右边
	 */
	final void settle() {
		// Example: a track from 0 to 100 gives 50; a thumb from 40 to 80 has center 60, so it
		// settles right.
		float settlePoint = (float) ((trackRight - trackLeft) / 2.0);
		float currentPoint = (float) (thumbLeft + (thumbRight - thumbLeft) / 2.0);
		if (currentPoint <= settlePoint) {
			// left
			animateTo(true);
		} else {
			// right
			animateTo(false);
		}
	}

	/**
	 * 开启动画
	 * @param isLeft
	 */
	final void animateTo(boolean isLeft) {
		if (checked != isLeft) {
			animating = true;
		} else {
			animating = false;
		}
		if (isLeft) {
			slideDirection = 1;
		} else {
			slideDirection = 2;
		}
		startSlide();
	}

	private void startSlide() {
		int offset;
		slideAnimation = null;

		if (slideDirection == 1) {
			offset = thumbLeft - trackLeft - margin;
			slideAnimation = new TranslateAnimation(0, -offset, 0, 0);
		} else {
			// Example: trackRight 100, margin 1 and thumbRight 60 give offset 39.
			offset = trackRight - margin - thumbRight;
			slideAnimation = new TranslateAnimation(0, offset, 0, 0);
		}

		slideAnimation.setDuration(100);
		slideAnimation.setInterpolator(new LinearInterpolator());
		slideAnimation.setAnimationListener(new SlideAnimationListener(this,
				offset));
		thumb.startAnimation(slideAnimation);
	}

	private void layoutThumb() {
		if (checked) {
			thumbLeft = trackLeft + margin;
			thumbRight = trackLeft + margin + thumb.getWidth();
		} else {
			thumbLeft = trackRight - margin - thumb.getWidth();
			thumbRight = trackRight - margin;
		}
		thumb.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);
	}

	/**
	 * 设置是否选中
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		// Example: setChecked(true) stores false, notifies the listener with true if the field
		// changed, and lays the thumb on the right.
		boolean isChecked = checked ? false : true;
		if (this.checked != isChecked) {
			this.checked = isChecked;
			if (listener != null)
				listener.onCheckedChanged(isChecked ? false : true);
		}
		layoutThumb();
	}

	/**
	 * 设置事件监听生效
	 * @param listener
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
