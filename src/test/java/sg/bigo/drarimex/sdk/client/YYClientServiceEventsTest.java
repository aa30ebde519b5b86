package sg.bigo.drarimex.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.ip.CallSession;
import sg.bigo.sdk.call.ip.IpCallManager;
import sg.bigo.sdk.call.proto.CallInfoPacket;
import sg.bigo.sdk.call.proto.CallPeerInfo;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.packet.BytesPacket;
import sg.bigo.svcapi.proto.packet.PacketHeader;

/** What the module's service does with what the server pushes: an incoming call, a kick-off. */
@RunWith(RobolectricTestRunner.class)
public class YYClientServiceEventsTest {

    /**
     * The caller's uid also keys the contact and the phone number stored before the call arrives.
     */
    private static final int CALLER_UID = 2002;
    private static final int CALL_SID = 7777;

    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;

    private YYClient bindClient() {
        // The service is built here rather than through ModuleServiceBinding; destroyService ends
        // it after each test.
        service = Robolectric.buildService(YYService.class).create();
        return (YYClient) service.get().onBind(new Intent(context, YYService.class));
    }

    /** The service goes as it came, so the caches it set up do not keep this test's context. */
    @After
    public void destroyService() {
        ModuleServiceBinding.destroy(service);
    }

    @Test
    public void incomingCallGetsTheCallerNumberFromTheService() throws Exception {
        ContactInfoStruct caller = new ContactInfoStruct();
        caller.uid = CALLER_UID;
        caller.name = "peer";
        // The contact and its number must be stored before the call packet comes in, since the
        // ringing call reads them.
        ContactInfoUtils.insertOrUpdateContactInfos(context, Collections.singletonList(caller));
        ContactInfoUtils.updatePhone(context, CALLER_UID, "8613800000000");
        // The phone's own call state is read to see that no GSM call is going on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        YYClient client = bindClient();

        CallInfoPacket start = new CallInfoPacket();
        start.srcUid = CALLER_UID;
        start.sid = CALL_SID;
        start.extInfo = new CallPeerInfo();
        start.extInfo.callSeqId = 4444;
        // The buffer is sized exactly by size() and is little-endian like every link packet.
        ByteBuffer body = ByteBuffer.allocate(start.size()).order(ByteOrder.LITTLE_ENDIAN);
        start.marshall(body);
        // The call packet travels inside a BytesPacket and is packed as the link would receive it
        // from the server.
        BytesPacket forward = new BytesPacket();
        forward.header = new PacketHeader();
        forward.header.sequence = CALLER_UID;
        forward.header.reserved = 1;
        forward.code = 6088;
        forward.data = body.array();
        ((LinkdManager) client.linkdClient).onData(2340, ProtoMarshaller.pack(2340, forward), true);

        // The call rings here: no group call forbids it, and the number comes from the contacts.
        IpCallManager ipCall = (IpCallManager) client.callManager.getIpCall();
        CallSession session = ipCall.getCallSession();
        assertNotNull(session);
        assertEquals(7, session.getState());
        CallStartUIInfo info = new CallStartUIInfo();
        // The start info is looked up by the session's remote sid.
        assertTrue(ipCall.fillStartInfo(info, session.getRemoteSid()));
        assertEquals(CALLER_UID, info.mUid);
        // The stored number "8613800000000" comes back with a leading "+" inside the JSON extras.
        assertEquals("{\"number\":\"+8613800000000\"}", new String(info.mCallerExtras));
    }

    @Test
    public void kickOffByTheServerEndsTheLocalSession() throws Exception {
        YYClient client = bindClient();
        SDKUserData session = client.getConfig().getSdkUserData();
        // A stored session with a cookie and a uid, so the kick has something to end.
        session.uid = 42;
        session.cookie = new byte[] {1, 2, 3};
        session.save();

        ((LinkdManager) client.linkdClient).onDisconnected(null, 18);

        // The kick flag and code are stored at once; the log-out runs later on the daemon handler.
        assertTrue(YYClient.hasKickFlag(context));
        assertEquals(18, YYClient.readKickCode(context));
        // Runs the log-out posted to the daemon thread.
        shadowOf(ThreadHandlers.getDaemonHandler().getLooper()).idleFor(Duration.ofSeconds(1));

        // Read back from disk: the cookie is gone, but the uid stays for the next sign-in.
        SDKUserData stored = new SDKUserData(context);
        assertFalse(stored.isCookieValid());
        assertEquals(42, stored.uid);
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.contains("sg.bigo.xhalo.weihui.action.KICKOFF"));
        assertTrue(actions.contains("sg.bigo.xhalo.weihui.action.LOCAL_LOGOUT"));
    }
}
