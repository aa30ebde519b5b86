/*
 * Runnable that applies one media connection status code to shared controller state and reports it
 * through listener.onPeerSizeChanged(true, duration, errorCode). Codes 901, 902, 903, 904, 909,
 * 910 and 911 set controller.duration; 901/902 and 909 also set sessionReady; 901, 902, 904 and
 * 910 fold the span since stats.lastTs into stats.disconnectTs. The remaining handled codes keep
 * duration and send a fixed errorCode. Unknown codes change nothing and notify no one.
 */
package sg.bigo.sdk.call.ip;

import android.os.SystemClock;

import sg.bigo.svcapi.log.SvcLog;

class MediaStatusTask implements Runnable {

    final IpCallController controller;
    final int status;

    MediaStatusTask(IpCallController controller, int status) {

        this.controller = controller;
        this.status = status;
    }

    @Override
    public void run() {

        // Without a media engine there is nothing to update, so the status is dropped with a
        // warning.
        if (controller.mediaManager.getMediaEngine() == null) {
            SvcLog.warn(controller.logTag, "mMedia = null");
            return;
        }

        SvcLog.debug("YYMedia", "handleMediaConnectStatus state:" + status + ")");
        // Stays 0 except on a 901/902 that arrives while sessionReady is false, which reports 3.
        int errorCode = 0;

        try {
            // status codes reported by the media SDK
            switch (status) {
                case 901:
                case 902:
                    // Accumulates elapsed time into disconnectTs and zeroes lastTs so the same
                    // span is never counted twice.
                    if(controller.stats.lastTs != 0){
                        controller.stats.disconnectTs += SystemClock.elapsedRealtime() - controller.stats.lastTs;
                        controller.stats.lastTs = 0;
                    }
                    // sessionReady separates the first connect from later ones: the first 901/902
                    // gives duration 2 with errorCode 3, and later ones give duration 3 with
                    // errorCode 0. Example: 901 then 902 reports (2, 3) then (3, 0).
                    if(controller.sessionReady == false){
                        controller.sessionReady = true;
                        controller.duration = 2;
                        errorCode = 3;
                    }else{
                        controller.duration = 3;
                    }
                    // Only incoming calls reapply media quality, and that happens before
                    // updateMediaConfig runs.
                    if (controller.incoming) {
                        controller.applyMediaQuality();
                    }
                    controller.updateMediaConfig();
                    controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    break;

                case 909:
                    controller.duration = 3;
                    controller.sessionReady = true;
                    controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    break;

                case 903:
                    // Gives duration 4 if a connect was already seen, otherwise 0.
                    if(controller.sessionReady){
                        controller.duration = 4;
                    }else{
                        controller.duration = 0;
                    }
                    controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    break;

                case 904:
                    // Same disconnect-time fold as 901/902, then duration 1.
                    if(controller.stats.lastTs != 0){
                        controller.stats.disconnectTs += SystemClock.elapsedRealtime() - controller.stats.lastTs;
                        controller.stats.lastTs = 0;
                    }
                    controller.duration = 1;
                    controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    break;

                // Only sends errorCode 1; duration stays as it was.
                case 920:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 1);
                    break;

                case 910:
                    // A repeated 910 while duration is already 5 neither folds time again nor
                    // notifies.
                    if(controller.duration != 5){

                        if(controller.stats.lastTs != 0){
                            controller.stats.disconnectTs += SystemClock.elapsedRealtime() - controller.stats.lastTs;
                            controller.stats.lastTs = 0;
                        }
                        controller.duration = 5;
                        controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    }
                    break;

                case 911:
                    controller.duration = 3;
                    controller.listener.onPeerSizeChanged(true, controller.duration, errorCode);
                    break;

                // Codes 912 to 919 likewise keep duration and send errorCodes 2, 4, 5, 7, 8, 9, 10
                // and 11 in that order.
                case 912:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 2);
                    break;

                case 913:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 4);
                    break;

                case 914:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 5);
                    break;

                case 915:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 7);
                    break;

                case 916:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 8);
                    break;

                case 917:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 9);
                    break;

                case 918:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 10);
                    break;

                case 919:
                    controller.listener.onPeerSizeChanged(true, controller.duration, 11);
                    break;
            }
        }
        catch (Exception e) {
            // Exceptions from the listener or controller are printed and swallowed so they do not
            // leave the Runnable; fields already set before the throw stay set.
            e.printStackTrace();
        }
    }
}
