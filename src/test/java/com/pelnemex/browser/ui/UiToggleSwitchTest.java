/*
 * Checks ToggleSwitch's reported state: setChecked calls the listener only when the state changes
 * and puts the thumb against that state's end of the track. A tap on the thumb slides it to the
 * other end and reports the new state once the slide is over. Thumb positions are compared with
 * the switch's own trackLeft, trackRight and margin.
 */
package com.pelnemex.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** ToggleSwitch: the state it reports and when it calls its listener. */
@RunWith(RobolectricTestRunner.class)
public class UiToggleSwitchTest {

    @Test
    public void setCheckedAndTapReportTheNewStateOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleSwitch toggle = new ToggleSwitch(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(toggle);
        activity.setContentView(root);
        // Idles so layout has run before any thumb position is compared.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Boolean> reported = new ArrayList<>();
        toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                reported.add(checked);
            }
        });

        // On moves the thumb to the right end; setting the same state again reports nothing.
        toggle.setChecked(true);
        toggle.setChecked(true);
        assertEquals(1, reported.size());
        assertTrue(reported.get(0));
        // When checked, the thumb's right edge sits margin inside the right end of the track.
        assertEquals(toggle.trackRight - toggle.margin, toggle.thumb.getRight());

        // A tap on the thumb slides it back and reports off once the slide ends.
        toggle.thumb.performClick();
        // Advances the looper clock by 500 ms so the slide finishes and the listener is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, reported.size());
        assertEquals(false, reported.get(1));
        // When unchecked, the thumb's left edge sits margin inside the left end of the track.
        assertEquals(toggle.trackLeft + toggle.margin, toggle.thumb.getLeft());
    }
}
