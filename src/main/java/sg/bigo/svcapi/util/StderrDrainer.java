/*
 * Runnable that reads a process's error stream in 4096-byte chunks and throws the data away until
 * the stream ends, so a full stderr pipe does not stall the child. Any failure is logged.
 */
package sg.bigo.svcapi.util;

import java.io.InputStream;

import sg.bigo.svcapi.log.SvcLog;

final class StderrDrainer implements Runnable {

    final Process process;

    StderrDrainer(Process process) {
        this.process = process;
    }

    @Override
    public void run() {
        try {
            InputStream errInput = process.getErrorStream();
            byte[] buffer = new byte[4096];
            while (errInput.read(buffer) >= 0);
        } catch (Exception e) {
            SvcLog.error(DeviceInfoUtils.TAG, "dump stderr failed", e);
        }
    }
}
