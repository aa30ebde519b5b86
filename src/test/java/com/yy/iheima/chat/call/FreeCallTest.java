package com.yy.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlator.mobile.mediasdk.YYMediaService;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.chat.GroupChatTest;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.group.GroupManager;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;

import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.PacketHeader;
import standin.StandInServer;

/**
 * Free calls and group calls: a one-to-one chat's call without a link to the servers says there is
 * no network; with the link (the stand-in server) it gets a channel and rings a second account's
 * client, and hanging up stops it there; a free call to a number that is no account is offered the
 * dial-back, whose request the server takes while the call screen stays; a call the server announces to the running app rings on
 * the call screen, which shows the stored caller's name and hangs up on its button, the call log
 * keeping the declined call under the caller and the caller's stored phone; the call notification's speaker button turns
 * the speaker on; a group's call screen joins the group's call and
 * leaving it ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCallTest {

    private static final int CALLER_UID = 2002;
    private static final int CALL_SID = 7777;

    private StandInServer server;
    private SecondClient callee;

    /**
     * The call managers and the contact pool are one per process and keep the context, call API
     * and database statements they were made with: a test that calls gets ones made for its own
     * app, and leaves none behind.
     */
    @After
    public void disconnect() throws Exception {
        SdkServiceBinding.disconnect();
        forgetCallManagers();
        if (callee != null) {
            callee.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    private static void forgetCallManagers() throws ReflectiveOperationException {
        forget(P2pCallManager.class, "sInstance");
        forget(GroupCallManager.class, "instance");
        forget(ContactPool.class, "instance");
        // The pool's loaded flag is process-wide: cleared, the new pool loads and gets ready.
        Field loaded = ContactPool.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // A free call first looks the city up; a lookup an earlier test left open would hold it.
        forget(LocationHelper.class, "instance");
    }

    private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        Field instance = owner.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ActivityController<FragmentTabs> startTabsReadyToCall(Application app) throws Exception {
        // The phone's own call state is read to see that no GSM call is going on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The call's media engine binds its own service in this process.
        Intent media = new Intent(app, YYMediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(media, media.getComponent(),
                Robolectric.buildService(YYMediaService.class, media).create().get().onBind(media));
        // The main tabs build the call API once the service is bound (on managers made for this app).
        forgetCallManagers();
        ContactPool.getInstance().init(app);
        return SignedInStartTest.startFromLauncher(app);
    }

    @Test
    public void freeCallWithoutLinkSaysNoNetwork() {
        Application app = SdkServiceBinding.signIn(1000);
        Intent open = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", 2000L);
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();

        ((TimelineFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment))
                .startFreeCall();
        SdkServiceBinding.idle();

        assertEquals(app.getString(R.string.chat_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat.get()).getNextStartedActivity());
        chat.pause().stop().destroy();
    }

    @Test
    public void freeCallThroughTheServerRingsThePeerAndHangsUp() throws Exception {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138031", "Caller");
        callee = SecondClient.signIn(server, "8613800138032", "Callee");
        callee.listen(2340);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentTabs> tabs = startTabsReadyToCall(app);
        P2pCallManager callManager = P2pCallManager.getInstance(app);

        Intent open = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", (long) callee.uid());
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();
        ((TimelineFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment))
                .startFreeCall();
        SdkServiceBinding.idle();
        Intent outgoing = shadowOf(app).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), outgoing.getComponent().getClassName());
        ActivityController<P2pCallActivity> screen = Robolectric.buildActivity(P2pCallActivity.class, outgoing).setup();

        // The server gave the call a channel; the start call reaches the callee through it.
        BytesPacket start = new BytesPacket();
        start.unmarshall(callee.await(2340));
        assertEquals(6088, start.code);
        assertTrue(callManager.hasCallApi());

        // With no media the call only rings; the caller hangs up (before the clock moves on to the
        // callee's time-out) and the callee hears the stop.
        screen.get().findViewById(R.id.btn_call_out_hangup).performClick();
        for (int i = 0; i < 100 && callee.received(2340).size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BytesPacket stop = new BytesPacket();
        stop.unmarshall(callee.received(2340).get(1));
        assertEquals(6344, stop.code);
        assertFalse(callManager.hasCallApi());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        chat.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void freeCallToANumberWithoutAccountRequestsTheDialBack() throws Exception {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138033", "Caller");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentTabs> tabs = startTabsReadyToCall(app);

        // As the keypad calls a number.
        CallUtil.startFreeCall(tabs.get(), 0, "+8613900000009", null, null);
        SdkServiceBinding.idle();
        Intent outgoing = shadowOf(app).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), outgoing.getComponent().getClassName());
        ActivityController<P2pCallActivity> screen = Robolectric.buildActivity(P2pCallActivity.class, outgoing).setup();
        assertTrue(SdkServiceBinding.await(10, () -> ShadowLog.getLogsForTag("sdk-call").stream()
                .anyMatch(log -> log.msg.startsWith("handlePstn2Pstn3rdRes") && log.msg.contains("rescode(0)"))));
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.btn_call_out_hangup).performClick();
        screen.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void incomingCallShowsTheCallerAndHangsUp() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        ActivityController<FragmentTabs> tabs = ringFromKnownCaller(app);
        P2pCallManager callManager = P2pCallManager.getInstance(app);
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), incoming.getComponent().getClassName());
        ActivityController<P2pCallActivity> screen = Robolectric.buildActivity(P2pCallActivity.class, incoming).setup();
        SdkServiceBinding.idle();

        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rl_voice_main).getVisibility());
        assertEquals("peer", ((TextView) screen.get().findViewById(R.id.tv_call_in_name)).getText().toString());
        assertTrue(callManager.hasCallApi());

        screen.get().findViewById(R.id.btn_call_in_reject).performClick();
        SdkServiceBinding.idle();
        assertFalse(callManager.hasCallApi());
        // The call log keeps the declined call under the caller and the caller's one form of phone.
        Cursor declined = app.getContentResolver().query(CallLogProvider.callsUri,
                new String[] {"uid", "phone", "cb_format_phone"}, null, null, null);
        assertTrue(declined.moveToFirst());
        assertEquals(CALLER_UID, declined.getInt(0));
        assertEquals("+8613822220002", declined.getString(1));
        assertEquals("+8613822220002", declined.getString(2));
        declined.close();
        // The screen shows the end for a moment, then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void notificationSpeakerButtonTurnsTheSpeakerOn() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        ActivityController<FragmentTabs> tabs = ringFromKnownCaller(app);
        P2pCallManager callManager = P2pCallManager.getInstance(app);
        ActivityController<P2pCallActivity> screen =
                Robolectric.buildActivity(P2pCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SdkServiceBinding.idle();

        callManager.registerNotifReceiver(screen.get());
        app.sendBroadcast(new Intent("com.yy.iheima.ipcoutlets.notificationbr.speaker"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callManager.isSpeakerPhone());
        screen.get().findViewById(R.id.btn_call_in_reject).performClick();
        SdkServiceBinding.idle();
        screen.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void groupCallOpensForTheGroupAndLeavingEndsIt() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        long chatId = GroupChatTest.storeGroupOfTwo(app, 79, 1500000002, "Walkers");

        Intent open = new Intent(app, GroupCallActivity.class).putExtra("extra_direction", 1)
                .putExtra("extra_chat_id", chatId);
        ActivityController<GroupCallActivity> screen = Robolectric.buildActivity(GroupCallActivity.class, open).setup();
        SdkServiceBinding.idle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.group_call_out).getVisibility());
        assertEquals("Walkers", ((TextView) screen.get().findViewById(R.id.txt_call_out_name)).getText().toString());
        // The service joins the group's media call (and turns other calls away meanwhile).
        GroupManager service = (GroupManager) ServiceStatus.getGroupManager();
        assertTrue(service.isMediaCallActive());

        screen.get().findViewById(R.id.layout_call_out_hang_on).performClick();
        SdkServiceBinding.idle();

        assertTrue(screen.get().isFinishing());
        assertFalse(service.isMediaCallActive());
        screen.pause().stop().destroy();
    }

    /**
     * The server forwards the caller's start call (code 6088) and, once this phone rang back, the
     * caller's confirmation (8648), each wrapped in uri 2340, to the service's link.
     */
    /** The main tabs, then a call from a caller stored with a name and the phone as the profile fetch stores it. */
    private static ActivityController<FragmentTabs> ringFromKnownCaller(Application app) throws Exception {
        ContactInfoStruct caller = new ContactInfoStruct();
        caller.uid = CALLER_UID;
        caller.name = "peer";
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(caller));
        ContactInfoUtils.updatePhone(app, CALLER_UID, "+8613822220002");
        ActivityController<FragmentTabs> tabs = startTabsReadyToCall(app);
        serverStartsCall();
        SdkServiceBinding.idle();
        return tabs;
    }

    private static void serverStartsCall() throws Exception {
        CallInfoPacket start = new CallInfoPacket();
        start.srcUid = CALLER_UID;
        start.sid = CALL_SID;
        start.extInfo = new CallPeerInfo();
        start.extInfo.callSeqId = 4444;
        StartCallConfirm confirm = new StartCallConfirm();
        confirm.srcUid = CALLER_UID;
        confirm.tarUid = CALL_SID;
        Field field = YYClient.class.getDeclaredField("linkd");
        field.setAccessible(true);
        LinkdManager linkd = (LinkdManager) field.get(ServiceStatus.getService());
        linkd.onData(2340, forward(1, 6088, start), true);
        linkd.onData(2340, forward(2, 8648, confirm), true);
    }

    private static ByteBuffer forward(int seq, int code, Marshallable inner) {
        ByteBuffer body = ByteBuffer.allocate(inner.size()).order(ByteOrder.LITTLE_ENDIAN);
        inner.marshall(body);
        BytesPacket packet = new BytesPacket();
        packet.header = new PacketHeader();
        packet.header.sequence = CALLER_UID;
        packet.header.reserved = seq;
        packet.code = code;
        packet.data = body.array();
        return ProtoMarshaller.pack(2340, packet);
    }
}
