/*
 * Opens the tapped message's link with a query string built from the token result, then hides the
 * progress indicator.
 */
package sg.bigo.xhalo.iheima.chat.message;

class TokenResultRunnable implements Runnable {
    final ExpandMsgTokenCallback callback;
    final int code;
    final String token;

    TokenResultRunnable(ExpandMsgTokenCallback callback, int code, String token) {
        this.callback = callback;
        this.code = code;
        this.token = token;
    }

    @Override
    public void run() {
        // For example, code 42 and token abc give seqid=42&token=abc; the value stored as code is
        // the request's sequence number.
        String url = String.format("seqid=%d&token=%s", new  Object[]{Integer.valueOf(this.code), this.token});
        this.callback.expandCallback.owner.openWebLink(this.callback.tag.title, this.callback.tag.gotoUrl, url, this.callback.tag.hasTopBar, this.callback.tag.followWebTitle, this.callback.tag.openExternal);
        this.callback.activity.hideProgress();
    }
}
