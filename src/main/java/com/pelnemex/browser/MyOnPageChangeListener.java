/*
 * Keeps a three-tab header (recent, bookmark, history) in step with a ViewPager. When a page is
 * selected, that tab is marked selected, the other two are cleared, and a shared indicator slides
 * from the old tab's position to the new one. The slide positions come from the activity's
 * indicator offset and width, worked out once in the constructor. The activity's currentPage
 * records where the indicator sits. Scroll progress and scroll state are ignored, so the indicator
 * moves only on selection, not with the finger.
 */
package com.pelnemex.browser;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{
	final AddMainAppActivity activity;
	int middleOffset;
	int rightOffset;

	public MyOnPageChangeListener(AddMainAppActivity activity)
	{
		this.activity = activity;
		// One tab width: 2 * offset + width, e.g. 2 * 120 + 120 = 360 px, so rightOffset is 720.
		this.middleOffset = activity.indicatorOffset * 2 + activity.indicatorWidth;
		this.rightOffset = middleOffset * 2;
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Stays null when the selected page equals currentPage or lies outside 0 to 2.
		Animation animation = null;
		switch (arg0)
		{
		case 0:
			activity.recentTab.setSelected(true);
			activity.bookmarkTab.setSelected(false);
			activity.historyTab.setSelected(false);
			if (activity.currentPage == 1)
			{
				// TranslateAnimation x values are offsets from the indicator's laid-out position;
				// fromY and toY are 0, so the slide is horizontal only.
				animation = new TranslateAnimation(middleOffset, 0, 0, 0);
			}
			else if (activity.currentPage == 2)
			{
				animation = new TranslateAnimation(rightOffset, 0, 0, 0);
			}
			break;
		case 1:
			activity.recentTab.setSelected(false);
			activity.bookmarkTab.setSelected(true);
			activity.historyTab.setSelected(false);
			if (activity.currentPage == 0)
			{
				animation = new TranslateAnimation(activity.indicatorOffset, middleOffset, 0, 0);
			}
			else if (activity.currentPage == 2)
			{
				animation = new TranslateAnimation(rightOffset, middleOffset, 0, 0);
			}
			break;
		case 2:
			activity.recentTab.setSelected(false);
			activity.bookmarkTab.setSelected(false);
			activity.historyTab.setSelected(true);
			if (activity.currentPage == 0)
			{
				animation = new TranslateAnimation(activity.indicatorOffset, rightOffset, 0, 0);
			}
			else if (activity.currentPage == 1)
			{
				animation = new TranslateAnimation(middleOffset, rightOffset, 0, 0);
			}
			break;
		}
		// Updated before animating so the next selection starts from this tab.
		activity.currentPage = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		// Slide lasts 300 ms.
		animation.setDuration(300);
		// startAnimation replaces any slide still running on the indicator.
		activity.indicator.startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

}
