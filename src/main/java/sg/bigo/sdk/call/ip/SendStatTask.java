/*
 * Runnable that handles a call stat in one of two modes. Type 1 sends any stat stored from an
 * earlier call and stores the given one in its place; type 2 discards the stored stat and sends
 * both the given stat and the dot stat through the manager's packet callback. Any other type only
 * logs.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.stat.CallStatPkg;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.log.SvcLog;

class SendStatTask implements Runnable {
    final IPCallDotStat dotStat;
    final IpCallManager manager;
    final IPCallStat stat;
    final int type;

    SendStatTask(IpCallManager ipCallManager, int type, IPCallStat stat, IPCallDotStat dotStat) {
        this.manager = ipCallManager;
        this.type = type;
        this.stat = stat;
        this.dotStat = dotStat;
    }

    @Override
    public void run() {
        SvcLog.log("sdk-call", "callManager sendStat type(" + this.type + ")");
        if (this.type == 1) {
            // Send a stat left over from an earlier call, then keep the given one for later.
            IPCallStat lastStat = CallUtils.loadLastUnsentStat(this.manager.context);
            if (lastStat != null) {
                // The stored copy is deleted before sending, so it is dropped even when
                // packetCallback is null and nothing goes out.
                CallUtils.deleteLastUnsentStat(this.manager.context);
                if (this.manager.packetCallback != null) {
                    CallStatPkg callStatPkg = new CallStatPkg();
                    callStatPkg.fillFrom(lastStat);
                    this.manager.packetCallback.send(callStatPkg, CallStatPkg.statVersion, callStatPkg.sequenceId);
                }
            }
            if (this.stat != null) {
                // Saving after the delete leaves just this stat stored, to be sent by a later
                // type-1 run if no type-2 run sends it first.
                CallUtils.saveLastUnsentStat(this.manager.context, this.stat);
            }
        } else if (this.type == 2) {
            // The stored copy is cleared because the stat is sent now; stat must be non-null here
            // whenever packetCallback is set, since its toString is called.
            CallUtils.deleteLastUnsentStat(this.manager.context);
            if (this.manager.packetCallback != null) {
                SvcLog.log("sdk-call", "callManager do sendStat stat = " + this.stat.toString());
                CallStatPkg callStatPkg = new CallStatPkg();
                callStatPkg.fillFrom(this.stat);
                this.manager.packetCallback.send(callStatPkg, CallStatPkg.statVersion, callStatPkg.sequenceId);
                // The dot stat goes out as a separate packet after the call stat, with 968 and its
                // own seq.
                this.manager.packetCallback.send(this.dotStat, 968, this.dotStat.seq);
            }
        }
    }
}
