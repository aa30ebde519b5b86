package sg.bigo.svcapi.report;

/**
 * Takes the failure reports of the modules and sends them to the stat server. The other method
 * names are the forms the modules call.
 */
public interface PushRouter {

    /**
     * Every other sending name below ends up here, so overriding report changes them all.
     */
    void report(SvcRequest request);

    /** Drops the reports not yet sent, as at logout. */
    void reset();

    default void send(SvcRequest request) {
        report(request);
    }

    default void sendRequest(SvcRequest request) {
        report(request);
    }

    default void route(SvcRequest request) {
        report(request);
    }

    default void push(SvcRequest request) {
        report(request);
    }

    default void reportTimeout(SvcRequest request) {
        report(request);
    }
}
