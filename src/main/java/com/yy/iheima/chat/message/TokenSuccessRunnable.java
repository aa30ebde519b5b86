/*
 * Opens the target page once a token arrives, adding seqid, token, platform and version to the
 * query, then hides the progress indicator. The resultCode field holds the seqId passed in by
 * TokenRequestCallback.
 */
package com.yy.iheima.chat.message;

import com.yy.sdk.util.FileUtil2;

class TokenSuccessRunnable implements Runnable {
    final TokenRequestCallback callback;
    final int resultCode;
    final String token;

    TokenSuccessRunnable(TokenRequestCallback callback, int resultCode, String token) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.token = token;
    }

    @Override
    public void run() {
        int versionCode = FileUtil2.getVersionCode(this.callback.listener.adapter.context);
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(this.resultCode);
        objArr[1] = this.token;
        objArr[2] = Integer.valueOf(versionCode);
        // Example: seqId 5, token "abc" and version 120 give
        // "seqid=5&token=abc&platform=android&version=120". The token is inserted unchanged
        // through %s.
        this.callback.listener.adapter.openUrl(this.callback.tag.titleText, this.callback.tag.gotoUrl, String.format("seqid=%d&token=%s&platform=android&version=%d", objArr), this.callback.tag.hasTopBar, this.callback.tag.followWebTitle, this.callback.tag.goExternalWeb);
        // Progress is hidden only after openUrl returns.
        this.callback.activity.hideProgress();
    }
}
