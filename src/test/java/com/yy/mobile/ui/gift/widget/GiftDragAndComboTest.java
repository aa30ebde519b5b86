package com.yy.mobile.ui.gift.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Sending from the gift panel: a gift dragged out above the panel is sent, one let go inside is
 * not; picking the same combo again within the combo window makes a longer run, which ends (and
 * starts over) when the window passes.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDragAndComboTest {

    /**
     * Counts the drags that end in a send (onClosed). Previews are ignored.
     */
    static class Closes implements DragLayout.DragStateListener {
        int closed;

        @Override public void onPreview(View dragView, int position, int left, int top) {
        }

        @Override public void onClosed() {
            closed++;
        }
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Negative y lies above the panel's top edge.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void giftLetGoAbovePanelIsSentInsideIsNot() {
        DragLayout layout = new DragLayout(RuntimeEnvironment.getApplication());
        Closes listener = new Closes();
        layout.setOnDragListener(listener);

        assertTrue(layout.onTouchDown());
        assertFalse(layout.isClosed());
        // Let go inside the panel: the drag ends without a send.
        layout.onTouchEvent(event(MotionEvent.ACTION_UP, 50));
        assertEquals(0, listener.closed);
        assertTrue(layout.isClosed());

        layout.onTouchDown();
        // Moved above the panel and let go there: one send.
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, -20));
        layout.onTouchEvent(event(MotionEvent.ACTION_UP, -20));
        assertEquals(1, listener.closed);
    }

    @Test
    public void sameComboWithinWindowMakesARunThatEnds() {
        final int[] sends = {0};
        final int[] finished = {0};
        GiftComboWidget widget = new GiftComboWidget(null, new GiftComboWidget.SendCallback() {
            @Override public void onSend() {
                sends[0]++;
            }
        }, null);
        widget.setComboFinishListener(new GiftComboWidget.FinishListener() {
            @Override public void onComboFinish() {
                finished[0]++;
            }
        });

        widget.choose(66);
        widget.choose(66);
        assertEquals(2, sends[0]);
        assertEquals(2, widget.getComboTimes());
        // The count text is the value chosen, not the number of sends.
        assertEquals("66", widget.getComboCountText());

        // A different value ends the run, and a new one starts at 1.
        widget.choose(10);
        assertEquals(1, widget.getComboTimes());

        // 100 ms past the window, so the pending finish has surely run. The run then starts over
        // at 1.
        shadowOf(Looper.getMainLooper()).idleFor(GiftComboWidget.COMBO_WINDOW_MS + 100, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
        assertEquals(1, widget.getComboTimes());
    }
}
