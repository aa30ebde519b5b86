package com.lorlator.mobile.audio;

/**
 * Posted when the recorder failed (status 912) while its start was still held for the server's
 * settings. If the settings have not arrived by the time this runs, the hold ends and the held
 * failure is reported after all.
 */
class RecordRestartTask implements Runnable {
    final AudioEngine engine;

    RecordRestartTask(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        boolean replay = false;
        // Tested and cleared under recordStartPending, so the held failure is taken at most once.
        synchronized (this.engine.recordStartPending) {
            if (this.engine.restartPending) {
                this.engine.restartPending = false;
                replay = true;
            }
        }
        if (replay) {
            // Reported after the lock is released.
            this.engine.notifyRecorderStatus(912);
        }
    }
}
