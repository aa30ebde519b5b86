package sg.bigo.sdk.call.data;

/**
 * The call direction info.
 */
public enum CallDirection {
    /**
     * Values in declaration order: INCOMING, OUTGOING.
     */
    INCOMING,
    OUTGOING
}
