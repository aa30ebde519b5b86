package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The upload of an album photo to the file server. Once the server returned the photo's two
 * addresses (big and thumbnail), the photo is added to the album (or replaces the one picked on
 * the edit page); a shared flag lets the timeout task abandon the upload.
 */
class PhotoUploadCallback implements HttpFileTransfer.ResultCallback {
    final ContactFragment viewFragment;
    final ContactEditFragment editFragment;
    final Runnable timeoutTask;
    final AtomicBoolean cancelled;
    final String filePath;
    /** On the edit page: 1001 adds a photo, 1002 replaces the one picked. */
    final int action;

    /**
     * An upload from the profile page always adds a photo (1001).
     */
    PhotoUploadCallback(ContactFragment fragment, Runnable timeoutTask, AtomicBoolean cancelled, String filePath) {
        this.viewFragment = fragment;
        this.editFragment = null;
        this.timeoutTask = timeoutTask;
        this.cancelled = cancelled;
        this.filePath = filePath;
        this.action = 1001;
    }

    PhotoUploadCallback(ContactEditFragment fragment, Runnable timeoutTask, AtomicBoolean cancelled,
            String filePath, int action) {
        this.viewFragment = null;
        this.editFragment = fragment;
        this.timeoutTask = timeoutTask;
        this.cancelled = cancelled;
        this.filePath = filePath;
        this.action = action;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Every callback clears the timeout first, even when cancelled, so an abandoned upload
        // leaves no timer behind.
        removeTimeout();
        if (cancelled.get()) {
            return;
        }
        if (host() != null) {
            host().showProgress(R.string.xhalo_uploading_avatar, totalSize, bytesWritten);
        }
        // Each sign of progress gives the upload another 10 seconds.
        if (bytesWritten != totalSize) {
            // Once bytesWritten equals totalSize no timeout is set, so the wait for the server's
            // answer is not timed.
            postTimeout();
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        removeTimeout();
        if (cancelled.get()) {
            return;
        }
        Pair<String, String> urls = HttpFileTransfer.parseUrlPair(result);
        // Empty strings count as missing here too. A bad answer fails with code 9.
        if (urls == null || TextUtils.isEmpty(urls.first) || TextUtils.isEmpty(urls.second)) {
            fail(9);
            return;
        }
        String info;
        try {
            JSONObject json = new JSONObject();
            // The second URL is stored under "turl" and the first under "url".
            json.put("turl", urls.second);
            json.put("url", urls.first);
            info = json.toString();
        } catch (JSONException e) {
            fail(9);
            return;
        }
        if (editFragment != null) {
            // Any action other than 1002 adds a photo.
            if (action == 1002) {
                editFragment.updatePhotoInfo(info, urls.first, urls.second);
            } else {
                editFragment.updateProfile(info, urls.first, urls.second);
            }
        } else {
            viewFragment.updateRemoteProfile(info, urls.first, urls.second);
        }
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        removeTimeout();
        if (!cancelled.get()) {
            // The HTTP status becomes the failure code, which is only logged.
            fail(statusCode);
        }
    }

    private void fail(int code) {
        LevelLogUtil.warn(ContactFragment.TAG, "album photo upload failed:" + code + ", file:" + filePath);
        if (host() != null) {
            host().hideProgress();
            // The alert has no listener, so it offers no retry.
            host().showCommonAlert(0, R.string.xhalo_uploading_avatar_failure, null);
        }
    }

    private sg.bigo.xhalo.iheima.BaseActivity host() {
        // Each constructor sets exactly one of the two fragments, so this picks the one in use.
        return editFragment != null ? editFragment.getHostActivity() : viewFragment.getBaseActivity();
    }

    private void removeTimeout() {
        (editFragment != null ? editFragment : viewFragment).getUiHandler().removeCallbacks(timeoutTask);
    }

    private void postTimeout() {
        (editFragment != null ? editFragment : viewFragment).getUiHandler().postDelayed(timeoutTask, 10000);
    }
}
