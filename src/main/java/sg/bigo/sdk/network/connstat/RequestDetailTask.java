package sg.bigo.sdk.network.connstat;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Logs the bytes a request sent and received.
 */
class RequestDetailTask implements Runnable {
    private final ConnStatManager manager;
    private final int uri;
    private final int recvBytes;
    private final int sendBytes;

    RequestDetailTask(ConnStatManager manager, int uri, int recvBytes, int sendBytes) {
        this.manager = manager;
        this.uri = uri;
        this.recvBytes = recvBytes;
        this.sendBytes = sendBytes;
    }

    @Override
    public void run() {
        // The uri is shown unsigned, so a uri with the top bit set prints as a positive number,
        // e.g. -1 as 4294967295.
        SvcLog.debug("ConnStatManager", "request uri=" + (uri & 0xFFFFFFFFL) + " sent=" + sendBytes
                + " received=" + recvBytes + " of " + manager);
    }
}
