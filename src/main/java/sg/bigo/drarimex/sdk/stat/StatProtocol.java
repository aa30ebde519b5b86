package sg.bigo.drarimex.sdk.stat;

/**
 * The version of the statistics protocol the call records are written in.
 */
final class StatProtocol {
    /**
     * Change this together with the layout of the call records written under it.
     */
    static final int VERSION = 3;

    private StatProtocol() {
    }
}
