package sg.bigo.drarimex.sdk.report;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Hands the message module's events to the statistics log.
 */
public final class EventReporter {
    private static final EventReporter instance = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return instance;
    }

    /**
     * A null event is dropped without any record. Otherwise the command is sent as text together
     * with toString().
     */
    public void report(ReportEvent event) {
        if (event != null) {
            NetworkUtil.reportStat(null, "EVENT", String.valueOf(event.command), event.toString());
        }
    }
}
