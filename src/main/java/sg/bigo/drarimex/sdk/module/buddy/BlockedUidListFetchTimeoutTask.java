package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 587037.
 */
class BlockedUidListFetchTimeoutTask extends ListenerTimeoutTask {

    /**
     * seq is the pending key stored by unregisterCallback, and 587037 is the request uri it was
     * sent under.
     */
    BlockedUidListFetchTimeoutTask(BuddyManagerImpl manager, int seq) {
        super(manager, seq, 587037);
    }
}
