package sg.bigo.xhalo.iheima.community.mediashare.helper;

/**
 * Told how an upload ended: code 0 with the server's answer, or an error code with a message.
 */
public interface ResultListener {
    /**
     * BaseUploadTask calls this at most once per task.
     */
    void onResult(int code, String result);
}
