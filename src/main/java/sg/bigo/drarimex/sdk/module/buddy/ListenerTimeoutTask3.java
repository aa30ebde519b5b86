package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 536349.
 */
class ListenerTimeoutTask3 extends ListenerTimeoutTask {

    ListenerTimeoutTask3(BuddyManager2 manager, int seq) {
        // Only the uri differs. All other timeout handling is inherited unchanged.
        super(manager, seq, 536349);
    }
}
