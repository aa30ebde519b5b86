package com.bratevik.sdk;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.protocol.info.SessMicInfo;
import com.bratevik.protocol.info.SessMutiMicInfo;
import com.bratevik.protocol.mic.MicAdd;
import com.bratevik.protocol.mic.MicAddBatch;
import com.bratevik.protocol.mic.MicDoubleTime;
import com.bratevik.protocol.mic.MicDrag;
import com.bratevik.protocol.mic.MicEvent;
import com.bratevik.protocol.mic.MicKick;
import com.bratevik.protocol.mic.MicLeave;
import com.bratevik.protocol.mic.MicMute;
import com.bratevik.protocol.mic.MicMutiSync;
import com.bratevik.protocol.mic.MicSync;
import com.bratevik.protocol.mic.MicTopMutiMicLeave;
import com.bratevik.protocol.mic.MicTurn;
import com.bratevik.protocol.sdk.TimeoutEvent;
import com.bratevik.protocol.session.SessJoinReq;
import com.bratevik.protocol.session.SessJoinRes;
import com.bratevik.protocol.session.SessLeaveReq;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * The session module. Keeps each channel's mic queue and sing-along list as the mic events change
 * them (read back through queryInfo), and times out a join that gets no answer.
 */
class SessionModule extends ProtoModule implements ISession {
    static final int INFO_MIC_QUEUE = 1;
    static final int INFO_MUTI_MIC = 2;

    /**
     * Both maps are keyed by channel id and guarded by this object's lock. An entry is made by a
     * channel's first mic event and removed only by a leave request for that topSid.
     */
    private final Map<Long, SessMicInfo> micQueues = new HashMap<>();
    private final Map<Long, SessMutiMicInfo> mutiMics = new HashMap<>();
    private ScheduledFuture<?> joinTimeout;

    SessionModule(ProtoSdk sdk) {
        super(sdk);
    }

    @Override
    public int sendRequest(ProtoReq req) {
        if (req instanceof SessJoinReq) {
            // A new join replaces any pending timeout, so only the latest join can time out, with
            // its own context.
            final String context = ((SessJoinReq) req).context;
            synchronized (this) {
                cancelJoinTimeout();
                joinTimeout = sdk.schedule(() -> onJoinTimeout(context), sdk.getJoinTimeoutMs());
            }
        } else if (req instanceof SessLeaveReq) {
            // The snapshots are dropped before the leave goes out, even if sending it fails.
            synchronized (this) {
                cancelJoinTimeout();
                micQueues.remove(((SessLeaveReq) req).topSid);
                mutiMics.remove(((SessLeaveReq) req).topSid);
            }
        }
        // The timer starts before sending, so time spent waiting for the link to open counts
        // against the join.
        return super.sendRequest(req);
    }

    private void cancelJoinTimeout() {
        if (joinTimeout != null) {
            joinTimeout.cancel(false);
            joinTimeout = null;
        }
    }

    private void onJoinTimeout(String context) {
        synchronized (this) {
            // Null means the timeout was cancelled after it had already started to run. The event
            // is dispatched outside the lock.
            if (joinTimeout == null) {
                return;
            }
            joinTimeout = null;
        }
        dispatch(new TimeoutEvent(context));
    }

    @Override
    public synchronized byte[] queryInfo(int infoType, long channelId) {
        if (infoType == INFO_MUTI_MIC) {
            SessMutiMicInfo info = mutiMics.get(channelId);
            return (info == null ? new SessMutiMicInfo() : copy(info)).marshall();
        }
        SessMicInfo info = micQueues.get(channelId);
        return (info == null ? new SessMicInfo() : copy(info)).marshall();
    }

    private static SessMicInfo copy(SessMicInfo info) {
        SessMicInfo c = new SessMicInfo();
        c.uids.addAll(info.uids);
        c.time = info.time;
        return c;
    }

    private static SessMutiMicInfo copy(SessMutiMicInfo info) {
        SessMutiMicInfo c = new SessMutiMicInfo();
        c.uids.addAll(info.uids);
        return c;
    }

    @Override
    void onEvent(ProtoEvent event) {
        // Any join answer stops the timeout, whatever its result.
        if (event instanceof SessJoinRes) {
            synchronized (this) {
                cancelJoinTimeout();
            }
        } else if (event instanceof MicEvent) {
            // The snapshot is updated before dispatch, so a watcher that calls queryInfo from
            // onEvent sees the new state.
            apply((MicEvent) event);
        }
        dispatch(event);
    }

    /** Applies a mic event to the channel's snapshot before the watchers hear of it. */
    private synchronized void apply(MicEvent e) {
        SessMicInfo queue = micQueues.get(e.channelId);
        if (queue == null) {
            queue = new SessMicInfo();
            micQueues.put(e.channelId, queue);
        }
        SessMutiMicInfo muti = mutiMics.get(e.channelId);
        if (muti == null) {
            muti = new SessMutiMicInfo();
            mutiMics.put(e.channelId, muti);
        }
        switch (e.micEvtType()) {
            case MicEvent.ADD:
                addUid(queue, ((MicAdd) e).uid);
                break;
            case MicEvent.ADD_BATCH:
                for (Integer uid : ((MicAddBatch) e).uids) {
                    addUid(queue, uid);
                }
                break;
            case MicEvent.SYNC:
                queue.uids.clear();
                queue.uids.addAll(((MicSync) e).uids);
                queue.time = ((MicSync) e).time;
                break;
            case MicEvent.KICK:
                // Integer.valueOf makes remove go by value. remove(int) would take an index.
                queue.uids.remove(Integer.valueOf(((MicKick) e).uid));
                break;
            case MicEvent.DOUBLE_TIME:
                queue.time = ((MicDoubleTime) e).time;
                break;
            case MicEvent.TURN:
                // The uid moves to the front: [5, 7, 9] turned to 9 gives [9, 5, 7].
                MicTurn turn = (MicTurn) e;
                queue.uids.remove(Integer.valueOf(turn.uid));
                queue.uids.add(0, turn.uid);
                queue.time = turn.time;
                break;
            case MicEvent.TIMEOUT:
                // An empty queue stays empty, but the time and the sing-along list are still
                // reset.
                if (!queue.uids.isEmpty()) {
                    queue.uids.remove(0);
                }
                queue.time = 0;
                muti.uids.clear();
                break;
            case MicEvent.LEAVE:
                queue.uids.removeAll(((MicLeave) e).uids);
                muti.uids.removeAll(((MicLeave) e).uids);
                break;
            case MicEvent.DRAG:
                MicDrag drag = (MicDrag) e;
                queue.uids.remove(Integer.valueOf(drag.uid));
                // The uid goes second, behind the head, or first if no one else is queued: [5, 7,
                // 9] dragging 9 gives [5, 9, 7].
                queue.uids.add(queue.uids.isEmpty() ? 0 : 1, drag.uid);
                break;
            case MicEvent.MUTE:
                queue.time = ((MicMute) e).time;
                break;
            case MicEvent.CLEAR:
                queue.uids.clear();
                queue.time = 0;
                muti.uids.clear();
                break;
            case MicEvent.MUTI_SYNC:
                muti.uids.clear();
                muti.uids.addAll(((MicMutiSync) e).uids);
                break;
            case MicEvent.TOP_MUTI_LEAVE:
                queue.uids.remove(Integer.valueOf(((MicTopMutiMicLeave) e).first));
                muti.uids.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Each uid is kept once. Adding one that is already queued keeps its place.
     */
    private static void addUid(SessMicInfo queue, int uid) {
        if (!queue.uids.contains(uid)) {
            queue.uids.add(uid);
        }
    }
}
