package sg.bigo.drarimex.sdk.util;

/**
 * Holder of an outlet caller's callback while its request is in the service.
 */
public class CallbackHolder extends Holder {

    /**
     * The callback is held weakly, so get() is null once it is collected.
     */
    public CallbackHolder(Object callback) {
        super(callback);
    }
}
