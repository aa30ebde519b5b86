package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;

import com.yy.iheima.chat.settings.GroupCardActivityForGroupAdmin;
import com.yy.iheima.chat.settings.GroupSettingActivity;
import com.yy.iheima.contact.GroupMemberActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.group.GroupRequestData;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.module.group.GroupMemberStore;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PSS_ApplyJoinGroupVerifyNotify;
import com.yy.sdk.protocol.groupchat.GroupDataReq;
import com.yy.sdk.protocol.groupchat.GroupEventReq;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupMemberEntry;
import com.yy.sdk.protocol.groupchat.GroupMsgPush;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfoNotify;
import com.yy.sdk.protocol.groupchat.UpdateGroupInfoNotify;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.bigo.sdk.network.linkd.LinkdManager;
import standin.StandInServer;

/**
 * A group made through the server (the stand-in) with a second account: the other member is told,
 * a message written in the group's chat is sent and reaches the member, whose answer comes into
 * the chat; its top-bar button opens the group's settings with the group's name; the chats tab then
 * lists the chat with the group's combined avatar; a group the user left is kept apart from the others; a request
 * to join a group that the server pushes to its admin is stored and shown in the chats; a member
 * removed in the settings leaves the group when the kick succeeds; a member new to the phone keeps
 * the flags that the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Set only by the tests that use the server, and closed in disconnect when set.
     */
    private StandInServer server;
    private SecondClient friend;

    @After
    public void disconnect() {
        // The binding is dropped first, then the second client, then the server they both talk to.
        SdkServiceBinding.disconnect();
        if (friend != null) {
            friend.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Lets the clock run and the sockets work until done holds (at most 10 s of the clock). */
    private static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(10, done));
    }

    /** The text of a group message's content (a chat message body). */
    private static String text(byte[] content) throws Exception {
        ChatMessageBody body = new ChatMessageBody();
        // The content is read little-endian, the same byte order the answers below are written in.
        body.unmarshall(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN));
        return body.text;
    }

    @Test
    public void groupTheUserLeftIsMarkedAndNoLongerListed() {
        Application app = SdkServiceBinding.signIn(1000);
        GroupInfo group = new GroupInfo();
        group.sid = 78;
        // The chat id packs sid and timeStamp together (see packIds in storeGroupOfTwo).
        group.timeStamp = 1500000001;
        group.groupName = "Runners";
        GroupDbUtils.batchInsertGroups(app, Collections.singletonList(group), null);
        assertFalse(GroupDbUtils.isQuitGroup(app, 78));

        assertTrue(GroupDbUtils.markQuit(app, 78));
        assertTrue(GroupDbUtils.isQuitGroup(app, 78));
        // With the second argument false the quit group is left out; with true it is listed again.
        assertFalse(GroupDbUtils.loadGroups(app, false, false).containsKey(78));
        assertTrue(GroupDbUtils.loadGroups(app, true, false).containsKey(78));
    }

    @Test
    public void groupMadeThroughTheServerChatsBothWaysAndOpensItsSettings() throws Exception {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138051", "Me");
        friend = SecondClient.signIn(server, "8613800138052", "Friend");
        // The friend listens for these types before the group exists, so none of the pushes
        // awaited below can be missed.
        friend.listen(516227, 518019);
        Application app = RuntimeEnvironment.getApplication();
        ContactInfoStruct contact = new ContactInfoStruct();
        contact.uid = friend.uid();
        contact.name = "Friend";
        // The friend is stored as a contact, with name and phone, before the tabs start.
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(contact));
        ContactInfoUtils.updatePhone(app, friend.uid(), "8613800138052");
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);

        // The group is made as the friend chooser makes it (the controller is one per process:
        // this app gets its own), and the friend is told of it.
        Field controller = GroupController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        // Static field, so the receiver is null; the lookup is by name, as for AdvertManager.
        controller.set(null, null);
        Group group = GroupController.getInstance(app).createGroup("Hikers", Collections.singletonList(friend.uid()));
        GroupInviteApplyPacket invite = new GroupInviteApplyPacket();
        // Blocks until the friend receives the invitation.
        invite.unmarshall(friend.await(516227));
        // The group id stays 0 until the server's answer arrives.
        await(() -> group.getGroupId() != 0);
        long chatId = group.getGroupId();
        // The chat id is sid and timestamp packed, as the friend was told them.
        assertEquals(ChatUtils.packIds(invite.sid, invite.timestamp), chatId);
        assertEquals("Hikers", invite.groupName);

        Intent open = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", chatId);
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();
        ((EditText) chat.get().findViewById(R.id.et_input)).setText("hi all");
        chat.get().findViewById(R.id.btn_send).performClick();
        SdkServiceBinding.idle();
        // The sent message shows in the chat at once as the only item.
        assertEquals(1, TimelineChatTest.laidOutList(chat.get()).getAdapter().getCount());
        GroupMsgPush pushed = new GroupMsgPush();
        pushed.unmarshall(friend.await(518019));
        assertEquals("hi all", text(pushed.content));

        // The friend writes in the group as the app does; the message comes into this chat.
        ChatMessageBody answer = new ChatMessageBody();
        answer.text = "hello back";
        // The buffer is exactly the body's size because array() hands over the whole backing
        // array, and any slack would end up in the sent data.
        ByteBuffer answerBytes = ByteBuffer.allocate(answer.size()).order(ByteOrder.LITTLE_ENDIAN);
        answer.marshall(answerBytes);
        GroupDataReq message = new GroupDataReq();
        // The group's sid and timestamp go into uid and appId, the same pair packIds combined into
        // chatId.
        message.uid = invite.sid;
        message.appId = invite.timestamp;
        // The second message below uses seqId 2.
        message.seqId = 1;
        message.flag = 1;
        message.data = answerBytes.array();
        friend.send(517507, message);
        // The answer arrives asynchronously, so the test waits on the store rather than on the
        // screen.
        await(() -> MessageUtils.loadOlderMessagesLowSeq(app, chatId, 10, 0).size() == 2);
        List<YYMessage> stored = MessageUtils.loadOlderMessagesLowSeq(app, chatId, 10, 0);
        // Messages come back oldest first: the user's own message, then the friend's answer.
        assertEquals("hi all", stored.get(0).content);
        assertEquals(3, stored.get(0).status); // sent: the server took it
        assertEquals("hello back", stored.get(1).content);
        assertEquals(friend.uid(), stored.get(1).uid);
        await(() -> TimelineChatTest.shown(chat.get(), R.id.tv_text_msg_inbox).equals("hello back"));

        // img_right1 is the top bar's button that opens the group's settings.
        chat.get().findViewById(R.id.img_right1).performClick();
        Intent settingsIntent = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        ActivityController<GroupSettingActivity> settings =
                Robolectric.buildActivity(GroupSettingActivity.class, settingsIntent).setup();
        SdkServiceBinding.idle();
        // The screen did not close itself, so it found the group for this chat id.
        assertFalse(settings.get().isFinishing());
        assertEquals("Hikers", ((TextView) settings.get().findViewById(R.id.txt_chat_setting_group_card)).getText().toString());
        settings.pause().stop().destroy();
        chat.pause().stop().destroy();

        // The friend writes again while the chat is closed: the chats tab row counts it unread.
        answer.text = "Slides are on the way";
        // A new buffer is needed because the text's length, and so the body's size, changed.
        answerBytes = ByteBuffer.allocate(answer.size()).order(ByteOrder.LITTLE_ENDIAN);
        answer.marshall(answerBytes);
        message.seqId = 2;
        message.data = answerBytes.array();
        friend.send(517507, message);

        // The chats tab lists the group's chat with the group's avatar made of its members'.
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("chats");
        SdkServiceBinding.idle();
        ChatHistoryFragment chats = (ChatHistoryFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("chats");
        int at = -1;
        for (int i = 0; i < chats.adapter.getCount(); i++) {
            // Scans every row and keeps the last match; at stays -1 if the chat is missing.
            at = chats.adapter.getItems().get(i).chatId == chatId ? i : at;
        }
        assertTrue(at >= 0);
        // Only the message written while the chat was closed counts as unread.
        await(() -> TimelineChatTest.unread(chats, chatId).equals("1"));
        ImageView avatar = (ImageView) chats.adapter.getView(at, null, chats.listView).findViewById(R.id.image_avatar);
        // Idled after getView so the avatar's loading can finish before it is checked.
        SdkServiceBinding.idle();
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(Boolean.FALSE, avatar.getTag(R.id.groud_avatar));
        tabs.pause().stop().destroy();
    }

    @Test
    public void groupSettingsListTheMembersRenameTheGroupAndLeaveIt() throws Exception {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138053", "Me");
        friend = SecondClient.signIn(server, "8613800138054", "Friend");
        // The friend now listens for the invitation, the rename and the leave.
        friend.listen(516227, 521091, 4995);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        Field controller = GroupController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
        Group group = GroupController.getInstance(app).createGroup("Hikers", Collections.singletonList(friend.uid()));
        friend.await(516227);
        await(() -> group.getGroupId() != 0);
        long chatId = group.getGroupId();
        // The low int of the chat id is the sid and the high int is the timestamp, which goes into
        // appId below.
        int sid = ChatUtils.getLowInt(chatId);
        // The friend writes in the group: the chats tab has its row.
        ChatMessageBody hello = new ChatMessageBody();
        hello.text = "hi";
        GroupDataReq message = new GroupDataReq();
        message.uid = sid;
        message.appId = ChatUtils.getHighInt(chatId);
        message.flag = 1;
        // marshall returns its buffer, so array() is called on it directly; the buffer is sized
        // exactly for the same reason as above.
        message.data = hello.marshall(ByteBuffer.allocate(hello.size()).order(ByteOrder.LITTLE_ENDIAN)).array();
        friend.send(517507, message);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(app, GroupSettingActivity.class).putExtra("extra_chat_id", chatId)).setup().get();
        SdkServiceBinding.idle();

        // The members screen lists both members the server keeps.
        settings.findViewById(R.id.rl_chat_setting_group_member).performClick();
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Both conditions must hold: the loading spinner is gone, and two members are stored for
        // the group.
        await(() -> members.findViewById(R.id.pg_load_contact).getVisibility() != View.VISIBLE
                && GroupDbUtils.loadGroup(app, sid).userInfoMap.size() == 2);

        // The group's card renames it; the friend is told the new name.
        settings.findViewById(R.id.rl_chat_setting_group_card).performClick();
        GroupCardActivityForGroupAdmin card = Robolectric.buildActivity(GroupCardActivityForGroupAdmin.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        SdkServiceBinding.idle();
        ((EditText) card.findViewById(R.id.group_card_admin_edit_name)).setText("Sun Hikers");
        card.findViewById(R.id.right_single_layout).performClick();
        // The card closes itself once the rename is done.
        await(card::isFinishing);
        assertEquals(app.getString(R.string.group_name_set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Sun Hikers", GroupDbUtils.loadGroup(app, sid).groupName);
        UpdateGroupInfoNotify renamed = new UpdateGroupInfoNotify();
        renamed.unmarshall(friend.await(521091));
        assertEquals("Sun Hikers", renamed.groupName);
        // The chats tab's row of the group shows the new name.
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("chats");
        ChatHistoryFragment chats = (ChatHistoryFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("chats");
        // The row is looked up by chat id on each poll, because rows can reorder while the name
        // updates.
        await(() -> {
            for (int i = 0; i < chats.adapter.getCount(); i++) {
                if (chats.adapter.getItems().get(i).chatId == chatId) {
                    View row = chats.adapter.getView(i, null, chats.listView);
                    return "Sun Hikers".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
                }
            }
            return false;
        });

        // Leaving: the server takes the user out and tells both; the group goes from this phone.
        settings.findViewById(R.id.rl_chat_setting_group).performClick();
        // Confirms the leave in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        GroupEventReq left = new GroupEventReq();
        left.unmarshall(friend.await(4995));
        // The friend is told of the leave with the full chat id, not the sid alone.
        assertEquals(chatId, left.groupId);
        // loadGroup returns null once the group is removed from this phone.
        await(() -> GroupDbUtils.loadGroup(app, sid) == null);
        tabs.pause().stop().destroy();
    }

    @Test
    public void joinRequestPushedByTheServerIsStoredAndShownInTheChats() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        long gid = storeGroupOfTwo(app, 80, 1500000003, "Climbers");
        PSS_ApplyJoinGroupVerifyNotify push = new PSS_ApplyJoinGroupVerifyNotify();
        push.seqId = 3000; // the applicant
        push.name = "Ann";
        push.uid = 9; // the request's number
        push.gid = gid;
        push.intro = "let me in";
        push.announcement = "Climbers";
        push.updateTime = System.currentTimeMillis();

        Field field = YYClient.class.getDeclaredField("linkd");
        field.setAccessible(true);
        ((LinkdManager) field.get(ServiceStatus.getService())).onData(694147, ProtoCodec.protoToBuffer(694147, push), true);
        SdkServiceBinding.idle();

        List<GroupRequestData> requests = GroupRequestUtils.loadRequests(app);
        assertEquals(1, requests.size());
        assertEquals(3000, requests.get(0).mUid);
        assertEquals("Ann", requests.get(0).mName);
        assertEquals("let me in", requests.get(0).mLeaveMsg);
        assertNotNull(MessageUtils.getLastMessageInChat(app, 20003));
    }

    @Test
    public void aMemberRemovedInTheSettingsLeavesTheGroupWhenTheKickSucceeds() {
        Application app = SdkServiceBinding.signIn(1000);
        GroupMemberStore group = new GroupMemberStore(app, Arrays.asList(1000, 2000), 1);
        // As the settings screen removes one member; the server then answers the kick.
        group.kickMembers(Collections.singletonList(2000));
        // The member is removed only when the kick's answer succeeds; until then both members
        // remain.
        group.onCallEnded(true, 0);
        assertEquals(1, group.getMembers().size());
        assertEquals(1000, group.getMembers().get(0).id);
    }

    @Test
    public void aMemberNewToThePhoneKeepsTheFlagsTheServerPushes() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        long gid = storeGroupOfTwo(app, 81, 1500000004, "Walkers");
        GroupUserInfoNotify push = new GroupUserInfoNotify();
        push.gid = gid;
        GroupMemberEntry member = new GroupMemberEntry();
        member.flags = 65536; // a plain member, no admin bit
        member.name = "Cy";
        // uid 3000 is not among the stored members (1000 and 2000), so this member is new to the
        // phone.
        push.members.put(3000, member);
        push.seq1 = 5;
        push.time = System.currentTimeMillis();

        Field field = YYClient.class.getDeclaredField("linkd");
        field.setAccessible(true);
        ((LinkdManager) field.get(ServiceStatus.getService())).onData(522627, ProtoCodec.protoToBuffer(522627, push), true);
        SdkServiceBinding.idle();

        assertEquals(65536, GroupDbUtils.loadGroup(app, 81).userInfoMap.get(3000).flag);
    }

    @Test
    public void joinRequestsHandedToTheScreensKeepEachRequestsTime() {
        ApplyJoinGroupRecord first = new ApplyJoinGroupRecord();
        first.uid = 3000;
        first.timeStamp = 1500000000000L;
        ApplyJoinGroupRecord second = new ApplyJoinGroupRecord();
        second.uid = 3001;
        second.timeStamp = 1500000001000L;
        // The group service hands the requests to the screens in a Parcel, as a typed list.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(first, second));
        // Reading must start at position 0; after writing, the position is at the end.
        parcel.setDataPosition(0);
        List<ApplyJoinGroupRecord> read = parcel.createTypedArrayList(ApplyJoinGroupRecord.CREATOR);
        parcel.recycle();
        // These times are in milliseconds and exceed the int range (2147483647), so any narrowing
        // on the way through the Parcel would change them.
        assertEquals(1500000000000L, read.get(0).timeStamp);
        assertEquals(3001, read.get(1).uid);
        assertEquals(1500000001000L, read.get(1).timeStamp);
    }

    @Test
    public void theGroupCardKeepsALongGroupNameWhole() {
        Application app = SdkServiceBinding.signIn(1000);
        long gid = storeGroupOfTwo(app, 82, 1500000005, "Sunday Morning Hikers");
        GroupCardActivityForGroupAdmin card = Robolectric.buildActivity(GroupCardActivityForGroupAdmin.class,
                new Intent(app, GroupCardActivityForGroupAdmin.class).putExtra("extra_chat_id", gid)).setup().get();
        SdkServiceBinding.idle();

        // All 21 characters of the name must appear in the edit field.
        assertEquals("Sunday Morning Hikers",
                ((EditText) card.findViewById(R.id.group_card_admin_edit_name)).getText().toString());
    }

    /** Stores a group of this user (1000) and one other member (2000), as a group list answer would; returns its chat id. */
    public static long storeGroupOfTwo(Application app, int sid, int timeStamp, String name) {
        GroupInfo group = new GroupInfo();
        group.sid = sid;
        group.timeStamp = timeStamp;
        group.groupName = name;
        // Members are keyed by uid: this user 1000 and the other member 2000.
        group.userInfoMap = new HashMap<Integer, GroupUserInfo>();
        group.userInfoMap.put(1000, new GroupUserInfo());
        group.userInfoMap.put(2000, new GroupUserInfo());
        GroupDbUtils.batchInsertGroups(app, Collections.singletonList(group), null);
        // The same packing the app uses for group chat ids, so callers can open the group's
        // screens with it.
        return ChatUtils.packIds(group.sid, group.timeStamp);
    }
}
