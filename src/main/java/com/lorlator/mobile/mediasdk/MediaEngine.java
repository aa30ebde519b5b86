/*
 * Wraps one native media SDK instance behind a Java API. Most methods forward straight to
 * YYMediaJniProxy, while a few also record settings in AgcSettings or AudioProcessConfig, or read
 * Android AudioManager state through the attached YYMediaService. Every method that touches
 * jniProxy needs initNative() first. updateMediaServers needs setLoginInfo() first, and the
 * AudioManager-based methods return early or do nothing until attachService() has supplied a
 * service. Timed work (VolumeSyncTask and PerformanceMonitor) runs on a Handler bound to the
 * WorkerThread looper. Events such as server re-fetch requests go out through the
 * MediaMessageDispatcher given to the constructor.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.lorlator.mobile.audio.AudioCapture;
import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.cap.AudioProcessConfig;
import com.lorlator.mobile.audio.listener.ReGetMsAddrListener;
import com.lorlator.mobile.audio.performance.PerformanceMonitor;
import com.lorlator.mobile.login.LoginInfo;
import com.lorlator.mobile.sdk.config.AgcSettings;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.thread.WorkerThread;

import java.util.List;

public class MediaEngine {

    /**
     * Package-private so VolumeSyncTask can read it directly; null until attachService() runs.
     */
    YYMediaService mediaService = null;
    /**
     * Bound to the WorkerThread looper, so every Runnable posted here (volume sync, performance
     * monitor) runs on that thread, not on the caller's.
     */
    private Handler mediaHandler = null;
    private LoginInfo loginInfo = null;
    private YYMediaJniProxy jniProxy = null;
    private AudioCapture audioCapture = null;
    MediaMessageDispatcher messageHandler = null;
    /**
     * Created once per engine and handed to each AudioCapture built in attachService(), so its
     * 3-second throttle is shared across captures.
     */
    ReGetMsAddrListener reGetMsListener = new ReGetMsAddrTrigger(this);
    private int opcallphonetype = 0;
    private int opcallpeertype = 0;
    /**
     * Kept as a single instance so scheduleVolumeSync() can cancel a pending post of it with
     * removeCallbacks before posting again.
     */
    private Runnable volumeSyncTask = new VolumeSyncTask(this);

    /**
     * Null until the first startMedia(); each startMedia() replaces it with a new monitor, and
     * stopMedia() stops only the latest one.
     */
    private PerformanceMonitor audioMonitor = null;

    /**
     * Gates scheduleVolumeSync(): while false nothing is posted. connect() and disconnect() both
     * reset it to false.
     */
    boolean connected = false;

    public MediaEngine(MediaMessageDispatcher handler){
        messageHandler = handler;
        mediaHandler = new Handler(WorkerThread.getLooper());
    }

    /**
     * Must run before any method that dereferences jniProxy; those have no null check and throw
     * NullPointerException otherwise, including after release().
     */
    public void initNative(){
        jniProxy = new YYMediaJniProxy();
        jniProxy.setYYMediaInterface(this);
        // The native instance has to exist before the machine info and service are pushed to it on
        // the next lines.
        jniProxy.yymedia_createSdkIns();
        jniProxy.yymedia_set_machine_info(Build.MODEL.getBytes(), Build.DEVICE.getBytes());
        // Covers attachService() having run first; attachService() covers the reverse order.
        if(mediaService != null){
            jniProxy.setYYMediaService(mediaService);
        }
    }

    public void attachService(YYMediaService service){
        mediaService = service;
        audioCapture = new AudioCapture(service);
        audioCapture.setReGetMsAddrListener(reGetMsListener);
        // If the service is attached before initNative(), initNative() gives it to the proxy
        // when that proxy is created.
        if(jniProxy != null){
            jniProxy.setYYMediaService(service);
        }
    }

    /**
     * Call once, after initNative(): jniProxy is nulled here, so a second call or any later proxy
     * call throws until initNative() runs again.
     */
    public void release(){
        jniProxy.yymedia_releaseSdkIns();
        jniProxy.setYYMediaService(null);
        jniProxy.setYYMediaInterface(null);
        jniProxy = null;
    }

    /**
     * Returns false only when the dispatcher has already been shut down; otherwise the command is
     * queued on the dispatcher's handler thread.
     */
    public boolean dispatchCommand(int cmd, Object... args){
        return messageHandler.sendMessage(cmd, args);
    }

    public void setReadyListener()
    {
        jniProxy.setMediaReadyListener(new MediaConnStatusRelay(this));
    }

    public void setCallConfig(int[] configParams, int[] configFlags)
    {
        jniProxy.setCallConfig(configParams, configFlags);
    }

    public void enableMicTest(boolean enable)
    {
        jniProxy.yymedia_enable_mic_test(enable);
    }

    public void setVadConfig(int startThres, int endThres)
    {
        jniProxy.yymedia_set_vad_config(startThres, endThres);
    }

    public void setLocalVadConfig(int startThres, int endThres)
    {
        jniProxy.yymedia_set_local_vad_config(startThres, endThres);
    }

    /**
     * Stores the interval and pushes it to native together with the currently stored enabled flag,
     * so the two settings stay paired; startMedia() pushes both again.
     */
    public void setPeerAliveCheckInterval(int msec)
    {
        AgcSettings.getInstance().setPeerAliveCheckInterval(msec);
        jniProxy.yymedia_enable_peer_alive_check(AgcSettings.getInstance().isPeerAliveCheckEnabled(), msec);
    }

    /**
     * Mirror of setPeerAliveCheckInterval(): stores the flag and sends it along with the last
     * stored interval.
     */
    public void enablePeerAliveCheck(boolean enable)
    {
        AgcSettings.getInstance().setPeerAliveCheckEnabled(enable);
        jniProxy.yymedia_enable_peer_alive_check(
                enable, AgcSettings.getInstance().getPeerAliveCheckInterval());
    }

    public void setSeatUids(int[] seatUid)
    {
        jniProxy.yymedia_set_seat_uids(seatUid);
    }

    /**
     * Does nothing when no service is attached. The native speaker switch still happens when
     * AudioParams.inst() is null; only the AudioParams update and AECM enabling are skipped.
     */
    public void updateSpeakerRoute()
    {
        if (mediaService != null) {
            AudioManager amgr = (AudioManager) mediaService.getSystemService(Context.AUDIO_SERVICE);
            // 1 = speakerphone, 0 = earpiece/headset
            int route =  amgr.isSpeakerphoneOn() ? 1 : 0;
            AudioParams audio = AudioParams.inst();
            if(audio != null){
                audio.changeSpeakerType(route);
                enableAecm(true);
            }
            jniProxy.yymedia_switch_to_speaker(route == 1);
        }
    }

    public void setAecmRoutingMode(int mode){
        AudioProcessConfig.setAecmRoutingMode(mode);
    }

    public void setEncoderType(int type)
    {
        jniProxy.yymedia_set_new_encoder_type(type);
    }

    public void notifyCalleeAnswered()
    {
        jniProxy.yymedia_send_callee_answered();
    }

    public void enableAecm (boolean enable)
    {
        AudioProcessConfig.enableAecm(enable);
    }

    public void setUseStereoPlayer(boolean use)
    {
        jniProxy.yymedia_set_use_stereo_player(use);
    }

    public void enableNearendProcessing(boolean enable)
    {
        AudioProcessConfig.enableNearendAudioProcessing(enable);
    }

    public void setCallConfigPair(int callphonetype, int callpeertype){
        opcallphonetype = callphonetype;
        opcallpeertype = callpeertype;
    }

    public void setNetworkType(int netType)
    {
        AgcSettings.getInstance().setNetworkType(netType);
    }

    public void setNetworkMode(int mode)
    {
        AgcSettings.getInstance().setNetworkMode(mode);
    }

    /**
     * Recorded both in AgcSettings and in native, so Java-side readers of AgcSettings see the same
     * value as the native engine.
     */
    public void setGroupCall(boolean isGroup)
    {
        AgcSettings.getInstance().setGroupCall(isGroup);
        jniProxy.yymedia_set_is_group_call(isGroup);
    }

    public void enableCompactVoiceHeader(boolean enable)
    {
        jniProxy.yymedia_enable_compact_voice_header(enable);
    }

    public void setCaller(boolean isCaller)
    {
        jniProxy.yymedia_set_is_caller(isCaller);
    }

    public void enableP2p(boolean enable, boolean testMode)
    {
        jniProxy.yymedia_enable_p2p(enable, testMode);
    }

    public void muteMic(boolean mute)
    {
        jniProxy.yymedia_mute_me(mute);
    }

    public void setCallAccepted(boolean accepted)
    {
        jniProxy.yymedia_set_call_accepted(accepted);
    }

    public void mutePlayer(boolean mute)
    {
        jniProxy.yymedia_mute_player(mute);
    }

    public void pauseMedia()
    {
        jniProxy.yymedia_pause_media();
    }

    public void resumeMedia()
    {
        jniProxy.yymedia_resume_media();
    }

    public void enableAgc(boolean enable, int agcMode)
    {
        AudioProcessConfig.enableAGC(enable);
    }

    /**
     * Drops any pending run of volumeSyncTask before posting, so rapid calls collapse into one
     * volume sync; skipped entirely while not connected or without a handler.
     */
    public void scheduleVolumeSync(int delay)
    {
        if(mediaHandler != null && connected){
            mediaHandler.removeCallbacks(volumeSyncTask);
            mediaHandler.postDelayed(volumeSyncTask, 500);
        }
    }

    /**
     * Reads the current and maximum volume of the stream chosen by AudioEngine and lets
     * AudioParams compute the result; returns 0 when no service is attached or AudioParams.inst()
     * is null.
     */
    public int adjustVolume(boolean local, boolean soundEnabled)
    {
        if(mediaService != null){
            AudioEngine audioMgr = AudioEngine.getInstance();
            AudioManager amgr = (AudioManager)mediaService.getSystemService(Context.AUDIO_SERVICE);
            int curVolume = amgr.getStreamVolume(audioMgr.getVolumeStream());
            int maxVolume = amgr.getStreamMaxVolume(audioMgr.getVolumeStream());
            AudioParams audio = AudioParams.inst();
            if(audio != null){
                return audio.adjustVolume(curVolume, maxVolume, local, soundEnabled);
            }else{
                return 0;
            }
        }

        return 0;
    }

    public void enableDoubleVoice(boolean enable)
    {
        jniProxy.yymedia_enable_send_double_voice(enable);
    }

    public void enableAppRs(boolean enable)
    {
        jniProxy.yymedia_enable_app_rs(enable);
    }

    public void enableFastMode(boolean enable)
    {
        jniProxy.yymedia_enable_support_fast_mode(enable);
    }

    public boolean isFastModeEnabled()
    {
        return jniProxy.yymedia_is_fast_mode_enable();
    }

    public void getFastStat(int[] fastStat)
    {
        jniProxy.yymedia_get_fast_stat(fastStat);
    }

    public void enableNewRs(boolean enable)
    {
        jniProxy.yymedia_enable_new_rs(enable);
    }

    public void enableVoipCall(boolean enable)
    {
        jniProxy.yymedia_enable_voip_call(enable);
    }

    public void enableAudioLoop(boolean enable)
    {
        jniProxy.yymedia_enable_audio_loop(enable);
    }

    public void enableMultiframeSwitch(boolean enable)
    {
        jniProxy.yymedia_enable_multiframe_switch(enable);
    }

    public void enableAppCongAvoid(boolean enable)
    {
        jniProxy.yymedia_enable_app_cong_avoid(enable);
    }

    public void setVolumeLevel(int volumeLevel)
    {
        jniProxy.yymedia_set_volume_level(volumeLevel);
    }

    public void setMaxPlayerCount(int count)
    {
        jniProxy.yymedia_set_max_player_count(count);
    }

    public void playRingtone(byte[] soundData, boolean brepeat)
    {
        jniProxy.yymedia_play_ringtone(soundData, brepeat);
    }

    public void stopRingtone()
    {
        jniProxy.yymedia_stop_play_ringtone();
    }

    public void setLoginInfo(int appId, int appType, int netType, byte[] ver, int cid, int version, byte peerNetType){
        loginInfo = new LoginInfo();
        loginInfo.appId = appId;
        loginInfo.appType = appType;
        loginInfo.netType = netType;
        loginInfo.ver = ver;
        loginInfo.cid = cid;
        loginInfo.version = version;
        loginInfo.peerNetType = peerNetType;
    }

    /**
     * Narrows each value to its low 16 bits, so ports above 32767 become negative shorts with the
     * same bit pattern, e.g. 8080 stays 8080 while 40000 becomes -25536. A null element throws on
     * unboxing.
     */
    private short[] toShortArray(List<Integer> msIps){
        short[] shorts = new short[msIps.size()];
        int idx = 0;
        for (Integer ip : msIps) {
            shorts[idx++] = ip.shortValue();
        }
        return shorts;
    }

    /**
     * Does nothing but log when setLoginInfo() has not run. Unknown types still build the arrays
     * but reach no native call.
     */
    public void updateMediaServers(int type, List<MediaIpInfo> ips){
        if(loginInfo == null){
            Logger2.error("yy-media", "no available loginfo.");
            return;
        }

        // The three arrays are index-aligned: entry i holds server i's address, its TCP port list
        // and its UDP port list.
        int[] ids = new int[ips.size()];
        short[][] txIps = new short[ips.size()][];
        short[][] rxIps = new short[ips.size()][];
        int idx = 0;
        for (MediaIpInfo ip_it : ips) {
            ids[idx] = ip_it.getIp();
            txIps[idx] = toShortArray(ip_it.getTcpPorts());
            rxIps[idx] = toShortArray(ip_it.getUdpPorts());
            idx++;
        }

        switch (type){
            // A full prepare that also sends every stored login field; case 301 below only
            // replaces the server list.
            case 305:
                jniProxy.yymedia_prepare(loginInfo.appId, loginInfo.appType, loginInfo.netType, loginInfo.ver, loginInfo.cid, loginInfo.version, loginInfo.peerNetType, ids, txIps, rxIps);
                Logger2.error("yy-media", "[yyservice]reset media server addr:" + ips.size());
                break;
            case 301:
                jniProxy.yymedia_update_ms(ids, txIps, rxIps);
                Logger2.error("yy-media", "[yyservice]reget media server addr result:" + ips);
                break;
            default:
                Logger2.warn("yy-media", "[YYMediaService]unknown network OP:" + type);
        }
    }

    /**
     * AudioParams.inst() is used here without the null check that other methods apply.
     */
    public void startMedia(){
        AudioParams.inst().loadParams();

        if(audioCapture != null){
            audioCapture.start();
        }

        // The first monitor run is posted 2500 ms later on the WorkerThread handler.
        audioMonitor = new PerformanceMonitor(mediaHandler);
        mediaHandler.postDelayed(audioMonitor, 2500);
        // Stereo and peer-alive settings are pushed before yymedia_start() so native starts with
        // the stored values, including ones set before initNative().
        jniProxy.yymedia_set_use_stereo_player(SdkEnvironment.CONFIG.useStereoPlayer);

        jniProxy.yymedia_enable_peer_alive_check(AgcSettings.getInstance().isPeerAliveCheckEnabled(), AgcSettings.getInstance().getPeerAliveCheckInterval());
        jniProxy.yymedia_start();
    }

    /**
     * Stops the latest performance monitor through its running flag rather than removing its
     * posted callback from the handler.
     */
    public void stopMedia(){
        if(audioCapture != null){
            audioCapture.stop();
        }
        
        if(audioMonitor != null){
            audioMonitor.setRunning(false);
        }

        jniProxy.yymedia_stop();
    }

    public void connect(){
        connected = false;
        jniProxy.yymedia_connect();
    }

    /**
     * Audio parameters are saved before the native disconnect, mirroring the loadParams() call in
     * startMedia().
     */
    public void disconnect() {
        AudioParams.inst().storeAudioParams();
        connected = false;
        jniProxy.yymedia_disconnect();
    }


    /**
     * Builds the same index-aligned address and port arrays as updateMediaServers; ipCount is
     * passed through as given and is not checked against the list size.
     */
    public void joinChannel(int sessionid, int myid, int ipCount, List<MediaIpInfo> mediaIp)
    {
        int[] ids = new int[mediaIp.size()];
        short[][] txIps = new short[mediaIp.size()][];
        short[][] rxIps = new short[mediaIp.size()][];
        int idx = 0;
        for (MediaIpInfo ip_it : mediaIp) {
            ids[idx] = ip_it.getIp();
            txIps[idx] = toShortArray(ip_it.getTcpPorts());
            rxIps[idx] = toShortArray(ip_it.getUdpPorts());
            idx++;
        }
        jniProxy.yymedia_join_channel(sessionid, myid, ipCount, ids, txIps, rxIps);
    }

    public void leaveChannel()
    {
        jniProxy.yymedia_leave_channel();
    }

    public void startCapture()
    {
        jniProxy.yymedia_start_capture();
    }

    public void stopCapture()
    {
        jniProxy.yymedia_stop_capture();
    }

    public void startKaraoke(String karaokeFilePath)
    {
        jniProxy.yymedia_start_karaoke(karaokeFilePath);
    }

    public void stopKaraoke()
    {
        jniProxy.yymedia_stop_karaoke();
    }

    public void pauseKaraoke()
    {
        jniProxy.yymedia_pause_karaoke();
    }

    public void resumeKaraoke()
    {
        jniProxy.yymedia_resume_karaoke();
    }

    public int getKaraokeDuration()
    {
        return jniProxy.yymedia_get_karaoke_file_duration();
    }

    public int getKaraokePlayPosition()
    {
        return jniProxy.yymedia_get_karaoke_current_play_position();
    }

    public void setKaraokeVolume(int karaokeVolume)
    {
        jniProxy.yymedia_set_karaoke_volume(karaokeVolume);
    }

    public int getKaraokeVolume()
    {
        return jniProxy.yymedia_get_karaoke_volume();
    }

    public void setMicVolume(int micVolume)
    {
        jniProxy.yymedia_set_mic_volume(micVolume);
    }

    public int getMicVolume()
    {
        return jniProxy.yymedia_get_mic_volume();
    }

    public int getMicMinVolume()
    {
        return jniProxy.yymedia_get_mic_min_volume();
    }

    public int getMicMaxVolume()
    {
        return jniProxy.yymedia_get_mic_max_volume();
    }

    public int getKaraokeMinVolume()
    {
        return jniProxy.yymedia_get_karaoke_min_volume();
    }

    public int getKaraokeMaxVolume()
    {
        return jniProxy.yymedia_get_karaoke_max_volume();
    }

    public void stopStatistics()
    {
        jniProxy.yymedia_stop_statistics();
    }

    public void updatePeersNetworkType(int fromPeerType, int peerType)
    {
        jniProxy.yymedia_update_peers_network_type(fromPeerType, peerType);
    }

    public void updateLocalIp(int localIp)
    {
        jniProxy.yymedia_update_localIp(localIp);
    }

    public int getRtt()
    {
        return jniProxy.yymedia_get_rtt();
    }

    public int getRttMs()
    {
        return jniProxy.yymedia_get_rttMs();
    }

    public int getRttRs()
    {
        return jniProxy.yymedia_get_rttRs();
    }

    public void getAudioPlayStat(int[] audioPlayStat)
    {
        jniProxy.yymedia_get_audio_play_stat(audioPlayStat);
    }

    public void getAudioSendStat(int[] audioSendStat)
    {
        jniProxy.yymedia_get_audio_send_stat(audioSendStat);
    }

    public int getBytesRead()
    {
        return jniProxy.yymedia_get_bytes_read();
    }

    public int getBytesWrite()
    {
        return jniProxy.yymedia_get_bytes_write();
    }

    public int getBytesReadPerSecond()
    {
        return jniProxy.yymedia_get_bytes_read_per_second();
    }

    public int getBytesWritePerSecond()
    {
        return jniProxy.yymedia_get_bytes_write_per_second();
    }

    public int getVoiceBrokenTime()
    {
        return jniProxy.yymedia_get_voice_broken_time();
    }

    public int getVoiceBrokenCount()
    {
        return jniProxy.yymedia_get_voice_broken_count();
    }

    public boolean isInP2pMode()
    {
        return jniProxy.yymedia_is_in_p2p_mode();
    }

    public boolean isRsEnabled()
    {
        return jniProxy.yymedia_is_rs_enable();
    }

    public void setDebugMode(boolean damredDebug)
    {
        jniProxy.yymedia_set_debug_mode(damredDebug);
    }

    /**
     * Inverts the flag for native: true sends 0 and false sends 1.
     */
    public void setJitterMode(boolean veryDelay)
    {
        jniProxy.yymedia_set_jitter_mode(veryDelay? 0 : 1);
    }

    public int getStatisticsDataByType(int type)
    {
        return jniProxy.yymedia_get_statistics_data_by_type(type);
    }

    /**
     * Returns null before the first startMedia().
     */
    public  PerformanceMonitor getAudioMonitor(){
        return audioMonitor;
    }

}
