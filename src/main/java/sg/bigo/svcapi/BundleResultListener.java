package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Gets the result of a reconnect: "result_code" 0 for success.
 */
public interface BundleResultListener {

    /**
     * The result_code key in the bundle holds 0 on success.
     */
    void onReconnectResult(Bundle result);
}
