package sg.bigo.drarimex.sdk.stat;

/**
 * Three minutes after a dial-back call began: the call's stat is sent as it stands, if it was
 * not sent yet.
 */
class MonitorDialBackCallTask implements Runnable {

    @Override
    public void run() {
        // The task holds no reference; it sends whatever the global dial-back stat holds when it
        // runs.
        DialCallStat.sendGlobalDialBackCallStat();
    }
}
