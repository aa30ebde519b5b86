/*
 * Fires when an avatar upload stalls. It first sets the shared flag so AvatarUploadCallback
 * ignores any later result, then asks the fragment to retry the same file with code 13.
 */
package com.yy.iheima.chatroom.random;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarUploadTimeoutRunnable implements Runnable {

    private final SetupGuideInformationFragment fragment;
    private final AtomicBoolean flag;
    private final String filePath;

    AvatarUploadTimeoutRunnable(SetupGuideInformationFragment fragment, AtomicBoolean flag, String filePath) {
        this.fragment = fragment;
        this.flag = flag;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        flag.set(true);
        fragment.retryUpload(13, filePath);
    }
}
