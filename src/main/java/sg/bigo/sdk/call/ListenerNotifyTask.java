/*
 * Runnable that hands one call-processor result to the selector's callback on whichever thread
 * runs it.
 */
package sg.bigo.sdk.call;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Delivers a call processor result to the selector listener.
 */
class ListenerNotifyTask implements Runnable {

    /**
     * Chooses between the error path and the result path in run.
     */
    final boolean error;
    final CallParams params;
    /**
     * Bridge whose callback receives the outcome.
     */
    final ProcessorListenerBridge owner;

    ListenerNotifyTask(ProcessorListenerBridge owner,
                       boolean error, CallParams result) {
        this.owner = owner;
        this.error = error;
        this.params = result;
    }

    @Override
    public void run() {
        // Any failure is reported as the fixed code 13, and the CallParams that came with it are
        // not passed on.
        if (error) {
            owner.callback.onError(13);
        } else {
            owner.callback.onResult(params);
        }
    }
}
