package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.SystemUtils;
import com.yy.sdk.module.msg.MentionUtils;

/**
 * The text message menus: copy the text, forward it, reply to it or delete it (each item only
 * when the menu shows it); the menu closes.
 */
class TextMenuClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final YYMessage message;
    final TextView copyView;
    final TextView deleteView;
    final TextView forwardView;
    final TextView replyView;
    final AlertDialog dialog;

    TextMenuClickListener(TimelineMessageAdapter adapter, YYMessage message, TextView copyView, TextView deleteView,
            TextView forwardView, TextView replyView, AlertDialog dialog) {
        this.adapter = adapter;
        this.message = message;
        this.copyView = copyView;
        this.deleteView = deleteView;
        this.forwardView = forwardView;
        this.replyView = replyView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Items are matched by identity with the tapped view.
        if (v == copyView) {
            SystemUtils.copyToClipboard(adapter.context, plainText());
        } else if (v == deleteView) {
            adapter.removeFromDatabase(message);
        } else if (v != null && v == forwardView) {
            adapter.shareAsText(message);
        } else if (v != null && v == replyView) {
            adapter.startReply(message);
        }
        // The menu closes whatever was tapped.
        dialog.dismiss();
    }

    /** The text as shown, mentions written out. */
    private String plainText() {
        // For an expand message, the copied text is rebuilt with its mentions written out. Any
        // other message copies its content as it is.
        if (message instanceof YYExpandMessage) {
            return MentionUtils.buildAtSomeoneText(adapter.context, message.chatId,
                    MentionUtils.getPlainMessage((YYExpandMessage) message), false, false);
        }
        return message.content;
    }
}
