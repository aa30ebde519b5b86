package sg.bigo.drarimex.sdk.outlet;

import android.content.Context;

import sg.bigo.drarimex.sdk.module.unread.UnreadManager;

/**
 * The unread counts of the chats, their notify switches and mention marks, as the screens and the
 * notifications read and change them: a facade over the process's UnreadManager. Before the
 * manager is initialised, counts read as -1 (unknown) and lists as null, and changes are dropped.
 */
public final class UnreadOutlet {

    private UnreadOutlet() {
    }

    private static UnreadManager manager() {
        return UnreadManager.initialized ? UnreadManager.getInstance() : null;
    }

    public static int getChatUnread(Context context, long chatId) {
        UnreadManager m = manager();
        return m == null ? -1 : m.getChatUnread(chatId);
    }

    /** All unread messages of the chats whose notices are on. */
    public static int getAllUnreadCount(Context context) {
        UnreadManager m = manager();
        return m == null ? -1 : m.getAllUnreadCount();
    }

    public static int getStrangerUnreadCount(Context context) {
        UnreadManager m = manager();
        return m == null ? -1 : m.getStrangerUnreadCount();
    }

    /** The chats where the user was mentioned (@) and has not read it yet. */
    public static long[] getAtMeChatIds(Context context) {
        UnreadManager m = manager();
        return m == null ? null : m.getAtMeChatIds();
    }

    /** The chats with unread messages whose notices are on. */
    public static long[] getNotifyOnChatIds() {
        UnreadManager m = manager();
        return m == null ? null : m.getNotifyOnChatIds();
    }

    public static void addChatUnread(long chatId, int count, String content, boolean notify) {
        UnreadManager m = manager();
        if (m != null) {
            m.addChatUnread(chatId, count, content, notify);
        }
    }

    /** As addChatUnread, with the showing type (flag) the chat is listed under. */
    public static void addChatUnreadWithFlag(long chatId, int count, String content, boolean notify, int flag) {
        UnreadManager m = manager();
        if (m != null) {
            m.addChatUnreadWithFlag(chatId, count, content, notify, flag);
        }
    }

    /** Clears a chat's unread count; notify also updates the badge and listeners. */
    public static void removeChatUnread(Context context, long chatId, boolean notify) {
        UnreadManager m = manager();
        if (m != null) {
            m.removeChatUnread(chatId, notify);
        }
    }

    public static void clearAllStrangerChatUnread() {
        UnreadManager m = manager();
        if (m != null) {
            m.clearAllStrangerChatUnread();
        }
    }

    /** Clears the unread counts of every chat but the given ones. */
    public static void clearExceptChatIds(long[] exceptChatIds, boolean notify) {
        UnreadManager m = manager();
        if (m != null) {
            m.clearExceptChatIds(exceptChatIds, notify);
        }
    }

    /** Turns a chat's message notices on or off. */
    public static void setChatNotify(Context context, long chatId, boolean enabled) {
        UnreadManager m = manager();
        if (m != null) {
            m.setChatNotify(chatId, enabled);
        }
    }
}
