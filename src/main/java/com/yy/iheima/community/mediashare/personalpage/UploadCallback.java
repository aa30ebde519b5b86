package com.yy.iheima.community.mediashare.personalpage;

import android.util.Pair;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.HttpHelper;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The page's cover picture was uploaded (unless the timeout ended it first): its address becomes
 * the cover.
 */
class UploadCallback implements HttpHelper.ResultCallback {
    final VideoCommunityPersonalPageFragment fragment;
    final Runnable timeout;
    final AtomicBoolean done;

    UploadCallback(VideoCommunityPersonalPageFragment fragment, Runnable timeout, AtomicBoolean done) {
        this.fragment = fragment;
        this.timeout = timeout;
        this.done = done;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        // Success, failure and timeout share done; the first to claim it acts and the rest return,
        // so progress hides and a toast shows once.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // The timeout may still be queued; removing it here keeps it from posting a second
        // message.
        fragment.uiHandler.removeCallbacks(timeout);
        BaseActivity host = fragment.getAvatarHost();
        if (host != null) {
            host.hideProgress();
        }
        Pair<String, String> urls = HttpHelper.parseUrlPair(result);
        // Only a non-empty first address of the pair becomes the cover; anything else is reported
        // as failed.
        if (urls != null && urls.first != null && urls.first.length() > 0) {
            fragment.updateCover(urls.first);
        } else if (host != null) {
            Toast.makeText(host, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable ex) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        fragment.uiHandler.removeCallbacks(timeout);
        BaseActivity host = fragment.getAvatarHost();
        if (host != null) {
            host.hideProgress();
            Toast.makeText(host, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(int progress, int total) {
    }
}
