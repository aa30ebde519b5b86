/*
 * Shows the outcome of a phone search on the UI thread: an alert when no user matched, otherwise
 * the contact detail page of the first match.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.yymeet.R;

class PhoneSearchResultRunnable implements Runnable {

    final OverallSearchPresenter owner;
    final int[] uids;
    final AppUserInfoMap[] infos;

    PhoneSearchResultRunnable(OverallSearchPresenter owner, int[] uids, AppUserInfoMap[] infos) {
        this.owner = owner;
        this.uids = uids;
        this.infos = infos;
    }

    @Override
    public void run() {
        // A null or empty uid array means no match, and the alert's button only closes it.
        if (uids == null || uids.length < 1) {
            ((BaseActivity) owner.activity).showCommonAlert(R.string.info,
                    R.string.s_search_phone_not_found,
                    new PhoneNotFoundRetryClickListener(this));

        } else {
            // Only the first uid and info are used, so infos must hold at least one entry whenever
            // uids does. The converted ContactInfoStruct supplies the uid passed alongside it.
            ContactInfoStruct info = CallStatusEncoder.toContactInfo(
                    owner.activity, uids[0], infos[0]);
            ContactUtils.openContactDetailByInfo(owner.activity,
                    info.uid, info, 212);
        }

    }
}
