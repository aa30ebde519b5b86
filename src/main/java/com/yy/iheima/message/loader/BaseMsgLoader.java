/*
 * Abstract base for message loaders tied to one chat. It holds the chat id, a type byte, a load
 * flag, the last accepted message and a load status, and leaves the load direction to subclasses.
 * acceptMsg admits a request only when the chat id is nonzero and the status is DONE, and keeps
 * its own filled-in message object. updateStatus reports each status change to the listener on the
 * main thread. reset puts the loader back to DONE, drops its queued background runs and clears the
 * cached message.
 */
package com.yy.iheima.message.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

public abstract class BaseMsgLoader implements MsgLoader<YYMessage> {
    /**
     * Set by the last successful acceptMsg, which may set it to null. reset also sets it to null.
     */
    private YYMessage cachedMsg;
    private final long chatId;
    private Context context;
    OnMsgLoadedListener<YYMessage> listener;
    /**
     * Shared background handler from ThreadUtil. reset removes this loader's queued runs from it.
     */
    protected Handler mBackgroundHandler = ThreadUtil.getBackgroundHandler();
    private byte mLoadFlag;
    /**
     * Bound to the main looper, so updateStatus can pass a status change to the UI thread from any
     * thread.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    private boolean ready = true;
    OnMsgLoadedListener.MsgLoadStatus status;
    private final byte type;

    public abstract OnMsgLoadedListener.MsgLoadDirection getDirection();

    @Override
    public void setLoading(boolean setWhenLoading) {
    }

    protected BaseMsgLoader(Context context, long chatId, byte type) {
        this.context = context;
        this.type = type;
        this.chatId = chatId;
        // Starting in DONE lets the first acceptMsg through.
        this.status = OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE;
        this.ready = true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setPageSize(byte loadFlag) {
        this.mLoadFlag = loadFlag;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.ready = cancelled;
    }

    @Override
    public void reset() {
        // Setting DONE reopens acceptMsg. removeCallbacks(this) then drops any run of this loader
        // still queued on the background handler, so a load posted before the reset does not start
        // after it.
        this.status = OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE;
        this.mBackgroundHandler.removeCallbacks(this);
        this.ready = true;
        this.cachedMsg = null;
    }

    public long getChatId() {
        return this.chatId;
    }

    @Override
    public boolean acceptMsg(YYMessage msg) {
        BaseLogger.debug("msg_loader_manger", "BasePageLoader loadMsg");
        // A zero chat id refuses every request. For example, a loader built with chatId 0 never
        // accepts a message, whatever its status.
        if (this.chatId == 0) {
            BaseLogger.error("msg_loader_manger", "BasePageLoader loadMsg return mChatId = " + this.chatId);
            return false;
        } else if (this.status != OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
            // Any status other than DONE refuses the request and leaves cachedMsg as it was.
            BaseLogger.error("msg_loader_manger", "BasePageLoader loadMsg return mStatus = " + this.status);
            return false;
        } else {
            if (msg != null) {
                // Stores a new object from getInstance, filled by copy(msg), rather than the
                // caller's reference.
                this.cachedMsg = YYMessage.getInstance(msg.content);
                this.cachedMsg.copy(msg);
            } else {
                this.cachedMsg = null;
            }
            return true;
        }
    }

    @Override
    public void setListener(OnMsgLoadedListener<YYMessage> listener) {
        this.listener = listener;
    }

    public void updateStatus(OnMsgLoadedListener.MsgLoadStatus status) {
        this.status = status;
        // Off the main thread, the listener call is deferred to a LoadStatusNotifyTask posted on
        // mUIHandler. On the main thread, the listener, if set, is called at once with
        // getDirection() and the new status.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mUIHandler.post(new LoadStatusNotifyTask(this));
        } else if (this.listener != null) {
            this.listener.onLoadStatusChanged(getDirection(), this.status);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public OnMsgLoadedListener<YYMessage> getListener() {
        return this.listener;
    }

    public byte getLoadFlag() {
        return this.mLoadFlag;
    }

    public YYMessage getCachedMsg() {
        return this.cachedMsg;
    }

    public byte getType() {
        return this.type;
    }

    public boolean isReady() {
        return this.ready;
    }
}
