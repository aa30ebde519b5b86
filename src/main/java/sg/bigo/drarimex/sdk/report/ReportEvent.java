package sg.bigo.drarimex.sdk.report;

/**
 * One event of the message module for the statistics: the command, its result, the channel type,
 * a time and a note.
 */
public class ReportEvent {
    public int command;
    public int result;
    public int chstype;
    public int t2;
    public String extraMsg;

    /**
     * Comma-separated with no spaces. A null extraMsg prints as "null".
     */
    @Override
    public String toString() {
        return "command=" + command + ",result=" + result + ",chstype=" + chstype + ",t2=" + t2
                + ",extra=" + extraMsg;
    }
}
