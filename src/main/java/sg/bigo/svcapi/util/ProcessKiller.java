/*
 * Runnable that, once run on a thread, sleeps for timeoutMs and then destroys the given process.
 */
package sg.bigo.svcapi.util;

import sg.bigo.svcapi.log.SvcLog;

final class ProcessKiller implements Runnable {

    final long timeoutMs;
    final Process process;

    ProcessKiller(long timeoutMs, Process process) {
        this.timeoutMs = timeoutMs;
        this.process = process;
    }

    @Override
    public void run() {
        try {
            // If the sleep is interrupted, the exception is logged and the process is left
            // running.
            Thread.sleep(this.timeoutMs);
            process.destroy();
        } catch (Throwable e) {
            SvcLog.error(DeviceInfoUtils.TAG, "dump stderr failed", e);
        }
    }
}
