/*
 * Checks that NoScrollViewPager ignores a drag while its noScroll flag is set and pages forward
 * once the flag is cleared. A two-page pager is attached to a real Robolectric activity, then the
 * same synthetic leftward drag is replayed twice, with the flag flipped between the runs.
 */
package com.pelnemex.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.browser.adapter.ViewPagerAdapter;
import com.pelnemex.browser.ui.viewpager.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** NoScrollViewPager: a swipe pages only while noScroll is off. */
@RunWith(RobolectricTestRunner.class)
public class UiViewPagerTest {

    /**
     * Builds a right-to-left drag at mid-height: down at 90% of the width, ten moves of 8% each 10
     * ms apart (ending at 10%, an 80% travel), then up 110 ms after down. Idling the main looper
     * for a second lets any settle animation finish, so getCurrentItem shows where the pager came
     * to rest.
     */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipePagesOnlyWhileScrollingIsAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<>();
        pages.add(new View(activity));
        pages.add(new View(activity));
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setAdapter(new ViewPagerAdapter(pages));
        activity.setContentView(pager);
        // Runs the pending layout so the pager has a real width and height; before it, every
        // coordinate swipeLeft computes would be 0.
        shadowOf(Looper.getMainLooper()).idle();

        pager.noScroll = true;
        swipeLeft(pager);
        // With noScroll set, the drag must leave the pager on the first page.
        assertEquals(0, pager.getCurrentItem());

        pager.noScroll = false;
        swipeLeft(pager);
        // The same drag now moves to page 1, so the earlier stay on page 0 came from the flag and
        // not from a drag too short to page.
        assertEquals(1, pager.getCurrentItem());
    }
}
