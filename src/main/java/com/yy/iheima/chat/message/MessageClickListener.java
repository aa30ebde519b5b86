/*
 * Resends a message when its retry view is tapped. The message is read from the view's tag, the
 * adapter is marked to rebuild its queue, and the message's runtime type picks the resend call in
 * MsgSendUtils.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.message.MsgSendUtils;

class MessageClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;

    MessageClickListener(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must hold the YYMessage. A null tag fails every instanceof check
        // below and goes to resendMsg.
        YYMessage message = (YYMessage)v.getTag();
        adapter.needsQueueRebuild = true;
        if(message instanceof YYPictureMessage)
            MsgSendUtils.resendPictureMsg((YYPictureMessage) message);
        else if(message instanceof YYVoiceMessage)
            MsgSendUtils.resendVoiceMsg((YYVoiceMessage)message);
        else if(message instanceof YYVideoMessage)
            MsgSendUtils.resendVideoMsg((YYVideoMessage)message);
        else if(message instanceof YYExpandMessage && ((YYExpandMessage) message).getmType() == 7)
            MsgSendUtils.resendPictureAlbumMsg(adapter.context, (YYExpandMessage) message, adapter.albumSendCallback);
        else if(message instanceof YYExpandMessage && ((YYExpandMessage) message).getmType() == 8)
            MsgSendUtils.resendLocationMsg((YYExpandMessage) message);
        else
            MsgSendUtils.resendMsg(message);

    }
}
