package sg.bigo.xhalo.iheima.stat;

/**
 * The user id the module's statistics reports are filed under. It is 0 until sign-in, and set to
 * the signed-in uid (as an unsigned 32-bit value) once the account is known.
 */
public class HiidoConstants {
    /**
     * Read at every report, so it must be set before reporting.
     */
    public static long uid = 0;
}
