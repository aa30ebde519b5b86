/*
 * Times one home page load per begin(). end() reports success with the stopped duration, while the
 * timeout path in getElapsed reports failure with the elapsed time. Both report paths unregister
 * the connectivity listener, but a connectivity change only stops the timer.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

/**
 * com.garvato.core.statistic.HomeFragmentLoadSampling
 * <p/>
 * 首页加载采样：
 * 超过30s统计为失败，30s内正常加载完成，统计为成功，期间网络变化则取消本次采样。
 * <p/>
 *
 * @see BaseSampling
 */
public class HomeFragmentLoadSampling extends BaseSampling implements IConnectivityClient {
    /**
     * Gson serializes these fields into the report as "dur" and "succ".
     */
    @Expose@SerializedName("dur")
    private long duration;
    @Expose
    @SerializedName("succ")
    private int success;

    @Override
    protected String getEventName() {
        return "main_load";
    }

    public void begin() {
        duration = 0;
        startWithTimeout(30 * 1000, true);
        CoreManager.addClient(this);
    }

    public void end() {
        if (isRunning()) {
            success = 1;
            duration = stop();
            report();
            CoreManager.removeClient(this);
        }
    }

    public void cancel() {
        // Stops and unregisters without reporting, whether or not a sample is running.
        stop();
        CoreManager.removeClient(this);
    }

    /**
     * 30s超时时按失败上报,不返回时间
     */
    @Override
    protected long getElapsed() {
        // Reports only while isRunning() holds; 0 is returned in place of an elapsed time.
        boolean isRunning = isRunning();
        if (isRunning) {
            success = 0;
            duration = super.getElapsed();
            report();
            CoreManager.removeClient(this);
        }
        return 0;
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        if (isRunning()) {
            stop();
        }
    }
}
