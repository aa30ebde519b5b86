package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

/**
 * The upload of the personal page's new cover picture: once the file server has it, its address
 * becomes the cover.
 */
class AvatarUploadResultCallback implements HttpFileTransfer.ResultCallback {
    final VideoCommunityPersonalPageFragment fragment;
    final Runnable timeoutTask;
    final AtomicBoolean finished;
    final String path;

    AvatarUploadResultCallback(VideoCommunityPersonalPageFragment fragment, Runnable timeoutTask,
            AtomicBoolean finished, String path) {
        this.fragment = fragment;
        this.timeoutTask = timeoutTask;
        this.finished = finished;
        this.path = path;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Cleared on each progress and re-armed for 10 s only while bytes remain. A fragment with
        // no activity still gets the watchdog.
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        if (finished.get()) {
            return;
        }
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, totalSize, bytesWritten);
        }
        if (bytesWritten != totalSize) {
            fragment.getUiHandler().postDelayed(timeoutTask, 10000L);
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        // Only the first of success and failure acts; later answers return.
        if (finished.getAndSet(true)) {
            return;
        }
        // Unlike in the editor's avatar upload, progress is not hidden here on success.
        Pair<String, String> urls = HttpFileTransfer.parseUrlPair(result);
        // An answer without an address is handled as a failure.
        if (urls == null || TextUtils.isEmpty(urls.first)) {
            fail();
            return;
        }
        fragment.updateCover(urls.first);
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        if (!finished.getAndSet(true)) {
            fail();
        }
    }

    private void fail() {
        // With no activity, the fragment neither hides progress nor shows the toast.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            Toast.makeText(fragment.getBaseActivity(), R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
