/*
 * Logs the result of an asynchronous HTTP post and deletes the given file once the post succeeds.
 * On failure the file stays on disk. Progress updates go to the superclass.
 */
package sg.bigo.drarimex.iheima.util;

import java.io.File;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

final class DeleteFileResponseHandler extends TextHttpResponseHandler {
    
    final File file;

    DeleteFileResponseHandler(File file) {
        this.file = file;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String result, Throwable e) {
    	LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + result, e);
    }

    @Override
    public void onProgress(int bytesSent, int totalBytes) {
        super.onProgress(bytesSent, totalBytes);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String result) {
    	LevelLogUtil.info("Async_http", "post success. code=" + statusCode + ",result=" +  result);
        // This is the only place the file is deleted, so a failed post never removes it.
        file.delete();
    }

}
