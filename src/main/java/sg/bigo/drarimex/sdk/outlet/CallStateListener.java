package sg.bigo.drarimex.sdk.outlet;

/**
 * The audio controls of a call: speaker, microphone and recorder, and the audio mode. setAudioMode
 * takes two flags and returns an int whose meaning is up to the implementor.
 */
public interface CallStateListener { 
    public void disableSpeaker();  
    public void enableSpeaker(); 
    public void muteMic();  
    public void unmuteMic();  
    public boolean isRecorderMuted();  
    public void muteRecorder();  
    public void unmuteRecorder(); 
    public int setAudioMode(final boolean isInner, final boolean isTemp);
}
