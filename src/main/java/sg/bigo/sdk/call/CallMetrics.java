/*
 * Read-only view of a call's state, timestamp and type as raw numbers.
 */
package sg.bigo.sdk.call;

public interface CallMetrics {

    int getState();

    long getTimestamp();

    int getType();
}
