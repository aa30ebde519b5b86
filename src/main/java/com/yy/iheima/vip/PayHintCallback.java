/*
 * Fills the friend-name label on the VIP buy screen once a display name has been resolved,
 * colouring the name inside the formatted hint text.
 */
package com.yy.iheima.vip;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.yymeet.R;

class PayHintCallback implements NameAndAvatarUtils.DisplayNameCallback {

    final VIPBuyActivity activity;

    PayHintCallback(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplayName(String displayName) {
        SpannableStringBuilder strl = new SpannableStringBuilder(activity
                .getString(R.string.pay_vip_for_xxx, displayName));
        // The span starts at index 1 and ends before length + 1. For a 4-character name that
        // colours characters 1 to 4, which matches a name placed right after the first character
        // of the formatted string.
        strl.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(
                        R.color.dark_blue)), 1, displayName.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.friendNameText.setText(strl);
    }

}
