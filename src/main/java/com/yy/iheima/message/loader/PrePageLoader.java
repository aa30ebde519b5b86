/*
 * Loads the page of messages older than an anchor, first from local storage on the background
 * handler and, when nothing local is left, by asking the service for history through
 * requestHisMsgs. PrePageHistoryCallback reads the reply, tunes pageCount and canReqHisMsg, and
 * reruns this loader's local query. Results are posted to the UI handler through
 * PrePageLoaderTask; a successful load with no anchor also refreshes the chat's recorded last
 * message.
 */
package com.yy.iheima.message.loader;

import android.content.Context;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.MsgQuery;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ProfileHelper;

import java.util.ArrayList;
import java.util.List;

public class PrePageLoader extends BaseMsgLoader {
    
    public static MsgLoader<YYMessage> create(Context ctx, long chatId, byte type) {
        return new PrePageLoader(ctx, chatId, type);
    }
    /**
     * Size of the next history request; package-visible so the callback can grow it up to 127 or
     * reset it to 20.
     */
    int pageCount = 20;
    /**
     * Whether older local messages may remain; set through setLoading and recomputed from each
     * page's length in run.
     */
    private boolean hasPreMsg = true;
    /**
     * Cleared by the callback once history looks exhausted; reset restores it.
     */
    boolean canReqHisMsg = true;

    private PrePageLoader(Context ctx, long chatId, byte type) {
        super(ctx, chatId, type);
    }

    @Override
    public void reset() {
        super.reset();
        hasPreMsg = true;
        canReqHisMsg = true;
    }
    
    @Override
    public void setLoading(boolean loading) {
        hasPreMsg = loading;
    }

    @Override
    public boolean isCancelled() {
        // True while local older messages may remain or a history request is still allowed.
        return hasPreMsg || canRequestHisMsg();
    }

    @Override
    public boolean acceptMsg(YYMessage msg) {
        if (!super.acceptMsg(msg)) {
            BaseLogger.error("msg_loader_manger", "PrePageLoader loadMsg return super.loadMsg false");
            return false;
        }

        // With local older messages and an anchor, the local query runs 200 ms later; otherwise
        // the loader falls back to server history, or refuses if that is not allowed.
        if (hasPreMsg && getCachedMsg() != null) {
            updateStatus(OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
            mBackgroundHandler.postDelayed(this, 200);
        } else {
            BaseLogger.error("msg_loader_manger", "PrePageLoader mHasPreMsg = false, getBeginMsg() = null");
            if (!canRequestHisMsg()) {
                BaseLogger.error("msg_loader_manger", "PrePageLoader loadMsg canReqHisMsg false");
                return false;
            }

            // 请求历史消息
            requestHisMsgs();
        }
        // True means either a local run or a history request was started.
        return true;
    }

    @Override
    public void notifyLoaded(int code, List<YYMessage> msgs, OnMsgLoadedListener.MsgLoadStatus status) {
        mUIHandler.post(new PrePageLoaderTask(this, msgs, status));
    }

    @Override
    public OnMsgLoadedListener.MsgLoadDirection getDirection() {
        return OnMsgLoadedListener.MsgLoadDirection.MSG_DIR_PRE_PAGE;
    }

    @Override
    public void run() {
        BaseLogger.debug("msg_loader_manger", "PrePageLoader run");

        // A chat id of 0 fails with -1 without querying.
        if (getChatId() == 0) {
            notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        } else {
            MsgQuery.MsgQueryResult result = MsgQuery.queryPrePage(getContext(), getChatId(), getLoadFlag(), getCachedMsg());
            if (result == null) {
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            } else if (result.firstMsgs == null && result.secondMsgs == null) { //两组查出来都为null 代表有问题
                notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
            } else {
                List<YYMessage> msgs = new ArrayList<YYMessage>();
                if (result.firstMsgs != null) {
                    msgs.addAll(result.firstMsgs);
                }
                if (result.secondMsgs != null) {
                    msgs.addAll(result.secondMsgs);
                }
                if (MsgQuery.existsUnionMessage(getContext(), getType(), getChatId(), msgs, this, true, !isReady())) {
                    BaseLogger.debug("msg_loader_manger", "PrePageLoader run existYYUnionMessage");
                } else {
                    // A page shorter than the load flag means local older messages are used up,
                    // e.g. 4 rows against a flag of 10.
                    if (msgs.size() < getLoadFlag()) {
                        hasPreMsg = false;
                    } else {
                        hasPreMsg = true;
                    }
                    //本地没有消息时请求历史消息
                    if(msgs.isEmpty() && canRequestHisMsg()) {
                        // An empty local page triggers a history request instead of a result; the
                        // callback reruns this method once the reply arrives.
                        requestHisMsgs();
                        BaseLogger.debug("msg_loader_manger", "PrePageLoader run requestHisMsgs");
                    } else {
                        //更新会话的最后一条消息
                        if(getCachedMsg() == null && !msgs.isEmpty()) {
                            // With no anchor the last entry becomes the chat's last message; for a
                            // non-composite id the chat is fetched or created first.
                            YYMessage msg = msgs.get(msgs.size() - 1);
                            if(!ChatUtils.isCompositeId(getChatId())) {
                                ChatUtils.getOrCreateChat(getContext(), getChatId(), ChatUtils.toInt(getChatId()));
                            }
                            ChatUtils.updateChatLastMsg(getContext(), msg);
                            ChatMsgManager.getInstance().updateLastRecord(msg);
                        }
                        notifyLoaded(0, msgs, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
                    }
                }
            }
        }
    }

    /**
     * History may be requested only when the loader is ready and canReqHisMsg holds; composite ids
     * always qualify, while a single uid must be neither allowed nor restricted by ProfileHelper,
     * and the anchor, if any, must carry a valid seq time.
     */
    private boolean canRequestHisMsg() {
        if (!isReady() || !canReqHisMsg) {
            return false;
        }

        if (ChatUtils.isCompositeId(getChatId())) {
            return true;
        }

        int uid = ChatUtils.toInt(getChatId());
        return !ProfileHelper.isUidAllowed(uid)
                && !ProfileHelper.isUidRestricted(uid)
                && (getCachedMsg() == null || MessageUtils.isValidSeqTime(getCachedMsg().seq));
    }

    /**
     * Picks the request from the anchor: none gives time 0 through requestHistoryMsg with
     * pageCount; a valid seq time uses the anchor's time the same way; otherwise a 20-message
     * server request starts at the anchor's time plus 1.
     */
    final void requestHisMsgs() {
        BaseLogger.debug("msg_loader_manger", "PrePageLoader requestHisMsgs");
        long time;
        boolean isStagger;
        if (getCachedMsg() == null) {
            time = 0;
            isStagger = true;
        } else if (MessageUtils.isValidSeqTime(getCachedMsg().seq)) {
            time = getCachedMsg().time;
            isStagger = true;
        } else {
            time = getCachedMsg().time + 1;
            isStagger = false;
        }

        PrePageHistoryCallback listener = new PrePageHistoryCallback(this, isStagger);
        try {
            if (isStagger) {
                MessageOutlet.requestHistoryMsg(getChatId(), time, (byte) pageCount, getType(), listener);
            } else {
                MessageOutlet.requestServerHistoryMessage(getChatId(), 0, time, (short) 20, true, listener);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // If the service is unbound the load fails with -1.
            notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
        }
    }

}
