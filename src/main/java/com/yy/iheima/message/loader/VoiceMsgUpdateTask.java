/*
 * Runs on the main handler after a cached voice message receives a new id. It writes the message's
 * content to the database under the id the message holds when the task runs.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYVoiceMessage;

class VoiceMsgUpdateTask implements Runnable {
    final YYVoiceMessage voiceMsg;
    final ChatMsgRecord manager;

    VoiceMsgUpdateTask(ChatMsgRecord __manager, YYVoiceMessage __voiceMsg) {
        manager = __manager;
        voiceMsg = __voiceMsg;
    }

    @Override
    public void run() {
        MessageUtils.updateMessageContent(manager.manager.getContext(), voiceMsg.id,
                voiceMsg.content);
    }
}
