package com.yy.sdk.module.official;

import com.yy.sdk.module.msgswitch.MsgSwitchSaveCallback;

/**
 * A MsgSwitchSaveCallback under the name the official-account screen implements: it receives the
 * outcome of saving a message switch.
 */
public interface MsgSwitchUpdateListener extends MsgSwitchSaveCallback {
}
