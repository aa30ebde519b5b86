package sg.bigo.svcapi.proto;

/**
 * Uris under which statistics records are reported.
 */
public final class ReportUri {
    /** Statistics of one call, as CallStatPkg and PSTNCallStat. */
    public static final int CALL_STAT = 0x07DBC8;

    /**
     * Holds only constants; never instantiated.
     */
    private ReportUri() {
    }
}
