/*
 * Bridges the native media engine and the Java side of the SDK: native methods carry commands
 * down, and the public non-native methods receive events and configuration coming up. Server
 * configuration arrives as parallel arrays of keys and values. It is decoded key by key into
 * SdkEnvironment.CONFIG or AudioParams, then applied and broadcast in one step. Native connection
 * results become status codes for the MediaReadyListener, and other events go as numbered commands
 * to the MediaEngine set through setYYMediaInterface. Each forwarding method checks its target for
 * null first, so events arriving before setup are dropped.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Process;

import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.performance.PerformanceMonitor;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.SdkEnvironment;

public class YYMediaJniProxy {

    private static final String TAG = "yy-media";

    @SuppressWarnings("unused")
    private int native_mediaHandler = 0;
    @SuppressWarnings("unused")
    private int native_mediaSdkHelper = 0;

    private YYMediaService mMediaService = null;
    private MediaEngine mMediaInterface = null;
    /**
     * Receives the status codes produced by onMsgCallBack; while it is null those callbacks are
     * only logged.
     */
    private YYMediaApi.MediaReadyListener mMediaConnStatusListener;
    private YYMediaApi.LevelListener mStatEventListener;

    public void setYYMediaService(YYMediaService service) {
        mMediaService = service;
    }

    public void setYYMediaInterface(MediaEngine mediaEngine) {
        mMediaInterface = mediaEngine;
    }

    public native void yymedia_createSdkIns();
    public native void yymedia_releaseSdkIns();

    public native void flushPlayJitterBuffers();

    public void setMediaReadyListener(YYMediaApi.MediaReadyListener listener) {
        // The same listener is also handed to AudioEngine, so status from the native callbacks and
        // from the audio engine reaches one receiver; passing null makes onMsgCallBack drop later
        // codes.
        mMediaConnStatusListener = listener;
        AudioEngine.getInstance().setMediaReadyListener(listener);
    }

    public void setStatEventListener(YYMediaApi.LevelListener listener) {
        mStatEventListener = listener;
    }

    public static native void yymedia_set_build_info(int sdk_version, String device_model, String device_brand, boolean isRelease, String device_cpu_info);

    public static native void yymedia_set_proxy_info(boolean enabled, int id, short port);

    public static native void yymedia_set_proxy_auth_name(boolean override, String user, String password);

    public static native void yymedia_set_jitter_debug_mode(boolean enabled);

    public static native void yymedia_log_write(String msg);

    public native void yymedia_prepare(int appId, int client, int id, byte[] key,
                            int mode, int bitrate, byte audioSession,
                            int[] uids, short[][] orderKeys, short[][] initialKeys);

    public native void yymedia_join_channel(int appId, int id, int push_addr, int[] v4_addr,
                                 short[][] order_key, short[][] init_keys);

    public native void yymedia_connect();

    public native void yymedia_disconnect();

    public native void yymedia_update_peers_network_type(int client, int type);

    public native void yymedia_leave_channel();

    public native void yymedia_update_ms(int[] v4_addr, short[][] order_key, short[][] init_keys);

    public native void yymedia_set_conn_number(int conn_number);

    /**
     * Decodes each key/value pair in order, so for most keys the last pair wins. values must hold
     * at least as many entries as enums, or the loop fails with an out-of-bounds index. Keys whose
     * effects interlock (4, 8 and 116; 114 and 123; 206, 207 and 208) depend on that order, as
     * noted at each case.
     */
    public void onCallConfig(int[] enums, int[] values) {
        for (int i = 0; i < enums.length; i++) {
            int cfgID = enums[i];
            int cfgVal = values[i];
            Logger2.v(TAG, "[net-adapter]key:" + cfgID + " -> value:" + cfgVal);
            switch (cfgID) {
                case 200:
                    // Boolean keys 200 to 204 are enabled only by exactly 1; 0, 2 or a negative
                    // value all disable them.
                    SdkEnvironment.CONFIG.key200Enabled = cfgVal == 1;
                    break;
                case 201:
                    SdkEnvironment.CONFIG.key201Enabled = cfgVal == 1;
                    break;
                case 202:
                    SdkEnvironment.CONFIG.key202Enabled = cfgVal == 1;
                    break;
                case 203:
                    SdkEnvironment.CONFIG.key203Enabled = cfgVal == 1;
                    break;
                case 204:
                    SdkEnvironment.CONFIG.key204Enabled = cfgVal == 1;
                    break;
                case 205:
                    // Only the low 8 bits survive the byte cast, so 300 is stored as 44 and 128 as
                    // -128.
                    SdkEnvironment.CONFIG.key205Value = (byte) cfgVal;
                    break;
                case 215:
                    // Inverted sense: only a value of 0 sets this flag, and any other value clears
                    // it.
                    SdkEnvironment.CONFIG.key215Disabled = cfgVal == 0;
                    break;

                case 101:
                    // The accepted range is 0 to 111 inclusive; anything outside it stores 0 and
                    // raises the out-of-range flag instead of keeping a truncated byte.
                    if (cfgVal >= 0 && cfgVal <= 111) {
                        SdkEnvironment.CONFIG.key101Value = (byte) cfgVal;
                        SdkEnvironment.CONFIG.key101OutOfRange = false;
                    } else {
                        SdkEnvironment.CONFIG.key101Value = 0;
                        SdkEnvironment.CONFIG.key101OutOfRange = true;
                    }
                    break;

                case 116:
                    // values above 127 are taken as negative signed bytes
                    cfgVal = (cfgVal > 127) ? (0xffffff00 | cfgVal) : cfgVal;
                    // For example, 200 becomes 0xffffffc8, which is -56 both as an int and after
                    // the byte cast.
                    SdkEnvironment.CONFIG.key116Value = (byte) cfgVal;
                    // Any nonzero value turns off both key 4 and key 8, even when earlier pairs in
                    // the same call set them; a later 4 or 8 pair can turn one back on.
                    if (0 != cfgVal) {
                        SdkEnvironment.CONFIG.key4Enabled = false;
                        SdkEnvironment.CONFIG.key8Enabled = false;
                    }
                    break;

                case 9:
                    // Only 1 selects OpenSL playback; any other value turns it off.
                    AudioParams.inst().setUseOpenslPlay(cfgVal == 1);
                    break;

                case 1:
                    // Keys 1 and 2 feed the same setter and differ only in its first argument, 0
                    // or 1.
                    AudioParams.inst().setAecModeConfig(0, cfgVal);
                    break;

                case 2:
                    AudioParams.inst().setAecModeConfig(1, cfgVal);
                    break;

                case 3:
                    // With 1 the enabled flag is set and the disabled flag cleared, with 0 the
                    // reverse, and with any other value both flags end up false.
                    SdkEnvironment.CONFIG.key3Enabled = (cfgVal == 1);
                    SdkEnvironment.CONFIG.key3Disabled = (cfgVal == 0);
                    break;

                case 4:
                    // Keys 4 and 8 exclude each other: setting one to 1 clears the other, while
                    // setting one to 0 leaves the other as it was.
                    SdkEnvironment.CONFIG.key4Enabled = (cfgVal == 1);
                    if (cfgVal == 1) {
                        SdkEnvironment.CONFIG.key8Enabled = false;
                    }
                    break;

                case 6:
                    SdkEnvironment.CONFIG.key6Value = (byte) cfgVal;
                    break;

                case 8:
                    SdkEnvironment.CONFIG.key8Enabled = (cfgVal == 1);
                    if (cfgVal == 1) {
                        SdkEnvironment.CONFIG.key4Enabled = false;
                    }
                    break;

                case 108:
                    // Only 1 to 49 is stored; 0, negatives and 50 or more leave the previous value
                    // untouched.
                    if (cfgVal > 0 && 50 > cfgVal) {
                        SdkEnvironment.CONFIG.key108Value = (byte) cfgVal;
                    }
                    break;

                case 109:
                    // Same 1 to 49 window as key 108.
                    if (cfgVal > 0 && 50 > cfgVal) {
                        SdkEnvironment.CONFIG.key109Value = (byte) cfgVal;
                    }
                    break;

                case 114:
                    // Any nonzero value requests the reset, but it is forced back off when key 123
                    // has already set a positive audioStartOrder. Together with the check under
                    // key 123, this means 114 and 123 are never both in effect, whichever arrives
                    // first.
                    SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = (cfgVal != 0);
                    if (SdkEnvironment.CONFIG.audioStartOrder > 0) {
                        Logger2.w(TAG, "KeyAudioStartOrder received, KeyResetRecorderOnAudioTrackUp ignored.");
                        SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = false;
                    }
                    break;

                case 115:
                    // values above 127 are taken as negative signed bytes
                    cfgVal = (cfgVal > 127) ? (0xffffff00 | cfgVal) : cfgVal;
                    // Same sign extension as key 116, so 255 is stored as -1.
                    SdkEnvironment.CONFIG.key115Value = (byte) cfgVal;
                    break;

                case 121:
                    // Negative means mode -1 and zero means mode 0. A positive value holds four
                    // two-digit parameters, lowest digits first, so 4030201 gives Param0 1, Param1
                    // 2, Param2 3 and Param3 4.
                    if (cfgVal < 0) {
                        SdkEnvironment.CONFIG.key121Mode = -1;
                    } else if (cfgVal > 0) {
                        // parameters are packed as groups of decimal digits
                        SdkEnvironment.CONFIG.key121Mode = 1;
                        SdkEnvironment.CONFIG.key121Param0 = (byte) (cfgVal % 100);
                        SdkEnvironment.CONFIG.key121Param1 = (byte) ((cfgVal / 100) % 100);
                        SdkEnvironment.CONFIG.key121Param2 = (byte) ((cfgVal / 10000) % 100);
                        SdkEnvironment.CONFIG.key121Param3 = (byte) ((cfgVal / 1000000) % 100);
                    } else {
                        SdkEnvironment.CONFIG.key121Mode = 0;
                    }
                    break;

                case 122:
                    if (cfgVal < 0) {
                        SdkEnvironment.CONFIG.openslRecordMode = -1;
                    } else if (cfgVal > 0) {
                        Logger2.v("AudioRecordThread", "Server requires to use opensl record");
                        // parameters are packed as groups of decimal digits
                        SdkEnvironment.CONFIG.openslRecordMode = 1;
                        SdkEnvironment.CONFIG.openslRecordParam0 = (byte) (cfgVal % 100);
                        SdkEnvironment.CONFIG.openslRecordParam1 = (byte) ((cfgVal / 100) % 100);
                        SdkEnvironment.CONFIG.openslRecordParam2 = (byte) ((cfgVal / 10000) % 100);
                        // Unlike key 121, the last parameter keeps only one digit, so 12030201
                        // yields Param3 2 rather than 12.
                        SdkEnvironment.CONFIG.openslRecordParam3 = (byte) ((cfgVal / 1000000) % 10);
                    } else {
                        SdkEnvironment.CONFIG.openslRecordMode = 0;
                    }
                    break;

                case 123:
                    if (cfgVal > 0) {
                        // A positive order cancels resetRecorderOnAudioTrackUp, mirroring the
                        // check under key 114; zero or negative stores 0 and leaves that flag
                        // alone.
                        SdkEnvironment.CONFIG.audioStartOrder = cfgVal;
                        if (SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp) {
                            Logger2.w(TAG, "KeyAudioStartOrder received, KeyResetRecorderOnAudioTrackUp ignored.");
                            SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = false;
                        }
                    } else {
                        SdkEnvironment.CONFIG.audioStartOrder = 0;
                    }
                    break;

                case 124:
                    // Only exactly 1 enables key 124; every other value disables it.
                    if (cfgVal != 1) {
                        SdkEnvironment.CONFIG.key124Enabled = false;
                    } else {
                        SdkEnvironment.CONFIG.key124Enabled = true;
                    }
                    break;

                case 206:
                    // Both configs and keys 207 and 208 are reset before decoding. A 207 or 208
                    // pair placed before 206 in the same arrays is therefore wiped, while one
                    // placed after it survives.
                    SdkEnvironment.CONFIG.videoEncConfig = 0;
                    SdkEnvironment.CONFIG.videoDecConfig = 0;
                    SdkEnvironment.CONFIG.key207Value = 0;
                    SdkEnvironment.CONFIG.key208Value = 0;
                    // Bit 0x1 overrides the others and stores Integer.MIN_VALUE. Otherwise bits
                    // 0x2, 0x4 and 0x8 map to bits 0, 1 and 2, so 0x6 gives videoEncConfig 3.
                    if ((cfgVal & 0x0001) != 0) {
                        SdkEnvironment.CONFIG.videoEncConfig = Integer.MIN_VALUE;
                    } else {
                        if ((cfgVal & 0x0002) != 0) {
                            SdkEnvironment.CONFIG.videoEncConfig |= 1;
                        }
                        if ((cfgVal & 0x0004) != 0) {
                            SdkEnvironment.CONFIG.videoEncConfig |= 1 << 1;
                        }
                        if ((cfgVal & 0x0008) != 0) {
                            SdkEnvironment.CONFIG.videoEncConfig |= 1 << 2;
                        }
                    }
                    // The decoder half uses the same layout shifted up 16 bits, plus 0x100000
                    // mapped to bit 30; for example, 0x0A0000 gives 1 | 4 = 5.
                    if ((cfgVal & 0x010000) != 0) {
                        SdkEnvironment.CONFIG.videoDecConfig = Integer.MIN_VALUE;
                    } else {
                        if ((cfgVal & 0x020000) != 0) {
                            SdkEnvironment.CONFIG.videoDecConfig |= 1;
                        }
                        if ((cfgVal & 0x040000) != 0) {
                            SdkEnvironment.CONFIG.videoDecConfig |= 1 << 1;
                        }
                        if ((cfgVal & 0x080000) != 0) {
                            SdkEnvironment.CONFIG.videoDecConfig |= 1 << 2;
                        }
                        if ((cfgVal & 0x100000) != 0) {
                            SdkEnvironment.CONFIG.videoDecConfig |= 1 << 30;
                        }
                    }
                    Logger2.i("yy-audio", "VIDEO_CONFIG: ENC:" + SdkEnvironment.CONFIG.videoEncConfig + ", DEC:" + SdkEnvironment.CONFIG.videoDecConfig);
                    break;

                case 207:
                    // Stored as given; whether it survives depends on its position relative to a
                    // 206 pair in the same call.
                    SdkEnvironment.CONFIG.key207Value = cfgVal;
                    break;

                case 208:
                    SdkEnvironment.CONFIG.key208Value = cfgVal;
                    break;

                default:
                    // Other keys are looked up in AudioParams.mMap and passed on with their mapped
                    // index; keys missing from the map are ignored apart from the log line.
                    if (AudioParams.mMap.get(cfgID) != null) {
                        AudioParams.inst().setParamsFromIndex(AudioParams.mMap.get(cfgID), cfgVal);
                    }
                    break;
            }
        }
        // Applied once after the whole batch, so listeners see the combined result rather than
        // each intermediate key; the audio engine is then asked to re-check the new server config.
        SdkEnvironment.CONFIG.applyConfig();
        SdkEnvironment.CONFIG.notifyConfigChanged();

        AudioEngine.getInstance().checkServerConfig();
    }

    public native void yymedia_set_local_vad_config(int type, int value);
    public native void yymedia_set_vad_config(int type, int value);

    public native void yymedia_mute_me(boolean muted);

    /**
     * Runs the same decoding as onCallConfig, including the apply and notify steps, with an extra
     * log line.
     */
    public void setCallConfig(int[] enums, int[] values) {
        Logger2.v("AudioMicTest", "setCallConfig");
        onCallConfig(enums, values);
    }

    /**
     * Only key 4130 is recognized here, and other keys are logged and skipped. Unlike
     * onCallConfig, this ends after the apply and notify steps, without calling
     * AudioEngine.checkServerConfig.
     */
    public void onMediaParams(int[] enums, int[] values) {
        for (int i = 0; i < enums.length; i++) {
            int cfgID = enums[i];
            int cfgVal = values[i];
            Logger2.v(TAG, "[mediaparams]key:" + cfgID + " -> value:" + cfgVal);
            switch (cfgID) {
                case 4130:
                    SdkEnvironment.CONFIG.key4130Value = cfgVal;
                    break;
            }
        }

        SdkEnvironment.CONFIG.applyConfig();
        SdkEnvironment.CONFIG.notifyConfigChanged();
    }

    public native void yymedia_set_new_encoder_type(int type);
    public native void yymedia_enable_app_cong_avoid(boolean enable);
    public native void yymedia_enable_new_rs(boolean enable);
    public native void yymedia_setFixCompactHeader(boolean enable);

    public native void yymedia_set_use_stereo_player(boolean enable);
    public native void yymedia_mute_player(boolean enable);

    public native void yymedia_enable_peer_alive_check(boolean enable, int seconds);

    public native void yymedia_enable_any_frame(boolean enable);
    public native void yymedia_enable_multiframe_switch(boolean enable);
    public native void yymedia_enable_support_fast_mode(boolean enable);
    public native boolean yymedia_is_fast_mode_enable();

    public native void yymedia_set_seat_uids(int[] uids);
    public native void yymedia_set_machine_info(byte[] information, byte[] buffer);

    public native void yymedia_start();
    public native void yymedia_stop();

    public native void yymedia_start_capture();
    public native void yymedia_stop_capture();
    public native boolean yymedia_is_in_p2p_mode();

    /**
     * Translates the native result code into a status code for the listener; for example, 0
     * becomes 901, which MediaConnStatusRelay uses to mark the engine connected. Codes 8, 10, 13,
     * 14, negatives and anything above 19 have no mapping and are only logged.
     */
    public void onMsgCallBack(int error) {
        if (mMediaConnStatusListener == null) {
            Logger2.v(TAG, "mMediaConnStatusListener empty");
            return;
        }

        switch (error) {
            case 0:
                mMediaConnStatusListener.onConnStatus(901);
                break;
            case 1:
                mMediaConnStatusListener.onConnStatus(902);
                break;
            case 2:
                mMediaConnStatusListener.onConnStatus(903);
                break;
            case 3:
                mMediaConnStatusListener.onConnStatus(904);
                break;
            case 4:
                mMediaConnStatusListener.onConnStatus(909);
                break;
            case 5:
                mMediaConnStatusListener.onConnStatus(910);
                break;
            case 6:
                mMediaConnStatusListener.onConnStatus(911);
                break;
            case 7:
                // Code 7 becomes 920, which MediaConnStatusRelay hands to the reget listener
                // instead of dispatching it.
                mMediaConnStatusListener.onConnStatus(920);
                break;
            case 9:
                mMediaConnStatusListener.onConnStatus(912);
                break;
            case 11:
                mMediaConnStatusListener.onConnStatus(905);
                break;
            case 12:
                mMediaConnStatusListener.onConnStatus(906);
                break;
            case 15:
                mMediaConnStatusListener.onConnStatus(913);
                break;
            case 16:
                mMediaConnStatusListener.onConnStatus(915);
                break;
            case 17:
                mMediaConnStatusListener.onConnStatus(916);
                break;
            case 18:
                mMediaConnStatusListener.onConnStatus(917);
                break;
            case 19:
                mMediaConnStatusListener.onConnStatus(918);
                break;
            default:
                Logger2.v(TAG, "unrecognized error msg=" + error);
        }
    }

    /**
     * Forwarded as command 4; like the other event callbacks below, it is dropped when no
     * MediaEngine has been set.
     */
    public void onLocalSpeakVol(int volLevel) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(4, volLevel);
        }
    }

    public native void yymedia_add_dtmf_event(byte event);

    public void onRingtoneCompletion() {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(5);
        }
    }

    public native void yymedia_play_ringtone(byte[] bytes, boolean looping);
    public native void yymedia_stop_play_ringtone();

    public void onKaraokePlayerStart(int intro) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(6, intro);
        }
    }

    public void onKaraokePlayerStop(int accomp) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(7, accomp);
        }
    }

    public native void yymedia_start_karaoke(String karaokeFile);
    public native void yymedia_add_karaoke_sound_effect(String karaokeSoundEffect);
    public native void yymedia_stop_karaoke();
    public native void yymedia_pause_karaoke();
    public native void yymedia_resume_karaoke();
    public native int yymedia_get_karaoke_current_play_position();
    public native int yymedia_set_karaoke_current_play_position(int position);
    public native int yymedia_get_karaoke_file_duration();
    public native void yymedia_play_sound_effect_file(String soundEffectFile);

    public native void yymedia_get_fast_stat(int[] fastStat);

    public void onStatEvent(int eventCode, float pValue) {
        if (mMediaInterface != null) {
            // Command 8 carries both the event code and the float value to the engine.
            mMediaInterface.dispatchCommand(8, eventCode, pValue);
        }
    }

    public native int yymedia_get_total_bytes_write();
    public native int yymedia_get_total_bytes_read();
    public native int yymedia_get_bytes_write();
    public native int yymedia_get_bytes_read();
    public native int yymedia_get_bytes_write_per_second();
    public native int yymedia_get_bytes_read_per_second();

    public native void yymedia_pause_media();
    public native void yymedia_resume_media();
    public native int yymedia_enable_audio_loop(boolean enable);

    public native void yymedia_enable_mic_test(boolean enable);

    public native void yymedia_get_audio_play_stat(int[] statData);
    public native void yymedia_get_audio_send_stat(int[] statData);

    public native byte[] yymedia_get_version();
    public native int yymedia_get_version_code();
    public native byte[] yymedia_get_version_tag();
    public native void yymedia_enable_app_rs(boolean enable);
    public native boolean yymedia_is_rs_enable();
    public native int yymedia_get_statistics_data_by_type(int type);
    public native int yymedia_get_rtt();
    public native int yymedia_get_play_loss_rate();
    public native void yymedia_stop_statistics();

    public native int yymedia_get_rttMs();
    public native int yymedia_get_rttRs();

    public native int yymedia_get_mic_max_volume();
    public native int yymedia_get_mic_min_volume();
    public native int yymedia_get_mic_volume();
    public native void yymedia_set_mic_volume(int volume);
    public native int yymedia_get_karaoke_max_volume();
    public native int yymedia_get_karaoke_min_volume();
    public native int yymedia_get_karaoke_volume();
    public native void yymedia_set_karaoke_volume(int volume);
    public native int yymedia_get_voice_broken_count();
    public native int yymedia_get_voice_broken_time();

    public native void yymedia_set_is_caller(boolean isCaller);

    public native void yymedia_set_call_accepted(boolean accepted);

    public native void yymedia_send_callee_answered();

    public native void yymedia_set_is_group_call(boolean isGroup);
    public native void yymedia_set_volume_level(int volumeLevel);
    public native void yymedia_set_max_player_count(int maxPlayerCount);
    public native void yymedia_enable_voip_call(boolean enable);

    public native void yymedia_update_localIp(int ip);

    public native void yymedia_enable_agc(boolean enabled);
    public native void yymedia_enable_reverb(boolean enabled);
    public native void yymedia_enable_p2p(boolean enable, boolean notify);

    public native void yymedia_switch_to_speaker(boolean isSpeaker);
    public native void yymedia_pause_media_from_server(int uid, int actId, int[] parameters, int[] objects);
    public native void yymedia_resume_media_from_server(int uid, int actId, int[] parameters, int[] objects);

    public native void yymedia_set_jitter_mode(int mode);
    public native void yymedia_set_debug_mode(boolean enabled);
    public native void yymedia_enable_send_double_voice(boolean enable);
    public native void yymedia_enable_compact_voice_header(boolean enable);
    /**
     * Changes the priority of the calling thread. Returns false only when the platform throws
     * SecurityException; other exceptions, such as one for an out-of-range priority, still
     * propagate.
     */
    public boolean setThreadPriority(int pri) {
        boolean success = true;
        try {
            Process.setThreadPriority(pri);
        } catch (SecurityException e) {
            Logger2.v(TAG, "permission denied.");
            success = false;
        }
        return success;
    }

    public void onCallerFeeUseoutCallBack(int actId, int argc) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(10, actId, argc);
        }
    }

    /**
     * Returns 0 when no engine or no monitor is available, so callers see 0 before setup as well.
     */
    public int getMemoryUsage() {
        if (mMediaInterface != null) {
            PerformanceMonitor monitor = mMediaInterface.getAudioMonitor();
            if (monitor != null) {
                return monitor.getMemoryUsage();
            }
        }
        return 0;
    }

    /**
     * Delegates to PerformanceMonitor.getCpuUsage, which clears the recorded peak, so each call
     * reports the load since the previous call and two calls in a row can differ.
     */
    public int getCPUUsage() {
        if (mMediaInterface != null) {
            PerformanceMonitor monitor = mMediaInterface.getAudioMonitor();
            if (monitor != null) {
                return monitor.getCpuUsage();
            }
        }
        return 0;
    }

    /**
     * Command 2 carries the whole uid array with the index of the current speaker; command 9 in
     * onVoiceDetectCallBack uses the same shape.
     */
    public void onSpeakerChange(int[] uids, int speakerIndex) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(2, uids, speakerIndex);
        }
    }

    public void onLocalSpeakChange(int speakType) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(3, speakType);
        }
    }

    public void onVoiceDetectCallBack(int[] uids, int index) {
        if (mMediaInterface != null) {
            mMediaInterface.dispatchCommand(9, uids, index);
        }
    }

}
