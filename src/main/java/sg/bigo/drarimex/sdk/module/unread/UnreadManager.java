package sg.bigo.drarimex.sdk.module.unread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * The unread message counts of the chats, kept in the service process: how many messages of each
 * chat are unread, which chats have their notices off or are hidden from the chat list, which are
 * stranger chats, and in which the user was mentioned. The registered listeners hear of every
 * change. The notice switches are kept in the preferences.
 */
public class UnreadManager extends UnreadManager2.Stub {
    static final String PREFS = "xhalo_unread";
    static final String KEY_NOTIFY_OFF = "notify_off_";
    /** The showing type (flag) of the chats listed among the strangers. */
    static final int FLAG_STRANGER = 3;

    public static volatile boolean initialized;
    private static UnreadManager instance;

    private Context context;
    private AppConfig config;
    private final Map<Long, Integer> unreadCounts = new HashMap<Long, Integer>();
    private final Set<Long> strangerChats = new HashSet<Long>();
    private final Set<Long> hiddenChats = new HashSet<Long>();
    private final Set<Long> atMeChats = new HashSet<Long>();
    private final RemoteCallbackList<UnreadCallback> listeners = new RemoteCallbackList<UnreadCallback>();

    public static synchronized UnreadManager getInstance() {
        if (instance == null) {
            instance = new UnreadManager();
        }
        return instance;
    }

    public void init(Context context, AppConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        initialized = true;
    }

    public AppConfig getConfig() {
        return config;
    }

    @Override
    public void addUnreadListener(UnreadCallback listener) {
        listeners.register(listener);
    }

    @Override
    public void removeUnreadListener(UnreadCallback listener) {
        listeners.unregister(listener);
    }

    public synchronized int getChatUnread(long chatId) {
        Integer n = unreadCounts.get(chatId);
        return n == null ? 0 : n;
    }

    /** All unread messages of the chats whose notices are on and that are not hidden. */
    public synchronized int getAllUnreadCount() {
        int total = 0;
        for (Map.Entry<Long, Integer> e : unreadCounts.entrySet()) {
            if (isNotifyOn(e.getKey()) && !hiddenChats.contains(e.getKey())) {
                total += e.getValue();
            }
        }
        return total;
    }

    public synchronized int getStrangerUnreadCount() {
        int total = 0;
        for (Long chatId : strangerChats) {
            total += getChatUnread(chatId);
        }
        return total;
    }

    public synchronized long[] getAtMeChatIds() {
        return toArray(atMeChats);
    }

    public synchronized long[] getNotifyOnChatIds() {
        List<Long> ids = new ArrayList<Long>();
        for (Long chatId : unreadCounts.keySet()) {
            if (isNotifyOn(chatId)) {
                ids.add(chatId);
            }
        }
        return toArray(ids);
    }

    public void addChatUnread(long chatId, int count, String content, boolean notify) {
        synchronized (this) {
            unreadCounts.put(chatId, getChatUnread(chatId) + count);
            if (content != null && MentionUtils.hasAtMe(content)) {
                atMeChats.add(chatId);
            }
        }
        if (notify) {
            notifyUpdated(new long[] {chatId});
        }
    }

    /** As addChatUnread, with the showing type the chat is listed under (3 among the strangers). */
    public void addChatUnreadWithFlag(long chatId, int count, String content, boolean notify, int flag) {
        synchronized (this) {
            if (flag == FLAG_STRANGER) {
                strangerChats.add(chatId);
            } else {
                strangerChats.remove(chatId);
            }
        }
        addChatUnread(chatId, count, content, notify);
    }

    public void removeChatUnread(long chatId, boolean notify) {
        synchronized (this) {
            unreadCounts.remove(chatId);
            atMeChats.remove(chatId);
        }
        if (notify) {
            notifyUpdated(new long[] {chatId});
        }
    }

    public void clearAllStrangerChatUnread() {
        long[] cleared;
        synchronized (this) {
            cleared = toArray(strangerChats);
            for (long chatId : cleared) {
                unreadCounts.remove(chatId);
                atMeChats.remove(chatId);
            }
        }
        notifyUpdated(cleared);
    }

    /** Clears the unread counts of every chat but the given ones. */
    public void clearExceptChatIds(long[] exceptChatIds, boolean notify) {
        Set<Long> keep = new HashSet<Long>();
        if (exceptChatIds != null) {
            for (long id : exceptChatIds) {
                keep.add(id);
            }
        }
        synchronized (this) {
            unreadCounts.keySet().retainAll(keep);
            atMeChats.retainAll(keep);
        }
        if (notify) {
            notifyCleared();
        }
    }

    /** Turns a chat's message notices on or off; the switch is kept across restarts. */
    public void setChatNotify(long chatId, boolean enabled) {
        prefs().edit().putBoolean(KEY_NOTIFY_OFF + chatId, !enabled).apply();
        notifyUpdated(new long[] {chatId});
    }

    /** Counts the chat's unread messages again in the totals (a chat listed as shown). */
    public void showChatUnread(long chatId) {
        synchronized (this) {
            hiddenChats.remove(chatId);
        }
        notifyUpdated(new long[] {chatId});
    }

    /** Leaves the chat's unread messages out of the totals (a chat listed under others). */
    public void hideChatUnread(long chatId) {
        synchronized (this) {
            hiddenChats.add(chatId);
        }
        notifyUpdated(new long[] {chatId});
    }

    private boolean isNotifyOn(long chatId) {
        return context == null || !prefs().getBoolean(KEY_NOTIFY_OFF + chatId, false);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void notifyUpdated(long[] chatIds) {
        int total = getAllUnreadCount();
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onUnreadUpdated(total, chatIds);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    private void notifyCleared() {
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onUnreadCleared();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    private static long[] toArray(java.util.Collection<Long> ids) {
        long[] out = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            out[i++] = id;
        }
        return out;
    }
}
