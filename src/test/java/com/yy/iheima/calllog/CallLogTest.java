package com.yy.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.widget.keypad.T9PanelView;
import com.yy.sdk.protocol.friend.UidListFlagged;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The call-log tab lists each number's stored call with the number called and the talk time; a
 * row's delete removes that number's calls; its top-bar button opens the multi-call menu; digits
 * typed on its keypad list the friends whose numbers hold them; the SMS button of a single
 * phone-book match writes to its number; a blocked caller's dialog takes that caller off the
 * blacklist; a caller's detail screen puts that caller on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    private ActivityController<FragmentTabs> tabs;
    private StandInServer server;

    @After
    public void closeTabs() {
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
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

        // Two friends whose numbers hold "12", one of them "138".
        for (String phone : new String[] {"+8613812345672", "+8615912000000"}) {
            ContactStruct friend = new ContactStruct();
            friend.uid = phone.hashCode() & 0xffffff;
            friend.phone = phone;
            friend.name = "Friend " + phone;
            ContactDao.addOrUpdateContacts(app, Collections.singletonList(friend));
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
        tab.popupMenu.dismiss();

        // Typing on the keypad lists the friends whose numbers hold the digits; a single match
        // offers its buttons.
        ListView matches = (ListView) tab.getView().findViewById(R.id.listView_filter);
        assertEquals(2, type(tab, "12", matches));
        ((T9PanelView) tab.getView().findViewById(R.id.t9pannel)).clearInput();
        assertEquals(1, type(tab, "138", matches));
        View addOrInvite = tab.getView().findViewById(R.id.include_addOrInvite);
        assertEquals(View.VISIBLE, addOrInvite.getVisibility());
        assertEquals(View.VISIBLE, addOrInvite.findViewById(R.id.tv_messageOrsms).getVisibility());
    }

    @Test
    public void smsFromASinglePhoneBookMatchGoesToItsNumber() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        tabs = SignedInStartTest.startFromLauncher(app);
        SdkServiceBinding.idle();
        CallLogFragment tab = (CallLogFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("keypad");
        // One person of the phone book, of no account, named there.
        DatabaseHelper.init(app);
        DatabaseHelper.getDatabase().execSQL("INSERT INTO sub_phonebook (data_id, contact_id, raw_contact_id,"
                + " linked_raw_contact_id, name, phone, format_phone) VALUES (11, 7, 5, 5, 'Kai', '13912345678',"
                + " '+8613912345678')");

        assertEquals(1, type(tab, "1391234", (ListView) tab.getView().findViewById(R.id.listView_filter)));
        View sms = tab.getView().findViewById(R.id.include_addOrInvite).findViewById(R.id.tv_messageOrsms);
        assertEquals(app.getString(R.string.send_sms), ((TextView) sms).getText().toString());
        sms.performClick();
        Intent sent = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertTrue(sent.getDataString(), sent.getDataString().contains("13912345678"));
    }

    @Test
    public void removeFromBlacklistOfABlockedCallerSendsTheCallersUid() throws Exception {
        List<Integer> unblocked = blacklistRequests(2);
        // A caller the user blocked.
        Application app = RuntimeEnvironment.getApplication();
        ContactInfoStruct blocked = storedContact(app, 20000001, "+8613800000009", "Blocked");
        ContactDao.updateBlockedState(app, new Vector<Integer>(Collections.singletonList(blocked.uid)), (byte) 1);
        // The contacts pool is one per process: an earlier test's load goes, so the start loads these.
        ContactPool.getInstance().deinit();
        tabs = SignedInStartTest.startFromLauncher(app);
        // isFriendUid tells whether the uid is blocked: the dialog then offers to unblock.
        assertTrue(SdkServiceBinding.await(() -> ContactPool.getInstance().isFriendUid(blocked.uid)));

        ChatMessageInfo call = new ChatMessageInfo();
        call.index = blocked.uid;
        call.nickname = blocked.phone;
        CallLogDialogHelper.showHuanjuUserDialog(tabs.get(), call, 0);
        ArrayList<View> buttons = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons,
                app.getString(R.string.remove_from_black), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();
        assertTrue(SdkServiceBinding.await(() -> unblocked.contains(blocked.uid)));
    }

    @Test
    public void dragToBlacklistOnACallersDetailSendsTheCallersUid() throws Exception {
        List<Integer> blocked = blacklistRequests(1);
        // A user, not blocked, who called.
        Application app = RuntimeEnvironment.getApplication();
        ContactInfoStruct caller = storedContact(app, 20000003, "+8613800000008", "Caller");
        ChatMessageInfo call = new ChatMessageInfo();
        call.startTime = System.currentTimeMillis();
        call.index = caller.uid;
        CallRecordUtils.normalizePhone(call, caller.phone);
        CallRecordUtils.insertItem(app, call);
        // The contacts pool is one per process: an earlier test's load goes, so the start loads this one.
        ContactPool.getInstance().deinit();
        tabs = SignedInStartTest.startFromLauncher(app);
        SdkServiceBinding.idle();

        // The row's detail button opens the call's detail screen.
        CallLogFragment tab = (CallLogFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("keypad");
        ListView list = (ListView) tab.getView().findViewById(R.id.listView_calllog);
        CallLogAdapter calls = (CallLogAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The call log loads on a thread of its own.
        assertTrue(SdkServiceBinding.await(() -> calls.getCount() == 1));
        calls.getView(0, null, list).findViewById(R.id.iv_call_log_detail).performClick();
        ActivityController<CallLogActivity> detail = Robolectric.buildActivity(CallLogActivity.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup();
        // Its top bar's "more" button, added once the calls load, opens the panel with the blacklist button.
        ViewGroup right = (ViewGroup) ((ViewGroup) detail.get().findViewById(R.id.topbar_abs_main_layout)).getChildAt(2);
        assertTrue(SdkServiceBinding.await(() -> right.getChildCount() > 0));
        right.getChildAt(0).performClick();
        SdkServiceBinding.idle();
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_drag_to_blacklist);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(app.getString(R.string.call_log_menu_drag_to_blacklist), button.getText().toString());
        button.performClick();
        assertTrue(SdkServiceBinding.await(() -> blocked.contains(caller.uid)));
        detail.pause().stop().destroy();
    }

    /** Types the digits on the tab's keypad; the number of matches the filter list then shows. */
    private static int type(CallLogFragment tab, String digits, ListView matches) {
        int[] keys = {R.id.dialNum0, R.id.dialNum1, R.id.dialNum2, R.id.dialNum3, R.id.dialNum4, R.id.dialNum5,
                R.id.dialNum6, R.id.dialNum7, R.id.dialNum8, R.id.dialNum9};
        for (char digit : digits.toCharArray()) {
            tab.getView().findViewById(R.id.t9pannel).findViewById(keys[digit - '0']).performClick();
            SdkServiceBinding.idle();
        }
        return matches.getCount();
    }

    /** Signs in at a new stand-in server, which collects the uids of the blacklist requests of opType. */
    private List<Integer> blacklistRequests(int opType) {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800000001", "Lin Wei");
        List<Integer> uids = new CopyOnWriteArrayList<Integer>();
        server.on(515869, (from, body) -> {
            UidListFlagged req = new UidListFlagged();
            req.unmarshall(body);
            if (req.opType == opType) {
                uids.addAll(req.uidList);
            }
        });
        return uids;
    }

    /** A user stored among the contacts. */
    private static ContactInfoStruct storedContact(Application app, int uid, String phone, String name) {
        ContactInfoStruct contact = new ContactInfoStruct();
        contact.uid = uid;
        contact.phone = phone;
        contact.name = name;
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(contact));
        return contact;
    }

}
