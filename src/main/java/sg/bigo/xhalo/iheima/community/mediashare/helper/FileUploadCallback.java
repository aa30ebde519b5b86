package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.SystemClock;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The file server's answer to one upload of a publish: the answer (the file's addresses) goes to
 * the mission, a failure with its status code.
 */
class FileUploadCallback implements HttpFileTransfer.ResultCallback {
    final CompatibleFileUploadMission mission;
    final String filePath;
    final byte[] cookie;
    final String mimeType;

    FileUploadCallback(CompatibleFileUploadMission mission, String filePath, byte[] cookie, String mimeType) {
        this.mission = mission;
        this.filePath = filePath;
        this.cookie = cookie;
        this.mimeType = mimeType;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        LevelLogUtil.debug("CompatibleFileUploadMission", "uploaded " + filePath + " in "
                + (SystemClock.uptimeMillis() - mission.startTime) + " ms");
        // 0 marks success; result holds the server's answer.
        mission.notifyResult(0, result);
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable e) {
        LevelLogUtil.warn("CompatibleFileUploadMission", "upload " + filePath + " failed:" + statusCode);
        // A status of 0 becomes -1, so a failure never carries 0, the success code.
        mission.reportFailure(statusCode == 0 ? -1 : statusCode, result);
    }
}
