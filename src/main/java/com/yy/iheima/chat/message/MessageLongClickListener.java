/*
 * Opens the simple text menu for an expandable message on a long press and logs the message
 * content.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

final class MessageLongClickListener implements View.OnLongClickListener {
    final TimelineMessageAdapter owner;

    MessageLongClickListener(TimelineMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view's tag must be a non-null ExpandClickInfo; any other tag throws here, and a null
        // tag fails on the next line.
        TimelineMessageAdapter.ExpandClickInfo tag = (TimelineMessageAdapter.ExpandClickInfo) v.getTag();
        owner.showSimpleTextMenu(tag.sourceMessage);
        BaseLogger.info("yymeet-expandmsg", "yymsg=" + tag.sourceMessage.content);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
