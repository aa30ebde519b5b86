package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYChat;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.module.localsocket.LocalSocketManager;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ModuleTabs;

/** The module's chats tab lists the stored chats with their last message, newest first. */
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
        received.add(incoming(12345L, "first", now - 60000));
        received.add(incoming(12345L, "see you", now - 50000));
        received.add(incoming(23456L, "newest", now - 10000));
        MessageUtils.saveReceivedMessages(app, received);
        YYChat chat = ChatUtils.getChat(app, 23456L);
        chat.unread = 2;
        ChatUtils.updateChat(app, chat);

        service = ModuleServiceBinding.connect();

        // The chats tab's first tap makes its page and shows it.
        ModuleTabs tabs = ModuleTabs.open();
        ChatHistoryFragment chats = tabs.tap(FragmentTabs.TAB_CHATS);
        assertTrue(chats.isPageShown());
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

    private static YYMessage incoming(long peer, String text, long time) {
        YYMessage msg = YYMessage.getInstance(text);
        msg.chatId = peer;
        msg.uid = (int) peer;
        msg.direction = 1;
        msg.status = 8;
        msg.content = text;
        msg.time = time;
        msg.seq = (int) (time / 1000);
        return msg;
    }
}
