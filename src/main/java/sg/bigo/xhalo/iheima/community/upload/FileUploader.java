/*
 * Uploads a list of files one at a time. The constructor queues each path with its size. start()
 * fetches the cookie and calls uploadNext, which sends the head of pendingFiles through
 * MessageManager with an ImageUploadCallback. That callback moves the item to doneFiles and calls
 * uploadNext again, until the queue is empty and onComplete fires. Progress and errors are posted
 * to the main thread. onComplete runs on whichever thread calls uploadNext.
 */
package sg.bigo.xhalo.iheima.community.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.chat.message.MessageManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

public class FileUploader {
    /**
     * One handler on the main looper, shared by every instance, so listener callbacks for errors
     * and progress run on the UI thread.
     */
    private static Handler mainHandler;

    private byte[] cookie;
    private Context context;
    List<UploadItem> pendingFiles;
    List<UploadItem> doneFiles;
    UploadListener listener;
    private long totalSize;
    long doneBytes;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static bridge that lets ImageUploadCallback reach the private notifyError.
     */
    static void postError(FileUploader uploader, int res, String message) {
        uploader.notifyError(res, message);
    }

    public FileUploader(Context context, List<String> filePaths, UploadListener listener) {
        this.pendingFiles = new ArrayList();
        this.doneFiles = new ArrayList();
        this.context = context;
        this.listener = listener;
        for (String filePath : filePaths) {
            UploadItem item = new UploadItem();
            item.filePath = filePath;
            // File.length() returns 0 for a missing path, so a bad path is only caught later, when
            // its params are built.
            item.size = new File(filePath).length();

            this.pendingFiles.add(item);
            this.totalSize += item.size;
        }
    }

    public void start() {
        byte[] cookie = null;
        try {
            cookie = ConfigServiceProxy.getSecretKeyBytes();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (cookie == null) {
            notifyError(-1, "cookie is empty");
        } else {
            this.cookie = cookie;
            uploadNext();
        }
    }

    private void notifyError(int res, String message) {
        mainHandler.post(new UploadErrorTask(this, res, message));
    }

    private void notifyProgress(long uploaded, long total) {
        mainHandler.post(new UploadProgressTask(this, uploaded, total));
    }

    final void uploadNext() {
        // Progress counts files, not bytes: with three files and one done it reports (1, 3).
        notifyProgress(this.doneFiles.size(), this.pendingFiles.size() + this.doneFiles.size());
        RequestParams params;
        // An empty list calls onComplete at once with an empty doneFiles list.
        if (this.pendingFiles.size() > 0) {
            UploadItem item = this.pendingFiles.get(0);
            params = HttpFileTransfer.buildFileParams(item.filePath);
            if (params == null) {
                // A file that cannot be read stops the chain; nothing after it is uploaded and
                // onComplete is never called.
                notifyError(9, "upload file not find, pending:" + this.pendingFiles.size() + " done:"
                        + this.doneFiles.size());
                return;
            } else {
                MessageManager.getInstance().uploadFile(this.context, this.cookie, params,
                        new ImageUploadCallback(this, item));
                return;
            }
        } else if (this.listener != null) {
            this.listener.onComplete(this, this.doneFiles);
            // Clearing the listener ensures onComplete fires once, and it makes any error or
            // progress task still queued do nothing.
            this.listener = null;
        }
    }

    public interface UploadListener {
        void onError(FileUploader fileUploader, int code, String message);

        void onProgress(FileUploader fileUploader, long uploaded, long total);

        void onComplete(FileUploader fileUploader, List<UploadItem> files);
    }

    public class UploadItem {
        public String filePath;
        public long size;
        public String remotePath;
        public String remoteName;
        public int width;
        public int height;
    }
}
