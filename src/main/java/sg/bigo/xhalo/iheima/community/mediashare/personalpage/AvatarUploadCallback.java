package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.xhalo.R;

/**
 * Upload of the new avatar from the profile editor. Progress restarts the 10 s watchdog; once the
 * file server answers with its address the avatar is shown and kept for saving.
 */
class AvatarUploadCallback implements HttpFileTransfer.ResultCallback {
    final VideoCommunityPersonalPageEditActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean done;
    final String path;

    AvatarUploadCallback(VideoCommunityPersonalPageEditActivity activity, Runnable timeoutTask, AtomicBoolean done, String path) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.done = done;
        this.path = path;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // The watchdog is cleared on every progress and re-armed for 10 s only while bytes remain
        // to send.
        activity.uiHandler.removeCallbacks(timeoutTask);
        if (done.get()) {
            return;
        }
        activity.showProgress(R.string.xhalo_uploading_avatar, totalSize, bytesWritten);
        if (bytesWritten != totalSize) {
            activity.uiHandler.postDelayed(timeoutTask, 10000L);
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        activity.uiHandler.removeCallbacks(timeoutTask);
        // Only the first answer to set the flag acts; later answers return.
        if (done.getAndSet(true)) {
            return;
        }
        activity.hideProgress();
        Pair<String, String> urls = HttpFileTransfer.parseUrlPair(result);
        // An answer without an address counts as a failure.
        if (urls == null || TextUtils.isEmpty(urls.first)) {
            fail();
            return;
        }
        // Without userInfo the new avatar is shown but not kept for saving.
        if (activity.userInfo != null) {
            activity.userInfo.headIconUrl = urls.first;
            activity.userInfo.headIconUrlBig = urls.second;
        }
        activity.avatarView.setImageUrl(urls.first);
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        activity.uiHandler.removeCallbacks(timeoutTask);
        if (!done.getAndSet(true)) {
            activity.hideProgress();
            fail();
        }
    }

    private void fail() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
