package sg.bigo.xhalo.util;

/**
 * Told once whether a request succeeded or failed with an error code.
 */
public interface SimpleCallback {

    void onSuccess();

    void onFailure(int errorCode);

    /**
     * A result code: 0 is a success, any other value a failure with that code.
     */
    default void onResult(int resultCode) {
        // Only 0 is a success; negative codes go to onFailure too.
        if (resultCode == 0) {
            onSuccess();
        } else {
            onFailure(resultCode);
        }
    }
}
