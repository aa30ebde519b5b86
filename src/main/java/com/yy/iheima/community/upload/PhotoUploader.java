package com.yy.iheima.community.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploader {
    
    public static interface UploadListener {
        void onError(PhotoUploader sender, int code, String message);
        void onProgress(PhotoUploader sender, long completed, long total);
        void onDone(PhotoUploader sender, List<UploadItem> newItems);
    }
    
    public class UploadItem {
        public String path;
        public long length;
        public String remoteUrl;
        public String thumbUrl;
        public int width, height;
    }
    
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private Context context;
    private byte[] cookie;
    private long totalBytes;
    long uploadedBytes;
    
    List<UploadItem> pending = new ArrayList<PhotoUploader.UploadItem>();
    List<UploadItem> done = new ArrayList<PhotoUploader.UploadItem>();
    
    UploadListener listener;
    
    public PhotoUploader(Context context, List<String> filenames, UploadListener listener) {
        this.context = context;
        this.listener = listener;
        for (String f : filenames) {
            UploadItem item = new UploadItem();
            item.path = f;
            item.length = new File(f).length();
            pending.add(item);
            totalBytes += item.length;
        }
    }
    
    public void start() {
        byte[] c = null;
        try {
            c = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (c == null) {
            postError(-1, "cookie is empty");
        } else {
            this.cookie = c;
            uploadNext();
        }
    }
    
    void postError(int code, String message) {
        mainHandler.post(new ErrorRunnable(this, code, message));
    }
    
    private void postProgress(long completed, long total) {
        mainHandler.post(new ProgressRunnable(this, completed, total));
    }
    
    final void uploadNext() {
        postProgress(done.size(), pending.size() + done.size());
        if (pending.size() > 0) {
            final UploadItem item = pending.get(0);
            RequestParams params = HttpHelper.buildFileParams(item.path);
            if (params == null) {
                postError(9, "upload file not find, pending:" + pending.size() + " done:" + done.size());
            } else {
                MediaMessageSender sender = MediaMessageSender.getInstance();
                sender.downloadMedia(context, cookie, params, new ImagePrepareCallback(this, item));
            }
        } else {
            if (listener != null) { listener.onDone(this, done); listener = null; }
        }
    }
    

}
