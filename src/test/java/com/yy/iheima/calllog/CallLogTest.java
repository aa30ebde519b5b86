package com.yy.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The call-log tab lists each number's stored call with the number called and the talk time; a
 * row's delete removes that number's calls; its top-bar button opens the multi-call menu.
 */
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
        for (String phone : new String[] {"+8613800000002", "+8613800000003"}) {
            ChatMessageInfo call = new ChatMessageInfo();
            call.startTime = System.currentTimeMillis();
            call.count = 60;
            call.type = 1;
            call.sendState = 2;
            CallRecordUtils.normalizePhone(call, phone);
            CallRecordUtils.insertItem(app, call);
        }

        // The splash opens the main tabs on the call-log tab.
        tabs = SignedInStartTest.startFromLauncher(app);
        SdkServiceBinding.idle();
        CallLogFragment tab = (CallLogFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("keypad");

        ListView list = (ListView) tab.getView().findViewById(R.id.listView_calllog);
        CallLogAdapter calls = (CallLogAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, calls.getCount());
        int at = ((CallLogRecord) calls.getItem(0)).number.equals("+8613800000002") ? 0 : 1;
        View row = calls.getView(at, null, list);
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("01:00"));

        // Its delete button removes that number's calls only.
        calls.getSwipeView(app, at, null, list).performClick();
        Cursor left = app.getContentResolver().query(CallLogProvider.callsUri, new String[] {"cb_format_phone"},
                null, null, null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("+8613800000003", left.getString(0));
        left.close();

        // The top bar's button opens the menu that starts a group call.
        tab.getView().findViewById(R.id.topbar_right_mutil_call_btn).performClick();
        assertTrue(tab.popupMenu.isShowing());
    }
}
