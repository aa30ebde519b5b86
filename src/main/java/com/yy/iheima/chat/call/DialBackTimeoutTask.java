/*
 * Handles a dial-back timeout using the server reason in the call parameters. It decides whether
 * to hang up and whether the failure page goes into the panel, then fills a lazily inflated
 * failure view with the caller's formatted phone and with cancel and redial buttons wired to the
 * activity. It styles that view as plain or VIP, starts the failure animation and stops the
 * countdown.
 */
package com.yy.iheima.chat.call;

import android.view.View;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.view.RecyclingRelativeLayout;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class DialBackTimeoutTask implements Runnable {
    final P2pCallActivity activity;

    DialBackTimeoutTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int reason = activity.callParams.mParamConfigs.mServerReason;
        // Reason 1018 or 1019 keeps the call up, and those two plus 405 and 1017 skip the panel.
        // For example, 405 hangs up without the panel, 1018 neither hangs up nor shows the panel,
        // and any other reason, say 0, hangs up and shows the panel with the failure view.
        boolean isChargeConsuming = (reason == 1018 || reason == 1019);
        boolean shouldShowDialog = isChargeConsuming || reason == 405 || reason == 1017;

        BaseLogger.debug("P2pCallActivity",
                (new StringBuilder())
                        .append("mDialBackTimeoutRunnable r=").append(reason)
                        .append(",CA:").append(isChargeConsuming)
                        .append(",show=").append(shouldShowDialog)
                        .toString());

        if (!isChargeConsuming) {
            activity.hangUp();
        }

        if (!shouldShowDialog) {
            activity.dialBackPanel.setVisibility(View.VISIBLE);
        }

        // The failure layout and view are built once and kept on the activity, so later timeouts
        // reuse the same view and set its texts and listeners again.
        if (activity.dialBackFailLayout == null) {
            activity.dialBackFailLayout = (RelativeLayout) activity.dialBackPanel.findViewById(R.id.rl_dialback_call_out_fail);
        }

        if (activity.dialBackFailView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            activity.dialBackFailView = (RecyclingRelativeLayout) inflater.inflate(R.layout.fragment_dial_back_guide_fail, null);
        }

        TextView tvReason1 = (TextView) activity.dialBackFailView.findViewById(R.id.tv_dialback_fail_reason1);

        // A missing caller phone is formatted as an empty string rather than passed on as null.
        String formattedPhone = PhoneNumUtil.formatPhoneNumber(MyApplication.getAppContext(),
                TextUtils.isEmpty(activity.callParams.mCallerPhone) ? "" : activity.callParams.mCallerPhone);
        tvReason1.setText(String.format(activity.getString(R.string.dialback_fail_tips_reason1), formattedPhone));

        Button timeoutCancel = (Button) activity.dialBackFailView.findViewById(R.id.dialback_fail_timeout_cancel);
        timeoutCancel.setOnClickListener(activity);
        Button timeoutRedial = (Button) activity.dialBackFailView.findViewById(R.id.dialback_fail_timeout_redial);
        timeoutRedial.setOnClickListener(activity);

        ImageView ivFailImage = (ImageView) activity.dialBackFailView.findViewById(R.id.imageView);
        TextView tvTitle = (TextView) activity.dialBackFailView.findViewById(R.id.tv_dialback_fail_title);
        TextView tvReason2 = (TextView) activity.dialBackFailView.findViewById(R.id.tv_dialback_fail_reason2);

        // VIP styling applies to a VIP call, or when the VIP trial allocation result counts as
        // granted.
        boolean showVipStyle = activity.isVipCall() ||
                FileUtil2.isVipTrialGranted(activity.callParams.mParamConfigs.mVipTrialAllocRes);

        if (!showVipStyle) {
            activity.backgroundHelper.setPlaceholderColor(R.color.black);
            // The background loader is given the drawable resource id as a decimal string, not a
            // URL.
            String bgUrl = String.valueOf(R.drawable.callingfloat_bg);
            activity.backgroundHelper.loadImage(bgUrl, activity.dialBackFailView);
        } else {
            activity.backgroundHelper.setPlaceholderColor(R.color.p2pcall_vip_call_bg_color);
            String bgUrl = String.valueOf(R.drawable.bg_vip_trial);
            activity.backgroundHelper.loadImage(bgUrl, activity.dialBackFailView);
            // Only this branch changes the image and the text colours; the plain branch leaves
            // them untouched.
            ivFailImage.setImageResource(R.drawable.dial_back_fail_vip);
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
            tvReason1.setTextColor(Color.parseColor("#ffe4e4e4"));
            tvReason2.setTextColor(Color.parseColor("#ffe4e4e4"));
        }

        activity.callAnimator.showFailure();

        if (!shouldShowDialog) {
            activity.callAnimator.addDialbackView(activity.dialBackFailView);
        }

        // A running dial-back countdown is cancelled last; null means none was started.
        if (activity.dialBackCountdown != null) {
            activity.dialBackCountdown.cancel();
        }
    }
}
