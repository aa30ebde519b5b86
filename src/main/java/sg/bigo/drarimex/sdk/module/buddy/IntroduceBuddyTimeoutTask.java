package sg.bigo.drarimex.sdk.module.buddy;

/**
 * The timeout of the buddy request sent under uri 535837.
 */
class IntroduceBuddyTimeoutTask extends ListenerTimeoutTask {

    IntroduceBuddyTimeoutTask(BuddyManagerImpl manager, int seq) {
        // Only the uri the timeout is reported under differs. The failure code and the removal of
        // the request are those of ListenerTimeoutTask.
        super(manager, seq, 535837);
    }
}
