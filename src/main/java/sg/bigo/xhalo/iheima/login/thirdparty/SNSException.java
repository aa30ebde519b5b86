package sg.bigo.xhalo.iheima.login.thirdparty;

/** A sign-in through a social network could not start or failed. */
public class SNSException extends Exception {
    public SNSException(String message) {
        super(message);
    }

    /**
     * The cause keeps the underlying error that ended the sign-in.
     */
    public SNSException(String message, Throwable cause) {
        super(message, cause);
    }
}
