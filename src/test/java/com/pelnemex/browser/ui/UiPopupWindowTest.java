/*
 * Shows a SmallMenu, which appears as one more window root of the activity, and checks that both
 * Back and an item close it. Window roots are counted with BookmarkScreenTest.windows before and
 * after each step. The dismiss listener counts closings, and the handler keeps a copy of each
 * message the menu sends. The same menu is shown twice to check that the listener still fires on
 * the second show.
 */
package com.pelnemex.browser.ui;

import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.SmallMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** UUPopupWindow as the menus use it: shown in its own window, closed by Back or by an item. */
@RunWith(RobolectricTestRunner.class)
public class UiPopupWindowTest {

    @Test
    public void menuShowsClosesOnBackAndSendsItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Idles so the content view is attached before it serves as the anchor.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message once handleMessage returns, which
                // clears its fields.
                sent.add(Message.obtain(msg));
            }
        };
        final int[] dismissed = {0};
        PopupDismissListener listener = new PopupDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0]++;
            }
        };
        List<View> windows = windows(activity);
        // The root count before showing, so the window the menu adds can be told apart.
        int before = windows.size();

        // The 3 given here comes back as arg1 of the message an item sends.
        SmallMenu menu = new SmallMenu(activity, handler, 3);
        menu.setListener(listener);
        menu.show(anchor);
        windows = windows(activity);
        assertEquals(before + 1, windows.size());
        // The newest root is the menu's window.
        View window = windows.get(windows.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu's content takes the key focus in its window.
        assertTrue(((ViewGroup) window).getChildAt(0).requestFocus());

        // Back is consumed on the way down and closes the menu when released.
        assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The down event alone leaves the window in place.
        assertEquals(before + 1, windows(activity).size());
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(before, windows(activity).size());
        assertEquals(1, dismissed[0]);

        // Shown again (the menu hands its listener to the popup on every show), an item sends its
        // code with the position and closes the menu.
        menu.show(anchor);
        windows = windows(activity);
        windows.get(windows.size() - 1).findViewById(R.id.action_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        // action_five sends what 2, with the 3 passed to the constructor as arg1.
        assertEquals(2, sent.get(0).what);
        assertEquals(3, sent.get(0).arg1);
        assertEquals(before, windows(activity).size());
        // The listener fired once for each of the two closings.
        assertEquals(2, dismissed[0]);
    }
}
