package com.yy.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlator.mobile.mediasdk.YYMediaService;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.chat.ContactSectionAdapter;
import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.chatroom.random.RandomChatRoomActivity;
import com.yy.iheima.chatroom.random.RandomChatRoomAssigningActivity;
import com.yy.iheima.chatroom.random.RandomChatRoomEnterCheckingActivity;
import com.yy.iheima.chatroom.random.RandomRoomContactActivity;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.message.loader.ChatMsgRecord;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.ppt.PptListActivity;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.NotifyPacket;
import com.yy.sdk.protocol.chatroom.PCS_PushRoomList;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiCreateChatRoomRes;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiLoginRoomReq;
import com.yy.sdk.protocol.chatroom.PCS_WeihuiRoomInviteUserReq;
import com.yy.sdk.protocol.chatroom.PMicStatusPushData;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupReq;
import com.yy.sdk.protocol.chatroom.random.PJoinRandomGroupRes;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.SearchActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.events.MicSeatController;
import sg.bigo.xhalo.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.xhalo.iheima.settings.gift.MyGiftExchangeHistoryActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import standin.StandInServer;

/**
 * The chat-room list as a user opens it: a full room is refused; without a server, entering a room
 * ends in its failure toast; room counts the server pushes show on the list, the owner's room menu
 * opens the room's settings, and the SDK's answer to leaving a room takes the in-room bar off the
 * list. With the stand-in server, from the launcher: the own-room slot makes the user's room, where
 * the owner chats, takes a seat, renames it and opens the PPT list, and leaves it, and recent
 * visits lists it; the keypad's "create meeting" makes a room and invites two friends; the topic
 * row's random room places the user with the user waiting there; and the list hands the user over
 * to the voice rooms module, through a room of its own (renamed from its title) and a seat in
 * another user's room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListTest {
    /**
     * Every screen opened through open or the launcher is kept here and torn down in unbind in the
     * order opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private StandInServer server;
    /**
     * Only the voice-module test connects the module; in all others it stays null, and unbind
     * skips its teardown.
     */
    private ServiceController<sg.bigo.drarimex.sdk.service.YYService> module;
    private SecondClient friend;
    private SecondClient other;

    @Before
    public void connectSdkService() {
        Application app = SdkServiceBinding.connect();
        // A room login prepares the media service as well: its bind gets the media service's own
        // binder, as the system would hand it.
        Intent media = new Intent(app, YYMediaService.class);
        YYMediaService service = Robolectric.buildService(YYMediaService.class, media).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(media,
                new ComponentName(app, YYMediaService.class), service.onBind(media));
        // The main tabs hand the group controller's listener to each newly bound service.
        GroupController.getInstance(app).init();
    }

    @After
    public void unbind() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (module != null) {
            ModuleServiceBinding.stopServer(server);
            ModuleServiceBinding.unbind();
            ModuleServiceBinding.destroy(module);
        }
        // These fields are static and outlive a test; they are reset so the next test starts with
        // no room being entered.
        ChatRoomBaseActivity.entering = false;
        // The room a test left the user in is the process's current room.
        CallManager.getInstance(RuntimeEnvironment.getApplication()).setRoomInfo(null);
        ChatRoomBaseActivity.enteringRoom = null;
        SdkServiceBinding.disconnect();
        // The clients and the server exist only in the tests that start a server; the others leave
        // them null.
        for (SecondClient client : new SecondClient[] {friend, other}) {
            if (client != null) {
                client.close();
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Assumes every non-null adapter item is a ListItem; some positions give null, so callers
     * check for it.
     */
    static RoomSectionListAdapter.ListItem row(ListView list, int position) {
        return (RoomSectionListAdapter.ListItem) list.getAdapter().getItem(position);
    }

    /** Starts the app from the launcher and opens the room list from its entrance in the chats tab. */
    private ChatRoomListActivity openRoomList(Application app) {
        // The chat-room entrance, as the main tabs add it.
        ChatMsgManager.getInstance().addMsg(MessageUtils.buildEntranceMessage(app));
        // The start's version check on the LBS ends with a refresh of the link state, which
        // reloads an open room list and leaves the room being joined: it is let end first.
        boolean[] checked = {false};
        // Registered before the start, so the broadcast sent while the app starts is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A one-element array, because the anonymous receiver may only capture effectively
                // final locals.
                checked[0] = true;
            }
        }, new IntentFilter("com.yy.yymeet.action.LINKD_CONN_CHANGE"));
        ActivityController<com.yy.iheima.FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        screens.add(tabs);
        await(() -> checked[0]);
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("chats");
        SdkServiceBinding.idle();
        ListView chats = (ListView) tabs.get().findViewById(R.id.lv_history);
        for (int i = 0; i < chats.getCount(); i++) {
            Object chat = chats.getItemAtPosition(i);
            // No break: every matching row is clicked, and the first activity started is the one
            // taken below.
            if (chat instanceof ChatMsgRecord && ((ChatMsgRecord) chat).chatId == 20008L) {
                chats.performItemClick(null, i, i);
            }
        }
        // The started intent must name the room list, or open fails the test.
        return open(ChatRoomListActivity.class, shadowOf(tabs.get()).getNextStartedActivity());
    }

    @Test
    public void theOwnRoomIsMadeByTheServerAndEnteredWhereItsOwnerChatsTakesASeatRenamesItAndLeaves() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkServiceBinding.signIn(server, "8613800138011", "Dana");
        ChatRoomListActivity activity = openRoomList(app);
        ListView list = activity.refreshListView.getRefreshableView();
        // The placeholder row is the own-room slot.
        list.performItemClick(null, awaitRow(list, RoomSectionListAdapter.ListItem::isPlaceholder), 0);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getInputText().setText("Den");
        dialog.findViewById(R.id.btn_positive).performClick();
        // The user picks no friends to invite; the server makes the room and the user enters it.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactChooseActivityCommon.class.getName(), pick.getComponent().getClassName());
        // An empty result intent means no friends are picked.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // Peeking does not consume the intent, so the next getNextStartedActivity still returns
        // it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(app).getNextStartedActivity());
        // Waiting for the seat map keeps the seat tap below from running before the room's seats
        // are known.
        await(() -> room.micMapReady);
        assertEquals("Den", room.roomInfo.roomName);

        // Another member in the room hears the owner's message and sees the seat the owner takes.
        friend = SecondClient.signIn(server, "8613800138012", "Eve");
        friend.listen(259721, 5001, 2049411);
        PCS_WeihuiLoginRoomReq login = new PCS_WeihuiLoginRoomReq();
        login.roomId = room.roomInfo.roomId;
        login.password = "";
        friend.send(259465, login);
        friend.await(259721);
        room.timelineFragment.getView().findViewById(R.id.tv_chatroom_want_to_text_chat).performClick();
        ChatRoomTimeLineActivity text = open(ChatRoomTimeLineActivity.class, shadowOf(app).getNextStartedActivity());
        ((EditText) text.findViewById(R.id.et_chatroom_content)).setText("Hello room");
        text.findViewById(R.id.ib_chatroom_send).performClick();
        NotifyPacket heard = new NotifyPacket();
        heard.unmarshall(friend.await(5001));
        assertTrue(new String(heard.payload, "UTF-8").contains("Hello room"));
        room.findViewById(R.id.btn_chatroom_on_mic).performClick();
        await(() -> room.mySeat == 1);
        PMicStatusPushData seats = new PMicStatusPushData();
        seats.unmarshall(friend.await(2049411));
        // The change list is keyed by short, so the key is cast: a plain 1 would box to an Integer
        // and never match a Short key.
        assertEquals(room.myUid, seats.changeList.get((short) 1).uid);

        // The owner's menu renames the room and opens the PPT list.
        room.findViewById(R.id.tv_chatroom_menu_rename).performClick();
        ConfirmDialog rename = (ConfirmDialog) ShadowDialog.getLatestDialog();
        rename.getInputText().setText("Mira Den");
        rename.findViewById(R.id.btn_positive).performClick();
        await(() -> "Mira Den".equals(room.roomInfo.roomName));
        room.findViewById(R.id.tv_chatroom_more).performClick();
        room.findViewById(R.id.tv_chatroom_menu_ppt).performClick();
        assertEquals(PptListActivity.class.getName(),
                shadowOf(room).getNextStartedActivityForResult().intent.getComponent().getClassName());

        leave(room);
        // Leaving finishes the room screen as well.
        assertTrue(room.isFinishing());

        // The list's menu: recent visits lists the room just left.
        activity.findViewById(R.id.chat_room_top_bar_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_recent_visit).performClick();
        ChatRoomRecentActivity recent = open(ChatRoomRecentActivity.class, shadowOf(activity).getNextStartedActivity());
        Object visited = ((ListView) recent.findViewById(R.id.list_view)).getItemAtPosition(0);
        // The newest visit is the first row.
        assertEquals(room.roomInfo.roomId, ((RoomInfo) ((RoomListAdapter.RoomListItem) visited).item).roomId);
    }

    /** Back offers to leave the room; leaving logs out of it. */
    private static void leave(ChatRoomActivity room) {
        room.onBackPressed();
        ArrayList<View> leave = new ArrayList<View>();
        // The leave button is found by the exit dialog title's text; the first view with that text
        // is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(leave,
                room.getString(R.string.chatroom_ow_exit_dialog_title), View.FIND_VIEWS_WITH_TEXT);
        leave.get(0).performClick();
        // The process's current room is cleared once the logout is done.
        await(() -> CallManager.getInstance(room).getRoomInfo() == null);
    }

    @Test
    public void aMeetingFromTheKeypadMenuMakesARoomInvitesTheTwoFriendsAndOpensIt() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkServiceBinding.signIn(server, "8613800138031", "Dana");
        friend = SecondClient.signIn(server, "8613800138032", "Amy");
        other = SecondClient.signIn(server, "8613800138033", "Bo");
        // Both friends listen before the room is made, so each invite can be awaited below.
        friend.listen(261513);
        other.listen(261513);
        List<ContactStruct> friends = new ArrayList<ContactStruct>();
        for (SecondClient each : new SecondClient[] {friend, other}) {
            ContactStruct contact = new ContactStruct();
            contact.uid = each.uid();
            contact.name = each.account.name;
            contact.phone = each.account.phone;
            friends.add(contact);
        }
        // The friends are saved before the launcher start, so the chooser can list them.
        ContactDao.addOrUpdateContacts(app, friends);
        ActivityController<com.yy.iheima.FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        screens.add(tabs);
        SdkServiceBinding.idle();

        // The keypad's menu: "create meeting" opens the friend chooser; the two friends are picked.
        tabs.get().getSupportFragmentManager().findFragmentByTag("keypad").getView()
                .findViewById(R.id.topbar_right_mutil_call_btn).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Position 0 of the popup is "create meeting".
        menu.performItemClick(null, 0, 0);
        YFriendChooseActivity choose = open(YFriendChooseActivity.class, shadowOf(tabs.get()).getNextStartedActivity());
        ListView contacts = ((YYContactListView) choose.findViewById(R.id.lv_friend_choose)).getListView();
        // Waits until the chooser has loaded more than three rows before picking from it.
        await(() -> contacts.getCount() > 3);
        // Row 0 is never clicked. Only rows holding a SimpleContactStruct are picked, so section
        // headers and other rows are left alone.
        for (int i = 1; i < contacts.getCount(); i++) {
            Object item = contacts.getItemAtPosition(i);
            if (item instanceof ContactSectionAdapter.ContactListItem
                    && ((ContactSectionAdapter.ContactListItem) item).getData() instanceof SimpleContactStruct) {
                contacts.performItemClick(null, i, i);
            }
        }
        // This confirms the picks.
        choose.findViewById(R.id.layout_message).performClick();

        // The server makes the room; both friends are invited to it and the user enters it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(app).getNextStartedActivity());
        for (SecondClient each : new SecondClient[] {friend, other}) {
            PCS_WeihuiRoomInviteUserReq invite = new PCS_WeihuiRoomInviteUserReq();
            invite.unmarshall(each.await(261513));
            assertEquals(room.roomInfo.roomId, invite.roomId);
        }
        leave(room);
    }

    @Test
    public void roomsOfOneThousandFiveHundredUsersAreRefused() {
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        RoomInfo full = new RoomInfo();
        full.roomId = 5L;
        // 1500 users is refused; the test does not show where the limit starts below that.
        full.userCount = 1500;

        activity.enterRoom(full, false, 0);

        // entering stays false, so no login was begun for the full room.
        assertFalse(ChatRoomBaseActivity.entering);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.room_too_many_participant),
                ShadowToast.getTextOfLatestToast());
    }

    /** Waits until a row of the list is the one wanted; its position. */
    static int awaitRow(ListView list, Predicate<RoomSectionListAdapter.ListItem> wanted) {
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Later matches overwrite earlier ones, so if several rows match, the last one's
                // position is returned. Null rows are skipped before the predicate sees them.
                at[0] = row(list, i) != null && wanted.test(row(list, i)) ? i : at[0];
            }
            // Returns only once a row matched; if none ever does, await fails the test, so -1 is
            // never handed back.
            return at[0] >= 0;
        });
        return at[0];
    }

    /** Runs the SDK's own thread for the given time, then the main thread. */
    static void runSdkFor(int seconds) {
        // The SDK thread runs first so that whatever it posts to the main thread during that time
        // is run by the idle after it.
        shadowOf(ThreadUtil.getHandler().getLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's packet as the service's link receives it. */
    static void serverSends(int uri, Marshallable body) throws Exception {
        // The link manager is a private field of YYClient, reached by name. Renaming the field
        // makes this throw NoSuchFieldException at run time.
        Field field = YYClient.class.getDeclaredField("linkd");
        field.setAccessible(true);
        LinkdManager linkd = (LinkdManager) field.get(ServiceStatus.getService());
        linkd.onData(uri, ProtoCodec.protoToByteBuffer(uri, body), true);
        // The link hands the packet on through the main thread; the idle lets that happen before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedRoomCountsShowTheRoomWithItsUsers() throws Exception {
        RoomInfo seven = new RoomInfo();
        seven.roomId = 7L;
        seven.roomName = "Seven";
        ChatRoomUtils.saveRoomInfos(RuntimeEnvironment.getApplication(), Collections.singletonList(seven));
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        // A second of main-thread time lets the list's first load finish before any push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The server pushes the whole list (flag 1): room 7 has 12 users.
        PCS_PushRoomList push = new PCS_PushRoomList();
        push.flag = 1;
        push.addRooms.put(7L, 12);
        serverSends(263305, push);
        // The list refreshes half a second after a change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = activity.refreshListView.getRefreshableView();
        int i = 0;
        // There is no bound on i: if no RoomInfo row is listed, the loop runs past the adapter's
        // end instead of failing on an assertion.
        while (row(list, i) == null || !(row(list, i).getData() instanceof RoomInfo)) {
            i++;
        }
        assertEquals(7L, ((RoomInfo) row(list, i).getData()).roomId);
        View shown = list.getAdapter().getView(i, null, list);
        assertEquals("12", ((TextView) shown.findViewById(R.id.item_chat_room_online_num)).getText().toString());
    }

    @Test
    public void aPushOfAnotherRoomsCountKeepsTheOwnRoomsCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoomInfo mine = new RoomInfo();
        mine.roomId = 9L;
        mine.roomName = "Mine";
        // The own room is saved under the current uid before the list is made, so the list starts
        // with it.
        MyRoomsStore.saveMyRooms(app, ConfigOutlet.getUid(), Collections.singletonList(mine));
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The server pushes the whole list (flag 1), the own room with 4 users, then a change
        // (flag 0) of another room only: room 7 has 12 users.
        PCS_PushRoomList full = new PCS_PushRoomList();
        full.flag = 1;
        full.addRooms.put(9L, 4);
        // The full list comes before the change; the test depends on that order.
        serverSends(263305, full);
        PCS_PushRoomList push = new PCS_PushRoomList();
        push.flag = 0;
        push.addRooms.put(7L, 12);
        serverSends(263305, push);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = activity.refreshListView.getRefreshableView();
        int i = awaitRow(list, item -> item.getData() instanceof RoomInfo && ((RoomInfo) item.getData()).roomId == 9L);
        View shown = list.getAdapter().getView(i, null, list);
        // Room 9 was absent from the change, yet it keeps the 4 users from the full push.
        assertEquals("4", ((TextView) shown.findViewById(R.id.item_chat_room_online_num)).getText().toString());
    }

    @Test
    public void theFirstPageOfMembersTakesTheMemberListsLoadingViewAway() {
        RoomInfo room = new RoomInfo();
        room.roomId = 5L;
        room.roomName = "Five";
        CallManager manager = CallManager.getInstance(RuntimeEnvironment.getApplication());
        // The member screen is opened with no extras; the room it shows comes from the manager's
        // current room.
        manager.setRoomInfo(room);
        ChatRoomMemberActivity members = open(ChatRoomMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberActivity.class));
        View loading = members.findViewById(R.id.chat_room_member_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The SDK hands over the room's only page of members.
        manager.onChatRoomMembersRes(1, 5L, Arrays.asList(10000007), new ArrayList<Integer>(),
                new ArrayList<Integer>(), new HashMap<Integer, Integer>(), false, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void theRandomRoomProfileOpenedWithoutAUidCloses() {
        // Opened with no extras at all, so there is no uid.
        RandomRoomContactActivity profile = open(RandomRoomContactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RandomRoomContactActivity.class));

        assertTrue(profile.isFinishing());
    }

    @Test
    public void enteringARoomWithoutAServerEndsWithTheFailureToast() {
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        RoomInfo room = new RoomInfo();
        room.roomId = 7L;
        room.userCount = 3;

        activity.enterRoom(room, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        // The login gets no answer: it times out and the wait ends with the failure told.
        runSdkFor(16);

        assertFalse(wait.isShowing());
        assertFalse(ChatRoomBaseActivity.entering);
        assertEquals(ChatRoomBaseActivity.getErrorMessage(activity, 13), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopicRowsRandomRoomPlacesTheUserWithTheUsersTheServerHasWaiting() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        int me = SdkServiceBinding.signIn(server, "8613800138021", "Dana").uid;
        // Another user waits in a random room.
        friend = SecondClient.signIn(server, "8613800138022", "Eve");
        friend.listen(699785);
        // The friend joins first, so the server has a user waiting when this user's random room is
        // assigned.
        friend.send(699273, new PJoinRandomGroupReq());
        PJoinRandomGroupRes waiting = new PJoinRandomGroupRes();
        waiting.unmarshall(friend.await(699785));
        // The user's own profile has a name and a gender, so no setup guide comes first.
        ContactInfoStruct mine = new ContactInfoStruct();
        mine.uid = me;
        mine.name = "Me";
        // Gender is stored as a string.
        mine.gender = "1";
        ContactInfoUtils.saveContactInfos(app, new ContactInfoStruct[] {mine});
        ChatRoomListActivity list = openRoomList(app);
        ListView rows = list.refreshListView.getRefreshableView();

        // No one is frozen out and random rooms are open: the check leads to the assignment,
        // which joins the room the other user waits in and enters it.
        rows.performItemClick(null, awaitRow(rows, item -> item.getData() instanceof TopicRoomInfo), 0);
        // Each screen starts the next, so each is taken from the one before.
        Activity checking = open(RandomChatRoomEnterCheckingActivity.class, shadowOf(list).getNextStartedActivity());
        open(RandomChatRoomAssigningActivity.class, shadowOf(checking).getNextStartedActivity());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent entered = shadowOf(app).getNextStartedActivity();
        // "room_info" is the same extra key the room screen reads in the owner's-menu test.
        RoomInfo room = entered.getParcelableExtra("room_info");
        assertEquals(waiting.gid, room.roomId);
        // The friend, who waited first, owns the room.
        assertEquals(friend.uid(), room.ownerUid);
        RandomChatRoomActivity random = open(RandomChatRoomActivity.class, entered);
        assertFalse(random.isFinishing());
        // Its exit button leaves the room.
        random.findViewById(R.id.btn_random_room_exit).performClick();
        await(() -> CallManager.getInstance(app).getRoomInfo() == null);
    }

    @Test
    public void theOwnersRoomMenuOpensTheRoomsSettings() {
        RoomInfo room = new RoomInfo();
        room.roomId = 5L;
        room.roomName = "Five";
        // The room screen as the list opens it once the owner's login succeeded.
        Bundle data = new Bundle();
        // These extras are what the list passes once the owner's login succeeded.
        data.putParcelable("room_info", room);
        data.putBoolean("is_ow_in_room", true);
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtras(data)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The more button opens the menu that holds the settings entry.
        screen.get().findViewById(R.id.tv_chatroom_more).performClick();
        screen.get().findViewById(R.id.tv_chatroom_menu_setting).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ChatRoomSettingActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatRoomSettingActivity> settings = Robolectric.buildActivity(ChatRoomSettingActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Five", ((TextView) settings.get().findViewById(R.id.tv_chatroom_name)).getText().toString());
        assertFalse(settings.get().isFinishing());
        // These two screens were not added to screens, so they are torn down here, the settings
        // first.
        settings.pause().stop().destroy();
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingTheRoomTakesTheInRoomBarOffTheListOnTheSdksAnswer() {
        CallManager manager = CallManager.getInstance(RuntimeEnvironment.getApplication());
        RoomInfo room = new RoomInfo();
        room.roomId = 5L;
        room.roomName = "Five";
        // The user is in room 5, as the room screen records once its login succeeded.
        manager.setRoomInfo(room);
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView bar = (TextView) activity.findViewById(R.id.tv_in_room_name);
        assertEquals("Five", bar.getText().toString());
        assertTrue(bar.isShown());

        // The room screen leaves the room; the list learns of it from the SDK's answer, here a
        // time-out.
        manager.logoutRoom(5L);
        assertTrue(bar.isShown());
        // The SDK thread times the logout out first; then a second on the main thread lets the
        // list update.
        runSdkFor(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(bar.isShown());
    }

    /**
     * The intent must name the expected class. The screen is set up, kept for teardown in unbind,
     * and the main thread is idled so its first work has run.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /**
     * Fails the test if the condition is not met within SdkServiceBinding's wait.
     */
    static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(done));
    }

    /** Whether a shown text view under the view says the text. */
    private static boolean shows(View view, String text) {
        // isShown also needs every ancestor visible, so a text under a hidden parent does not
        // count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the whole tree; a view that is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSignedInUserChatsInAVoiceRoomOfItsOwnRenamesItFindsItAfterLeavingAndTakesASeatInAnother() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkServiceBinding.signIn(server, "8613800138001", "Dana");
        // Another user has a room of its own and is in it.
        friend = SecondClient.signIn(server, "8613800138002", "Eve");
        friend.listen(256649, 259721, 2049411);
        PCS_WeihuiCreateChatRoomReq make = new PCS_WeihuiCreateChatRoomReq();
        make.roomName = "Tea house";
        friend.send(256393, make);
        PCS_WeihuiCreateChatRoomRes made = new PCS_WeihuiCreateChatRoomRes();
        made.unmarshall(friend.await(256649));
        PCS_WeihuiLoginRoomReq login = new PCS_WeihuiLoginRoomReq();
        login.roomId = made.roomId;
        login.password = "";
        friend.send(259465, login);
        friend.await(259721);
        // The account's phone, as sign-up stores it: the module's user is named after it.
        ConfigOutlet.setLastLoginUid(8613800138001L);
        module = ModuleServiceBinding.connect();
        // The module's group events come from the service bound now, as when it is first made.
        sg.bigo.drarimex.sdk.module.group.GroupController.getInstance(app).registerListeners();
        // The media library needs its native libraries, which are not here, and the room's music
        // player is not used: their binds are refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYMediaService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlaybackService.class));

        // The server's config turns the voice rooms' row on; the row hands the user over to the
        // module, which signs in with the app's token and opens its tabs.
        ChatRoomListActivity activity = open(ChatRoomListActivity.class, new Intent(app, ChatRoomListActivity.class));
        ListView list = activity.refreshListView.getRefreshableView();
        // Position 2 and type 2 are both checked, so the click below lands on that row and not on
        // one still loading.
        await(() -> list.getAdapter().getCount() > 2 && row(list, 2) != null && row(list, 2).getType() == 2);
        list.performItemClick(null, 2, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        FragmentTabs tabs = open(FragmentTabs.class, shadowOf(activity).getNextStartedActivity());
        TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);

        // "My room" is made by the server and entered.
        tabs.findViewById(R.id.img_right).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity room = open(sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity.class, shadowOf(app).getNextStartedActivity());
        String name = GroupCallManager.getInstance(app).getRoomInfo().roomName;
        assertTrue(name.endsWith("的房间"));

        // Two messages; the send button cools down for 5 s after each.
        View bottom = room.findViewById(R.id.chat_room_more_fuc_bottom);
        EditText input = (EditText) bottom.findViewById(R.id.et_chatroom_content);
        input.setText("Hello room");
        bottom.findViewById(R.id.ib_chatroom_send).performClick();
        // Six seconds is past the 5 s cool-down, so the second send is not held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        input.setText("Anyone here?");
        bottom.findViewById(R.id.ib_chatroom_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> said = new ArrayList<String>();
        for (sg.bigo.xhalo.iheima.chatroom.ChatMessage message : ChatRoomManager.getInstance().getMessageManager().getMessages()) {
            said.add(message.content.toString());
        }
        assertEquals(Arrays.asList("Hello room", "Anyone here?"), said);

        // The owner taps the room's title and renames the room.
        TextView title = (TextView) room.findViewById(R.id.tv_title);
        ((View) title.getParent().getParent()).performClick();
        InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
        rename.setText("Mira Den");
        rename.findViewById(DialogButtonIds.positiveId).performClick();
        await(() -> "Mira Den".equals(title.getText().toString()));
        // Later steps search for the new name, so the local copy follows the rename.
        name = "Mira Den";

        // The gift list and the ranking, from the settings tab: the server's lists are empty.
        tabHost.setCurrentTabByTag(FragmentTabs.TAB_SETTING);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tv_my_gift).performClick();
        Activity gifts = open(MyGiftExchangeHistoryActivity.class, shadowOf(tabs).getNextStartedActivity());
        await(() -> shows(gifts.getWindow().getDecorView(), "没有记录"));
        tabs.findViewById(R.id.rl_rankings).performClick();
        Activity ranking = open(RankingActivity.class, shadowOf(tabs).getNextStartedActivity());
        // The progress bar going away marks the end of the load; only then is the empty list
        // meaningful.
        await(() -> ranking.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) ranking.findViewById(R.id.list)).getAdapter().getCount());

        leaveModuleRoom(room);
        assertTrue(room.isFinishing());
        // Leaving also clears the module's current room.
        assertNull(GroupCallManager.getInstance(app).getRoomInfo());

        // The search finds the room by its name, with no one in it now; the rooms show once the
        // search for users has ended as well (it times out: the stand-in finds no users).
        tabHost.setCurrentTabByTag(FragmentTabs.TAB_ROOMS);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.img_second_right).performClick();
        SearchActivity search = open(SearchActivity.class, shadowOf(tabs).getNextStartedActivity());
        EditText box = (EditText) search.findViewById(R.id.search_edt);
        // Typing alone does not search; the editor's search action starts it.
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.search_result_list);
        await(() -> found.getVisibility() == View.VISIBLE);
        // A fresh row view is built from position 0, the first result.
        View first = found.getAdapter().getView(0, null, found);
        assertEquals(name, ((TextView) first.findViewById(R.id.item_chat_room_name)).getText().toString());
        assertEquals(app.getString(R.string.xhalo_room_people_num, 0),
                ((TextView) first.findViewById(R.id.item_chat_room_online_num)).getText().toString());

        // The other user's room, from the rooms tab: a tap on the free seat 1 takes it, and the
        // seat shows taken here and for the room's owner.
        ListView rooms = ((PullToRefreshListView) tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.TAB_ROOMS)
                .getView().findViewById(R.id.pull_to_refresh_friends_room_view)).getRefreshableView();
        int tea = -1;
        // There is no bound here either: if "Tea house" never shows, the loop runs past the list's
        // end. Every row is cast to ListEntry, so any other kind of item throws.
        for (int i = 0; tea < 0; i++) {
            Object data = ((ChatRoomListAdapter.ListEntry) rooms.getItemAtPosition(i)).getData();
            tea = data instanceof sg.bigo.drarimex.sdk.module.chatroom.RoomInfo
                    && "Tea house".equals(((sg.bigo.drarimex.sdk.module.chatroom.RoomInfo) data).roomName) ? i : -1;
        }
        rooms.performItemClick(null, tea, tea);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity visit = open(sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity.class, shadowOf(app).getNextStartedActivity());
        MicSeatController seats = ChatRoomManager.getInstance().getRoomRegistry();
        // Seats may be taken a second after the room's call started.
        await(() -> seats.getMicStatuses().size() == 8
                && System.currentTimeMillis() - GroupCallManager.getInstance(app).getCallStartTime() > 1000);
        GridView grid = (GridView) visit.findViewById(R.id.frag_mic_users).findViewById(R.id.chatroom_gridview);
        // Child 1 and position 1 are the same seat, the one checked in the seat map below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The uid comes from the module's own config, not the app's, since that is the user the
        // module seated.
        int me = new AppConfig(app).uid();
        // The short cast is needed for the same reason as in the owner's room: an Integer key
        // never equals a Short key in the seat map.
        await(() -> seats.getMicStatuses().get((short) 1).uid == me);
        PMicStatusPushData pushed = new PMicStatusPushData();
        pushed.unmarshall(friend.await(2049411));
        assertEquals(me, pushed.changeList.get((short) 1).uid);
        leaveModuleRoom(visit);
    }

    /** Back offers to leave the module's room, over a blur of it made off the main thread. */
    private static void leaveModuleRoom(Activity room) {
        room.onBackPressed();
        // The exit button only exists once the blur is made, so it is waited for and not clicked
        // at once.
        await(() -> room.findViewById(R.id.room_exit) != null);
        room.findViewById(R.id.room_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
