package sg.bigo.drarimex.iheima.outlets;

/**
 * Thrown by an outlet call made while the background service is not bound.
 */
public class YYServiceUnboundException extends Exception {
    /**
     * Checked, so every outlet caller must handle the unbound case.
     */
    public YYServiceUnboundException(String msg) {
        super(msg);
    }

    public YYServiceUnboundException() {
        super();
    }
}
