/*
 * Passes the text result of an async-http request on to an optional
 * HttpFileTransfer.ResultCallback. Success and failure are logged under "Async_http", then
 * forwarded with the status code and body; headers are dropped. Without a callback, only the log
 * is written.
 */
package sg.bigo.drarimex.iheima.util;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

final class TextCallbackHandler extends TextHttpResponseHandler{
    
    final HttpFileTransfer.ResultCallback callback;

    TextCallbackHandler(HttpFileTransfer.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String result, Throwable e) {
    	LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + result, e);
        if(callback != null) {
            callback.onFailure(statusCode, result, e);
        }
    }

    @Override
    public void onProgress(int bytesSent, int totalBytes) {
        // Adds nothing to the superclass's progress handling.
        super.onProgress(bytesSent, totalBytes);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String result) {
    	LevelLogUtil.info("Async_http", "post success. code=" + statusCode + ",result=" +  result);
        if(callback != null) {
        	callback.onSuccess(statusCode, result);
        }
    }

}
