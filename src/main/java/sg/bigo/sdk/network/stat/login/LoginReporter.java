package sg.bigo.sdk.network.stat.login;

import android.os.SystemClock;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Follows the stages of one sign-in (1 start, 2 LBS connected, 3 cookie got, 4 login sent, 5 linkd
 * connected) with the time each was reached, for the login report.
 */
public final class LoginReporter {
    private static final LoginReporter INSTANCE = new LoginReporter();

    private int stage;
    private long startTime;
    private final long[] stageTimes = new long[8];

    private LoginReporter() {
    }

    public static LoginReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setStage(int stage) {
        long now = SystemClock.elapsedRealtime();
        // A stage of 1 or lower, or any stage before a start was recorded, restarts the clock, so
        // every stage time counts from the latest start. Setting stage 1 twice makes the second
        // call the new zero.
        if (stage <= 1 || startTime == 0) {
            startTime = now;
        }
        this.stage = stage;
        // Stages outside 0 to 7 are still logged and kept as the current stage, but get no time.
        if (stage >= 0 && stage < stageTimes.length) {
            stageTimes[stage] = now - startTime;
        }
        SvcLog.info("LoginReporter", "login stage " + stage + " after " + (now - startTime) + "ms");
    }

    public synchronized int getStage() {
        return stage;
    }

    /** Milliseconds from the start to stage, 0 when it was not reached. */
    public synchronized long getStageTime(int stage) {
        return stage >= 0 && stage < stageTimes.length ? stageTimes[stage] : 0;
    }
}
