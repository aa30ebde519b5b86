/*
 * Paints the caller's name and avatar on whichever call layout is visible, and does nothing once
 * the activity is finishing or destroyed. Without a prediction it reloads the contact's own
 * details. With one, it shows "name | prediction" in two colours, passes that text to the call
 * manager and swaps in the stranger-predicted icon as a circular avatar.
 */
package com.yy.iheima.chat.call;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.image.avatar.CallInCircleYYAvatar;
import com.yy.iheima.util.BitmapUtil;
import com.yy.yymeet.R;

class ShowPredictedNameRunnable implements Runnable {
    final P2pCallActivity activity;

    final boolean showPredicted;

    final String predictedText;

    ShowPredictedNameRunnable(P2pCallActivity activity, boolean show, String text) {
        this.activity = activity;
        this.showPredicted = show;
        this.predictedText = text;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isActivityDestroyed()) {
            TextView nameView = null;
            CallInCircleYYAvatar avatar = null;
            // Layouts are checked in a fixed order (call-out, call-in, audio call, video call-in)
            // and the first visible one wins. If none is visible, both targets stay null.
            if (activity.callOutLayout != null
                    && activity.callOutLayout.getVisibility() == View.VISIBLE) {
                nameView = activity.callOutNameText;
                avatar = activity.callOutAvatar;
            } else if (activity.callInLayout != null
                    && activity.callInLayout.getVisibility() == View.VISIBLE) {
                nameView = activity.callInNameText;
                avatar = activity.callInAvatar;
            } else if (activity.audioCallLayout != null
                    && activity.audioCallLayout.getVisibility() == View.VISIBLE) {
                nameView = activity.audioCallNameText;
                avatar = activity.audioCallAvatar;
            } else if (activity.videoCallInLayout != null
                    && activity.videoCallInLayout.getVisibility() == View.VISIBLE) {
                nameView = activity.videoCallInNameText;
                avatar = activity.videoCallInAvatar;
            }
            if (!showPredicted) {
                // Null targets are passed through unchanged when no layout is visible.
                activity.loadContactInfo(avatar, nameView, true);
            } else {
                // predictedText must be non-null on this path; for "Home | Taxi" the index is 4.
                int index = predictedText
                        .indexOf(" | ");
                String contactName = null;
                if (index > 0) {
                    contactName = predictedText.substring(
                            0, index);
                }
                // If the label no longer starts with the contact part, the prediction is dropped
                // with nothing changed. For example, a label reading "Work" with the text "Home |
                // Taxi" returns here.
                if (!TextUtils.isEmpty(contactName)
                        && nameView != null
                        && !nameView.getText()
                        .toString()
                        .startsWith(contactName)) {
                    return;
                }
                activity.callManager
                        .setCallerName(predictedText);
                if (nameView != null) {
                    SpannableString span = new SpannableString(predictedText);
                    // The first span covers the name plus the three-character separator in a fixed
                    // ARGB colour; the rest uses the resource colour. For "Home | Taxi" that is
                    // spans 0–7 and 7–11. With no separator, index is -1 and the first span covers
                    // characters 0–2.
                    span.setSpan(
                            new ForegroundColorSpan(
                                    0xCDF7F7F7),
                            0, index + 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
                            activity.getResources()
                                    .getColor(R.color.color56bea0));
                    span.setSpan(yellowSpan,
                            index + 3,
                            span.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameView.setText(span);
                }
                // The call manager receives the uncropped icon; only the on-screen copy is made
                // circular.
                Bitmap mBitmap = ((BitmapDrawable) activity.getResources()
                        .getDrawable(
                                R.drawable.icon_stranger_predicted))
                        .getBitmap();
                if (avatar != null && mBitmap != null) {
                    activity.callManager
                            .setCallerAvatar(mBitmap);
                    Bitmap m = BitmapUtil
                            .toCircleBitmap(
                                    mBitmap,
                                    Math.min(
                                            mBitmap.getWidth(),
                                            mBitmap.getHeight()));
                    avatar.setImageBitmap(
                            m);
                }
            }
        }
    }
}
