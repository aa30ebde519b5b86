package sg.bigo.sdk.network.link;

/**
 * Ends a connect attempt on the handler thread: the candidates not chosen are closed.
 */
class StopTask implements Runnable {
    private final LbsLinkManager.ConnectTask task;

    StopTask(LbsLinkManager.ConnectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Holds the task's lock, so reset cannot interleave with a resolve thread filing
        // addresses.
        synchronized (task) {
            task.reset();
        }
    }
}
