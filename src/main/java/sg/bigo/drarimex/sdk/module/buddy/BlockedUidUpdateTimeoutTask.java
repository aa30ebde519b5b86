package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 586525.
 */
class BlockedUidUpdateTimeoutTask extends ListenerTimeoutTask {

    /**
     * seq is the pending key stored by updateBlockedUids, and 586525 is the request uri it was
     * sent under.
     */
    BlockedUidUpdateTimeoutTask(BuddyManagerImpl manager, int seq) {
        super(manager, seq, 586525);
    }
}
