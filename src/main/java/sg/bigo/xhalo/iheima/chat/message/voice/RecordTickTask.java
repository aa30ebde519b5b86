package sg.bigo.xhalo.iheima.chat.message.voice;

/**
 * Task informing timer ticks while recording audio.
 */
class RecordTickTask implements Runnable {
    /**
     * Held strongly, so a posted tick keeps the recorder reachable until it runs or is removed.
     */
    final VoiceRecorder voiceRecorder;

    RecordTickTask(VoiceRecorder voiceRecorder) {
        this.voiceRecorder = voiceRecorder;
    }

    @Override
    public void run() {
        // Runs on the handler thread; onTimerTick posts the next tick itself.
        voiceRecorder.onTimerTick();
    }
}
