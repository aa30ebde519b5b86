/*
 * Receives the result of uploading the head icon over HTTP and drives the signup from there. On
 * success, it checks that the server's returned URL pair matches the local file by MD5. It then
 * shows the image, caches the thumbnail, stores both URLs, deletes the temp photo and submits the
 * registration. A 10-second watchdog shared with the activity's uiHandler is cleared on every
 * callback and re-armed only while progress continues. The shared aborted flag turns later results
 * into no-ops.
 */
package com.yy.iheima.login;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

import java.util.concurrent.atomic.AtomicBoolean;

class HeadIconUploadListener implements HttpHelper.ResultCallback {
    /**
     * Posted on uiHandler as a stall watchdog; every callback removes it, and only onProgress
     * posts it again.
     */
    final Runnable timeoutRunnable;
    /**
     * Checked before any UI or state change; once set, callbacks only clear the watchdog, and
     * onSuccess still marks the path uploaded.
     */
    final AtomicBoolean aborted;
    final SignupSmsVerifyUserInfoActivity activity;

    HeadIconUploadListener(SignupSmsVerifyUserInfoActivity activity, Runnable runnable, AtomicBoolean atomicBoolean) {
        this.activity = activity;
        this.timeoutRunnable = runnable;
        this.aborted = atomicBoolean;
    }

    @Override
    public void onSuccess(int code, String result) {
        Log.e("mark", "upload headicon res:" + code + ", result:" + result);
        // Recorded before the aborted check, so the path counts as uploaded even when the result
        // is then ignored.
        this.activity.avatarUploadedMap.put(this.activity.mAvatarPath, true);
        this.activity.uiHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.aborted.get()) {
            Pair<String, String> pair = HttpHelper.parseUrlPair(result);
            // A missing pair or a null half fails with the same code 8 as a checksum mismatch.
            if (pair == null || pair.first == null || pair.second == null) {
                this.activity.onAvatarUploadFailed(8);
                return;
            }
            String urlMd5 = HttpHelper.extractCallId(pair.first);
            String fileMd5 = FileUtil2.getFileMd5(this.activity.mAvatarPath);
            BaseLogger.verbose(SignupSmsVerifyUserInfoActivity.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            // The call id taken from the first URL must equal the local file's MD5;
            // TextUtils.equals also returns true when both are null.
            if (TextUtils.equals(urlMd5, fileMd5)) {
                BaseLogger.verbose(SignupSmsVerifyUserInfoActivity.TAG, "[MD5] uploadHeadIcon urlMd5=fileMd5");
                // The image is loaded only if it isn't already shown, with a 20dp value converted
                // to pixels for the rounding; load errors are printed and the flow goes on.
                if (!this.activity.avatarChanged && !TextUtils.isEmpty(this.activity.mAvatarPath)) {
                    try {
                        this.activity.mAvatarImage.setImageBitmap(BitmapUtil.loadRoundedBitmap(this.activity.mAvatarPath, (float) DensityUtil.dipToPx(this.activity.getApplication(), 20.0f)));
                        this.activity.avatarChanged = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.activity.iconUrl = pair.second;
                try {
                    // Requests the thumbnail through the avatar loader; ThumbLoadListener ignores
                    // the outcome, so a failed load doesn't stop registration.
                    ImageCacheManager.getInstance().getAvatarLoader().get(this.activity.iconUrl, new ThumbLoadListener(this));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.activity.mAvatarLayout.setBackgroundColor(0);
                this.activity.mAvatarBigIconUrl = pair.first;
                // The temp photo is deleted and registration submitted only after the checksum
                // matched.
                this.activity.mTempPhotoFile.delete();
                this.activity.fillRegisterInfoAndSubmit();
                StatOutlet.reportError("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");
            } else {
                BaseLogger.error(SignupSmsVerifyUserInfoActivity.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                this.activity.onAvatarUploadFailed(8);
            }
        }
    }

    @Override
    public void onProgress(int current, int total) {
        this.activity.uiHandler.removeCallbacks(this.timeoutRunnable);
        // Progress re-arms the 10-second timer unless aborted or complete, so the timeout fires
        // only when progress stalls; e.g. 50 of 100 re-arms it, 100 of 100 leaves it cleared.
        if (!this.aborted.get() && current != total) {
            this.activity.uiHandler.postDelayed(this.timeoutRunnable, 10000);
        }
    }

    @Override
    public void onFailure(int code, String result, Throwable throwable) {
        Log.e("mark", "upload headicon error:" + code + ", result:" + result + ", t:" + throwable);
        this.activity.uiHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.aborted.get()) {
            // The HTTP code is passed through here, unlike the fixed 8 used in onSuccess.
            this.activity.onAvatarUploadFailed(code);
            try {
                MessageOutlet.sendHttpAlertEvent(11, 5, 0, 0, this.activity.mAvatarPath);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
    }
}
