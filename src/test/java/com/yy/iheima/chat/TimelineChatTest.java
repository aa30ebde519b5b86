package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.util.CallUtil;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A signed-in user opens a one-to-one chat as the app does, sends a text and finds it in the
 * chat's list, in the stored history, and again when the chat is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineChatTest {
    private static final long PEER = 12345L;

    public static ListView laidOutList(TimelineActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (ListView) activity.findViewById(R.id.lv_timeline);
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void sentTextShowsInTheChatAndStaysInItsHistory() {
        Application app = SdkServiceBinding.signIn(1000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CallUtil.openTimeline(caller, PEER);
        Intent open = shadowOf(caller).getNextStartedActivity();
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();

        ((EditText) chat.get().findViewById(R.id.et_input)).setText("hello there");
        chat.get().findViewById(R.id.btn_send).performClick();
        SdkServiceBinding.idle();

        ListView list = laidOutList(chat.get());
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox);
        assertEquals("hello there", text.getText().toString());

        List<YYMessage> stored = MessageUtils.loadOlderMessages(app, PEER, 10, Long.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals("hello there", stored.get(0).content);
        chat.pause().stop().destroy();

        ActivityController<TimelineActivity> again = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();
        list = laidOutList(again.get());
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox));
        again.pause().stop().destroy();
    }
}
