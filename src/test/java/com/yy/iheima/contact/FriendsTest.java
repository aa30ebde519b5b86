package com.yy.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.chat.GroupChatTest;
import com.yy.iheima.contact.add.AddFriendSearchActivity;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberIconAndGenderStruct;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.AddBuddyResWithMsg;
import com.yy.sdk.protocol.friend.AddMeOp;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.BuddyDetailRes;
import com.yy.sdk.protocol.friend.UidListFlagged;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Accounts;
import standin.StandInServer;

/**
 * Friend requests and adding friends between two accounts through the server (its stand-in
 * here): a request of the other account is listed with its name and greeting and accepting it
 * reaches that account, while a long press on it opens only its delete menu; a remark that could not
 * be sent is not reported as saved; a lookup finds a signed-up phone (and no unknown one), whose page shows the
 * user, and the request sent from its add button reaches the other account, whose acceptance makes
 * the two friends; a common-friends cell reused for another friend shows that friend's avatar;
 * adding a user whose profile was not found leaves no progress up; adding a blocked group member
 * takes that member off the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private Application app;
    private StandInServer server;
    private Accounts.Account alice;
    private SecondClient bob;

    @Before
    public void setUp() {
        // A user signs in afresh: profiles cached for earlier accounts of the process go, as at a log-out.
        ContactInfoManager.getInstance().clear();
        server = StandInServer.start();
        alice = SdkServiceBinding.signIn(server, "8613800000001", "Alice");
        bob = SecondClient.signIn(server, "8613800000002", "Bob");
        bob.listen(512797, 513309);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FriendRequestCache.getInstance().deinit();
        SdkServiceBinding.disconnect();
        bob.close();
        server.stop();
    }

    /** The other account asks, with a greeting, through the server; the request list shows it. */
    private ListView requestListAfterAsking(String greeting) throws Exception {
        BuddyDetailRes ask = new BuddyDetailRes();
        ask.myUid = bob.uid();
        ask.buddyUid = alice.uid;
        ask.seqId = 1;
        ask.alias = "";
        ask.name = "";
        ask.remark = greeting;
        bob.send(519709, ask);
        SdkServiceBinding.await(() -> FriendRequestCache.getInstance().getRequests() != null
                && !FriendRequestCache.getInstance().getRequests().isEmpty());

        FriendRequestActivity activity = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            SdkServiceBinding.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
        }
        return list;
    }

    @Test
    public void receivedRequestIsListedWithItsGreetingAndAcceptingReachesTheOtherAccount() throws Exception {
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        ListView list = requestListAfterAsking("Bob from the gym");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Bob from the gym", ((TextView) row.findViewById(R.id.tv_request)).getText().toString());
        View accept = row.findViewById(R.id.btn_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());

        // Accepting goes to the server, which tells the other account.
        accept.performClick();
        AddBuddyResWithMsg accepted = new AddBuddyResWithMsg();
        accepted.unmarshall(bob.await(513309));
        assertEquals(alice.uid, accepted.peerUid);
        assertEquals(ENUM_ADD_BUDDY_OP.ACCEPT, accepted.op);
        for (int i = 0; i < 50 && !ContactInfoUtils.isFriend(app, bob.uid()); i++) {
            SdkServiceBinding.idle();
        }
        assertTrue(ContactInfoUtils.isFriend(app, bob.uid()));
        ContactNotice stored = FriendRequestUtils.queryByUid(app, bob.uid());
        assertTrue(stored.handled != 0);
        tabs.pause().stop().destroy();
    }

    @Test
    public void longPressOnARequestOpensOnlyItsMenu() throws Exception {
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        ListView list = requestListAfterAsking("hi");

        // The user holds a finger on the row: the delete menu shows, and no detail screen opens.
        View row = list.getChildAt(0).findViewById(R.id.item_content);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        tabs.pause().stop().destroy();
    }

    @Test
    public void remarkNotSentWhileTheServiceIsDownIsNotReportedAsSaved() {
        EditRemarkActivity edit = Robolectric.buildActivity(EditRemarkActivity.class,
                new Intent(app, EditRemarkActivity.class).putExtra("extra_bid", bob.uid())).setup().get();
        // The service goes away while the screen is open.
        ServiceStatus.unbind();
        ((EditText) edit.findViewById(R.id.et_input)).setText("Bob from the gym");
        edit.findViewById(R.id.btn_next).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void userLookupFindsASignedUpPhoneWhoseAcceptedRequestMakesAFriend() throws Exception {
        AddFriendSearchActivity activity = Robolectric.buildActivity(AddFriendSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("13800138000");
        activity.findViewById(R.id.btn_search).performClick();
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A number of no account is not found; the screen says so and stays.
        assertEquals(app.getString(R.string.s_search_phone_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The other account's phone is found: its page opens.
        ((EditText) activity.findViewById(R.id.et_search)).setText("+8613800000002");
        activity.findViewById(R.id.btn_search).performClick();
        Intent page = null;
        for (int i = 0; i < 60 && page == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(ContactDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob.uid(), page.getIntExtra("extra_uid", 0));

        // The page shows the found user; its add button sends the request with the typed greeting,
        // which reaches the other account with the user's name.
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, page).setup().get();
        SdkServiceBinding.idle();
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        Button add = (Button) detail.findViewById(R.id.bottom_btn);
        assertTrue(add.isShown());
        assertEquals(app.getString(R.string.relation_add_friend), add.getText().toString());
        add.performClick();
        View greeting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) firstOf(greeting, EditText.class)).setText("hello Bob");
        greeting.findViewById(R.id.btn_positive).performClick();
        AddMeReq request = new AddMeReq();
        request.unmarshall(bob.await(512797));
        assertEquals(alice.uid, request.inviterUid);
        assertEquals("Alice", new String(request.nickName, "UTF-8"));
        assertEquals("hello Bob", new String(request.msg, "UTF-8"));

        // The other account accepts: the two are friends.
        AddMeOp reply = new AddMeOp();
        reply.myUid = bob.uid();
        reply.seqId = 2;
        reply.invitorUid = alice.uid;
        reply.op = ENUM_ADD_BUDDY_OP.ACCEPT;
        reply.msg = "";
        bob.send(513053, reply);
        for (int i = 0; i < 50 && !ContactInfoUtils.isFriend(app, bob.uid()); i++) {
            SdkServiceBinding.idle();
        }
        assertTrue(ContactInfoUtils.isFriend(app, bob.uid()));
    }

    @Test
    public void commonFriendsCellRecycledForAnotherFriendShowsThatFriendsAvatar() {
        FriendRequestDetailActivity activity = Robolectric.buildActivity(FriendRequestDetailActivity.class).get();
        FriendRequestDetailActivity.CommonFriendsAdapter adapter = activity.new CommonFriendsAdapter(app);
        List<RelationMemberIconAndGenderStruct> friends = new ArrayList<>();
        for (String icon : new String[] {"http://img/carol.jpg", "http://img/dave.jpg"}) {
            RelationMemberIconAndGenderStruct friend = new RelationMemberIconAndGenderStruct();
            friend.icon = icon;
            friend.gender = "0";
            friends.add(friend);
        }
        adapter.setData(friends);
        // The grid hands the first friend's cell back for the second one.
        View cell = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("http://img/dave.jpg", ((YYAvatar) cell.findViewById(R.id.img_avatar)).getImageUrl());
    }

    @Test
    public void addingAUserWhoseProfileWasNotFoundLeavesTheScreenFree() {
        HuanjuUserInfoActivity page = Robolectric.buildActivity(HuanjuUserInfoActivity.class,
                new Intent(app, HuanjuUserInfoActivity.class).putExtra("extra_uid", 1234567)).setup().get();
        SdkServiceBinding.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.get_detail_failed), ShadowToast.getTextOfLatestToast());

        // No profile came, so no request can go: the tap leaves no progress up.
        page.findViewById(R.id.btn_add_friend).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_positive).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addFriendOnABlockedGroupMemberTakesThatMemberOffTheBlacklist() {
        List<Integer> unblocked = new CopyOnWriteArrayList<Integer>();
        server.on(515869, (from, body) -> {
            UidListFlagged req = new UidListFlagged();
            req.unmarshall(body);
            if (req.opType == 2) {
                unblocked.addAll(req.uidList);
            }
        });
        // A member (2000) of the user's group whom the user blocked; the contacts pool loads afresh.
        long chatId = GroupChatTest.storeGroupOfTwo(app, 83, 1500000006, "Hikers");
        ContactInfoStruct blocked = new ContactInfoStruct();
        blocked.uid = 2000;
        blocked.phone = "+8613800000009";
        blocked.name = "Dan";
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(blocked));
        ContactDao.updateBlockedState(app, new Vector<Integer>(Collections.singletonList(2000)), (byte) 1);
        ContactPool.getInstance().deinit();
        ContactPool.getInstance().loadAll();
        assertTrue(SdkServiceBinding.await(() -> ContactPool.getInstance().isFriendUid(2000)));

        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(app, GroupMemberActivity.class).putExtra("extra_chat_id", chatId)).setup().get();
        SdkServiceBinding.idle();
        SimpleContactStruct member = new SimpleContactStruct();
        member.uid = 2000;
        members.showMemberActions(null, member);
        ArrayList<View> add = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(add,
                app.getString(R.string.add_friend), View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        assertTrue(SdkServiceBinding.await(() -> unblocked.contains(2000)));
    }

    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
