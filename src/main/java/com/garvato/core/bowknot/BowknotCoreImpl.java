package com.garvato.core.bowknot;

import android.os.SystemClock;

import java.util.ArrayDeque;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.jsonp.IEntJSONPClient;
import com.garvato.core.jsonp.JsonpProtocol;
import com.garvato.core.jsonp.protocols.bowknot.BCBowknotStatus;
import com.garvato.core.jsonp.protocols.bowknot.ReqBowknotInit;
import com.garvato.core.jsonp.protocols.bowknot.ReqSendBowknot;
import com.garvato.core.jsonp.protocols.bowknot.RspBowknotInit;


/**
 * The bowknot core: asks the activity's state on joining a channel and on refresh, sends
 * bowknots, and follows the activity's broadcasts. Messages go as JSONP over the entertainment
 * service.
 */
public class BowknotCoreImpl extends AbstractBaseCore implements BowknotCore, IEntClient {
    private int bowknotNum;
    private int bowknotLeft;
    private long targetUid;
    private long bowknotSid;
    private int activityStatus;
    private int intervalSecs;
    private long timerStart;
    /**
     * Amounts of sends still awaiting a reply, in send order. A reply takes the oldest and an
     * error the newest, so replies are taken to arrive in send order.
     */
    private final ArrayDeque<Integer> pendingNums = new ArrayDeque<Integer>();

    public BowknotCoreImpl() {
        JsonpProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    /**
     * 0 when no auth core exists.
     */
    private long me() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    @ClientEvent(clientClass = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        // Only successful joins fetch the state.
        if (error == null && info != null) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel == null) {
            return;
        }
        ReqBowknotInit req = new ReqBowknotInit();
        req.setUid(me());
        // Assumes the channel core already has a current channel.
        req.setTopCh(channel.getCurrentChannelInfo().topSid);
        req.setSubCh(channel.getCurrentChannelInfo().subSid);
        sendEntRequest(new JsonpProtocol.JsonpReq(req));
    }

    @Override
    public void sendBowknot(int num) {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel == null) {
            return;
        }
        ReqSendBowknot req = new ReqSendBowknot();
        req.setUid(me());
        req.setNum(num);
        // The target comes from the last init reply or status broadcast; it is 0 before either.
        req.setGirlId(targetUid);
        req.setTopCh(channel.getCurrentChannelInfo().topSid);
        req.setSubCh(channel.getCurrentChannelInfo().subSid);
        // Queued before sending so that a fast reply finds its amount.
        synchronized (this) {
            pendingNums.add(num);
        }
        sendEntRequest(new JsonpProtocol.JsonpReq(req));
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof JsonpProtocol.JsonpRsp)) {
            return;
        }
        JsonpProtocol.JsonpRsp rsp = (JsonpProtocol.JsonpRsp) packet;
        if (RspBowknotInit.JSONP_URI.equals(rsp.uri)) {
            RspBowknotInit init = rsp.as(RspBowknotInit.class);
            synchronized (this) {
                bowknotNum = init.getNum();
                targetUid = init.getGirlId();
                activityStatus = init.getStatus();
                // What is still missing to the goal, never below 0: goal 100 and 120 reached gives
                // 0.
                bowknotLeft = Math.max(0, init.getBowGoal() - init.getBowNum());
                intervalSecs = init.getGap();
                // Each init reply restarts the timer that getElapsedSecs counts from.
                timerStart = SystemClock.elapsedRealtime();
                ChannelCore channel = CoreManager.getChannelCore();
                // The channel at reply time, not at request time.
                bowknotSid = channel == null ? 0 : channel.getCurrentChannelInfo().subSid;
            }
            // Clients are told outside the lock.
            notifyClients(IEntJSONPClient.class, "onReceiveJSONP", init);
            notifyClients(IBowknotClient.class, "onUpdateUserBowknotNum", bowknotNum);
            notifyClients(IBowknotClient.class, "onUpdateUserBowknotTimer", getTimerStatus(), getElapsedSecs(), intervalSecs);
        } else if (BCBowknotStatus.JSONP_URI.equals(rsp.uri)) {
            BCBowknotStatus status = rsp.as(BCBowknotStatus.class);
            synchronized (this) {
                activityStatus = status.getStatus();
                targetUid = status.getGirlId();
                // Broadcasts change neither the user's own bowknot count nor the timer.
                bowknotLeft = Math.max(0, status.getNextYuzhi() - status.getSum());
            }
            notifyClients(IEntJSONPClient.class, "onReceiveJSONP", status);
        } else if (ReqSendBowknot.JSONP_URI.equals(rsp.uri)) {
            int num;
            synchronized (this) {
                Integer head = pendingNums.poll();
                // A reply with no queued send counts as 0 bowknots.
                num = head == null ? 0 : head;
            }
            // Result 0 is success; the local count drops by the amount sent, never below 0.
            if (rsp.result.longValue() == 0) {
                synchronized (this) {
                    bowknotNum = Math.max(0, bowknotNum - num);
                }
                notifyClients(IBowknotClient.class, "onSendBowknotSuccess", num, bowknotNum, targetUid, rsp.message);
                notifyClients(IBowknotClient.class, "onUpdateUserBowknotNum", bowknotNum);
            } else {
                notifyClients(IBowknotClient.class, "onSendBowknotFail",
                        BowknotProtocol.BowknotSendResult.of(rsp.result.intValue()), rsp.message);
            }
        } else {
            // Any other URI reaches clients as a raw map with its URI.
            notifyClients(IEntJSONPClient.class, "onReceiveJSONPFromUri", rsp.asMap(), rsp.uri);
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        if (req instanceof JsonpProtocol.JsonpReq && ReqSendBowknot.JSONP_URI.equals(((JsonpProtocol.JsonpReq) req).uri)) {
            synchronized (this) {
                // Drops the newest queued amount, taking the failed request to be the last one
                // sent.
                pendingNums.pollLast();
            }
            notifyClients(IBowknotClient.class, "onSendBowknotFail", BowknotProtocol.BowknotSendResult.FAILED, String.valueOf(reason.getMessage()));
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }

    @Override
    public synchronized int getBowknotNum() {
        return bowknotNum;
    }

    @Override
    public synchronized int getBowknotLeft() {
        return bowknotLeft;
    }

    @Override
    public synchronized long getTargetUid() {
        return targetUid;
    }

    @Override
    public synchronized long getBowknotSid() {
        return bowknotSid;
    }

    @Override
    public synchronized int getActivityStatus() {
        return activityStatus;
    }

    /** 1 while the activity runs and bowknots are earned, else 0. */
    @Override
    public synchronized int getTimerStatus() {
        // The timer runs only in status 1 and with a positive interval.
        return activityStatus == 1 && intervalSecs > 0 ? 1 : 0;
    }

    @Override
    public synchronized int getElapsedSecs() {
        // 0 before the first init reply, and when there is no interval to count in.
        if (timerStart == 0 || intervalSecs <= 0) {
            return 0;
        }
        // Seconds into the current interval: with interval 60 and 150 s since the init reply, this
        // gives 150 % 60 = 30.
        return (int) ((SystemClock.elapsedRealtime() - timerStart) / 1000 % intervalSecs);
    }

    @Override
    public synchronized int getIntervalSecs() {
        return intervalSecs;
    }
}
