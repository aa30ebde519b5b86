/*
 * Drives one IP call's media engine through its lifecycle and exposes the CallService controls for
 * it. initMedia clears per-call state and creates a new engine, and bindMedia attaches the service
 * listener. applyBinding takes audio focus, configures the engine and starts media and recording,
 * and startMediaServer prepares the engine with the call's server info and connects. stopMedia
 * tears the engine down, releases it and abandons focus. The mute, call-mode and tone methods and
 * the numeric stat getters touch the engine only while it exists and reports isReady; otherwise
 * they do nothing or return 0.
 */
package sg.bigo.sdk.call.ip;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lorlator.mobile.mediasdk.MediaIpInfo;
import com.lorlator.mobile.mediasdk.YYMediaApi;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.ThreadHandlers;
import sg.bigo.svcapi.log.SvcLog;

public class CallMediaManager implements CallService {

    private static final String TAG = "sdk-call";

    /**
     * Holds loaded tone PCM keyed by an id; playTone clears it before each load, so after playTone
     * it holds at most the one entry loadWavData just stored.
     */
    private HashMap<Integer, byte[]> audioCache = new HashMap<>();
    /**
     * A single 10240-byte read buffer reused by every loadWavData call instead of allocating one
     * per call.
     */
    private byte[] readBuffer = new byte[10240];

    /**
     * Mic volume captured by mute and written back by unmute; resetState zeroes it.
     */
    int savedMicVolume;
    Context context;
    /**
     * Duration (stat5 plus stat4) captured by stopMedia before release, so getDuration still
     * answers after the engine is gone.
     */
    int savedDuration;
    boolean speakerOn;
    boolean micMuted;
    YYMediaApi mediaEngine;
    LinkInfo linkInfo;
    /**
     * Kept so stopMedia can abandon focus with the same listener that applyBinding registered.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener;

    final String packageName;

    /**
     * Starts with an empty LinkInfo until initMedia supplies the call's own; the package name
     * names the media output folder.
     */
    public CallMediaManager(Context context) {
        this.context = context;
        this.linkInfo = new LinkInfo();
        packageName = context.getPackageName();
    }

    public YYMediaApi getMediaEngine() {
        return mediaEngine;
    }

