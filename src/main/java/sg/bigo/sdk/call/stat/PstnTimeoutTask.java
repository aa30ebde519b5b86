/*
 * Runnable posted by PstnCallStatCollector.startTimer(). When it fires it calls sendStat(), which
 * does nothing if the stat was already sent.
 */
package sg.bigo.sdk.call.stat;

import sg.bigo.svcapi.log.SvcLog;

/**
 * PSTN 统计超时后发送统计
 */
class PstnTimeoutTask implements Runnable {
  final PstnCallStatCollector collector;

  PstnTimeoutTask(PstnCallStatCollector stat) {
    this.collector = stat;
  }

  @Override
  public void run() {
    SvcLog.log("PSTNCallStatCollect", "monitor pstn_pstn call task timeout.");
    collector.sendStat();
  }
}
