/*
 * Calls stopTesting on the held activity when run, so it can be posted to a handler or a view.
 */
package sg.bigo.xhalo.iheima.settings;

class VoiceTestingStopTask implements Runnable {

    final VoiceTestingActivity activity;

    VoiceTestingStopTask(final VoiceTestingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopTesting();
    }
}
