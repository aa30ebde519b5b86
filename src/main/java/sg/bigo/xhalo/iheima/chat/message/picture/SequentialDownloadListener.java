/*
 * Downloads a queue of picture URLs through HttpFileTransfer, passing itself as the callback for
 * each step. The head of the queue is the download in flight: on success it is polled and its
 * cached file path is recorded. The next head is then started with peek, so it stays queued until
 * its own success. When the queue is empty the DownloadCallback gets every path; any failure
 * reports false with null paths and shows a toast.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

// downloads the queued urls one after another, collecting the local paths
class SequentialDownloadListener implements HttpFileTransfer.ResultCallback {
    final AlbumGridViewerFragment fragment;
    final LinkedList queue;
    final AlbumGridViewerFragment.DownloadCallback callback;
    final ArrayList results;
    final Context context;

    SequentialDownloadListener(AlbumGridViewerFragment fragment, LinkedList queue, AlbumGridViewerFragment.DownloadCallback callback, ArrayList results, Context context) {
        this.fragment = fragment;
        this.queue = queue;
        this.callback = callback;
        this.results = results;
        this.context = context;
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onSuccess(int code, String result) {
        // This assumes the finished download is the queue head, which holds for the downloads
        // started below with peek.
        String url = (String)this.queue.poll();
        Log.d("load", "AlbumGridViewerFragment onResult curUrl =" + url + " queue size = " + this.queue.size());
        String downPath = HttpFileTransfer.getCachedFile(this.context, url).getAbsolutePath();
        Log.d("load", "AlbumGridViewerFragment onResult downPath = " + downPath);
        this.results.add(downPath);
        if(this.queue.isEmpty()) {
            if(this.callback != null) {
                this.callback.onPicturesReady(true, this.results);
            }
        } else {
            // Using peek rather than poll leaves the URL queued, so the next onSuccess can poll it
            // and pair it with its result.
            url = (String)this.queue.peek();
            File file = HttpFileTransfer.getCachedFile(this.context, url);
            HttpFileTransfer.downloadFile(this.context, url, file, this);
        }
    }

    @Override
    public void onFailure(int code, String result, Throwable error) {
        // Downloads after the failed one are never started, and the paths already collected are
        // not passed on.
        if(this.callback != null) {
            this.callback.onPicturesReady(false, null);
        }

        Toast.makeText(this.context, R.string.xhalo_download_failed, Toast.LENGTH_SHORT).show();
    }
}
