package sg.bigo.drarimex.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.settings.ReceptionistsSettingActivity;

/**
 * The receptionist settings screen of the chat-room module, joined to the module's real service:
 * it loads the user's settings from the server's answer, edits them and saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistsSettingTest {
    /**
     * Uris of the load answer and the save answer; answer() hands these to the link as though the
     * server sent them.
     */
    private static final int GET_RES = 737155;
    private static final int SET_RES = 737667;

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;
    private YYClient client;

    /** The server's answer: a result code and the settings by uid. */
    static class Answer implements Marshallable {
        int resCode;
        Map<Integer, SelfReceptionistInfo> infos = new HashMap<Integer, SelfReceptionistInfo>();

        @Override
        public int size() {
            // Four bytes for resCode, then the map as ProtoUtil sizes it. This must stay equal to
            // what marshall writes: an empty map gives 4 plus the map's own size.
            return 4 + ProtoUtil.calcMarshallSize(infos);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(resCode);
            return ProtoUtil.marshall(out, infos, SelfReceptionistInfo.class);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            // The tests only send an Answer and never read one back.
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void bindService() {
        // connect() starts the service; onBind returns the client that the screens reach through
        // YYGlobals.
        service = ModuleServiceBinding.connect();
        client = (YYClient) service.get().onBind(new Intent(app, YYService.class));
        assertTrue(YYGlobals.isBound());
    }

    /** The service goes as it came, so the caches it set up do not keep this test's context. */
    @After
    public void unbindService() {
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(service);
    }

    /**
     * Sends a packed answer through the client's real link manager, so it reaches whichever
     * listener the screen's module registered for that uri.
     */
    private void answer(int uri, Answer body) {
        ByteBuffer b = ProtoUtil.protoToByteBuffer(uri, body);
        // Little-endian like the link's packets, and rewound so the listener reads from the header
        // onwards.
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.rewind();
        ((LinkdManager) client.linkdClient).onData(uri, b, true);
        // Runs whatever the answer posted to the main thread, so the screen has updated before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsEditsAndSavesTheSettings() {
        ReceptionistsSettingActivity activity = Robolectric.buildActivity(ReceptionistsSettingActivity.class)
                .setup().get();
        // Lets the screen finish what it posted while starting, before its load answer comes in.
        shadowOf(Looper.getMainLooper()).idle();

        SelfReceptionistInfo info = new SelfReceptionistInfo();
        info.helloMsg = "welcome";
        info.numTotal = 12;
        Answer loaded = new Answer();
        loaded.resCode = 200;
        // The settings are keyed by this user's uid as AppConfig gives it; the screen shows that
        // entry.
        loaded.infos.put(new AppConfig(app).uid(), info);
        answer(GET_RES, loaded);

        EditText hello = (EditText) activity.findViewById(R.id.et_reception_hello);
        assertEquals("welcome", hello.getText().toString());
        assertEquals(activity.getString(R.string.xhalo_receptionist_total, 12),
                ((TextView) activity.findViewById(R.id.tv_reception_total)).getText().toString());
        // Just after loading nothing has been edited, so save is off.
        assertFalse(activity.findViewById(R.id.right_single_layout).isEnabled());

        hello.setText("hi, ask me anything");
        // The no-disturb switch asks first, and the box changes only on the dialog's positive
        // button.
        activity.findViewById(R.id.layout_reception_no_disturb).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_reception_no_disturb)).isChecked());
        // Any edit turns save on.
        assertTrue(activity.findViewById(R.id.right_single_layout).isEnabled());

        activity.findViewById(R.id.right_single_layout).performClick();
        Answer saved = new Answer();
        saved.resCode = 200;
        answer(SET_RES, saved);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The saved edits are the new baseline: nothing left to save, and back leaves at once.
        assertFalse(activity.findViewById(R.id.right_single_layout).isEnabled());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSaveKeepsTheEditsAndAFailedLoadCloses() {
        ReceptionistsSettingActivity activity = Robolectric.buildActivity(ReceptionistsSettingActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Answer loaded = new Answer();
        loaded.resCode = 200;
        // An empty SelfReceptionistInfo is enough for the load to succeed.
        loaded.infos.put(new AppConfig(app).uid(), new SelfReceptionistInfo());
        answer(GET_RES, loaded);

        ((EditText) activity.findViewById(R.id.et_reception_hello)).setText("hello");
        activity.findViewById(R.id.right_single_layout).performClick();
        Answer refused = new Answer();
        refused.resCode = 500;
        answer(SET_RES, refused);
        assertEquals("修改失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The edits were not taken, so there is still something to save.
        assertTrue(activity.findViewById(R.id.right_single_layout).isEnabled());

        // A fresh screen, so its load answer is the only one it sees.
        ReceptionistsSettingActivity second = Robolectric.buildActivity(ReceptionistsSettingActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Answer none = new Answer();
        none.resCode = 404;
        answer(GET_RES, none);
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }
}
