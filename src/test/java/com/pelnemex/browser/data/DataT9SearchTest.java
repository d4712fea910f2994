package com.pelnemex.browser.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pelnemex.browser.model.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The keypad search over search_db: keys narrow the matches by initials, delete widens them. */
@RunWith(RobolectricTestRunner.class)
public class DataT9SearchTest {
    private final AtomicInteger finished = new AtomicInteger();

    /** Presses one key and waits for the worker's LOCAL_SEARCH_FINAL, then reads the results. */
    private List<String> press(Context ctx, int key, String keys) throws InterruptedException {
        int before = finished.get();
        T9Search.enqueueKey(key, ctx);
        for (int i = 0; i < 1000 && finished.get() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        for (Object o : T9Search.search(ctx, keys)) {
            titles.add(((HistoryItem) o).getTitle());
        }
        return titles;
    }

    @Test
    public void keysNarrowTheSitesByInitialsAndDeleteWidensThem() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.incrementAndGet();
            }
        }, new IntentFilter("com.pelnemex.browser.LOCAL_SEARCH_FINAL"), Context.RECEIVER_NOT_EXPORTED);
        T9Search.reset();
        T9Search.searching = false;

        press(ctx, 9, "9");
        List<String> wi = press(ctx, 4, "94");
        assertTrue(wi.toString(), wi.contains("Wikipedia") && wi.contains("Twitter"));
        List<String> wik = press(ctx, 5, "945");
        assertTrue(wik.toString(), wik.contains("Wikipedia"));
        assertFalse(wik.toString(), wik.contains("Twitter"));
        List<String> back = press(ctx, 10, "94");
        assertTrue(back.toString(), back.contains("Twitter"));
    }
}
