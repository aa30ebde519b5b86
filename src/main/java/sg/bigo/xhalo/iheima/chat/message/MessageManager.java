package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.loopj.android.http.RequestParams;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Sends the chat messages of the screens: plain messages straight to the message service, and
 * messages with a picture (location snapshot, website thumbnail) once the picture is uploaded.
 * Uploads are retried with a growing delay, at most 6 times within 2 minutes.
 */
public class MessageManager {
    static final String TAG = "media-manager";

    /** The retries of one upload: how many so far, since when. */
    static class UploadRetryState {
        int retryCount;
        long startTime = SystemClock.uptimeMillis();
    }

    private static MessageManager instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    private MessageManager(Context context) {
        this.context = context;
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager(AppContext.getContext());
        }
        return instance;
    }

    /** Hands a message to the message service; its id, or -1 when the service is not bound. */
    public long sendMessage(YYMessage message) {
        try {
            return MessageOutlet.sendMessage(message);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "sendMessage: service unbound");
            return -1L;
        }
    }

    /** Uploads a file with the user's cookie. */
    public void uploadFile(Context ctx, byte[] cookie, RequestParams params, HttpFileTransfer.ResultCallback callback) {
        HttpFileTransfer.uploadFileWithRetry(cookie, ctx, params, callback, 0);
    }

    /** Uploads an image with the user's cookie; a failure is retried before the callback hears of it. */
    public void uploadImageFile(Context ctx, byte[] cookie, RequestParams params, HttpFileTransfer.ResultCallback callback) {
        uploadImageFileWithRetries(ctx, cookie, params, callback, new UploadRetryState());
    }

    void uploadImageFileWithRetries(Context ctx, byte[] cookie, RequestParams params,
            HttpFileTransfer.ResultCallback callback, UploadRetryState retryState) {
        HttpFileTransfer.uploadImage(cookie, ctx, params,
                new ImageUploadRetryListener(this, callback, retryState, ctx, cookie, params));
    }

    /**
     * Sends a location message: stored as uploading, its snapshot (filePath) uploaded, then the
     * message goes out with the snapshot's url.
     */
    public long sendLocationMessage(YYExpandMessage message, String filePath) {
        return postThenUpload(message, filePath, true);
    }

    /** Sends a website message: as sendLocationMessage, with the site's thumbnail. */
    public long sendWebsiteMessage(YYExpandMessage message, String filePath) {
        return postThenUpload(message, filePath, false);
    }

    private long postThenUpload(YYExpandMessage message, String filePath, boolean location) {
        byte[] cookie;
        try {
            message.status = YYMessage.STATUS_UPLOADING;
            message.genMessageText();
            message.id = MessageOutlet.postExpandMessage(message);
            cookie = ConfigServiceProxy.getCookie();
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "post expand message: service unbound");
            return -1L;
        }
        if (cookie == null) {
            message.status = YYMessage.STATUS_UPLOAD_FAIL;
            MessageUtils.updateMessage(context, message);
            return message.id;
        }
        if (location) {
            doUpdatePicture(cookie, message, filePath, new UploadRetryState());
        } else {
            doUpdateWebsiteBriefThumbnail(cookie, message, filePath, new UploadRetryState());
        }
        return message.id;
    }

    /** Uploads the snapshot of a location message. */
    void doUpdatePicture(byte[] cookie, YYExpandMessage message, String filePath, UploadRetryState retryState) {
        HttpFileTransfer.uploadImage(cookie, context, HttpFileTransfer.buildFileParams(filePath),
                new LocationThumbnailUploadListener(this, message, filePath, retryState, cookie));
    }

    /** Uploads the thumbnail of a website message. */
    void doUpdateWebsiteBriefThumbnail(byte[] cookie, YYExpandMessage message, String filePath,
            UploadRetryState retryState) {
        HttpFileTransfer.uploadImage(cookie, context, HttpFileTransfer.buildFileParams(filePath),
                new WebsiteThumbnailUploadListener(this, message, filePath, retryState, cookie));
    }
}
