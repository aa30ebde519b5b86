package com.yy.sdk.module;

import com.yy.sdk.module.push.PushListener;

/**
 * A PushListener under the name the invite screens implement: it hears the phones chosen for an
 * invitation and the status codes of the operation.
 */
public interface PhoneSelectListener extends PushListener {

    /** The receiving side, as a PushListener binder. */
    abstract class Stub extends PushListener.Stub implements PhoneSelectListener {
    }
}
