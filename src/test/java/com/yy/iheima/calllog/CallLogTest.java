package com.yy.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The call-log tab lists a stored call with the number called and the talk time. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    private ActivityController<FragmentTabs> tabs;

    @After
    public void closeTabs() {
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
    }

    @Test
    public void storedCallShowsInTheCallLogTab() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        ChatMessageInfo call = new ChatMessageInfo();
        call.startTime = System.currentTimeMillis();
        call.count = 60;
        call.type = 1;
        call.sendState = 2;
        CallRecordUtils.normalizePhone(call, "+8613800000002");
        CallRecordUtils.insertItem(app, call);

        // The main tabs open on the call-log tab, as the splash opens them.
        tabs = Robolectric.buildActivity(FragmentTabs.class, new Intent(app, FragmentTabs.class).putExtra("tab", "keypad"))
                .setup();
        SdkServiceBinding.idle();
        CallLogFragment tab = (CallLogFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("keypad");

        ListView list = (ListView) tab.getView().findViewById(R.id.listView_calllog);
        ListAdapter calls = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = null;
        for (int i = 0; i < calls.getCount(); i++) {
            if ("+8613800000002".equals(((CallLogRecord) calls.getItem(i)).number)) {
                row = calls.getView(i, null, list);
            }
        }
        assertNotNull(row);
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("01:00"));
    }
}
