/*
 * Applies a batch of newly known contact names to the chat sessions of ChatHistoryLoader. The
 * normal chat map and the top chat map are walked the same way, and each name found is stored in
 * the session's draft field. Afterwards the batch is cleared and changed messages are queued. A
 * notify is scheduled if any session with a message received a name.
 */
package sg.bigo.xhalo.iheima.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

class MessageFlushTask implements Runnable {
    final ChatHistoryLoader loader;

    MessageFlushTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Becomes true only when a session with a first message receives a non-empty name.
        boolean notify = false;
        List<YYMessage> messages = new ArrayList();
        // The locks nest contactNames outside chats, and topChats is read under the chats lock as
        // well.
        synchronized (this.loader.contactNames) {
            // An empty batch exits before any work, so nothing is queued or notified.
            if (this.loader.contactNames.isEmpty()) {
                return;
            }
            synchronized (this.loader.chats) {
                for (Map.Entry<Long, ChatSession> entry : this.loader.chats.entrySet()) {
                    long chatId = entry.getKey().longValue();
                    ChatSession chat = entry.getValue();
                    String peerName;
                    // For a chat id with both halves set, the group sid is the low unsigned int of
                    // the id and the member uid comes from the session.
                    if (ChatUtils.hasBothHalves(chatId)) {
                        int uid = chat.uid;
                        int sid = ChatUtils.getLowUnsignedInt(chatId);
                        YYMessage msg = chat.getFirstMessage();
                        // clearDisplayNameFlags checks the message against the uids in this batch;
                        // messages it returns true for are collected for queueMessages.
                        if (this.loader.clearDisplayNameFlags(msg, this.loader.contactNames.keySet())) {
                            messages.add(msg);
                        }
                        // The group name is loaded only when this member's uid is in the batch.
                        if (this.loader.contactNames.containsKey(uid)) {
                            peerName = this.loader.loadGroupName(sid, uid);
                            if (!TextUtils.isEmpty(peerName)) {
                                chat.draft = peerName;
                                if (chat.getFirstMessage() != null) {
                                    notify = true;
                                }
                            }
                        }
                    } else {
                        int uid2 = ChatUtils.getLowInt(chatId);
                        // For one-to-one chats the peer uid is the low int of the chat id, and its
                        // name is taken straight from the batch.
                        peerName = this.loader.contactNames.get(uid2);
                        if (!TextUtils.isEmpty(peerName)) {
                            chat.draft = peerName;
                            if (chat.getFirstMessage() != null) {
                                notify = true;
                            }
                        }
                    }
                }
                // Top chats get exactly the same handling as the ordinary chats above.
                for (Map.Entry<Long, ChatSession> entry2 : this.loader.topChats.entrySet()) {
                    long chatId = entry2.getKey().longValue();
                    ChatSession chat = entry2.getValue();
                    String peerName;
                    if (ChatUtils.hasBothHalves(chatId)) {
                        int uid = chat.uid;
                        int sid = ChatUtils.getLowUnsignedInt(chatId);
                        YYMessage msg = chat.getFirstMessage();
                        if (this.loader.clearDisplayNameFlags(msg, this.loader.contactNames.keySet())) {
                            messages.add(msg);
                        }
                        if (this.loader.contactNames.containsKey(uid)) {
                            peerName = this.loader.loadGroupName(sid, uid);
                            if (!TextUtils.isEmpty(peerName)) {
                                chat.draft = peerName;
                                if (chat.getFirstMessage() != null) {
                                    notify = true;
                                }
                            }
                        }
                    } else {
                        int uid2 = ChatUtils.getLowInt(chatId);
                        peerName = this.loader.contactNames.get(uid2);
                        if (!TextUtils.isEmpty(peerName)) {
                            chat.draft = peerName;
                            if (chat.getFirstMessage() != null) {
                                notify = true;
                            }
                        }
                    }
                }
                // Clearing inside both locks applies each name once; names added after this point
                // form a new batch.
                this.loader.contactNames.clear();
            }
            // Runs for every non-empty batch, still inside the contactNames lock.
            this.loader.queueMessages(messages);
            if (notify) {
                this.loader.scheduleNotify();
            }
        }
    }
}
