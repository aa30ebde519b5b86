/*
 * Logs an analytics event when the phone tag request succeeds, under a label different from the
 * one used for the server report; a failure is ignored.
 */
package com.yy.iheima.impeach;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.velroto.TagCallback;

class TagCommitCallback implements TagCallback {
    final MarkTelephoneActivity activity;

    TagCommitCallback(MarkTelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagResult(boolean success) {
        if(success) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "MarkPhoneNumCommitSuc", "dianhuabang");
        }
    }
}
