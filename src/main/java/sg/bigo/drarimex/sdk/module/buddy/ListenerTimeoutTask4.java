package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 586525.
 */
class ListenerTimeoutTask4 extends ListenerTimeoutTask {

    ListenerTimeoutTask4(BuddyManager2 manager, int seq) {
        // Only the uri differs. The base run removes, fails and reports.
        super(manager, seq, 586525);
    }
}
