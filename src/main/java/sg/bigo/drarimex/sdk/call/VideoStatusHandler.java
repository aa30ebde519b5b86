/*
 * Runnable that maps one video status code to an onStateDetail(false, maxRetryCount, detail) call
 * on the manager's listener. The false flag sets these reports apart from the media reports, which
 * are sent with true. Some codes first store a new maxRetryCount, which later codes then pass
 * along unchanged, and 5002 also sets isVideoConfigured. Codes not listed are ignored.
 */
package sg.bigo.drarimex.sdk.call;

import android.util.Log;

import sg.bigo.drarimex.sdk.util.AppLog;

class VideoStatusHandler implements Runnable {

    final MediaSdkManager mediaManager;
    final int status;

    VideoStatusHandler(final MediaSdkManager mediaManager, final int status) {
        this.mediaManager = mediaManager;
        this.status = status;
    }
    
	@Override
	public void run() {
        // Detail-only codes keep maxRetryCount: 5005 gives 23, 5006 gives 26, 5007 gives 27, 5002
        // gives 21, 5011 gives 1, 10000 gives 24, 10001 gives 25 and 6002 gives 22.
        switch (status) {
        case 5005:
            AppLog.e("YYVideo","Video Resolution changed");
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 23);
            break;


        case 5006:
            AppLog.e("YYVideo","Camera resolution set.");
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 26);
            break;

        case 5007:
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 27);
            break;

        case 5002:
            AppLog.e("YYVideo","OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
            mediaManager.isVideoConfigured = true;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 21);
            break;

        // These codes replace maxRetryCount and report detail 0: 5003 sets 11, 5004 sets 13, 5010
        // sets 12, 9000 sets 14 and 9001 sets 15. For example, after 5004 a following 5005 reports
        // (false, 13, 23).
        case 5003:
            AppLog.e("YYVideo","OnVideoStatusListener OP_NETWORK_CONNECTED");
            mediaManager.maxRetryCount = 11;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 0);
            break;

        case 5004:
            AppLog.e("YYVideo","OnVideoStatusListener OP_NETWORK_DISCONNECTED");
            mediaManager.maxRetryCount = 13;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 0);
            break;

        case 5010:
            AppLog.e("YYVideo","OnVideoStatusListener OP_NETWORK_RECONNECTING");
            mediaManager.maxRetryCount = 12;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 0);
            break;
        case 5011:
            Log.d("mark","reget video VS.");
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 1);
            break;
        case 9000:
            mediaManager.maxRetryCount = 14;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 0);
            break;
        case 9001:
            mediaManager.maxRetryCount = 15;
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 0);
            break;
        case 10000:
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 24);
            break;
        case 10001:
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 25);
            break;

        case 6002:
            AppLog.e("YYVideo","OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
            mediaManager.listener.onStateDetail(false, mediaManager.maxRetryCount, 22);
            break;
        default:
            break;
        }
	}
}
