/*
 * Samples process CPU time against uptime from CpuStats, turns each pair of samples into a load
 * percentage and keeps the highest one until a caller collects it. run reposts itself on the given
 * Handler every 10 seconds while running is true. getCpuUsage shares the same previous-sample
 * baseline, so each of the two advances it for the other.
 */
package com.lorlator.mobile.audio.performance;

import android.os.Debug;
import android.os.Handler;

import com.lorlator.mobile.util.CpuStats;

public class PerformanceMonitor implements Runnable {

    private CpuStats cpuStats = new CpuStats();
    private long peakCpuUsage = 0L;
    private long prevTime = 0L;
    private long prevCpu = 0L;
    private long curTime = 0L;
    private long curCpu = 0L;
    private boolean running = true;
    private Handler handler = null;

    public PerformanceMonitor(Handler handler) {
        this.handler = handler;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        cpuStats.update();
        // The first run seeds the baseline with the current sample, so it reports a load of 0.
        if (prevTime == 0L) {
            prevTime = cpuStats.uptime;
            prevCpu = cpuStats.cpuTime;
        }

        curTime = cpuStats.uptime;
        curCpu = cpuStats.cpuTime;
        long delta = curTime - prevTime;
        // The load is 100 times the CPU advance over the uptime advance; for example, 250 over
        // 1000 gives 25.
        long cpuLoad = delta == 0L ? 0L : 100L * (curCpu - prevCpu) / delta;
        prevTime = curTime;
        prevCpu = curCpu;
        if (cpuLoad > peakCpuUsage) {
            peakCpuUsage = cpuLoad;
        }
        if (running) {
            handler.postDelayed(this, 10000L);
        }
    }

    public int getCpuUsage() {
        long usage = peakCpuUsage;
        if (peakCpuUsage == 0L) {
            cpuStats.update();
            curTime = cpuStats.uptime;
            curCpu = cpuStats.cpuTime;
            long delta = curTime - prevTime;
            if (delta != 0L) {
                usage = (int) (100L * (curCpu - prevCpu) / delta);
            }
            prevTime = curTime;
            prevCpu = curCpu;
        }
        peakCpuUsage = 0L;
        return (int)usage;
    }

    public int getMemoryUsage() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo.getTotalPss();
    }
}
