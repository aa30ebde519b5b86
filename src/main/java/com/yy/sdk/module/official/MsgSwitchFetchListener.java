package com.yy.sdk.module.official;

import com.yy.sdk.module.msgswitch.MsgSwitchQueryCallback;

/**
 * A MsgSwitchQueryCallback under the name the official-account screen implements: it receives the
 * message switches of accounts, or the reason the query failed.
 */
public interface MsgSwitchFetchListener extends MsgSwitchQueryCallback {
}
