package com.yy.sdk.module.publicaccount;

import com.yy.sdk.module.msgswitch.MsgSwitchCallback;

/**
 * A MsgSwitchCallback under the name the public-account screens implement: it receives the
 * outcome of turning the messages of a public account on or off (unfollowing it).
 */
public interface IPublicAccountListener extends MsgSwitchCallback {

    /** The receiving side, as a MsgSwitchCallback binder. */
    abstract class Stub extends MsgSwitchCallback.Stub implements IPublicAccountListener {
    }
}
