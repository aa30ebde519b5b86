package sg.bigo.xhalo.iheima.community.mediashare.helper;

/**
 * One file to upload; the subclass sends it and reports the outcome once through notifyResult.
 */
public abstract class BaseUploadTask {
    /** The path of the file. */
    protected final String name;
    private final ResultListener listener;
    private boolean reported;

    protected BaseUploadTask(String filePath, ResultListener listener) {
        this.name = filePath;
        this.listener = listener;
    }

    /** Starts the upload. */
    public abstract void execute();

    /** Hands the outcome to the listener; only the first report counts. */
    protected final void notifyResult(int code, String result) {
        // A later report, such as a failure after success, is dropped. The flag is not
        // synchronised, so this only holds for reports from one thread.
        if (reported) {
            return;
        }
        reported = true;
        if (listener != null) {
            listener.onResult(code, result);
        }
    }
}
