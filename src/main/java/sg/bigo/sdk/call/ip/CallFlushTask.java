/*
 * Runnable that flushes the manager's stats only while its flushHandle is non-null; otherwise a
 * run does nothing.
 */
package sg.bigo.sdk.call.ip;

class CallFlushTask implements Runnable {
    final IpCallManager manager;

    CallFlushTask(IpCallManager ipCallManager) {
        this.manager = ipCallManager;
    }

    @Override
    public void run() {
        if (this.manager.flushHandle != null) {
            this.manager.flushStats();
        }
    }
}
