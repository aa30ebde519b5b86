package com.yy.iheima.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The network diagnosis screen: a tap resets the link and runs the progress bar to its end,
 * where the closing tips are shown; leaving by the top bar's back stops the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    @Test
    public void diagnosisRunsToTheClosingTips() {
        // setup() runs the activity through create, start, resume and visible, so the button is
        // laid out and takes the click.
        DiagnosticActivity activity = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_do_diagnose);
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_diagnostic_2).getVisibility());
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.diagnostic_progress);
        assertEquals(5, bar.getProgress());

        // The looper clock is advanced, not waited on. 30 s of simulated time moves the bar from 5
        // to 55 (50 steps), and 60 s more brings it to 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(55, bar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(100, bar.getProgress());
        assertEquals(activity.getString(R.string.diagnostic_tipa_3),
                ((TextView) activity.findViewById(R.id.tv_diagnostic_tipa)).getText().toString());
        // At 100 the task must stop requeueing itself, or the handler would keep running it.
        assertFalse(activity.mainHandler.hasCallbacks(activity.progressTask));
    }

    @Test
    public void backStopsTheProgress() {
        DiagnosticActivity activity = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        activity.findViewById(R.id.btn_do_diagnose).performClick();
        // The listener is given a null view, so its click must not touch its argument.
        new BackClickListener(activity).onClick(null);
        assertTrue(activity.isFinishing());
        // Leaving must take the queued progress task off the handler, or it would run against a
        // finished activity.
        assertFalse(activity.mainHandler.hasCallbacks(activity.progressTask));
    }
}
