/*
 * Times one incoming phone call in a dial-back flow and reports the result once. initStat() starts
 * a fresh PSTNCallStat and clears the sent flag. The phone-state callbacks onIncoming, onOffHook
 * and onIdle then fill its timing fields in that order, and onIdle sends it through the listener.
 * startTimer() arms a delayed PstnTimeoutTask that sends the same stat if no idle comes first.
 * sendStat() fires the listener at most once per initStat().
 */
package sg.bigo.sdk.call.stat;

import android.content.Context;
import android.os.SystemClock;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

public class PstnCallStatCollector {
  private final Context appContext;
  private final CallStatManager.StatListener listener;
  private long ringStartTs;
  private long offHookTs;
  /**
   * initStat() replaces this object. Anyone holding the earlier one keeps the old object, while
   * the callbacks below write to the current one.
   */
  private PSTNCallStat currentStat;
  private Runnable timeoutTask;
  private boolean sent = false;

  public PstnCallStatCollector(Context context, CallStatManager.StatListener listener) {
    currentStat = new PSTNCallStat();
    timeoutTask = new PstnTimeoutTask(this);
    appContext = context.getApplicationContext();
    this.listener = listener;
  }

  public void sendStat() {
    SvcLog.log("PSTNCallStatCollect", "sendPstn2PstnStat");
    if (!sent) {
      sent = true;
      listener.onPstnStat(currentStat);
    }
  }

  public PSTNCallStat initStat(boolean isLinkdConnected, int sequenceId) {
    SvcLog.log("PSTNCallStatCollect", "initGlobalPstn2PstnCallStat");
    stopTimer();
    currentStat = new PSTNCallStat();
    currentStat.isLinkdConnected = isLinkdConnected;
    currentStat.isNetworkAvailable = DeviceInfoUtils.isNetworkAvailable(appContext);
    currentStat.clientVersionCode = DeviceInfoUtils.getVersionCode(appContext);
    // String concatenation turns a null channel into the text "null" rather than leaving the field
    // null.
    currentStat.clientChannel = "" + CallUtils.getChannel(appContext);
    currentStat.locNetType = DeviceInfoUtils.getNetworkTypeId(appContext);
    currentStat.isDebug = CallUtils.enabled;
    currentStat.sequenceId = sequenceId;
    currentStat.dialBackCallStartTs = SystemClock.elapsedRealtime();
    sent = false;
    return currentStat;
  }

  public PSTNCallStat getCurrentStat() {
    SvcLog.log("PSTNCallStatCollect", "globalPstn2PstnCallStat");
    return currentStat;
  }

  public void startTimer() {
    SvcLog.log("PSTNCallStatCollect", "startPstn2PstnCallStatTimer");
    // Removing the task first keeps at most one timeout pending. After 180000 ms (three minutes)
    // the task calls sendStat().
    ThreadHandlers.getDaemonHandler().removeCallbacks(timeoutTask);
    ThreadHandlers.getDaemonHandler()
        .postDelayed(
            timeoutTask,
            180000L);
  }

  public void stopTimer() {
    SvcLog.log("PSTNCallStatCollect", "stopPstn2PstnCallStatTimer");
    ThreadHandlers.getDaemonHandler().removeCallbacks(timeoutTask);
  }

  public void onIncoming(String num) {
    PSTNCallStat pstnCallStat = currentStat;
    this.ringStartTs = SystemClock.elapsedRealtime();
    this.offHookTs = 0;
    // A number that does not parse as a long is printed and skipped, leaving incomingPhone at its
    // previous value.
    try {
      pstnCallStat.incomingPhone = Long.parseLong(num);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // incomingTs is the ring time minus the stat's start: a stat started at 10000 ms that rings at
    // 25500 ms gets 15500.
    pstnCallStat.incomingTs = (int) (ringStartTs - pstnCallStat.dialBackCallStartTs);
    SvcLog.log(
        "PSTNCallStatCollect",
        "handleIncomingPstn2PstnCallStat mCallIncomingTs("
            + ringStartTs
            + ","
            + pstnCallStat.incomingTs
            + ")");
  }

  public void onOffHook() {
    PSTNCallStat pstnCallStat = currentStat;
    // Going off hook counts as answering only after a ring was seen; an off-hook with no ring
    // changes nothing.
    if (this.ringStartTs != 0) {
      this.offHookTs = SystemClock.elapsedRealtime();
      pstnCallStat.isUserAccepted = true;
      SvcLog.log(
          "PSTNCallStatCollect", "handleOffHookPstn2PstnCallStat mCallOffHookTs(" + offHookTs + ")");
    }
  }

  public void onIdle() {
    PSTNCallStat pstnCallStat = currentStat;
    long callIdleTs = SystemClock.elapsedRealtime();
    // With ring at 1000, off-hook at 4000 and idle at 64000, acceptTs is 3000 and talkTs is 60000.
    // With no off-hook, rejectTs is idle minus ring. With neither, the timing fields stay as they
    // were, but the stat is still sent.
    if (this.offHookTs != 0) {
      pstnCallStat.acceptTs = (int) (this.offHookTs - ringStartTs);
      pstnCallStat.rejectTs = 0;
      pstnCallStat.talkTs = (int) (callIdleTs - offHookTs);
    } else if (this.ringStartTs != 0) {
      pstnCallStat.acceptTs = 0;
      pstnCallStat.rejectTs = (int) (callIdleTs - this.ringStartTs);
      pstnCallStat.talkTs = 0;
    }
    sendStat();
    // Clearing both marks after sending stops a later idle from reusing this call's times.
    this.ringStartTs = 0;
    this.offHookTs = 0;

    SvcLog.log(
        "PSTNCallStatCollect",
        "handleIdlePstn2PstnCallStat accpet("
            + pstnCallStat.acceptTs
            + ") reject("
            + pstnCallStat.rejectTs
            + ") talk("
            + pstnCallStat.talkTs
            + ")");
  }

  public boolean isSent() {
    return sent;
  }
}
