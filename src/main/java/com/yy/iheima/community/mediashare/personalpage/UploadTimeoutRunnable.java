package com.yy.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The picture upload took too long: unless it ended meanwhile, the progress goes and the user
 * is told.
 */
class UploadTimeoutRunnable implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;
    final AtomicBoolean done;

    UploadTimeoutRunnable(VideoCommunityPersonalPageFragment fragment, AtomicBoolean done) {
        this.fragment = fragment;
        this.done = done;
    }

    @Override
    public void run() {
        // Shares done with UploadCallback: a finished upload makes this do nothing, and if this
        // claims it first, the late upload result is ignored.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        BaseActivity host = fragment.getAvatarHost();
        if (host != null) {
            host.hideProgress();
            Toast.makeText(host, R.string.uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
