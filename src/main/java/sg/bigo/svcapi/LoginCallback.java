package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Gets the result of a login: "result_code" (0 success) and, for some results, "result_data".
 */
public interface LoginCallback {

    /**
     * Read result_data only for the results that carry it.
     */
    void onResult(Bundle result);
}
