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
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorlator.mobile.mediasdk.YYMediaService;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.chatroom.random.RandomChatRoomAssigningActivity;
import com.yy.iheima.chatroom.random.RandomChatRoomEnterCheckingActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.PCS_PushRoomList;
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
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.SearchActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.xhalo.iheima.settings.gift.MyGiftExchangeHistoryActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import standin.StandInServer;

/**
 * The chat-room list as a user opens it: the "no topic" random room and the own-room slot are there
 * before any server answers, and a full room is refused. Without a server, creating the own room
 * and entering a room end in their failure toasts, the random-room join goes out and its screen
 * waits for the server's answer, which names the room; room counts the server pushes show on the
 * list, the owner's room menu opens the room's settings, and the SDK's answer to leaving a room
 * takes the in-room bar off the list. With the stand-in server, a signed-in user goes from the list
 * to the voice rooms module and through a room of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListTest {
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private StandInServer server;
    private ServiceController<sg.bigo.drarimex.sdk.service.YYService> module;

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
            ModuleServiceBinding.unbind();
            ModuleServiceBinding.destroy(module);
        }
        ChatRoomBaseActivity.entering = false;
        ChatRoomBaseActivity.enteringRoom = null;
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
    }

    static RoomListAdapter2.ListItem row(ListView list, int position) {
        return (RoomListAdapter2.ListItem) list.getAdapter().getItem(position);
    }

    @Test
    public void ownRoomSlotCreatesTheRoomAndWithoutAServerTellsTheFailure() {
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = activity.refreshListView.getRefreshableView();
        assertTrue(row(list, 2).getData() instanceof TopicRoomInfo);
        assertEquals(0, ((TopicRoomInfo) row(list, 2).getData()).topicId);
        assertTrue(row(list, 4).isPlaceholder());

        list.performItemClick(null, 4, 0);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getInputText().setText("Den");
        dialog.findViewById(R.id.btn_positive).performClick();
        // The user picks no friends to invite; the room is asked for and the answer times out.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactChooseActivityCommon.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        runSdkFor(16);

        assertEquals(activity.getString(R.string.room_create_failure_tip_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomsOfOneThousandFiveHundredUsersAreRefused() {
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        RoomInfo full = new RoomInfo();
        full.roomId = 5L;
        full.userCount = 1500;

        activity.enterRoom(full, false, 0);

        assertFalse(ChatRoomBaseActivity.entering);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.room_too_many_participant),
                ShadowToast.getTextOfLatestToast());
    }

    /** Runs the SDK's own thread for the given time, then the main thread. */
    static void runSdkFor(int seconds) {
        shadowOf(ThreadUtil.getHandler().getLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's packet as the service's link receives it. */
    static void serverSends(int uri, Marshallable body) throws Exception {
        Field field = YYClient.class.getDeclaredField("linkd");
        field.setAccessible(true);
        LinkdManager linkd = (LinkdManager) field.get(ServiceStatus.getService());
        linkd.onData(uri, ProtoCodec.protoToByteBuffer(uri, body), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedRoomCountsShowTheRoomWithItsUsers() throws Exception {
        RoomInfo seven = new RoomInfo();
        seven.roomId = 7L;
        seven.roomName = "Seven";
        ChatRoomUtils.saveRoomInfos(RuntimeEnvironment.getApplication(), Collections.singletonList(seven));
        ChatRoomListActivity activity = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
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
        while (row(list, i) == null || !(row(list, i).getData() instanceof RoomInfo)) {
            i++;
        }
        assertEquals(7L, ((RoomInfo) row(list, i).getData()).roomId);
        View shown = list.getAdapter().getView(i, null, list);
        assertEquals("12", ((TextView) shown.findViewById(R.id.item_chat_room_online_num)).getText().toString());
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
    public void randomRoomJoinGoesOutAndTheServersAnswerNamesTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user's own profile has a name and a gender, so no setup guide comes first.
        ContactInfoStruct me = new ContactInfoStruct();
        me.name = "Me";
        me.gender = "1";
        ContactInfoUtils.saveContactInfos(app, new ContactInfoStruct[] {me});
        ChatRoomListActivity list = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.refreshListView.getRefreshableView().performItemClick(null, 2, 0);
        Intent check = shadowOf(list).getNextStartedActivity();
        assertEquals(RandomChatRoomEnterCheckingActivity.class.getName(), check.getComponent().getClassName());
        Activity checking = Robolectric.buildActivity(RandomChatRoomEnterCheckingActivity.class, check).setup().get();
        Intent assign = shadowOf(checking).getNextStartedActivity();
        ActivityController<RandomChatRoomAssigningActivity> assigning =
                Robolectric.buildActivity(RandomChatRoomAssigningActivity.class, assign).setup();

        // The frozen check times out; the profile is read on a thread of its own (its wait dialog
        // closes then); the topic fetch times out; then the join is asked for.
        runSdkFor(16);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        runSdkFor(16);

        GroupCall call = GroupController.getInstance(app).getGroupCall();
        assertEquals(GroupCall.GroupCallState.GROUP_CALL_ST_CONNECTING, call.getCallState());
        assertEquals(4, CallManager.getInstance(app).getRandomRoomType());
        assertFalse(assigning.get().isFinishing());
        assertNull(shadowOf(assigning.get()).getNextStartedActivity());

        // The server places the user in group 9, named by the server as the room has no topic.
        PJoinRandomGroupRes placed = new PJoinRandomGroupRes();
        placed.opRes = 200;
        placed.gid = 9L;
        placed.groupName = "Night owls";
        serverSends(699785, placed);
        assertEquals(9L, GroupController.getInstance(app).getRoomInfo().roomId);
        assertEquals("Night owls", GroupController.getInstance(app).getRoomInfo().roomName);
        // Leaving the screen leaves the room.
        assigning.pause().stop().destroy();
    }

    @Test
    public void theOwnersRoomMenuOpensTheRoomsSettings() {
        RoomInfo room = new RoomInfo();
        room.roomId = 5L;
        room.roomName = "Five";
        // The room screen as the list opens it once the owner's login succeeded.
        Bundle data = new Bundle();
        data.putParcelable("room_info", room);
        data.putBoolean("is_ow_in_room", true);
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtras(data)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        screen.get().findViewById(R.id.tv_chatroom_more).performClick();
        screen.get().findViewById(R.id.tv_chatroom_menu_setting).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ChatRoomSettingActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatRoomSettingActivity> settings = Robolectric.buildActivity(ChatRoomSettingActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Five", ((TextView) settings.get().findViewById(R.id.tv_chatroom_name)).getText().toString());
        assertFalse(settings.get().isFinishing());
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
        runSdkFor(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(bar.isShown());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(done));
    }

    /** Whether a shown text view under the view says the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSignedInUserEntersTheVoiceRoomsChatsInARoomOfItsOwnAndFindsItAfterLeaving() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkServiceBinding.signIn(server, "8613800138001", "Dana");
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        input.setText("Anyone here?");
        bottom.findViewById(R.id.ib_chatroom_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> said = new ArrayList<String>();
        for (sg.bigo.xhalo.iheima.chatroom.ChatMessage message : ChatRoomManager.getInstance().getMessageManager().getMessages()) {
            said.add(message.content.toString());
        }
        assertEquals(Arrays.asList("Hello room", "Anyone here?"), said);

        // The gift list and the ranking, from the settings tab: the server's lists are empty.
        tabHost.setCurrentTabByTag(FragmentTabs.TAB_SETTING);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tv_my_gift).performClick();
        Activity gifts = open(MyGiftExchangeHistoryActivity.class, shadowOf(tabs).getNextStartedActivity());
        await(() -> shows(gifts.getWindow().getDecorView(), "没有记录"));
        tabs.findViewById(R.id.rl_rankings).performClick();
        Activity ranking = open(RankingActivity.class, shadowOf(tabs).getNextStartedActivity());
        await(() -> ranking.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) ranking.findViewById(R.id.list)).getAdapter().getCount());

        // Back offers to leave; the offer shows over a blur of the room made off the main thread.
        room.onBackPressed();
        await(() -> room.findViewById(R.id.room_exit) != null);
        room.findViewById(R.id.room_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        assertNull(GroupCallManager.getInstance(app).getRoomInfo());

        // The search finds the room by its name, with no one in it now; the rooms show once the
        // search for users has ended as well (it times out: the stand-in finds no users).
        tabHost.setCurrentTabByTag(FragmentTabs.TAB_ROOMS);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.img_second_right).performClick();
        SearchActivity search = open(SearchActivity.class, shadowOf(tabs).getNextStartedActivity());
        EditText box = (EditText) search.findViewById(R.id.search_edt);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.search_result_list);
        await(() -> found.getVisibility() == View.VISIBLE);
        View first = found.getAdapter().getView(0, null, found);
        assertEquals(name, ((TextView) first.findViewById(R.id.item_chat_room_name)).getText().toString());
        assertEquals(app.getString(R.string.xhalo_room_people_num, 0),
                ((TextView) first.findViewById(R.id.item_chat_room_online_num)).getText().toString());
    }
}
