package sg.bigo.sdk.network.linkd;

/**
 * Asks the LBS servers for linkd addresses, as no address is stored.
 */
class RequestLinkdIpTask implements Runnable {
    private final LinkdManager manager;

    RequestLinkdIpTask(LinkdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The task holds no state of its own, so it may be posted again.
        manager.requestLinkdIp();
    }
}
