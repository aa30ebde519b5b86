package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 587037.
 */
class ListenerTimeoutTask5 extends ListenerTimeoutTask {

    ListenerTimeoutTask5(BuddyManager2 manager, int seq) {
        // Only the uri differs. The base class does the removal and the report.
        super(manager, seq, 587037);
    }
}
