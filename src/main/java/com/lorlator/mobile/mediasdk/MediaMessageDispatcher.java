/*
 * Delivers media events to app listeners on its own HandlerThread. sendMessage wraps a command
 * number and its arguments in a Message, and the Messenger posts it to IncomingHandler.
 * handleMessage then unpacks the arguments for that command and calls the matching listener if one
 * is set. The listener fields are volatile because the package-private setters may run on any
 * thread, while only the handler thread reads them. shutdown stops and joins the thread and clears
 * every listener, after which sendMessage rejects new commands.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lorlator.mobile.util.Logger2;

public class MediaMessageDispatcher {
    private Messenger messenger = null;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Volatile so a shutdown on one thread is seen by senders on other threads.
     */
    private volatile boolean shutDown = false;

    private volatile YYMediaApi.MediaReadyListener connectionListener = null;
    private volatile YYMediaApi.SpeakerChangeListener speakerChangeListener = null;
    private volatile YYMediaApi.LocalSpeakChangeListener localSpeakerListener = null;
    private volatile YYMediaApi.LocalSpeakVolListener localVolListener = null;
    private volatile YYMediaApi.CompletionListener ringtoneListener = null;
    private volatile YYMediaApi.KaraokePlayerStatusListener karaokeListener = null;
    private volatile YYMediaApi.LevelListener statListener = null;
    private volatile YYMediaApi.ProgressListener voiceDetectListener = null;
    private volatile YYMediaApi.NetworkStatListener callerFeeListener = null;


    /**
     * The thread is started before its looper is requested, since getLooper() on an unstarted
     * HandlerThread does not return a usable looper.
     */
    MediaMessageDispatcher(){

        shutDown = false;
        handlerThread = new HandlerThread("YYMedia Handler Thread");
        handlerThread.start();

        handler = new IncomingHandler(handlerThread.getLooper());
        messenger = new Messenger(handler);
    }

    // Event logging is disabled.
    private void logEvent(String message){
    }

    /**
     * Returns false only once shutdown() has run; on other paths it returns true.
     */
    public boolean sendMessage(int cmd, Object... args){
        if(shutDown){
            Logger2.error("MediaMessageHandler", "already shuted down");
            return false;
        }else{
            // The varargs array becomes msg.obj, and handleMessage casts it back to Object[]; e.g.
            // sendMessage(1, 920) arrives as args[0] == 920 for case 1.
            Message msg = Message.obtain(null, cmd, args);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                Logger2.error("MediaMessageHandler", String.format("send event failed, cmd=%u, args=%s", cmd, args));
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * The flag makes repeat calls do nothing. quit() then join() ensures the handler thread has
     * stopped before listeners are cleared; an interrupted join still goes on to clear them.
     */
    public void shutdown(){
        if(!shutDown){
            logEvent("shutdown +");
            shutDown = true;
            handlerThread.quit();
            try {
                handlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setConnectionListener(null);
            setSpeakerChangeListener(null);
            setLocalSpeakerListener(null);
            setLocalVolListener(null);
            setRingtoneListener(null);
            setKaraokeListener(null);
            setStatListener(null);
            setVoiceDetectListener(null);
            setCallerFeeListener(null);
            logEvent("shutdown -");
        }
    }

    void setConnectionListener(YYMediaApi.MediaReadyListener connectionListener){
        this.connectionListener = connectionListener;
    }

    void setSpeakerChangeListener(YYMediaApi.SpeakerChangeListener speakerChangeListener) {
        this.speakerChangeListener = speakerChangeListener;
    }

    void setLocalSpeakerListener(YYMediaApi.LocalSpeakChangeListener localSpeakerListener) {
        this.localSpeakerListener = localSpeakerListener;
    }

    void setLocalVolListener(YYMediaApi.LocalSpeakVolListener listener){
        localVolListener = listener;
    }

    void setRingtoneListener(YYMediaApi.CompletionListener listener){
        ringtoneListener = listener;
    }

    void setKaraokeListener(YYMediaApi.KaraokePlayerStatusListener listener){
        karaokeListener = listener;
    }

    void setStatListener(YYMediaApi.LevelListener statListener) {
        this.statListener = statListener;
    }

    void setVoiceDetectListener(YYMediaApi.ProgressListener listener){
        voiceDetectListener = listener;
    }

    void setCallerFeeListener(YYMediaApi.NetworkStatListener callerFeeListener) {
        this.callerFeeListener = callerFeeListener;
    }

    private class IncomingHandler extends Handler {

        IncomingHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int cmd = msg.what;
            // Each command expects a fixed shape: 1, 3, 4, 6 and 7 take one Integer; 2 and 9 take
            // int[] plus Integer count; 8 takes Integer plus Float; 10 takes two Integers; 5 takes
            // none. Other shapes throw ClassCastException on this thread.
            Object[] args = (Object[])msg.obj;

            switch (cmd){

                case 1:{
                    int cstatus = (Integer)args[0];
                    logEvent("MSG_OF_MEDIA_CONNECTION_STATUS_LISTENER connStatus:" + cstatus);
                    // Each case copies the volatile field to a local first, so a concurrent set to
                    // null between the check and the call cannot cause a NullPointerException.
                    YYMediaApi.MediaReadyListener action = connectionListener;
                    if(action != null){
                        action.onConnStatus(cstatus);
                    }
                    break;
                }

                case 2:{
                    int[] uids = (int[])args[0];
                    int count = (Integer)args[1];
                    logEvent("MSG_OF_SPEAKER_CHANGE_LISTENER uids:" + formatUids(uids, count));
                    YYMediaApi.SpeakerChangeListener action = speakerChangeListener;
                    if(action != null){
                        action.onSpeakerChange(uids, count);
                    }
                    break;
                }

                case 3:{
                    int state = (Integer)args[0];
                    logEvent("MSG_OF_LOCAL_SPEAKER_CHANGE_LISTENER  speaking:" + state);
                    YYMediaApi.LocalSpeakChangeListener action = localSpeakerListener;
                    if(action != null){
                        action.onLocalSpeakChange(state);
                    }
                    break;
                }

                case 4:{
                    int vol = (Integer)args[0];
                    logEvent("MSG_OF_LOCAL_SPEAK_VOL_LISTENER  vol:" + vol);
                    YYMediaApi.LocalSpeakVolListener action = localVolListener;
                    if(action != null){
                        action.onLocalSpeakVol(vol);
                    }
                    break;
                }

                case 5:{
                    logEvent("MSG_OF_RINGTONE_COMPLETION_LISTENER");
                    YYMediaApi.CompletionListener action = ringtoneListener;
                    if(action != null){
                        action.onCompletion();
                    }
                    break;
                }

                case 6:{
                    int fileLengthInMs = (Integer)args[0];
                    logEvent("MSG_OF_KARAOKE_PLAYER_STATUS_LISTENER_ONSTART fileLengthInMs:" + fileLengthInMs);
                    YYMediaApi.KaraokePlayerStatusListener action = karaokeListener;
                    if(action != null){
                        action.onStart(fileLengthInMs);
                    }
                    break;
                }

                case 7:{
                    int reason = (Integer)args[0];
                    logEvent("MSG_OF_KARAOKE_PLAYER_STATUS_LISTENER_ONSTOP reason:" + reason);
                    YYMediaApi.KaraokePlayerStatusListener action = karaokeListener;
                    if(action != null){
                        action.onStop(reason);
                    }
                    break;
                }

                case 8:{
                    YYMediaApi.LevelInfo info = new YYMediaApi.LevelInfo();
                    // The timestamp is taken when the handler processes the message, not when it
                    // was sent, so queue delay shifts it.
                    info.timestamp = System.currentTimeMillis();
                    info.index = (Integer)args[0];
                    info.value = (Float)args[1];

                    logEvent("MSG_OF_STAT_EVENT_LISTENER time:" + info.timestamp + " type:" + info.index + " value:" + info.value);

                    YYMediaApi.LevelListener action = statListener;
                    if(action != null){
                        action.onStatEvent(info);
                    }
                    break;
                }

                case 9:{
                    int[] uids = (int[])args[0];
                    int count = (Integer)args[1];
                    YYMediaApi.ProgressListener action = voiceDetectListener;
                    logEvent("MSG_OF_VOICE_DETECT_LISTENER:" + formatUids(uids, count));
                    if(action != null){
                        action.onVoiceDetect(uids, count);
                    }
                    break;
                }

                case 10:{
                    int uid = (Integer)args[0];
                    int sid = (Integer)args[1];
                    // Unlike the other cases, this one logs through Logger2 directly instead of
                    // logEvent().
                    Logger2.debug("MediaMessageHandler", "MSG_OF_CALLER_FEE_USEOUT_LISTENER,uid:" + uid + ",sid:" + sid);
                    YYMediaApi.NetworkStatListener action = callerFeeListener;
                    if(action != null){
                        action.onCallerFeeUseOut(uid, sid);
                    }
                    break;
                }

                default:{
                    Logger2.error("MediaMessageHandler", "unrecognized cmd=" + cmd);
                    break;
                }

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Sign-extends, shifts the 32 bits up and shifts them back down logically, leaving the int's
     * unsigned value: -1 gives 0xFFFFFFFF00000000 after the left shift and 4294967295 after the
     * right shift.
     */
    private static long toUnsigned(int input){
        long high = (long)(input >>> 0);
        long result = 0;
        result |= high<<32;
        return result >>>32;
    }

    /**
     * Clamps count to the array length and appends each unsigned uid followed by a comma, e.g.
     * uids {5, -1} with count 3 gives "5,4294967295,".
     */
    private static String formatUids(int[] uids, int count){
        String result = "";
        if(uids.length<= count){
            count = uids.length;
        }

        for (int i = 0; i < count; i++) {
            result += toUnsigned(uids[i]);
            result += ",";
        }

        return result;
    }

}
