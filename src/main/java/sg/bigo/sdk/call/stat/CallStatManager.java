/*
 * Collects statistics for one call at a time. start() builds a fresh IPCallStat and IPCallDotStat
 * from the device, the user metrics and the call parameters. reportPartial() and reportFinal()
 * each hand both records to the StatListener at most once per start(), and callers can fill more
 * fields through the getters in between. The PstnCallStatCollector is built once in the
 * constructor with the same listener, and start() does not reset it.
 */
package sg.bigo.sdk.call.stat;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * 通话统计数据收集类
 */
public class CallStatManager {
  private String tag = "StatSdkManager";
  private CallMetrics userInfo;
  /**
   * reported and notified gate reportFinal and reportPartial. start() clears both, so each report
   * can fire again for the next call.
   */
  private boolean reported = false;
  private boolean notified = false;
  private Context context;
  IPCallStat callStat = new IPCallStat();
  IPCallDotStat dotStat = new IPCallDotStat();
  long startTs = 0;
  private PstnCallStatCollector collector;
  private StatListener listener;

  public CallStatManager(Context context, StatListener listener, CallMetrics userInfo) {
    this.context = context;
    this.userInfo = userInfo;
    this.listener = listener;
    collector = new PstnCallStatCollector(this.context, this.listener);
  }

  public void start(
      boolean incoming, boolean isVideo, int peerUid, int sid, int spType, String sessionId)
      throws RemoteException {
    reported = false;
    notified = false;
    startTs = SystemClock.elapsedRealtime();
    callStat = new IPCallStat();
    callStat.appId = userInfo.getType();
    callStat.locNetType = (short) DeviceInfoUtils.getNetworkTypeId(context);
    callStat.clientVersionCode = DeviceInfoUtils.getVersionCode(context);
    callStat.stopReason = 4608;
    callStat.uid = userInfo.getState();
    if (isVideo) {
      callStat.mediaType = 7;
    } else {
      callStat.mediaType = 3;
    }
    callStat.isCaller = !incoming;
    callStat.isDebug = CallUtils.enabled;
    callStat.isBackGroundProcReport = false;
    callStat.sid = sid;
    callStat.peerUid = peerUid;
    callStat.clientChannel = CallUtils.getChannel(context);
    callStat.model = Build.MODEL;
    // sequenceId is whole seconds of wall-clock time cast to int, and the dot record's seq is one
    // more. For example, 1000500 ms gives 1000 and 1001.
    callStat.sequenceId = (int) (System.currentTimeMillis() / 1000);
    dotStat = new IPCallDotStat();
    dotStat.uid = callStat.uid;
    dotStat.appId = callStat.appId;
    dotStat.protocolVersion = 1;
    dotStat.seq = callStat.sequenceId + 1;
    dotStat.sessionId = sessionId;
    // The bits are ORed onto the new record's flag: an incoming video call adds 1|4 = 5, and an
    // outgoing voice call adds nothing.
    dotStat.callFlag |= incoming ? 1 : 0;
    dotStat.callFlag |= isVideo ? 4 : 0;
    // Any exception from getTimestamp is printed and swallowed, so myPhone keeps the new record's
    // default and start() still completes.
    try {
      dotStat.myPhone = userInfo.getTimestamp();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void reportPartial() {
    if (!notified) {
      notified = true;
      listener.onStat(1, callStat, dotStat);
    }
  }

  public void reportFinal() {
    if (!reported) {
      reported = true;
      SvcLog.log(tag, callStat.toString());
      SvcLog.log(tag, dotStat.toString());
      listener.onStat(2, callStat, dotStat);
    }
  }

  /**
   * Until start() runs, startTs is 0, so this returns the whole elapsedRealtime since boot.
   */
  public long elapsedSinceStart() {
    return SystemClock.elapsedRealtime() - startTs;
  }

  public IPCallStat getCallStat() {
    return callStat;
  }

  public IPCallDotStat getDotStat() {
    return dotStat;
  }

  public PstnCallStatCollector getCollector() {
    return collector;
  }

  /**
   * Each call appends again, so repeated calls keep growing the log tag.
   */
  public void appendTag(String suffix) {
    tag += suffix;
  }

  public interface StatListener {
    void onStat(int type, IPCallStat callStat, IPCallDotStat dotStat);

    void onPstnStat(PSTNCallStat pstnCallStat);
  }
}
