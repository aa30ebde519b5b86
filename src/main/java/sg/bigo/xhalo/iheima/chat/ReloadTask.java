package sg.bigo.xhalo.iheima.chat;

import android.text.TextUtils;

import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;

/**
 * Applies the group names the loader collected from rename broadcasts to the cached group
 * sessions, then schedules one notify.
 */
class ReloadTask implements Runnable {
    final ChatHistoryLoader loader;

    ReloadTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean notify = false;
        synchronized (loader.groupNames) {
            if (loader.groupNames.isEmpty()) {
                return;
            }
            synchronized (loader.chats) {
                notify = applyNames(loader.chats) | applyNames(loader.topChats);
            }
            loader.groupNames.clear();
        }
        if (notify) {
            loader.scheduleNotify();
        }
    }

    /** Group sessions keep their group name in remark; the sid is the low unsigned half of the id. */
    private boolean applyNames(Map<Long, ChatSession> sessions) {
        boolean changed = false;
        for (ChatSession chat : sessions.values()) {
            if (ChatUtils.hasBothHalves(chat.chatId)) {
                String name = loader.groupNames.get(ChatUtils.getLowUnsignedInt(chat.chatId));
                if (!TextUtils.isEmpty(name) && !name.equals(chat.remark)) {
                    chat.remark = name;
                    changed = changed || chat.getFirstMessage() != null;
                }
            }
        }
        return changed;
    }
}
