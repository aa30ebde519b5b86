package sg.bigo.sdk.network.linkd;

/**
 * Told why the linkd connection was lost when the user must sign in again (18 kicked by another
 * login, 25, 28 or 30 the login is no longer valid).
 */
public interface ReasonListener {

    /**
     * Called with the reason code of the lost connection, such as 18.
     */
    void onReason(int reason);
}
