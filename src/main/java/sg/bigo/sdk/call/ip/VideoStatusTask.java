/*
 * Runnable that applies one video status op code to the controller and reports it with
 * listener.onPeerSizeChanged(false, limit, code). The network ops 5003, 5004, 5010, 9000 and 9001
 * replace the shared controller.limit with 11, 13, 12, 14 and 15 and send code 0. The other
 * handled ops keep limit and send a fixed code, so they carry the last network value. Op 5002 also
 * marks the video controller as media-connected, and unlisted ops do nothing.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.svcapi.log.SvcLog;

class VideoStatusTask implements Runnable {

    final IpCallController controller;
    final int opCode;

    VideoStatusTask(IpCallController controller, int opCode) {
        this.controller = controller;
        this.opCode = opCode;
    }

    @Override
    public void run() {

        // op codes reported by the video SDK
        switch (opCode) {

            // Ops are not checked for order, so a 5003 arriving after a 5004 sets limit back to
            // 11.
            case 5003:
                SvcLog.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_CONNECTED");
                controller.limit = 11;
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 0);
                break;

            case 5004:
                SvcLog.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_DISCONNECTED");
                controller.limit = 13;
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 0);
                break;

            case 5002:
                SvcLog.debug("YYVideo", "OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
                // Marked before the listener runs, so isVideoEnabled already returns true inside
                // the callback.
                controller.videoManager.markMediaConnected();
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 21);
                break;

            case 6002:
                SvcLog.debug("YYVideo", "OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
                // Only reported; the camera index is not changed here.
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 22);
                break;

            case 5010:
                SvcLog.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_RECONNECTING");
                controller.limit = 12;
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 0);
                break;

            case 9000:
                controller.limit = 14;
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 0);
                break;

            case 9001:
                controller.limit = 15;
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 0);
                break;

            case 5007:
                // The remaining ops map 5007 to 27, 5005 to 23, 5006 to 26, 5011 to 1, 10000 to 24
                // and 10001 to 25.
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 27);
                break;

            case 5005:
                SvcLog.debug("YYVideo", "Video Resolution changed");
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 23);
                break;

            case 5006:
                SvcLog.debug("YYVideo", "Camera resolution set.");
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 26);
                break;

            case 5011:
                SvcLog.debug("YYVideo", "reget video VS.");
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 1);
                break;

            case 10000:
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 24);
                break;

            case 10001:
                controller.listener.onPeerSizeChanged(false,
                        controller.limit, 25);
                break;
        }
    }
}
