package com.yy.mobile.ui.shenqu.tanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Barrage lanes: lines fill the free lanes, a line with no free lane waits until one frees, and
 * every line is gone once its crossing time has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrageViewTest {
    private BarrageView view;

    @Before
    public void setUp() {
        view = new BarrageView(RuntimeEnvironment.getApplication());
        // Two lanes only, so the third line added below has no lane at first and has to wait.
        view.setLines(2);
        view.layout(0, 0, 1000, 300);
    }

    @Test
    public void linesWaitForAFreeLaneAndFinish() {
        long now = SystemClock.uptimeMillis();
        view.addText("first", 1000);
        view.addText("second", 1000);
        view.addText("third", 1000);
        // With both lanes taken, freeLane answers -1.
        assertEquals(-1, view.freeLane(1000));
        assertFalse(view.isBarrageFinished());

        // Both lines have nearly crossed: the waiting one starts on lane 0, lane 1 is free.
        view.advance(now + 900);
        assertEquals(1, view.freeLane(1000));
        assertFalse(view.isBarrageFinished());

        // Far past the 1000 ms crossing time of every line, including the one that started late.
        view.advance(now + 5000);
        assertTrue(view.isBarrageFinished());
    }

    @Test
    public void anEmptyTextAddsNoLine() {
        // An empty text adds nothing, so the view counts as finished at once.
        view.addText("", 1000);
        assertTrue(view.isBarrageFinished());
    }
}
