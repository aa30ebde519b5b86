package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;

/**
 * How long a login takes: started when the login is sent, ended by its result (reported with the
 * result code), cancelled when the login is given up or the network is gone.
 */
public class LoginTimeStatistic extends BaseSampling {
    @Expose
    @SerializedName("dur")
    private long duration;
    @Expose
    @SerializedName("succ")
    private int success;
    @Expose
    @SerializedName("code")
    private int code;

    @Override
    protected String getEventName() {
        return "login_time";
    }

    /** Ends a running timing and reports it; does nothing when none runs. */
    public void end(boolean succeeded, int resultCode) {
        if (isRunning()) {
            // Kept as 1 or 0, since the sample is sent under "succ" as an int.
            success = succeeded ? 1 : 0;
            code = resultCode;
            // The fields are filled before report() so the sent sample carries this result.
            duration = stop();
            report();
        }
    }

    /** Stops a running timing without reporting it. */
    public void cancel() {
        // Dropping the timing here means a later end() finds nothing running and sends nothing.
        if (isRunning()) {
            stop();
        }
    }
}
