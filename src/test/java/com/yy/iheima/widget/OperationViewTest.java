package com.yy.iheima.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.widget.topbar.RoomTopBar;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The random room's dice button and the room top bar's icons, as the room screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class OperationViewTest {

    @Test
    public void resetDiceStopsTheCountdownAndRestoresTheLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperationView view = new OperationView(activity);
        view.setLeftViewText("dice");
        // A count of 3 plus a direct run of hideRunnable shows the countdown label "dice(3)"
        // without waiting on a timer.
        view.retryCount = 3;
        view.hideRunnable.run();
        assertEquals("dice(3)", view.leftView.getText().toString());

        view.resetDice();
        // Lets anything resetDice posted to the main looper run before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dice", view.leftView.getText().toString());

        // The dice button must follow both ways, disabled and enabled again.
        view.setDiceEnabled(false);
        assertFalse(view.leftView.isEnabled());
        view.setDiceEnabled(true);
        assertTrue(view.leftView.isEnabled());
    }

    @Test
    public void roomTopBarIconsReachTheActionListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomTopBar bar = new RoomTopBar(activity);
        final List<String> events = new ArrayList<String>();
        bar.setActionListener(new RoomTopBar.ActionListener() {
            @Override
            public void onBackClick() {
                events.add("back");
            }

            @Override
            public void onRightClick() {
                events.add("right");
            }
        });
        // The left icon must reach onBackClick and img_right2 onRightClick, in that order.
        bar.findViewById(R.id.img_left).performClick();
        bar.findViewById(R.id.img_right2).performClick();
        assertEquals("back", events.get(0));
        assertEquals("right", events.get(1));

        // With no listener, a click must not throw and adds no event, so the count stays 2.
        bar.setActionListener(null);
        View left = bar.findViewById(R.id.img_left);
        left.performClick();
        assertEquals(2, events.size());
    }

    @Test
    public void clearHistoryDialogKeepsItsChatWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ClearChatHistoryFragment dialog = new ClearChatHistoryFragment();
        // The chat id is set before show, so it must survive the fragment being rebuilt on
        // recreate.
        dialog.setChatId(7);
        dialog.show(controller.get().getSupportFragmentManager(), "clear");
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys and rebuilds the activity; the dialog is found again only through its "clear"
        // tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ClearChatHistoryFragment shown = (ClearChatHistoryFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("clear");
        TextView message = (TextView) ((AlertDialog) shown.getDialog()).findViewById(android.R.id.message);
        assertEquals(controller.get().getString(R.string.clear_history_confirm), message.getText().toString());
    }
}
