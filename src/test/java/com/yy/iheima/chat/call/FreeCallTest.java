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
import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.group.GroupManager;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;

import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.call.proto.CallSessionInfo2;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.PacketHeader;

/**
 * Free calls and group calls: a one-to-one chat's call without a link to the servers says there is
 * no network; a call the server announces to the running app rings on the call screen, which shows
 * the stored caller's name and hangs up on its button, the call log keeping the declined call under
 * the caller; a group's call screen joins the group's call and leaving it ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCallTest {

    private static final int CALLER_UID = 2002;
    private static final int CALL_SID = 7777;

    /**
     * The call managers and the contact pool are one per process and keep the context, call API
     * and database statements they were made with: a test that calls gets ones made for its own
     * app, and leaves none behind.
     */
    @After
    public void disconnect() throws Exception {
        SdkServiceBinding.disconnect();
        forgetCallManagers();
    }

    private static void forgetCallManagers() throws ReflectiveOperationException {
        forget(P2pCallManager.class, "sInstance");
        forget(GroupCallManager.class, "instance");
        forget(ContactPool.class, "instance");
    }

    private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        Field instance = owner.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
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
    public void incomingCallShowsTheCallerAndHangsUp() throws Exception {
        Application app = SdkServiceBinding.signIn(1000);
        ContactInfoStruct caller = new ContactInfoStruct();
        caller.uid = CALLER_UID;
        caller.name = "peer";
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(caller));
        ContactInfoUtils.updatePhone(app, CALLER_UID, "8613800000000");
        // The phone's own call state is read to see that no GSM call is going on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The call's media engine binds its own service in this process.
        Intent media = new Intent(app, YYMediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(media, media.getComponent(),
                Robolectric.buildService(YYMediaService.class, media).create().get().onBind(media));
        // The main tabs build the call API once the service is bound (on managers made for this app).
        forgetCallManagers();
        ContactPool.getInstance().init(app);
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        P2pCallManager callManager = P2pCallManager.getInstance(app);

        serverStartsCall();
        SdkServiceBinding.idle();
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
        // The call log keeps the declined call under the caller.
        Cursor declined = app.getContentResolver().query(CallLogProvider.callsUri, new String[] {"uid"}, null, null, null);
        assertTrue(declined.moveToFirst());
        assertEquals(CALLER_UID, declined.getInt(0));
        declined.close();
        // The screen shows the end for a moment, then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.get().isFinishing());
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
    private static void serverStartsCall() throws Exception {
        CallInfoPacket start = new CallInfoPacket();
        start.srcUid = CALLER_UID;
        start.sid = CALL_SID;
        start.extInfo = new CallPeerInfo();
        start.extInfo.callSeqId = 4444;
        CallSessionInfo2 confirm = new CallSessionInfo2();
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
