package sg.bigo.svcapi;

/**
 * Waits for the answer to a pending request; told when the request is dropped with its
 * connection.
 */
public interface PendingCallback {

    /**
     * After onCancel, no answer will arrive for the request.
     */
    void onCancel();
}
