package com.yy.iheima.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.chat.message.media.VoiceRecorder;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.picture.PicturePreviewActivity;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.protocol.imchat.ChatHeaderPacket;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.imchat.packet.MessageFromUser;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer;
import standin.UploadServer;

/**
 * A signed-in user opens a one-to-one chat with a second account as the app does and sends a
 * text, which the server (its stand-in here) acknowledges and delivers; it shows in the chat's
 * list, in the stored history with the peer's answer, and again when the chat is opened anew; the
 * chat's "more" panel sends a picture from the album and a photo taken; a recorded voice is
 * uploaded to the file server and reaches the peer carrying the URL that serves it, and the peer's
 * voice comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineChatTest {
    private StandInServer server;
    private SecondClient bob;

    public static ListView laidOutList(TimelineActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (ListView) activity.findViewById(R.id.lv_timeline);
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
        if (bob != null) {
            bob.close();
        }
        server.stop();
    }

    /** Signs the user and a second account in on the stand-in server; the second hears chats. */
    private Application signInWithPeer() {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800000001", "Alice");
        bob = SecondClient.signIn(server, "8613800000002", "Bob");
        bob.listen(3360);
        return RuntimeEnvironment.getApplication();
    }

    /** The peer's chat message to the user, as the app sends one. */
    private MessageFromUser fromBob(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.text = content;
        ByteBuffer bb = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
        body.marshall(bb);
        MessageFromUser msg = new MessageFromUser();
        msg.uid = bob.uid();
        msg.seqId = System.currentTimeMillis();
        msg.chatId = server.accounts().byPhone("8613800000001").uid;
        msg.idType = 1;
        msg.msgType = 1;
        msg.serviceType = 1;
        msg.body = bb.array();
        return msg;
    }

    /** The text of a chat push (3360) that the peer received. */
    private static String text(ByteBuffer push) throws Exception {
        ChatHeaderPacket packet = new ChatHeaderPacket();
        packet.unmarshall(push);
        ChatMessageBody body = new ChatMessageBody();
        body.unmarshall(ByteBuffer.wrap(packet.header.payload).order(ByteOrder.LITTLE_ENDIAN));
        return body.text;
    }

    /**
     * The stored messages of the chat in the order stored, once there are count of them (up to
     * 5 s): the sent ones and, among the messages of low seq, the received ones.
     */
    private static List<YYMessage> awaitStored(Application app, long chatId, int count) {
        List<YYMessage> stored = new ArrayList<YYMessage>();
        for (int i = 0; i < 50 && stored.size() < count; i++) {
            SdkServiceBinding.idle();
            Map<Long, YYMessage> byId = new TreeMap<Long, YYMessage>();
            for (YYMessage msg : MessageUtils.loadOlderMessages(app, chatId, 10, Long.MAX_VALUE)) {
                byId.put(msg.id, msg);
            }
            for (YYMessage msg : MessageUtils.loadOlderMessagesLowSeq(app, chatId, 10, Long.MAX_VALUE)) {
                byId.put(msg.id, msg);
            }
            stored = new ArrayList<YYMessage>(byId.values());
        }
        return stored;
    }

    @Test
    public void sentTextShowsInTheChatAndStaysInItsHistory() throws Exception {
        Application app = signInWithPeer();
        long peer = bob.uid();
        ActivityController<FragmentTabs> tabs = SignedInStartTest.startFromLauncher(app);
        CallUtil.openTimeline(tabs.get(), peer);
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();

        ((EditText) chat.get().findViewById(R.id.et_input)).setText("hello there");
        chat.get().findViewById(R.id.btn_send).performClick();
        SdkServiceBinding.idle();

        ListView list = laidOutList(chat.get());
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getChildAt(0).findViewById(R.id.tv_text_msg_outbox);
        assertEquals("hello there", text.getText().toString());

        // The server acknowledges the text, which leaves "waiting" for sent, and delivers it.
        assertEquals("hello there", text(bob.await(3360)));
        List<YYMessage> stored = MessageUtils.loadOlderMessages(app, peer, 10, Long.MAX_VALUE);
        for (int i = 0; i < 50 && stored.get(0).status != YYMessage.STATUS_ACK; i++) {
            SdkServiceBinding.idle();
            stored = MessageUtils.loadOlderMessages(app, peer, 10, Long.MAX_VALUE);
        }
        assertEquals(1, stored.size());
        assertEquals("hello there", stored.get(0).content);
        assertEquals(YYMessage.STATUS_ACK, stored.get(0).status);

        // The peer answers; the answer is stored and shows in the open chat.
        bob.send(416, fromBob("Noon works, see you"));
        stored = awaitStored(app, peer, 2);
        assertEquals(2, stored.size());
        assertEquals("Noon works, see you", stored.get(1).content);
        assertTrue(SdkServiceBinding.await(10, () -> shown(chat.get(), R.id.tv_text_msg_inbox).equals("Noon works, see you")));
        chat.pause().stop().destroy();

        // Another answer while the chat is closed shows as the chats tab row's unread count.
        bob.send(416, fromBob("Slides are on the way"));
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("chats");
        ChatHistoryFragment chats = (ChatHistoryFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("chats");
        assertTrue(SdkServiceBinding.await(10, () -> unread(chats, peer).equals("1")));

        ActivityController<TimelineActivity> again = Robolectric.buildActivity(TimelineActivity.class, open).setup();
        SdkServiceBinding.idle();
        assertEquals("hello there", shown(again.get(), R.id.tv_text_msg_outbox));
        assertTrue(shown(again.get(), R.id.tv_text_msg_inbox).contains("Slides are on the way"));
        assertEquals("0", unread(chats, peer));

        // The "more" panel's tools send a picture picked from the album and a photo taken.
        File picture = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        again.get().findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.layout_expand_panel).getVisibility());
        GridView tools = (GridView) again.get().findViewById(R.id.gv_chat_tools);
        tools.performItemClick(null, 0, 0);
        Intent album = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(AllPicBrowserActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(again.get()).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("key_selected_path", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        tools.performItemClick(null, 1, 1);
        Intent camera = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent preview = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        shadowOf(again.get()).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putExtra("action", 1).putExtra("path", picture.getPath()));
        SdkServiceBinding.idle();
        int pictures = 0;
        for (YYMessage msg : MessageUtils.loadOlderMessages(app, peer, 10, Long.MAX_VALUE)) {
            pictures += YYMessage.typeOfMessage(msg.content) == YYMessage.TYPE_PICTURE ? 1 : 0;
        }
        assertEquals(2, pictures);
        again.pause().stop().destroy();
        tabs.pause().stop().destroy();
    }

    @Test
    public void recordedVoiceIsUploadedAndGoesOnWithItsUrl() throws Exception {
        String savedBase = HttpHelper.uploadBase;
        HttpHelper.uploadBase = UploadServer.start().uploadUrl();
        try {
            Application app = signInWithPeer();
            long peer = bob.uid();
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CallUtil.openTimeline(caller, peer);
            ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup();
            SdkServiceBinding.idle();

            File recorded = new File(app.getCacheDir(), "voice_test.amr");
            byte[] sound = "#!AMR\n voice bytes".getBytes("UTF-8");
            Files.write(recorded.toPath(), sound);
            VoiceRecorder.VoiceRecord record = new VoiceRecorder.VoiceRecord();
            record.path = recorded.getPath();
            record.duration = 2000;
            ((TimelineFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment))
                    .onRecordFinished(record);

            YYVoiceMessage voice = null;
            for (int i = 0; i < 100 && (voice == null || voice.getUrl() == null); i++) {
                SdkServiceBinding.idle();
                List<YYMessage> stored = MessageUtils.loadOlderMessages(app, peer, 10, Long.MAX_VALUE);
                voice = stored.isEmpty() ? null : (YYVoiceMessage) stored.get(0);
            }
            assertNotNull(voice);
            assertTrue(voice.getUrl(), voice.getUrl().startsWith("http://127.0.0.1:"));
            assertArrayEquals(sound, download(voice.getUrl()));

            // The voice reaches the peer with its URL, and the peer's voice comes back as one.
            assertEquals(voice.content, text(bob.await(3360)));
            bob.send(416, fromBob(voice.content));
            List<YYMessage> stored = awaitStored(app, peer, 2);
            assertEquals(2, stored.size());
            assertTrue(stored.get(1) instanceof YYVoiceMessage);
            assertEquals(1, stored.get(1).direction);
            assertEquals(voice.getUrl(), ((YYVoiceMessage) stored.get(1)).getUrl());
            chat.pause().stop().destroy();
        } finally {
            HttpHelper.uploadBase = savedBase;
        }
    }

    @Test
    public void newIntentForAnotherChatSendsTheTextToThatChat() throws Exception {
        signInWithPeer();
        long peer = bob.uid();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CallUtil.openTimeline(caller, peer + 1);
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        SdkServiceBinding.idle();

        // The running screen is asked (as from a notification) to open the peer's chat instead.
        CallUtil.openTimeline(caller, peer);
        chat.newIntent(shadowOf(caller).getNextStartedActivity());
        SdkServiceBinding.idle();
        ((EditText) chat.get().findViewById(R.id.et_input)).setText("to the new chat");
        chat.get().findViewById(R.id.btn_send).performClick();
        assertEquals("to the new chat", text(bob.await(3360)));
        chat.pause().stop().destroy();
    }

    /** The texts that the open chat's rows show in the view of that id. */
    static String shown(TimelineActivity chat, int id) {
        ListView list = laidOutList(chat);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            texts.append(text == null ? "" : text.getText());
        }
        return texts.toString();
    }

    /** The unread count that the chats tab's row of a chat shows ("" while the row is not there). */
    static String unread(ChatHistoryFragment chats, long chatId) {
        for (int i = 0; i < chats.adapter.getCount(); i++) {
            if (chats.adapter.getItems().get(i).chatId == chatId) {
                View row = chats.adapter.getView(i, null, chats.listView);
                return ((TextView) row.findViewById(R.id.txt_unread_msg)).getText().toString();
            }
        }
        return "";
    }

    private static byte[] download(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
