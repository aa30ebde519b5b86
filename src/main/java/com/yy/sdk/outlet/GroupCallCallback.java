package com.yy.sdk.outlet;

/**
 * The group-call listener under the name the app's call manager implements: it registers itself
 * on the group call and hears every event of GroupCallListener.
 */
public interface GroupCallCallback extends GroupCallListener {
}
