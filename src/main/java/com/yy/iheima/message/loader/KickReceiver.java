package com.yy.iheima.message.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat broadcasts: the user kicked out of or leaving a group (its chat goes), a chat's
 * messages cleared, a user's or a group's name changed, a message updated, a draft changed.
 */
class KickReceiver extends BroadcastReceiver {
    final ChatMsgManager owner;

    KickReceiver(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT".equals(action)
                || "com.yy.yymeet.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT".equals(action)) {
            // A missing extra reads as 0 and is then ignored below.
            int sid = intent.getIntExtra("sid", 0);
            int uid = intent.getIntExtra("uid", 0);
            BaseLogger.verbose("ChatMsgManager_Impl", "group " + sid + " left by " + uid);
            // Only the signed-in user leaving removes the group's chat.
            if (sid != 0 && uid != 0 && uid == owner.getMyUid()) {
                owner.deleteGroupChat(sid);
            }
        } else if ("com.yy.yymeet.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID".equals(action)) {
            long chatId = chatIdOf(intent);
            if (chatId != 0) {
                owner.clearChat(chatId);
            }
        } else if ("com.yy.yymeet.action.NOTIFY_USER_NAME_CHANGE".equals(action)) {
            int uid = intent.getIntExtra("key_user_uid", 0);
            String name = intent.getStringExtra("key_user_displayName");
            // An empty or missing name is ignored.
            if (uid != 0 && !TextUtils.isEmpty(name)) {
                synchronized (owner.nameMap) {
                    owner.nameMap.put(uid, name);
                }
                renameInMessages(uid);
            }
        } else if ("com.yy.yymeet.action.NOTIFY_GROUP_NAME_CHANGE".equals(action)) {
            int sid = intent.getIntExtra("key_user_group_sid", 0);
            String name = intent.getStringExtra("key_group_displayName");
            if (sid != 0 && !TextUtils.isEmpty(name)) {
                synchronized (owner.groupNameMap) {
                    owner.groupNameMap.put(sid, name);
                }
                boolean changed = false;
                // A group's chat is one whose id is composite and whose low int equals the group
                // sid; every such record is renamed.
                synchronized (owner.chatRecords) {
                    for (ChatMsgRecord record : owner.chatRecords.values()) {
                        if (ChatUtils.isCompositeId(record.chatId) && ChatUtils.getLowInt(record.chatId) == sid) {
                            record.groupName = name;
                            changed = true;
                        }
                    }
                }
                // A redraw is scheduled only if some record was renamed.
                if (changed) {
                    scheduleRefresh();
                }
            }
        } else if ("com.yy.yymeet.action.NOTIFY_UPDATE_MSG".equals(action)) {
            long chatId = chatIdOf(intent);
            long msgId = intent.getLongExtra("key_msg_id", 0);
            if (chatId != 0 && msgId != 0) {
                owner.updateMsg(chatId, msgId);
            }
        } else if ("com.yy.yymeet.action.DRAFT_CHANGE".equals(action)) {
            // Read only as a long here, without the int fallback of chatIdOf.
            long chatId = intent.getLongExtra("chatId", 0);
            int draftAction = intent.getIntExtra("action", 0);
            if (draftAction == 1) {
                // saved: read it back into the drafts
                owner.loadDraft(chatId);
            } else {
                synchronized (owner.drafts) {
                    // 3 clears every draft; any value other than 1 or 3 removes only this chat's
                    // draft.
                    if (draftAction == 3) {
                        owner.drafts.clear();
                    } else {
                        owner.drafts.remove(chatId);
                    }
                }
                // Draft changes redraw at once, not through the delayed refresh.
                owner.notifyRecordDataChanged();
            }
        }
    }

    /** Some senders put the chat id as a long, others as an int. */
    private static long chatIdOf(Intent intent) {
        // getLongExtra gives the default when the extra was put as an int, so an int id of 5 reads
        // 0 here and 5 below. An id that really is 0 counts as missing.
        long chatId = intent.getLongExtra("key_chat_id", 0);
        if (chatId == 0) {
            chatId = intent.getIntExtra("key_chat_id", 0);
        }
        return chatId;
    }

    /** The latest messages naming the user are saved again and the chat list is redrawn. */
    private void renameInMessages(int uid) {
        Set<Integer> uids = new HashSet<Integer>();
        uids.add(uid);
        List<YYMessage> msgs = new ArrayList<YYMessage>();
        synchronized (owner.chatRecords) {
            for (Map.Entry<Long, ChatMsgRecord> entry : owner.chatRecords.entrySet()) {
                // Only the latest message of each chat is checked for the user.
                YYMessage latest = entry.getValue().latestMsg;
                if (owner.containsUid(latest, uids)) {
                    msgs.add(latest);
                }
            }
        }
        if (!msgs.isEmpty()) {
            owner.addPendingMsgs(msgs);
        }
        // The redraw is scheduled even when no message named the user, as the name map changed.
        scheduleRefresh();
    }

    /** Name changes come in bursts: the list is redrawn once, a second after the last. */
    private void scheduleRefresh() {
        // Removing before posting makes repeated calls collapse: three changes 300 ms apart give
        // one refresh, 1 s after the third.
        ThreadUtil.getBackgroundHandler().removeCallbacks(owner.refreshTask);
        ThreadUtil.getBackgroundHandler().postDelayed(owner.refreshTask, 1000);
    }
}
