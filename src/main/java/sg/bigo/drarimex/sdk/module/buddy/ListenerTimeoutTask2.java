package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 535837.
 */
class ListenerTimeoutTask2 extends ListenerTimeoutTask {

    ListenerTimeoutTask2(BuddyManager2 manager, int seq) {
        // Only the uri differs. Removal, code 13 and reporting come from the base.
        super(manager, seq, 535837);
    }
}
