/*
 * Uploads one local file through an HTTP transfer helper after fetching a secret-key cookie from
 * the config service. execute() reports -1 through notifyResult when the cookie cannot be read,
 * including when the service is unbound. Otherwise it records an uptime start time and calls
 * uploadFile. uploadFile builds the request params and chooses the image or video upload path from
 * the MIME type. A FileUploadCallback holding this mission is passed along with the params, and
 * reportFailure gives other package classes a way to reach notifyResult.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.SystemClock;

import com.loopj.android.http.RequestParams;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class CompatibleFileUploadMission extends BaseUploadTask {

    /**
     * Passed to both upload helpers; nothing in this class changes it from 0.
     */
    int retryCount = 0;
    long startTime;

    CompatibleFileUploadMission(String filePath, ResultListener listener) {
        super(filePath, listener);
    }

    @Override
    public void execute() {

        byte[] cookie = null;
        try {
            cookie = ConfigServiceProxy.getSecretKeyBytes();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (cookie == null) {
            notifyResult(-1, "cookie is empty");
        } else {
            // The suffix check is case-sensitive: only names ending in ".jpg" count as images, so
            // ".JPG" or ".png" files are sent as video/mp4.
            String mimeType = CompatibleFileUploadMission.this.name.endsWith(".jpg") ? "image/jpeg"
                    : "video/mp4";
            // Uses the uptime clock, which does not jump when the wall clock is changed.
            startTime = SystemClock.uptimeMillis();
            uploadFile(cookie, CompatibleFileUploadMission.this.name, mimeType);
        }
    }

    public void uploadFile(byte[] cookie, String filePath, String mimeType) {
        RequestParams params = HttpFileTransfer.buildNamedFileParams(filePath, mimeType);
        if (params == null) {
            notifyResult(-1, filePath);
        } else {
            // Any MIME type other than exactly image/jpeg takes the video upload path.
            final boolean isImage = "image/jpeg".equals(mimeType);
            FileUploadCallback callback = new FileUploadCallback(this, filePath, cookie, mimeType);
            if (isImage) {
                LevelLogUtil.debug("CompatibleFileUploadMission", "uploadImageFile filePath = " + filePath);
                HttpFileTransfer.uploadImageWithRetry(cookie, AppContext.getAppContext(), params, callback, retryCount);
            } else {
                LevelLogUtil.debug("CompatibleFileUploadMission", "uploadVideoFile filePath = " + filePath);
                HttpFileTransfer.uploadWftWithRetry(cookie, AppContext.getAppContext(), params, callback, retryCount);
            }
        }
    }

    final void reportFailure(int code, String message) {
        notifyResult(code, message);
    }
}
