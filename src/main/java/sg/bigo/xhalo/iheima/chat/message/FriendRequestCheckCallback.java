/*
 * Handles a tap on a clickable span in a notice message by checking whether the two users are
 * already friends and then showing the matching dialog. The check reads local content providers:
 * one branch queries the friend-request table, and the other scans recent chat history. An
 * already-friend result gets a non-cancelable dialog with an OK button; otherwise a dialog is
 * shown through DialogHelper with a trial callback.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.database.Cursor;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.ClickSpan;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.drarimex.content.FriendRequestProvider;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;

class FriendRequestCheckCallback implements ClickSpan.OnSpanClickListener {
    final ChatMessageAdapter owner;
    final YYNoticeMessage message;
    final String tag;

    FriendRequestCheckCallback(ChatMessageAdapter owner, YYNoticeMessage message, String tag) {
        this.owner = owner;
        this.message = message;
        this.tag = tag;
    }

    @Override
    public void onSpanClick() {
        boolean alreadyFriend = false;
        Cursor cursor;
        if (ChatUtils.hasBothHalves(this.message.chatId)) {
            // Looks for friend-request rows from this message's uid that are newer than the
            // message's time.
            cursor = this.owner.context.getContentResolver().query(FriendRequestProvider.CONTENT_URI, null, "uid = ? and timestamp > ?", new String[]{String.valueOf(this.message.uid), String.valueOf(this.message.time)}, null);
            if (cursor != null) {
                cursor.moveToNext();
                cursor.close();
            }
        } else {
            // Reads at most the ten newest history rows for this chat, newest first, through the
            // limit in the sort clause.
            cursor = this.owner.context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ? ", new String[]{String.valueOf(this.message.chatId)}, "_id DESC limit 10");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYMessage ihimaMessage = MessageUtils.readMessage(cursor);
                    // The scan stops at the first row that settles the question. Status 13 ends it
                    // with the flag still false, while status 3 or 14, or direction 1, sets the
                    // flag. For example, if the newest rows have statuses 1 and then 3, the scan
                    // stops at the second row with the flag set.
                    if (ihimaMessage.status == (short) 13) {
                        break;
                    } else if (ihimaMessage.status == 3 || ihimaMessage.status == 14 || ihimaMessage.direction == 1) {
                        alreadyFriend = true;
                        break;
                    }
                }
                cursor.close();
            }
        }
        if (alreadyFriend) {
            DialogButtonIds dialog = new DialogButtonIds(this.owner.context);
            dialog.setMessage(R.string.xhalo_str_already_friends);
            dialog.setCancelable(false);
            dialog.setPositiveButton(this.owner.context.getText(android.R.string.ok), new VipJoinCallback(this, dialog));
            dialog.show();
        } else {
            DialogHelper.show(this.owner.context, new VipTrialCallback(this));
        }
    }
}
