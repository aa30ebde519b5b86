/*
 * Runnable that turns one media connection status code into updates of shared MediaSdkManager
 * fields and an onStateDetail(true, retryCount, detail) call to its listener. lastServerTime
 * stores the elapsedRealtime at which 903 arrived, with 0 meaning unset. The next 901, 902, 904 or
 * 910 adds the span since then to brokenTotalTime. Codes not listed change nothing.
 */
package sg.bigo.drarimex.sdk.call;

import android.os.SystemClock;

import sg.bigo.drarimex.sdk.util.AppLog;

class MediaStatusHandler implements Runnable {

    final MediaSdkManager mediaManager;
    final int status;

    MediaStatusHandler(final MediaSdkManager mediaManager, final int status) {
        this.mediaManager = mediaManager;
        this.status = status;
    }

    @Override
    public void run() {
        // Without a media object the status is dropped before any field changes or listener call.
        if (mediaManager.media == null) {
            AppLog.w("lorlator-call-xhalo", "mMedia = null");
            return;
        }

        AppLog.e("YYMedia", "handleMediaConnectStatus state:" + status + " mMsReconnectTs(" + mediaManager.lastServerTime + ") mMsBrokenTotalTs(" + (int) mediaManager.brokenTotalTime + ")");

        try {
            if (status == 901 || status == 902) {
                // Closes an open span: with lastServerTime 10000 and now 13500, 3500 ms is added
                // to brokenTotalTime, and resetting to 0 stops the same span from being added
                // twice.
                if (mediaManager.lastServerTime != 0) {
                    mediaManager.brokenTotalTime += (SystemClock.elapsedRealtime() - mediaManager.lastServerTime);
                    mediaManager.lastServerTime = 0;
                }
                // The camera state picks the values: not ready gives retryCount 2 and detail 3 and
                // marks the camera as switching; ready gives retryCount 3 and detail 0.
                int identity = 3;
                if(!mediaManager.isCameraReady) {
                    mediaManager.isCameraSwitching = true;
                    mediaManager.retryCount = 2;
                } else {
                    mediaManager.retryCount = 3;
                    identity = 0;
                }
                // Only the caller side adjusts bitrate; both sides reconfigure audio before the
                // listener is told.
                if(mediaManager.isCaller)
                    mediaManager.adjustBitrate();
                mediaManager.configAudioParam();
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, identity);
            } else if (909 == status) {
                mediaManager.retryCount = 3;
                mediaManager.isCameraReady = true;
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 0);
            } else if (903 == status) {
                // Only the first 903 since the last reset sets the start time, so repeated 903s do
                // not restart the span.
                if (mediaManager.lastServerTime == 0) {
                    mediaManager.lastServerTime = SystemClock.elapsedRealtime();
                }

                // retryCount becomes 4 with a ready camera and 0 without one.
                if(mediaManager.isCameraReady)
                    mediaManager.retryCount = 4;
                else
                    mediaManager.retryCount = 0;
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 0);
            } else if (904 == status) {
                if (mediaManager.lastServerTime != 0) {
                    mediaManager.brokenTotalTime += (SystemClock.elapsedRealtime() - mediaManager.lastServerTime);
                    mediaManager.lastServerTime = 0;
                }
                
                mediaManager.retryCount = 1;
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 0);
            } else if (920 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 1);
            } else if (910 == status) {
                // Once retryCount is already 5, further 910s are ignored, so the listener hears
                // only the first and the span is closed once.
                if (mediaManager.retryCount != 5) {
                    if (mediaManager.lastServerTime != 0) {
                        mediaManager.brokenTotalTime += (SystemClock.elapsedRealtime() - mediaManager.lastServerTime);
                        mediaManager.lastServerTime = 0;
                    }
                    mediaManager.retryCount = 5;
                    mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 0);
                }
            } else if (911 == status) {
                mediaManager.retryCount = 3;
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 0);
            } else if (912 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 2);
            } else if (913 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 4);
            } else if (914 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 5);
            } else if (915 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 7);
            } else if (916 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 8);
            } else if (917 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 9);
            } else if (918 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 10);
            } else if (919 == status) {
                mediaManager.listener.onStateDetail(true, mediaManager.retryCount, 11);
            }
        } catch (Exception ex) {
            // Exceptions are printed rather than propagated, so fields changed before a failing
            // call keep their new values.
            ex.printStackTrace();
        }


    }
}
