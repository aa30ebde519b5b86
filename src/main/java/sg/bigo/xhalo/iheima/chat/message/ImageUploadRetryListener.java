/*
 * Wraps a caller's upload callback so that a failed image upload is retried instead of failing at
 * once. Progress and success pass straight through to the wrapped listener, which may be null. On
 * failure it posts an ImageUploadRetryTask on the owner's handler after a growing delay. That task
 * calls uploadImageFileWithRetries again with the same bytes, params and UploadRetryState, so
 * retryCount and startTime carry over between attempts. The wrapped listener sees onFailure only
 * once the retries run out.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.os.SystemClock;

import com.loopj.android.http.RequestParams;

import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ImageUploadRetryListener implements HttpFileTransfer.ResultCallback {

    final HttpFileTransfer.ResultCallback listener;
    final MessageManager.UploadRetryState retryState;
    final Context context;
    final byte[] data;
    final RequestParams params;
    final MessageManager owner;

    ImageUploadRetryListener(MessageManager owner, HttpFileTransfer.ResultCallback listener, MessageManager.UploadRetryState retryState, Context context, byte[] data, RequestParams params) {
        this.owner = owner;
        this.listener = listener;
        this.retryState = retryState;
        this.context = context;
        this.data = data;
        this.params = params;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        LevelLogUtil.verbose("xhalo-network", "uploadImgWithRetries#progress:(" + bytesWritten + "/" + totalSize + ")");
        if (null != listener) {
            listener.onProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        LevelLogUtil.verbose("xhalo-network", "uploadImgWithRetries#success:" + content);
        if (null != listener) {
            listener.onSuccess(statusCode, content);
        }
    }

    @Override
    public void onFailure(int statusCode, String content,
                          Throwable error) {
        final long current = SystemClock.uptimeMillis();
        // growing delay capped at 10s; give up after 6 retries or 2 minutes
        long delay = (retryState.retryCount + 1) * (retryState.retryCount + 2) * 1000;
        if (delay > 10000L) {
            delay = 10000L;
        }
        // startTime is read here but never set in this class. The test adds the coming delay to
        // the elapsed time, so no retry is scheduled that would start 120 s or more after
        // startTime.
        if (retryState.retryCount < 6 && current - retryState.startTime + delay < 120000L) {
            // The count goes up before the task is posted, so the next onFailure computes the
            // next, longer delay.
            retryState.retryCount++;
            owner.handler.postDelayed(new ImageUploadRetryTask(this), delay);
        } else {
            // On giving up, the error is logged and the listener, if present, gets this last
            // status, content and error. A stat is then reported; if the service is unbound, only
            // the stack trace is printed.
            LevelLogUtil.error("xhalo-network", "uploadImgWithRetries#fail:" + statusCode + "," + content);
            if (null != listener) {
                listener.onFailure(statusCode, content, error);
            }
            try {
                MessageOutlet.reportStat(11, 8, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
