package com.yy.iheima.ppt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps that bring a picked PPT file into a room: resolve the pick, upload the file, have the
 * ppt service take it in (store), have it converted into pages (save), and query a PPT's pages and
 * conversion state. Every listener is called on the main thread through {@link #handler}.
 */
public final class PptHelper {
    static final String TAG = "PptHelper";

    /** Results reach the screens on the main thread. */
    static final Handler handler = new Handler(Looper.getMainLooper());

    /** Told the local path of the picked file, or null when it could not be resolved. */
    public interface PickCallback {
        void onPptPicked(String path);
    }

    /** Told the upload's progress in percent, then the uploaded file's name and cloud id. */
    public interface UploadCallback {
        void onProgress(int progress);

        void onUploaded(String fileName, String fileIdOnCloud);

        void onUploadFail(int uploadStatus);
    }

    /** Told the ppt id the service gave the uploaded file and the file's cloud id (the tag). */
    public interface StoreCallback {
        void onStored(String pptId, String tag);

        void onStoreFail();
    }

    /** Told the converted pages of a stored PPT with the service's conversion status. */
    public interface SaveCallback {
        void onSaveSuccess(String pptId, int pageCount, List<String> pageUrls, int convertStatus);

        void onSaveFail(String pptId, int convertStatus);
    }

    /**
     * Told a PPT's conversion state: 0 and 1 with the PPT url and page urls, any other status
     * (-1 for no answer) as a failure.
     */
    public interface ConvertCallback {
        void onConvertSuccess(int convertStatus, String url, List<String> pageUrls);

        void onConvertFail(int convertStatus);
    }

    private PptHelper() {
    }

    /** Resolves a picked document (a file or a content uri) to a local path. */
    public static void uploadPpt(Context context, Uri uri, PickCallback callback) {
        String path = null;
        if (uri != null) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri,
                            new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable(TAG, "resolve picked ppt failed:" + uri, e);
                } finally {
                    // Closed in finally so a query that throws does not leave the cursor open.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        callback.onPptPicked(path);
    }

    /** Uploads the file at path; the cloud id is the url the upload server answers with. */
    public static void uploadPpt(Context context, String path, final UploadCallback callback) {
        // path must not be null: new File throws NullPointerException on a null path.
        final String fileName = new File(path).getName();
        byte[] cookie;
        try {
            // Without the service there is no session key, and the upload is answered as failed
            // with -1 before anything is sent.
            cookie = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "upload ppt without service", e);
            cookie = null;
        }
        RequestParams params = HttpHelper.buildNamedFileParams(path, fileName);
        // Posted rather than called inline, so the failure reaches the callback on the main thread
        // after this method has returned.
        if (cookie == null || params == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFail(-1);
                }
            });
            return;
        }
        HttpHelper.uploadBytesWithRetry(cookie, context, params, new HttpHelper.ResultCallback() {
            @Override
            public void onSuccess(int statusCode, final String result) {
                // The answer is parsed before posting. An empty or missing url counts as a failed
                // upload with -1, even though the HTTP request succeeded.
                final String url = HttpHelper.extractUrlFromJson(result);
                BaseLogger.info(TAG, "upload ppt " + fileName + " res:" + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            callback.onUploadFail(-1);
                        } else {
                            callback.onUploaded(fileName, url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final int statusCode, String result, Throwable ex) {
                BaseLogger.errorWithThrowable(TAG, "upload ppt fail:" + statusCode, ex);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadFail(statusCode);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, final int total) {
                // The long multiply keeps progress * 100 from overflowing int on files above about
                // 21 MB. For example, 3,000,000 of 12,000,000 bytes gives 25. A total of 0 reports
                // 0.
                final int percent = total > 0 ? (int) (progress * 100L / total) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(percent);
                    }
                });
            }
        }, 0);
    }

    /**
     * Hands the uploaded file to the ppt service; its answer (results, ppt_id) gives the PPT's id.
     * The file's cloud id goes back as the tag that the conversion request needs.
     */
    public static void savePpt(String fileName, final String fileIdOnCloud, final StoreCallback callback) {
        BaseLogger.debug(TAG, "store ppt " + fileName + " as " + fileIdOnCloud);
        HttpHelper.requestPptTransform(fileIdOnCloud, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                // The body is decoded with the platform's default charset. A body that parsePptId
                // cannot read counts as a store failure, and only the id (second) is used.
                final Pair<Integer, String> pair = HttpHelper.parsePptId(res == null ? null : new String(res));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pair == null) {
                            callback.onStoreFail();
                        } else {
                            // The cloud id goes back as the tag because the conversion request
                            // needs it.
                            callback.onStored(pair.second, fileIdOnCloud);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable error) {
                BaseLogger.errorWithThrowable(TAG, "store ppt fail:" + statusCode, error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStoreFail();
                    }
                });
            }
        });
    }

    /**
     * Asks the ppt service to convert the stored PPT into pages. Statuses 0 and 1 (done), 303 and
     * 307 (still converting) come back as saved with their page urls; a failed request is -1.
     */
    public static void savePpt(final String pptId, final String pptUrl, final SaveCallback callback) {
        // The request is started from the background handler. Its answer is still posted back
        // through handler to the main thread.
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                HttpHelper.loadPptInfo(pptId, pptUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                        final Pair<Integer, List<String>> pair = HttpHelper.parsePptUrls(res == null ? null : new String(res));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pair == null) {
                                    // An unreadable answer is reported as -1, the same as a failed
                                    // request.
                                    callback.onSaveFail(pptId, -1);
                                    return;
                                }
                                int status = pair.first;
                                // A missing url list becomes an empty one, so the page count is 0
                                // rather than a null dereference.
                                List<String> urls = pair.second == null ? new ArrayList<String>() : pair.second;
                                // 303 and 307 are reported as saved while conversion may still be
                                // running, so the page list can be partial. The caller tells them
                                // apart by convertStatus.
                                switch (status) {
                                    case 0:
                                    case 1:
                                    case 303:
                                    case 307:
                                        callback.onSaveSuccess(pptId, urls.size(), urls, status);
                                        break;
                                    default:
                                        callback.onSaveFail(pptId, status);
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable error) {
                        BaseLogger.errorWithThrowable(TAG, "save ppt fail:" + statusCode, error);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaveFail(pptId, -1);
                            }
                        });
                    }
                });
            }
        });
    }

    /** Fetches the PPT's pages and conversion state off the main thread (GetPptInfoTask). */
    public static void queryPptConverted(long pptId, ConvertCallback callback) {
        ThreadUtil.getBackgroundHandler().post(new GetPptInfoTask(pptId, callback));
    }
}
