package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.iheima.chatroom.ModuleRoom;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.testing.SecondClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYChat;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.module.localsocket.LocalSocketManager;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ModuleTabs;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

/**
 * The module's chats tab lists the stored chats with their last message, newest first; a friend's
 * reply, through the server (its stand-in here), shows in the open chat and as the row's unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;

    /**
     * The loader is the process's: it forgets this test's user and chats and no longer hears the
     * process's local socket, whose pending reconnect is dropped.
     */
    @After
    public void tearDown() {
        ChatHistoryLoader loader = ChatHistoryLoader.getInstance();
        loader.clearChats();
        loader.currentUid = 0;
        loader.context = null;
        for (int uri = 1; uri <= 4; uri++) {
            LocalSocketManager.getInstance().registerCallback(uri, null);
        }
        // Drops every pending callback and message on that handler, not only the reconnect.
        ThreadHandlers.getOtherHandler().removeCallbacksAndMessages(null);
        ModuleServiceBinding.unbind();
        if (service != null) {
            ModuleServiceBinding.destroy(service);
        }
    }

    @Test
    public void theChatsTabShowsStoredChatsNewestFirstWithLastMessageAndUnread() throws Exception {
        SDKUserData user = new SDKUserData(app);
        user.uid = 1000;
        user.save();
        long now = System.currentTimeMillis();
        List<YYMessage> received = new ArrayList<YYMessage>();
        // Chat 12345 gets messages 60 s and 50 s ago, and chat 23456 one 10 s ago. So 23456 sorts
        // first, and 12345's last message is "see you".
        received.add(incoming(12345L, "first", now - 60000));
        received.add(incoming(12345L, "see you", now - 50000));
        received.add(incoming(23456L, "newest", now - 10000));
        MessageUtils.saveReceivedMessages(app, received);
        YYChat chat = ChatUtils.getChat(app, 23456L);
        chat.unread = 2;
        // The unread count is set after the messages are saved; the older chat's count is expected
        // hidden.
        ChatUtils.updateChat(app, chat);

        service = ModuleServiceBinding.connect();

        // The chats tab's first tap makes its page and shows it.
        ModuleTabs tabs = ModuleTabs.open();
        ChatHistoryFragment chats = tabs.tap(FragmentTabs.TAB_CHATS);
        assertTrue(chats.isPageShown());
        // The chat list is read on the DB handler and then posted to main, so the two are idled in
        // that order.
        shadowOf(ThreadHandlers.getDbHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ChatHistoryAdapter list = chats.chatAdapter;
        assertEquals(2, list.getCount());
        assertEquals(23456L, ((ChatSession) list.getItem(0)).chatId);
        assertEquals(12345L, ((ChatSession) list.getItem(1)).chatId);
        View newest = list.getView(app, 0, null, null);
        assertEquals("newest", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2", ((TextView) newest.findViewById(R.id.tv_num_of_unread)).getText().toString());
        View older = list.getView(app, 1, null, null);
        assertEquals("see you", ((TextView) older.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, older.findViewById(R.id.tv_num_of_unread).getVisibility());
        tabs.close();
    }

    @Test
    public void aFriendsReplyShowsInTheOpenChatAndAsTheChatsRowsUnreadCount() throws Exception {
        ModuleRoom module = ModuleRoom.enterModule("8613800138021", "Mona");
        SecondClient bob = SecondClient.signInModule(module.server, "8613800138022", "Bob");
        try {
            // The friend listens on 3360 before anything is sent, so the user's text is not
            // missed.
            bob.listen(3360);
            ((TabHost) module.tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag(FragmentTabs.TAB_CHATS);
            ChatHistoryFragment chats = (ChatHistoryFragment) module.tabs.getSupportFragmentManager()
                    .findFragmentByTag(FragmentTabs.TAB_CHATS);
            // The chat opens as a friend's card opens it.
            PhoneCallUtil.openChatTimeline(module.tabs, bob.uid());
            ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class,
                    shadowOf(module.tabs).getNextStartedActivity()).setup();
            // Lets the chat screen finish starting before text is typed.
            SdkServiceBinding.idle();
            ((EditText) chat.get().findViewById(R.id.edt_input_text)).setText("Lunch today?");
            chat.get().findViewById(R.id.btn_send).performClick();

            // The server delivers the text to the friend, whose reply shows in the open chat.
            ChatSendReq sent = new ChatSendReq();
            // The body the server delivered to the friend; reading it shows the user's text
            // arrived unchanged.
            sent.unmarshall(bob.await(3360));
            assertEquals("Lunch today?", text(sent));
            // The reply is addressed to sent.uid, the sender of the text the friend received.
            bob.send(3360, fromBob(sent.uid, "Noon works"));
            ModuleRoom.await(() -> shown(chat.get()).contains("Noon works"));
            // The chat is destroyed before the second reply, so that reply counts as unread
            // instead of being shown.
            chat.pause().stop().destroy();

            // Another reply while the chat is closed shows as the chats tab row's unread count.
            bob.send(3360, fromBob(sent.uid, "See you there"));
            // "1" because only the second reply arrived while the chat was closed.
            ModuleRoom.await(() -> unread(chats, bob.uid()).equals("1"));
        } finally {
            // Both clients close even when an assert above fails.
            bob.close();
            module.close();
        }
    }

    /** The friend's text to the user, as the module sends one. */
    private static ChatSendReq fromBob(int to, String text) {
        ChatRecordInfo record = new ChatRecordInfo();
        record.message = text;
        // Little-endian, as text() reads a payload back.
        ByteBuffer body = ByteBuffer.allocate(record.size()).order(ByteOrder.LITTLE_ENDIAN);
        record.marshall(body);
        ChatSendReq msg = new ChatSendReq();
        // Microseconds truncated to int. The two replies are sent at different times, so they get
        // different seqs.
        msg.seq = (int) (System.nanoTime() / 1000);
        msg.payload = body.array();
        msg.needAck = true;
        msg.toUid = to;
        return msg;
    }

    /** The text a module chat message carries. */
    private static String text(ChatSendReq msg) throws Exception {
        ChatRecordInfo record = new ChatRecordInfo();
        record.unmarshall(ByteBuffer.wrap(msg.payload).order(ByteOrder.LITTLE_ENDIAN));
        return record.message;
    }

    /** The texts that the open chat's rows show. */
    private static String shown(TimelineActivity chat) {
        View root = chat.getWindow().getDecorView();
        // Without a measure and layout the ListView creates no child rows, getChildCount is 0, and
        // no text is found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ListView list = (ListView) chat.findViewById(R.id.lv_timeline);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_text_msg_inbox);
            // Rows with no inbox text view add nothing.
            texts.append(text == null ? "" : text.getText());
        }
        return texts.toString();
    }

    /** The unread count that the chats tab's row of a chat shows ("" while the row is not there). */
    private static String unread(ChatHistoryFragment chats, long chatId) {
        for (int i = 0; i < chats.chatAdapter.getCount(); i++) {
            if (((ChatSession) chats.chatAdapter.getItem(i)).chatId == chatId) {
                // Builds a fresh row to read the count it shows.
                View row = chats.chatAdapter.getView(chats.getActivity(), i, null, null);
                return ((TextView) row.findViewById(R.id.tv_num_of_unread)).getText().toString();
            }
        }
        return "";
    }

    private static YYMessage incoming(long peer, String text, long time) {
        YYMessage msg = YYMessage.getInstance(text);
        msg.chatId = peer;
        // The peer id cast to int; 12345 and 23456 fit.
        msg.uid = (int) peer;
        msg.direction = 1;
        msg.status = 8;
        msg.content = text;
        msg.time = time;
        // The time in seconds. Messages 10 s apart, such as now - 60000 and now - 50000, get seqs
        // 10 apart.
        msg.seq = (int) (time / 1000);
        return msg;
    }
}
