package sg.bigo.sdk.call.ip;

import android.app.Notification;

import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.HashMap;

public class CallMediaHelper {
    public static int LEVEL = 13;

    public static int getDefaultMode() {
        return 9;
    }

    /**
     * Face change is turned off whenever z is false; when z is true, a null model leaves any
     * previous model in place but still turns face change on.
     */
    public static void setVideoCodecData(YYVideo yYVideo, boolean z, byte[] bArr) {
        if (yYVideo != null) {
            if (z) {
                if (bArr != null) {
                    yYVideo.setFaceModel(bArr);
                }
                yYVideo.setFaceChangeEnabled(true);
                return;
            }
            yYVideo.setFaceChangeEnabled(false);
        }
    }

    public static void setVideoPaused(YYVideo yYVideo, boolean z) {
        if (yYVideo != null) {
            yYVideo.setCallAccepted(z);
        }
    }

    public static void setVideoMuted(YYVideo yYVideo, boolean z) {
        if (yYVideo != null) {
            yYVideo.setLongGop(z);
        }
    }

    public static void setVideoEnabled(YYVideo yYVideo, boolean z) {
        if (yYVideo != null) {
            yYVideo.setCongestionEnabled(z);
        }
    }

    public static void sendVideoFrame(YYVideo yYVideo, int srcId, int callId, int timestamp, byte[] cookie) {
        if (yYVideo != null) {
            // The first argument is passed three times, so the callee gets srcId as the frame width
            // and in the next two positions as well; callId and timestamp fill the other two.
            yYVideo.prepareCall(srcId, callId, srcId, srcId, timestamp, cookie);
        }
    }

    public static void onVideoStatsUpdate(YYVideo yYVideo, HashMap<Integer, Integer> hashMap) {
    }

    public static void onAudioStatsUpdate(YYMediaApi yYMediaApi, HashMap<Integer, Integer> hashMap) {
        if (yYMediaApi != null && yYMediaApi.isReady()) {
        }
    }

    public static void setAudioMuted(YYMediaApi yYMediaApi, boolean z) {
        if (yYMediaApi != null) {
            yYMediaApi.enableAudioNewRS(z);
        }
    }

    public static void setAudioEnabled(YYMediaApi yYMediaApi, boolean z) {
        if (yYMediaApi != null) {
            yYMediaApi.enableFastMode(z);
        }
    }

    public static void setAudioQuality(YYMediaApi yYMediaApi, boolean z) {
        // true selects mode 2 and false selects mode 1.
        if (z) {
            applyAudioMode(yYMediaApi, 2);
        } else {
            applyAudioMode(yYMediaApi, 1);
        }
    }

    public static void applyAudioMode(YYMediaApi yYMediaApi, int i) {
        if (yYMediaApi != null) {
            yYMediaApi.setJitterMinDelay(i);
        }
    }

    public static void sendNotification(YYMediaApi yYMediaApi, int i, Notification notification) {
        // startForeground is skipped, with no error, when the API is null or not ready.
        if (yYMediaApi != null && yYMediaApi.isReady()) {
            yYMediaApi.startForeground(i, notification);
        }
    }

    public static void appendAudioStats(YYMediaApi yYMediaApi, StringBuilder sb) {
        if (yYMediaApi != null && yYMediaApi.isReady()) {
            StringBuilder sb2 = new StringBuilder("Audio statistics:\n");
            // getStat6 and getStat7 give bytes per second, so they are multiplied
            // by 8 for bps; a rate of 1500 bytes/s prints as 12000 bps.
            sb2.append(String.format("DataFlow: read %d bps, write %d bps\n", new Object[]{Integer.valueOf(yYMediaApi.getStat6() * 8), Integer.valueOf(yYMediaApi.getStat7() * 8)}));
            sb2.append(String.format("rttP2p: %d, rttMS: %d\n", new Object[]{Integer.valueOf(yYMediaApi.getStat1()), Integer.valueOf(yYMediaApi.getStat2())}));
            sb2.append("P2P: " + yYMediaApi.isAudioReady());
            // When the audio flag is set the report ends with the rtt and loss pair, otherwise it
            // ends with the mic test state, never both.
            if (yYMediaApi.getAudioFlag()) {
                sb2.append(", fs-stat:\n");
                // filled with rtt and loss
                int[] iArr = new int[2];
                yYMediaApi.setAudioFlagList(iArr);
                sb2.append(String.format("rtt=%d, loss=%d", new Object[]{Integer.valueOf(iArr[0]), Integer.valueOf(iArr[1])}));
            } else {
                sb2.append(", RS: " + yYMediaApi.isMicTestActive());
            }
            // Nothing is appended to sb unless the API exists and is ready, so callers may get no
            // audio section.
            sb.append(sb2);
        }
    }

    public static void handleEvent(YYMediaApi yYMediaApi, IpCallController.IpCallHooks ipCallHooks) {
        if (yYMediaApi != null && yYMediaApi.isReady()) {
        }
    }
}
