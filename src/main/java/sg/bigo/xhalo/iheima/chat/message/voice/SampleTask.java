/*
 * Runnable that hands each run to the recorder's amplitude sampling, which posts this task again
 * to keep sampling going.
 */
package sg.bigo.xhalo.iheima.chat.message.voice;

/**
 * Task to sampling audio amplitude periodically.
 */
class SampleTask implements Runnable {
    final VoiceRecorder voiceRecorder;

    SampleTask(VoiceRecorder voiceRecorder) {
        this.voiceRecorder = voiceRecorder;
    }

    @Override
    public void run() {
        voiceRecorder.sampleAmplitude();
    }
}