    public void initMedia(LinkInfo linkInfo) {
        SvcLog.debug(TAG, "initMedia");
        // Clears mute, speaker, volume and duration left from an earlier call before the new
        // engine is created.
        resetState();

        this.linkInfo = linkInfo;
        // A fresh engine on each call; every other method reads this field, and stopMedia sets it
        // back to null.
        mediaEngine = new YYMediaApi(context);

        // A failure to create the folder is only logged; the output dir is set to the same path
        // either way.
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), packageName);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            SvcLog.debug(TAG, "create folder throws exception", e);
        }
        mediaEngine.setFileOutputDir(0,
            new File(Environment.getExternalStorageDirectory(), packageName)
                    .getPath());
    }

    public void bindMedia(boolean inRing, IpCallController.MediaStateListener mediaStateListener, IpCallController.IpCallHooks hooks) {
        SvcLog.debug(TAG, "bindMedia");
        // Must run after initMedia: mediaEngine is used here without a null check, so an earlier
        // call throws NullPointerException.
        mediaEngine.setServiceListener(new MediaBoundCallback(this, inRing, hooks, mediaStateListener));
    }

    public boolean applyBinding(boolean ringing, boolean enableP2p, HashMap<Integer, Integer> v7urlTypeToDestUid, YYMediaApi.MediaReadyListener listener) {
        // Returns false when there is no engine or when any configuration step throws, and true
        // once startRecord has run.
        boolean result = false;

        if (mediaEngine == null) {
            SvcLog.warn(TAG, "mMedia=" + mediaEngine);
            result = false;
            return result;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested only on API 8 and later, and stopMedia abandons it under the
        // same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioFocusListener = new AudioFocusNoopListener(this);
            int ret = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            SvcLog.info(TAG, "#### request audio focus for voice call, ret=" + ret);
        }

        try {
            mediaEngine.setDebugMode(CallUtils.enabled);
            mediaEngine.enableAudioLoop(false);

            CallMediaHelper.onAudioStatsUpdate(mediaEngine, v7urlTypeToDestUid);

            // Forces the speaker off when the system speakerphone is on but this call has not
            // asked for it. disableSpeaker calls setSpeakerOn(false).
            if (!speakerOn && audioManager.isSpeakerphoneOn()) {
                disableSpeaker();
            }

            // A nonzero proxy ip in linkInfo turns the proxy on with its port and credentials; an
            // ip of 0 turns it off.
            if (linkInfo.mLinkProxyIp != 0) {
                mediaEngine.setProxyInfo(true, linkInfo.mLinkProxyIp, linkInfo.mLinkProxyPort);
                mediaEngine.setProxyAuth(true, linkInfo.mLinkAuthUserName, linkInfo.mLinkAuthPassword);
            } else {
                mediaEngine.setProxyInfo(false, 0, (short) 0);
            }

            mediaEngine.setMediaReadyListener(listener);

            mediaEngine.setBufferSize(1200, 400);
            mediaEngine.enableAgc(true, 0xFF);
            mediaEngine.enableNearendProcessing(true);
            mediaEngine.setVadConfig(200, 8000);
            mediaEngine.setPeerAliveCheckInterval(5000);
            mediaEngine.setVolumeLevel(80);
            // Stereo playback is turned on only for device models listed in mi2Models.
            boolean stereo = YYMediaApi.mi2Models.contains(Build.MODEL);
            if (stereo) {
                mediaEngine.setStereoPlayer(true);
            }
            // The microphone starts muted. This class unmutes it only in unmute.
            mediaEngine.setMicMuted(true);
            // Without P2P both flag pairs are set false; with it only the first is set true. The
            // later setFlagPair(enableP2p, false) before startMedia sets the first pair again.
            if (!enableP2p) {
                mediaEngine.setFlagPair(false, false);
                mediaEngine.setFlagPair(false, true);
            } else {
                mediaEngine.setFlagPair(true, false);
            }
            // Aux audio is enabled only when not ringing, the same case that setIsCaller(!ringing)
            // marks as the caller.
            if (!ringing) {
                mediaEngine.enableAudioAux(true);
            }
            // AEC follows the current system speakerphone state, which the disableSpeaker step
            // above may just have turned off.
            boolean aecm = audioManager.isSpeakerphoneOn();
            mediaEngine.enableAec(aecm);
            SvcLog.info(TAG, "[audiosdk]startMedia" + ", stereo(" + stereo + ") aec(" + aecm + ")");

            mediaEngine.resetAudio();
            // updateAecMode returns early unless the engine already reports isReady. Before
            // connect has run, only the applyAecConfig above takes effect.
            updateAecMode();

            mediaEngine.setOnMicStatus(true);
            mediaEngine.setPlayerMuted(false);
            mediaEngine.setIsCaller(!ringing);
            mediaEngine.setFlagPair(enableP2p, false);
            // Media starts before recording. If anything in this chain throws, false is returned
            // and the audio focus taken above stays held until stopMedia.
            mediaEngine.startMedia();

            mediaEngine.startRecord();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * @param callId       通话id
     * @param mediaControl 通话过程中所需要的转发信息
     */
    public boolean startMediaServer(int callId, PYYMediaServerInfo mediaControl) {
        // Returns true only when prepare, the server update and connect all run without throwing.
        // A missing engine, missing server info, proxy list or cookie, or a callId of 0 returns
        // false before the engine is touched.
        boolean result = false;
        if (mediaEngine == null) {
            SvcLog.warn(TAG, "mMedia=" + mediaEngine);
            result = false;
            return result;
        }

        try {
            if (mediaControl == null || mediaControl.mMediaProxyInfo == null || mediaControl.mCookie == null || callId == 0) {
                SvcLog.info(TAG, "invalid msinfo" + mediaControl);
                result = false;
                return result;
            }

            // callId fills two of prepare's parameters; the media servers are set after prepare
            // and before connect.
            mediaEngine.prepare(mediaControl.mSrcId, callId, callId, mediaControl.mCookie, mediaControl.mTimestamp, 220090707);
            ArrayList<MediaIpInfo> addresses = toMediaAddresses(mediaControl.mMediaProxyInfo);
            mediaEngine.updateMediaServers(305, addresses);
            SvcLog.debug(TAG, "startMedia " + "mSrcId:" + mediaControl.mSrcId + " mSid:" + callId);
            for (int i = 0; i < addresses.size(); i++) {
                SvcLog.debug(TAG, "addr i:" + i + " ipinfo:" + addresses.get(i).toDebugString());
            }
            mediaEngine.connect();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Returns true only if an engine existed and teardown finished without throwing; with no
     * engine it does nothing and returns false.
     */
    public boolean stopMedia() {
        try {
            if (mediaEngine != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The speakerphone is forced off first; the speakerOn field is left for resetState
                // to clear.
                audioManager.setSpeakerphoneOn(false);
                if (mediaEngine.isReady()) {
                    // Duration is saved before teardown, since getDuration can no longer read it
                    // from the engine after release.
                    savedDuration = mediaEngine.getStat5() + mediaEngine.getStat4();
                    mediaEngine.enablePeerAliveCheck(false);
                    mediaEngine.enableAudioAux(false);
                    mediaEngine.setMediaReadyListener((YYMediaApi.MediaReadyListener) null);
                    mediaEngine.setSpeakerChangeListener((YYMediaApi.SpeakerChangeListener) null);
                    mediaEngine.enableAgc(false, 0);
                    mediaEngine.setSoundTouchEffect(false, 0.0F);
                    mediaEngine.stopRecord();
                    SvcLog.info(TAG, "[call-control]stopRecord.");

                    mediaEngine.stopMedia();
                    mediaEngine.disconnect();
                }
                // Release runs whether or not the engine was connected. Only the per-call teardown
                // above depends on isReady.
                mediaEngine.release();
                // Nulling the field turns the null-guarded methods into no-ops until initMedia
                // creates a new engine.
                mediaEngine = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    int ret = audioManager.abandonAudioFocus(audioFocusListener);
                    SvcLog.info(TAG, "#### abandon audio focus, ret=" + ret);
                }

                postCleanup();

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void postCleanup() {
        // Posts OldLogCleaner to the daemon handler, so it runs later rather than inside
        // stopMedia.
        ThreadHandlers.getDaemonHandler().post(new OldLogCleaner(this));
    }

    /**
     * Converts the proxy ip list into media sdk addresses.
     *
     * @param mediaProxyInfo
     * @return ArrayList<MediaIpInfo>
     */
    public ArrayList<MediaIpInfo> toMediaAddresses(List<IpInfo> mediaProxyInfo) {
        // Builds one MediaIpInfo per IpInfo in the same order, copying each tcp and udp port into
        // a new Integer list. An empty input gives an empty list, and a null input throws on the
        // loop.
        ArrayList<MediaIpInfo> ipInfos = new ArrayList<MediaIpInfo>();
        for (IpInfo ipInfo : mediaProxyInfo) {
            MediaIpInfo mediaIpInfo = new MediaIpInfo();
            List<Integer> tcpPort = new ArrayList<Integer>();
            List<Integer> udpPort = new ArrayList<Integer>();
            int tcpCount = ipInfo.tcpPorts.size();
            int udpCount = ipInfo.udpPorts.size();
            for (int i = 0; i < tcpCount; ++i) {
                tcpPort.add((int) ipInfo.tcpPorts.get(i));
            }
            for (int i = 0; i < udpCount; ++i) {
                udpPort.add((int) ipInfo.udpPorts.get(i));
            }
            mediaIpInfo.setIp(ipInfo.ip);
            mediaIpInfo.setTcpPorts(tcpPort);
            mediaIpInfo.setUdpPorts(udpPort);

            ipInfos.add(mediaIpInfo);
        }

        return ipInfos;
    }

    /**
     * Zeroes the per-call fields; stopMedia does not call it, so the saved duration survives until
     * the next initMedia.
     */
    public void resetState() {
        micMuted = false;
        speakerOn = false;
        savedMicVolume = 0;

        savedDuration = 0;
    }

    private void updateAecMode() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            SvcLog.warn(TAG, "mMedia = null");
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The routing mode follows the system audio route: 3 with the speakerphone on, else 0 for
        // a wired headset or Bluetooth A2DP, else 1. For example, a plugged-in headset with the
        // speaker off gives 0.
        int mode;
        if (audioManager.isSpeakerphoneOn()) {
            mode = 3;
        } else if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
            mode = 0;
        } else {
            mode = 1;
        }
        mediaEngine.setAecMRoutingMode(mode);
        SvcLog.info(TAG, "set AECM mode=" + mode + " (1:speaker 2:headset 3; earphone) ");
    }

    /**
     * Switches the system speakerphone first; on a ready engine it then sets AEC from the
     * resulting speakerphone state, resets audio and updates the routing mode.
     */
    private void setSpeakerOn(boolean speakerOn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(speakerOn);

        if (mediaEngine != null && mediaEngine.isReady()) {
            boolean aecm = audioManager.isSpeakerphoneOn();
            mediaEngine.enableAec(aecm);
            mediaEngine.resetAudio();
            updateAecMode();
        }
        // Stored last and even when the engine is not ready, so isSpeakerOn reports the request.
        this.speakerOn = speakerOn;
    }


    public int getMicVolume() {
        // Returns 0 when the engine is missing or not connected.
        int micVolume = 0;
        if (mediaEngine != null && mediaEngine.isReady()) {
            micVolume = mediaEngine.getMicVolume();
            SvcLog.verbose(TAG, "getMicVolume : volume = " + micVolume);
        } else {
            SvcLog.debug(TAG, "mMedia is not connect, return");
        }
        return micVolume;
    }

    @Override
    public void disableSpeaker() {
        setSpeakerOn(false);
    }

    @Override
    public void enableSpeaker() {
        setSpeakerOn(true);
    }

    @Override
    public boolean isSpeakerOn() {
        // Returns the last speaker state requested through setSpeakerOn.
        return speakerOn;
    }

    @Override
    public void mute() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        // Saves the current mic volume so unmute can restore it. Nothing is done while not
        // connected.
        savedMicVolume = getMicVolume();
        // Volume drops to the engine's minimum, and the engine mic is muted as well.
        mediaEngine.setMicVolume(mediaEngine.getMicMinVolume());
        mediaEngine.setMicMuted(true);
        micMuted = true;
    }

    @Override
    public void unmute() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        SvcLog.verbose(TAG, "unmuteAudio : mMemVoiceVolumn = " + savedMicVolume);
        // A saved value equal to the minimum, for example from muting while already at minimum
        // volume, is restored as 0 instead.
        if (savedMicVolume == mediaEngine.getMicMinVolume()) {
            savedMicVolume = 0;
        }
        SvcLog.verbose(TAG, "unmuteAudio : after update mMemVoiceVolumn = " + savedMicVolume);
        mediaEngine.setMicVolume(savedMicVolume);
        mediaEngine.setMicMuted(false);
        micMuted = false;
    }

    @Override
    public boolean isMuted() {
        // Reports the mute state recorded by mute and unmute.
        return micMuted;
    }

    @Override
    public void enterCallMode() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        // Call mode changes only on a ready engine; requests made before that are dropped, not
        // queued.
        mediaEngine.enableVoipCall(true);
    }

    @Override
    public void exitCallMode() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        mediaEngine.enableVoipCall(false);
    }

    @Override
    public void appendStats(StringBuilder status) {
        // Passes the engine as it stands, which may be null, straight to CallMediaHelper.
        CallMediaHelper.appendAudioStats(mediaEngine, status);
    }

    @Override
    public int getAudioStat(int type) {
        // Every type reads 0 while the engine is missing or not ready, so a caller cannot tell
        // "no engine" apart from a true 0.
        if (mediaEngine == null || !mediaEngine.isReady()) {
            SvcLog.debug(TAG, "mMedia is not connect, return");
            return 0;
        }
        return mediaEngine.getAudioState(type);
    }

    @Override
    public int getDuration() {
        // The live value wins while the engine is ready; otherwise this is the value stopMedia
        // saved, or 0 after resetState.
        int duration = savedDuration;
        if (mediaEngine != null && mediaEngine.isReady()) {
            duration = mediaEngine.getStat5() + mediaEngine.getStat4();
        }
        return duration;
    }

    @Override
    public int setMicMuted(boolean local) {
        // Returns getStat1 when local is true and getStat2 otherwise, or 0 when the engine is not
        // ready; the mute state is not touched.
        int rtt = 0;
        if (mediaEngine != null && mediaEngine.isReady()) {
            rtt = mediaEngine.getStat1();
            if (!local) {
                rtt = mediaEngine.getStat2();
            }

            if (SvcLog.debugEnabled) {
                SvcLog.debug(TAG, "getAudioRTT local(" + local + ") outputRtt(" + rtt + ")");
            }
        }

        return rtt;
    }

    @Override
    public void updateNotification(int notificationId, Notification notification) {
        // Forwards the notification with the current engine, which may be null, to
        // CallMediaHelper.
        CallMediaHelper.sendNotification(mediaEngine, notificationId, notification);
    }

    @Override
    public int setAudioOutput(boolean local, boolean clear) {
        if (mediaEngine != null && mediaEngine.isReady()) {
            // Returns processAudio's result unchanged; 0 when the engine is not ready.
            return mediaEngine.processAudio(local, clear);
        }
        return 0;
    }

    @Override
    public void playTone(final String resFile, final CallService.Callback r, final boolean incoming) {
        SvcLog.debug(TAG, "playRingTone resFile = " + (TextUtils.isEmpty(resFile) ? "" : resFile));

        // When no tone can play (no engine, not ready, empty path, or a failed load), r runs at
        // once on the calling thread, so the caller still gets its callback.
        if (mediaEngine == null || !mediaEngine.isReady() || TextUtils.isEmpty(resFile)) {
            if (r != null) {
                r.run();
            }
            return;
        }
        // The cache is emptied before each load, and the new data is stored under key 1.
        clearCache();
        byte[] data = loadWavData(resFile, 1);
        if (data == null) {
            if (r != null) {
                r.run();
            }
            return;
        }
        // When a tone plays, r is wrapped in MediaSdkCallbackAdapter and handed to the engine
        // instead of being run here.
        mediaEngine.playRingtone(data, new MediaSdkCallbackAdapter(this, r), incoming);
    }

    @Override
    public void stopTone() {
        if (mediaEngine != null && mediaEngine.isReady()) {
            // Does nothing unless the engine exists and is ready.
            mediaEngine.stopRingtone();
        }
    }

    @Override
    public void clearCache() {
        audioCache.clear();
    }

    // Reads the file, skipping the 44-byte WAV header, and caches the PCM data.
    private byte[] loadWavData(String dataPath, Integer rawResId) {
        // On an IOException data stays null and nothing is cached, which playTone treats as no
        // tone.
        byte[] data = null;
        InputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            input = new FileInputStream(new File(dataPath));

            output = new ByteArrayOutputStream();
            int len = 0;
            int totalReadLen = 0;
            while ((len = input.read(readBuffer, 0, readBuffer.length)) != -1) {
                int offset = 0;
                // Header bytes are counted across reads. If the first read returns 10 bytes, all
                // 10 are skipped; if the next returns 100, offset is 34 and 66 bytes are written.
                // Once 44 bytes are skipped, offset stays 0.
                if (totalReadLen < 44) {
                    offset = Math.min(len, 44 - totalReadLen);
                    totalReadLen += offset;
                }
                output.write(readBuffer, offset, len - offset);
            }

            output.flush();
            data = output.toByteArray();
            audioCache.put(rawResId, data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the file stream is closed; a close failure is just logged and the loaded data
            // is still returned.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
