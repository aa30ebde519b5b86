package sg.bigo.drarimex.sdk.module.vip;

/**
 * The states of a recharge order as the VIP server reports them.
 */
public final class VRecharge {
    /**
     * Bytes, to match the byte state in the IVipListener callbacks.
     */
    public static final byte STATE_EXCHANGING = 0;
    public static final byte STATE_EXCHANGE_SUCCEED = 1;
    public static final byte STATE_EXCHANGE_FAILED = 2;

    private VRecharge() {
    }
}
