/*
 * A long press on an expandable message card opens the adapter's text-operation dialog for the
 * message in the view's LinkTag, and logs the message content.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ExpandMsgLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter owner;

    ExpandMsgLongClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatMessageAdapter.LinkTag tag = (ChatMessageAdapter.LinkTag) v.getTag();
        this.owner.showSimpleTextOpDialog(tag.message);
        LevelLogUtil.info("xhalo-expandmsg", "yymsg=" + tag.message.content);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
