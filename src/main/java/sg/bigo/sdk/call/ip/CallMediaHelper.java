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
     * Face change is turned off whenever faceChangeEnabled is false; when it is true, a null model
     * leaves any previous model in place but still turns face change on.
     */
    public static void setVideoCodecData(YYVideo video, boolean faceChangeEnabled, byte[] faceModel) {
        if (video != null) {
            if (faceChangeEnabled) {
                if (faceModel != null) {
                    video.setFaceModel(faceModel);
                }
                video.setFaceChangeEnabled(true);
                return;
            }
            video.setFaceChangeEnabled(false);
        }
    }

    public static void setVideoPaused(YYVideo video, boolean accepted) {
        if (video != null) {
            video.setCallAccepted(accepted);
        }
    }

    public static void setVideoMuted(YYVideo video, boolean longGop) {
        if (video != null) {
            video.setLongGop(longGop);
        }
    }

    public static void setVideoEnabled(YYVideo video, boolean congestionEnabled) {
        if (video != null) {
            video.setCongestionEnabled(congestionEnabled);
        }
    }

    public static void sendVideoFrame(YYVideo video, int srcId, int callId, int timestamp, byte[] cookie) {
        if (video != null) {
            // The first argument is passed three times, so the callee gets srcId as the frame width
            // and in the next two positions as well; callId and timestamp fill the other two.
            video.prepareCall(srcId, callId, srcId, srcId, timestamp, cookie);
        }
    }

    public static void onVideoStatsUpdate(YYVideo video, HashMap<Integer, Integer> stats) {
    }

    public static void onAudioStatsUpdate(YYMediaApi mediaApi, HashMap<Integer, Integer> stats) {
        if (mediaApi != null && mediaApi.isReady()) {
        }
    }

    public static void setAudioMuted(YYMediaApi mediaApi, boolean newRsEnabled) {
        if (mediaApi != null) {
            mediaApi.enableAudioNewRS(newRsEnabled);
        }
    }

    public static void setAudioEnabled(YYMediaApi mediaApi, boolean fastMode) {
        if (mediaApi != null) {
            mediaApi.enableFastMode(fastMode);
        }
    }

    public static void setAudioQuality(YYMediaApi mediaApi, boolean z) {
        // true selects mode 2 and false selects mode 1.
        if (z) {
            applyAudioMode(mediaApi, 2);
        } else {
            applyAudioMode(mediaApi, 1);
        }
    }

    public static void applyAudioMode(YYMediaApi mediaApi, int minDelay) {
        if (mediaApi != null) {
            mediaApi.setJitterMinDelay(minDelay);
        }
    }

    public static void sendNotification(YYMediaApi mediaApi, int notificationId, Notification notification) {
        // startForeground is skipped, with no error, when the API is null or not ready.
        if (mediaApi != null && mediaApi.isReady()) {
            mediaApi.startForeground(notificationId, notification);
        }
    }

    public static void appendAudioStats(YYMediaApi mediaApi, StringBuilder sb) {
        if (mediaApi != null && mediaApi.isReady()) {
            StringBuilder audioStats = new StringBuilder("Audio statistics:\n");
            // getStat6 and getStat7 give bytes per second, so they are multiplied
            // by 8 for bps; a rate of 1500 bytes/s prints as 12000 bps.
            audioStats.append(String.format("DataFlow: read %d bps, write %d bps\n", new Object[]{Integer.valueOf(mediaApi.getStat6() * 8), Integer.valueOf(mediaApi.getStat7() * 8)}));
            audioStats.append(String.format("rttP2p: %d, rttMS: %d\n", new Object[]{Integer.valueOf(mediaApi.getStat1()), Integer.valueOf(mediaApi.getStat2())}));
            audioStats.append("P2P: " + mediaApi.isAudioReady());
            // When the audio flag is set the report ends with the rtt and loss pair, otherwise it
            // ends with the mic test state, never both.
            if (mediaApi.getAudioFlag()) {
                audioStats.append(", fs-stat:\n");
                // filled with rtt and loss
                int[] rttAndLoss = new int[2];
                mediaApi.setAudioFlagList(rttAndLoss);
                audioStats.append(String.format("rtt=%d, loss=%d", new Object[]{Integer.valueOf(rttAndLoss[0]), Integer.valueOf(rttAndLoss[1])}));
            } else {
                audioStats.append(", RS: " + mediaApi.isMicTestActive());
            }
            // Nothing is appended to sb unless the API exists and is ready, so callers may get no
            // audio section.
            sb.append(audioStats);
        }
    }

    public static void handleEvent(YYMediaApi mediaApi, IpCallController.IpCallHooks ipCallHooks) {
        if (mediaApi != null && mediaApi.isReady()) {
        }
    }
}
