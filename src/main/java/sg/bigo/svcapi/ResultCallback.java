package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Gets the result of a linkd connection's login, "result_code" 0 for success.
 */
public interface ResultCallback {

    /**
     * A result_code other than 0 means the login failed.
     */
    void onResult(Bundle result);
}
