/*
 * Loads the newest page of a chat's messages. acceptMsg marks the load as begun and posts this
 * loader to the background handler, and run queries the messages there. The result is posted to
 * the UI handler through LoaderCallbackTask, which delivers it and sets the final status, unless a
 * union message makes existsUnionMessage take over delivery.
 */
package com.yy.iheima.message.loader;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.MsgQuery;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadDirection;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

public class FirstPageLoader extends BaseMsgLoader {
    public static MsgLoader<YYMessage> create(Context context, long chatId, byte chatType) {
        return new FirstPageLoader(context, chatId, chatType);
    }

    private FirstPageLoader(Context context, long chatId, byte type) {
        super(context, chatId, type);
    }

    /**
     * Accepted messages start a new background load; a rejection from the base class leaves the
     * status unchanged.
     */
    @Override
    public boolean acceptMsg(YYMessage msg) {
        if (!super.acceptMsg(msg)) {
            BaseLogger.error("msg_loader_manger",
                    "FirstPageLoader loadMsg return super.loadMsg false");
            return false;
        } else {
            updateStatus(MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
            mBackgroundHandler.post(this);
            return true;
        }

    }

    @Override
    public MsgLoadDirection getDirection() {
        return MsgLoadDirection.MSG_DIR_FIRST_PAGE;
    }

    @Override
    public void notifyLoaded(int pos, List<YYMessage> msgs, MsgLoadStatus status) {
        mUIHandler.post(new LoaderCallbackTask(this, pos, msgs, status));
    }

    @Override
    public void run() {
        BaseLogger.debug("msg_loader_manger", "FirstPageLoader run");
        long startTime = SystemClock.uptimeMillis();
        // A chat id of 0, a null query result or two null halves all end the load with no messages
        // at position -1.
        if (getChatId() == 0) {
            notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            return;
        }

        MsgQuery.MsgQueryResult result = MsgQuery.query(getContext(), getChatId(), getLoadFlag());
        if (result == null) {
            notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            return;
        }

        if (result.firstMsgs == null && result.secondMsgs == null) {
            notifyLoaded(-1, null, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            return;
        }

        List<YYMessage> msgs = new ArrayList<YYMessage>();
        // The low-seq messages come first, then the high-seq ones.
        if (result.firstMsgs != null) {
            msgs.addAll(result.firstMsgs);
        }
        if (result.secondMsgs != null) {
            msgs.addAll(result.secondMsgs);
        }
        // Logs the elapsed time of the query and list building, measured with uptime.
        Log.i("mark", "FirstPageLoader cost:" + (SystemClock.uptimeMillis() - startTime));

        // When a union message exists, this call handles the load with this loader passed in, and
        // no result is delivered here; otherwise the whole page is delivered at position 0.
        if (MsgQuery.existsUnionMessage(getContext(), getType(), getChatId(), msgs, this, true,
                !isReady())) {
            BaseLogger.debug("msg_loader_manger", "FirstPageLoader run existYYUnionMessage");
        } else {
            notifyLoaded(0, msgs, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        }
    }
}
