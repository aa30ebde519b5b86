package com.yy.sdk.phone;

/**
 * A PIN-code broadcast answered with the phone and the PIN code, or with the failure code; the
 * SDK's PinCallback under the name the broadcast screens use.
 */
public interface PinCallback extends com.yy.sdk.callback.PinCallback {

    /** The receiving side; its transactions are the SDK PinCallback's. */
    abstract class Stub extends com.yy.sdk.callback.PinCallback.Stub implements PinCallback {
    }
}
