/*
 * Receives service events on the given Looper and routes each by message number: ent-type data
 * events go to EntCoreImpl.SvcDataTask through TaskExecutor, subscribe results are only logged,
 * and channel-state events update the shared EntCoreImpl.svcConnectState and notify every
 * IEntClient. It also shares the needRestoreChannel flag with EntCoreImpl. An ERROR or LOST state
 * sets that flag. The next READY state clears it and, if the user is in a channel that is not
 * switching, leaves and rejoins that channel with the same topSid and subSid.
 */
package com.garvato.core.ent;

import android.os.Looper;

import com.yy.mobile.YYHandler;
import com.yy.mobile.util.async.TaskExecutor;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.utils.SvcConstants;
import com.bratevik.svc.SvcEvent;

/**
 * 连接状态的响应
 */
class SvcEventHandler extends YYHandler {

    final EntCoreImpl entCore;

    SvcEventHandler(EntCoreImpl entCoreImpl, Looper looper) {
        super(looper);
        this.entCore = entCoreImpl;
    }

    @YYHandler.MessageHandler(message = 1)
    public void onSvcData(SvcEvent.ETSvcData etSvcData) {
        // A null event is only logged, and events of any other service type are dropped without
        // logging; matching events are handed to TaskExecutor rather than processed here.
        if (etSvcData == null)
            LiveChannelLog.error(this, "OnSvcData is null!");
        else if (etSvcData.svcType == SvcConstants.ENT_SVC_TYPE)
            TaskExecutor.getInstance().execute(new EntCoreImpl.SvcDataTask(entCore, etSvcData), 0L);
    }

    @YYHandler.MessageHandler(message = 2)
    public void onSubscribeRes(SvcEvent.ETSvcSubscribeRes etSvcSubscribeRes) {
        LiveChannelLog.info(this,
                "SvcEvent.ETSvcSubscribeRes succ " + etSvcSubscribeRes.succ + " fail " + etSvcSubscribeRes.fail);
    }

    @YYHandler.MessageHandler(message = 3)
    public void onChannelState(SvcEvent.ETSvcChannelState etSvcChannelState) {
        LiveChannelLog.info(this, "SvcEvent.ETSvcChannelState=" + etSvcChannelState.state);

        // The state is stored before clients are notified, so a client reading
        // entCore.svcConnectState inside onSvcConnectChange sees the new value; raw values outside
        // 0 to 4 become STATE_UNKNOW_ERROR.
        entCore.svcConnectState = IEntClient.SvcConnectState.toSvcConnectState(etSvcChannelState.state);
        CoreManager.notifyClients(IEntClient.class, "onSvcConnectChange", entCore.svcConnectState);
        // After an error state, rejoin the current channel once the service is ready again
        if ((etSvcChannelState.state == SvcEvent.ETSvcChannelState.ERROR) || (etSvcChannelState.state == SvcEvent.ETSvcChannelState.LOST)) {
            entCore.needRestoreChannel = true;
        } else if (etSvcChannelState.state == SvcEvent.ETSvcChannelState.READY) {
            if (entCore.needRestoreChannel) {
                // Cleared before any rejoin, so a later READY without a new ERROR or LOST does not
                // rejoin a second time.
                entCore.needRestoreChannel = false;

                boolean isInChannel = CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel;

                // When not in a channel or while a switch is in progress, nothing is rejoined, and
                // because the flag is already cleared the restore is dropped, not deferred.
                if (isInChannel && !CoreManager.getChannelCore().isChannelSwitching()) {
                    long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
                    LiveChannelLog.info(this,
                            "SvcEvent.ETSvcChannelState=" + etSvcChannelState.state + " restore channel topSid = " +
                                    topSid + " subSid = " + subSid);
                    // The ids are captured before leaving; the rejoin passes an empty string as
                    // the third joinChannel argument.
                    CoreManager.getChannelCore().leaveCurrentChannel();
                    CoreManager.getChannelCore().joinChannel(topSid, subSid, "");
                }
            }
        }
    }
}
