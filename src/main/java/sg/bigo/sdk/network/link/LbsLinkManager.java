/*
 * Runs a timed race of connection attempts to LBS servers, keeps the first link that connects as
 * the one current link, and serves as a Connection for sending and for routing incoming packets by
 * uri to registered listeners. connect() starts the inner ConnectTask on the shared request
 * handler. Each run of the task performs one step and reposts itself after a delay. The steps are
 * DNS resolution, the last successful address, resolved or configured addresses on rotating ports,
 * port 80, the stored default addresses, and a proxy. Links report back through onConnected and
 * onError: the first connected link becomes currentLink under lock, and the task closes the other
 * pending links and reports success to the state listener. When the steps run out or the network
 * is gone, the task reports failure and discards its pending links.
 */
package sg.bigo.sdk.network.link;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import sg.bigo.sdk.network.common.SeqGenerator;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.sdk.network.util.NetworkStatusMonitor;
import sg.bigo.sdk.network.keyexchange.KeyExchangeManager;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.ReportRecord;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;
import sg.bigo.svcapi.log.SvcLog;

/**
 * Acts both as the Connection that callers use and as the PacketListener that the current link is
 * given through attach.
 */
public class LbsLinkManager implements Connection, PacketListener
{

    /**
     * A single instance, connectTask, is reused across attempts. start2 resets the per-attempt
     * state, each run executes the step chosen by stepIndex and reposts itself, and reset ends the
     * attempt.
     */
    class ConnectTask implements Runnable {
        /**
         * Links opened by the steps that have not yet connected or failed. It is guarded by its
         * own monitor because steps and link callbacks both change it, and reset closes whatever
         * is still in it.
         */
        final ArrayList<Link> pendingLinks = new ArrayList<Link>();
        /**
         * Passed into the connect-time report; captureNetworkInfo clears it at every start.
         */
        String ssid;
        private boolean running = false;
        /**
         * Index of the next step to run. The mobile sequence uses 0 to 6 and the other sequence
         * uses 0 to 4; any higher value ends the attempt with failure.
         */
        private int stepIndex = 0;
        /**
         * Network type id captured at start. Together with mobileType it picks the step sequence
         * in run.
         */
        private int wifiKind;
        /**
         * Operator type captured at start. It selects which mobile host the mode 1 steps use.
         */
        private int mobileType;
        /**
         * Delay between steps in milliseconds, as postDelayed expects. It is taken from
         * DeviceInfoUtils.getTimeoutForType for the captured network type.
         */
        private int mobileSubtype;
        /**
         * Key under which the last successful address is loaded and saved, so each network
         * description keeps its own remembered server.
         */
        private String carrierName;
        /**
         * Wall-clock start time, used only by reportConnectTime.
         */
        private long startTime;
        /**
         * Monotonic start and end stamps for getUseTime. endedAt stays 0 until notifyResult sets
         * it.
         */
        private long startedAt = 0;
        private long endedAt = 0;

        /**
         * Resolved address lists, null until set. Every step that reads one either falls back to
         * resolveHost or skips that server when it is null. Neither captureNetworkInfo nor reset
         * clears them, so a later attempt can use lists left by an earlier one.
         */
        ArrayList<InetAddress> directAddrs = null;
        ArrayList<InetAddress> backupAddrs = null;
        ArrayList<InetAddress> fallbackAddrs = null;
        ArrayList<InetAddress> extraAddrs = null;

        /**
         * Snapshots the network and clocks once per attempt. Every step then works from this
         * snapshot; the only live check is the network availability test at the top of run.
         */
        private void captureNetworkInfo(){
            // 保存网络统计信息
            stepIndex = 0;
            startedAt = SystemClock.elapsedRealtime();
            endedAt = 0;

            // 记录网络类型
            wifiKind = DeviceInfoUtils.getNetworkTypeId(context);
            mobileType = DeviceInfoUtils.getOperatorType(context);
            mobileSubtype = DeviceInfoUtils.getTimeoutForType(wifiKind);
            carrierName = DeviceInfoUtils.describeNetwork(context, wifiKind, mobileType);

            // 用于统计时间
            startTime = System.currentTimeMillis();
            ssid = null;
        }

        /**
         * Does nothing while an attempt is running or once a link is connected. The first step is
         * posted rather than called, so every step runs on the handler thread.
         */
        public synchronized void start2(){
            // 开始dns解析
            if(!running && !isConnected()) {
                // dns解析中
                running = true;
                // 记录网络类型和开始时间
                captureNetworkInfo();
                // 开始连接任务
                handler.post(this);
            }
        }

        /**
         * Drops the queued next step of this task, then posts a StopTask holding this task on the
         * same handler. Whatever StopTask does therefore runs on the handler thread after work
         * already queued there.
         */
        public synchronized void stop() {
            // 停止dns解析和连接
            handler.removeCallbacks(this);
            handler.post(new StopTask(this));
        }

        /**
         * Called from onConnected while lock is held, for the link that just became current. The
         * link counts only if it was still in pendingLinks. Removing it decides success: the
         * address is saved for this carrier, the next step is cancelled, success is reported if
         * still running, and reset closes the remaining pending links.
         */
        public synchronized void onLinkConnected(Link link) {
            boolean wasPending;
            synchronized (pendingLinks) {
                wasPending = pendingLinks.remove(link);
            }

            if(wasPending) {
                // A link that connected but reports a proxy error only resets the proxy manager,
                // and its address is not saved.
                if (link.isProxyError()) {
                    ProxyManager.getInstance().reset();
                } else {
                    InetSocketAddress addr = link.getRemoteAddress();
                    saveSuccessAddress(carrierName, addr);
                    // A success on port 80 resets the proxy manager and refreshes it if it is then
                    // not ready.
                    if (addr.getPort() == 80) {
                        ProxyManager.getInstance().reset();
                        if (!ProxyManager.getInstance().isReady()) {
                            ProxyManager.getInstance().refresh();
                        }
                    }
                }

                // Cancels the next scheduled step before reset, so no further links are opened for
                // this attempt.
                handler.removeCallbacks(this);

                // The running check keeps a result from being reported twice for one attempt.
                if (isRunning()) {
                    notifyResult(true);
                }

                reset();

                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask exit by connected");
            } else {
                NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask status error");
            }
        }

        /**
         * Only removes the link from pendingLinks. A failure never ends the attempt early; the
         * timed steps go on until one connects or they run out.
         */
        public void onLinkFailed(Link link) {
            // 建立连接后出现错误
            synchronized (pendingLinks) {
                pendingLinks.remove(link);
            }
        }

        public synchronized boolean isRunning() {
            return running;
        }

        /**
         * Milliseconds from start2 to the result. Example: startedAt 1000 and endedAt 3500 give
         * 2500. Before a result it is negative, because endedAt is 0.
         */
        public long getUseTime(){
            return endedAt - startedAt;
        }

        /**
         * One callback shared by every resolveAsync call this task makes.
         */
        private AddressCallback cb = new ResolveCallback(this);

        @Override
        public void run() {
            // Checked at every step, so losing the network ends the attempt at the next tick with
            // a failure result and closes the pending links.
            if (!DeviceInfoUtils.isNetworkAvailable(context)) {
                synchronized (this) {
                    if (isRunning()) {
                        notifyResult(false);
                    }

                    reset();
                }

                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask exit by network unavailable");
                return;
            }

            // The mobile sequence runs only when wifiKind is not 1 and mobileType is not 0; every
            // other case runs the second sequence.
            boolean isMobile = (wifiKind != 1) && (mobileType != 0);

            if (isMobile) {
                // Each branch runs one step, advances stepIndex and reposts this task. stepIndex
                // only grows, so no step repeats within an attempt.
                if (stepIndex == 0) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep0");
                    checkMobileStep0();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 1) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep1");
                    checkMobileStep1();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 2) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep2");
                    checkMobileStep2();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 3) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep3");
                    checkMobileStep3();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 4) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep4");
                    checkMobileStep4();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 5) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep5");
                    checkMobileStep5();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 6) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep6");
                    checkMobileStep6();
                    stepIndex++;

                    // The last mobile step waits four delays. With a 2000 ms delay, steps 0 to 6
                    // fire at 0, 2000, …, 12000 ms and failure comes at 20000 ms, ten delays in
                    // all.
                    handler.postDelayed(this, mobileSubtype * 4);
                } else {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep7");
                    synchronized (this) {
                        if (isRunning()) {
                            notifyResult(false);
                            reportConnectTime();
                        }

                        reset();
                    }
                }
            } else {
                if (stepIndex == 0) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep0");
                    checkWifiStep0();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 1) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep1");
                    checkWifiStep1();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 2) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep2");
                    checkWifiStep2();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 3) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep3");
                    checkWifiStep3();
                    stepIndex++;

                    handler.postDelayed(this, mobileSubtype);
                } else if (stepIndex == 4) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep4");
                    checkWifiStep4();
                    stepIndex++;

                    // The last step of this sequence waits six delays. Step 4 fires at four
                    // delays, so failure also comes at ten delays, for example 20000 ms with a
                    // 2000 ms delay.
                    handler.postDelayed(this, mobileSubtype * 6);
                } else {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep5");
                    synchronized (this) {
                        if (isRunning()) {
                            notifyResult(false);
                            reportConnectTime();
                        }

                        reset();
                    }
                }
            }
        }

        /**
         * Clears running first, so isRunning checks made after this see the attempt as ended.
         * Pending links are closed with false, unlike the close(true) used on the current link.
         * The posted step is not removed here, so callers that must stop further steps remove it
         * themselves, as onLinkConnected does.
         */
        final void reset() {
            this.running = false;
            // 丢弃连接
            synchronized (pendingLinks) {
                for (Link l : pendingLinks) {
                    if (l != null)
                        l.close(false);
                }
                pendingLinks.clear();
            }
        }

        /**
         * Stamps endedAt so that getUseTime covers the span from start2 to this result, then
         * informs stateListener.
         */
        private void notifyResult(boolean result){
            endedAt = SystemClock.elapsedRealtime();
            stateListener.onConnectResult(result);
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask result: " + result + " useTime: " + getUseTime());
        }

        /**
         * Uses wall-clock startTime. A span below 0, which happens if the clock moved back, or
         * above 60000 ms is dropped. Example: 45000 ms is reported and 61000 ms is not. The span
         * only decides whether to report; the record carries startTime and ssid.
         */
        private void reportConnectTime(){
            // 统计连接时间并上报
            if(serviceConfig.getStatConfig().isEnabled()) {
                long curTime = System.currentTimeMillis();
                long usedTime = curTime - this.startTime;
                if (usedTime < 0 || usedTime > 60 * 1000) {
                    // ignore invalid value
                    return;
                }

                ReportRecord record = new ReportRecord();
                record.module = 7;
                record.action = 3;
                record.result = 0;
                record.code = 0;
                record.setSsid(this.ssid);
                record.setStartTime(this.startTime);
                linkListener.report(record);
            }
        }

        /**
         * Step 0 only starts DNS resolution. In mode 1 it resolves the one mobile host that
         * matches mobileType 1, 2 or 3, and nothing for other values; otherwise it resolves all
         * three wifi hosts. Each call draws its own port from nextPort.
         */
        private void checkMobileStep0() {
            if(LbsConfig.getInstance().mode == 1) {
                if(mobileType == 1) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost1, cb, nextPort());
                } else if(mobileType == 2) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost2, cb, nextPort());
                } else if(mobileType == 3) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost3, cb, nextPort());
                }
            } else {
                resolveAsync(carrierName, LbsConfig.getInstance().wifiHost1, cb, nextPort());
                resolveAsync(carrierName, LbsConfig.getInstance().wifiHost2, cb, nextPort());
                resolveAsync(carrierName, LbsConfig.getInstance().wifiHost3, cb, nextPort());
            }
        }

        //上次连接成功的地址
        private void checkMobileStep1() {
            // Does nothing when no address has been saved for this carrierName. A saved address
            // keeps its stored port.
            InetSocketAddress addr = getLastSuccessAddress(carrierName);
            if(addr != null) {
                Link link = new Link(context, LbsLinkManager.this);
                // Only links whose open returns true go into pendingLinks, the list that reset
                // later closes.
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Builds one address per server on a port from nextPort: a resolved list when present,
         * otherwise resolveHost on the configured host. Mode 1 pairs directAddrs with mobileHost1,
         * backupAddrs with mobileHost2 and fallbackAddrs with mobileHost3, and uses only the pair
         * for this mobileType. Any other mode tries all three of fallbackAddrs/wifiHost1,
         * backupAddrs/wifiHost2 and extraAddrs/wifiHost3.
         */
        private void checkMobileStep2(){
            ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();
            if(LbsConfig.getInstance().mode == 1){
                if(mobileType == 1){
                    if(directAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(directAddrs), nextPort()));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost1), nextPort()));
                    }
                } else if(mobileType == 2){
                    if(backupAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), nextPort()));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost2), nextPort()));
                    }
                } else if(mobileType == 3) {
                    if(fallbackAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), nextPort()));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost3), nextPort()));
                    }
                }
            } else {
                if(fallbackAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), nextPort()));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost1), nextPort()));
                }

                if(backupAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), nextPort()));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost2), nextPort()));
                }

                if(extraAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), nextPort()));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost3), nextPort()));
                }
            }

            for(final InetSocketAddress addr : addrs){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Chooses the same servers as step 2 but on the fixed port 80. In mode 1 it also starts
         * resolving wifiHost3, the host that step 4 falls back to by name when extraAddrs is null.
         */
        private void checkMobileStep3() {
            if (LbsConfig.getInstance().mode == 1) {
                resolveAsync(carrierName, LbsConfig.getInstance().wifiHost3, cb, nextPort());
            }

            ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();
            if(LbsConfig.getInstance().mode == 1){
                if(mobileType == 1){
                    if(directAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(directAddrs), 80));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost1), 80));
                    }
                } else if(mobileType == 2){
                    if(backupAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), 80));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost2), 80));
                    }
                } else if(mobileType == 3) {
                    if(fallbackAddrs != null){
                        // 解析得到的lbs地址
                        addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), 80));
                    } else {
                        // 配置中的默认地址
                        addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().mobileHost3), 80));
                    }
                }
            } else {
                if(fallbackAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), 80));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost1), 80));
                }

                if(backupAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), 80));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost2), 80));
                }

                if(extraAddrs != null){
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), 80));
                } else {
                    addrs.add(new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost3), 80));
                }
            }

            for(final InetSocketAddress addr : addrs){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Acts only in mode 1. It resolves the two mobile hosts other than the one matching
         * mobileType, then opens one port-80 link to extraAddrs or, if that is null, to the
         * address resolveHost gives for wifiHost3. For an unmatched mobileType nothing is resolved
         * but the link is still opened.
         */
        private void checkMobileStep4() {
            if(LbsConfig.getInstance().mode == 1) {
                if(this.mobileType == 1) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost2, cb, nextPort());
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost3, cb, nextPort());
                } else if(this.mobileType == 2) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost1, cb, nextPort());
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost3, cb, nextPort());
                } else if(this.mobileType == 3) {
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost1, cb, nextPort());
                    resolveAsync(carrierName, LbsConfig.getInstance().mobileHost2, cb, nextPort());
                }

                InetSocketAddress addr;
                if(extraAddrs != null){
                    addr = new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), 80);
                } else {
                    addr = new InetSocketAddress(resolveHost(LbsConfig.getInstance().wifiHost3), 80);
                }

                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Opens a link to every address from getLbsAddresses, each on its own port. It then asks
         * ProxyManager to refresh if not ready, which leaves one delay before step 6 checks
         * isReady.
         */
        private void checkMobileStep5() {
            for(final InetSocketAddress addr : LbsLinkManager.this.getLbsAddresses()){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }

            if(!ProxyManager.getInstance().isReady()){
                ProxyManager.getInstance().refresh();
            }
        }

        /**
         * Skipped entirely unless ProxyManager is ready. It opens one proxied link for each
         * non-null list among directAddrs, backupAddrs and fallbackAddrs, each on a port from
         * nextPort; extraAddrs is not used here.
         */
        private void checkMobileStep6() {
            if(ProxyManager.getInstance().isReady()) {
                ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();

                if (directAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(directAddrs), nextPort()));
                }

                if (backupAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), nextPort()));
                }

                if (fallbackAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), nextPort()));
                }

                ProxyInfo proxy = ProxyManager.getInstance().getProxyInfo();
                for (InetSocketAddress addr : addrs) {
                    Link link = new Link(context, LbsLinkManager.this);
                    if (link.open(addr, proxy)) {
                        synchronized (pendingLinks) {
                            pendingLinks.add(link);
                        }
                    }
                }
            }
        }

        /**
         * Step 0 of this sequence resolves all three wifi hosts, each with its own port.
         */
        private void checkWifiStep0(){
            resolveAsync(carrierName, LbsConfig.getInstance().wifiHost1, cb, nextPort());
            resolveAsync(carrierName, LbsConfig.getInstance().wifiHost2, cb, nextPort());
            resolveAsync(carrierName, LbsConfig.getInstance().wifiHost3, cb, nextPort());
        }

        /**
         * Tries only the resolved lists, skipping any that are null with no configured fallback,
         * plus the carrier's last successful address with its stored port. When nothing has
         * resolved and nothing was saved, no link is opened.
         */
        private void checkWifiStep1() {
            ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();
            if(fallbackAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), nextPort()));
            }

            if(backupAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), nextPort()));
            }

            if(extraAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), nextPort()));
            }

            InetSocketAddress addr = getLastSuccessAddress(carrierName);
            if(addr != null){
                addrs.add(addr);
            }

            for(final InetSocketAddress a : addrs){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(a, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Same lists as step 1 but on port 80, and without the saved address; it opens nothing
         * when all three lists are null.
         */
        private void checkWifiStep2(){
            ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();
            if(fallbackAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), 80));
            }

            if(backupAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), 80));
            }

            if(extraAddrs != null){
                addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), 80));
            }

            for(final InetSocketAddress addr : addrs){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }
        }

        /**
         * Same as mobile step 5: every stored or resolved default address, then a proxy refresh if
         * one is not ready, ahead of the proxy step one delay later.
         */
        private void checkWifiStep3(){
            ArrayList<InetSocketAddress> addrs = LbsLinkManager.this.getLbsAddresses();
            for(final InetSocketAddress addr : addrs){
                Link link = new Link(context, LbsLinkManager.this);
                if(link.open(addr, null)) {
                    synchronized (pendingLinks) {
                        pendingLinks.add(link);
                    }
                }
            }

            if(!ProxyManager.getInstance().isReady()){
                ProxyManager.getInstance().refresh();
            }
        }

        /**
         * Proxy step of this sequence. It runs only when ProxyManager is ready and uses
         * fallbackAddrs, backupAddrs and extraAddrs, each on a port from nextPort.
         */
        private void checkWifiStep4(){
            if(ProxyManager.getInstance().isReady()) {
                ArrayList<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();

                if (fallbackAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(fallbackAddrs), nextPort()));
                }

                if (backupAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(backupAddrs), nextPort()));
                }

                if (extraAddrs != null) {
                    addrs.add(new InetSocketAddress(DeviceInfoUtils.pickInetAddress(extraAddrs), nextPort()));
                }

                ProxyInfo proxy = ProxyManager.getInstance().getProxyInfo();
                for (final InetSocketAddress addr : addrs) {
                    Link link = new Link(context, LbsLinkManager.this);
                    if (link.open(addr, proxy)) {
                        synchronized (pendingLinks) {
                            pendingLinks.add(link);
                        }
                    }
                }
            }
        }
    }



    /**
     * Every ConnectTask step runs on this handler, so the steps of one attempt never overlap one
     * another.
     */
    final Handler handler = ThreadHandlers.getReqHandler();
    final Context context;
    final AppInfo serviceConfig;


    /**
     * Guards currentLink; toString, disconnect, onConnected, onError, isConnected and send all
     * take it.
     */
    private final Object lock = new Object();
    /**
     * The one selected link; null means not connected. onConnected sets it only when it is null,
     * so the first link to connect wins.
     */
    private Link currentLink = null;

    private final LinkStateListener stateListener;
    /**
     * Gets this connection at construction. uri-based sends, touchUri on incoming data and reset
     * on a foreground disconnect all go through it.
     */
    private final KeyExchangeManager sendQueue;
    private final ConnectTask connectTask = new ConnectTask();
    private PushRouter linkListener;
    private final NetworkStatusMonitor netStatus;
    /**
     * Source of nextSeq values.
     */
    private final SeqGenerator seqGenerator = new SeqGenerator();

    public LbsLinkManager(Context context, AppInfo serviceConfig, LinkStateListener stateListener)
    {
        this.context = context;
        this.serviceConfig = serviceConfig;
        this.stateListener = stateListener;
        sendQueue = new KeyExchangeManager(this);

        netStatus = new NetworkStatusMonitor(context);
    }

    public void setLinkListener(PushRouter linkListener) {
        this.linkListener = linkListener;
    }

    @Override
    public String toString() {
        synchronized (lock) {
            return currentLink == null ? "null" : currentLink.toString();
        }
    }

    /**
     * Both checks are repeated inside start2. Here they only add log lines and return quietly.
     */
    public synchronized void connect() {
        // 如果已经连接则结束
        if (isConnected()) {
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.doConnect LBS is already connected");
            return;
        }

        if (isConnecting()) {
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.doConnect LBS is already connecting");
            return;
        }

        //开始连接任务
        //并且dns解析
        connectTask.start2();
    }

    /**
     * Closes and clears the current link before stopping the task, so isConnected is already false
     * by then. background true keeps sendQueue as it is; false resets it.
     */
    public synchronized void disconnect(boolean background) {
        SvcLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.disconnect");
        synchronized (lock) {
            if (currentLink != null) {
                currentLink.close(true);
            }

            currentLink = null;
        }

        connectTask.stop();
        if (!background) {
            sendQueue.reset();
        }
    }

    /**
     * Called by a Link once it connects. Only the first link to arrive while currentLink is null
     * is attached and handed to the task. A later one is logged as not selected and is not
     * attached here.
     */
    public void onConnected(Link link) {
        boolean selected = false;
        synchronized (lock) {
            if (currentLink == null) {
                selected = true;
                currentLink = link;
                currentLink.attach(this);

                //通知连接任务连接成功
                connectTask.onLinkConnected(link);
            }
        }

        NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.onConnected " + link + ", isSelected=" + selected);
    }

    /**
     * The current link is cleared and closed with true; any other link is closed with false. In
     * both cases the task then drops the link from pendingLinks, which does not shorten the
     * attempt.
     */
    public void onError(Link link, int res) {
        synchronized (lock) {
            if (currentLink == link) {
                currentLink = null;
                link.close(true);
            } else {
                link.close(false);
            }
        }

        //通知连接任务，连接失败
        connectTask.onLinkFailed(link);
        NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.onError " + link);
    }

    /**
     * True from start2 until reset, including the delays between steps.
     */
    @Override
    public boolean isConnecting() {
        return connectTask.isRunning();
    }

    @Override
    public int nextSeq() {
        return seqGenerator.next();
    }

    @Override
    public boolean isConnected() {
        synchronized (lock) {
            return currentLink != null;
        }
    }

    /**
     * Checks and writes under lock, so currentLink cannot be cleared between the check and the
     * write. Returns false when there is no current link.
     */
    @Override
    public boolean send(ByteBuffer data) {
        synchronized (lock) {
            if (!isConnected()) {
                NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.send LBS is not connected yet");
                return false;
            }
            return currentLink.send(data);
        }
    }

    @Override
    public void send(ByteBuffer data, int uri) {
        sendQueue.send(data, uri, 0);
    }

    /**
     * Ignores uri and bypasses sendQueue; it is the same as send(data).
     */
    @Override
    public boolean trySend(ByteBuffer data, int uri) {
        return send(data);
    }

    @Override
    public void send(ByteBuffer data, int uri, int resultCode) {
        sendQueue.send(data, uri, resultCode);
    }

    /**
     * A list is created on the first registration for a uri. A listener already in the list is not
     * added a second time.
     */
    @Override
    public void registerHandler(int uri, PacketListener handler) {
        synchronized (uriHandlers) {
            ArrayList<PacketListener> handlers = uriHandlers.get(uri);
            if(handlers == null) {
                handlers = new ArrayList<PacketListener>();
                uriHandlers.put(uri, handlers);
            }

            if(!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    /**
     * Leaves an empty list in place after the last listener is removed, so onData then finds a
     * list and logs nothing.
     */
    @Override
    public void unregisterHandler(int uri, PacketListener handler) {
        synchronized (uriHandlers) {
            ArrayList<PacketListener> handlers = uriHandlers.get(uri);
            if(handlers != null && handlers.contains(handler)) {
                handlers.remove(handler);
            }
        }
    }

    public int getNetworkType(){
        return netStatus.getNetworkType();
    }

    /**
     * Maps each uri to its listeners; guarded by its own monitor.
     */
    private final SparseArray<ArrayList<PacketListener>> uriHandlers = new SparseArray<ArrayList<PacketListener>>();
    @Override
    public void onData(int uri, ByteBuffer content, boolean splitted) {
        NetLog.debug("BaseLbsLinkManager", "BaseLbsLinkManager.onData uri: " + uri + ", len:" + content.limit());
        sendQueue.touchUri(uri);


        ArrayList<PacketListener> handlers;
        // Only the lookup is done under the lock.
        synchronized (uriHandlers) {
            handlers = uriHandlers.get(uri);
        }
        if (handlers == null) {
            NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.onData no handler for uri: " + uri);
        } else {
            // 防止出现ConcurrentModification异常
            ArrayList<PacketListener> snapshot = new ArrayList<PacketListener>(handlers);
            for (PacketListener p : snapshot) {
                // Checks membership again, so a listener removed by an earlier listener during
                // this loop is skipped.
                if(handlers.contains(p)) {
                    // Rewinds before each listener, so every listener reads from position 0
                    // however far the previous one read.
                    content.rewind();
                    p.onData(uri, content, splitted);
                }
            }
        }
    }

    /**
     * Pool of ports not yet handed out. When it is empty it is refilled from LbsConfig ports, so
     * no port repeats until every configured one has been used once. Example: with three
     * configured ports, three calls return each port once in random order, and the fourth call
     * refills the pool.
     */
    private final ArrayList<Short> availablePorts = new ArrayList<Short>();
    private short nextPort() {
        synchronized (availablePorts){
            if(availablePorts.size() == 0){
                availablePorts.addAll(Arrays.asList(LbsConfig.getInstance().ports));
            }
            // nextInt returns an int, so this is ArrayList.remove(int index), which returns the
            // removed Short. If the configured port list is empty, the size stays 0 and nextInt(0)
            // throws IllegalArgumentException.
            return availablePorts.remove(random.nextInt(availablePorts.size()));
        }
    }
    /**
     * Seeded from the wall clock when the manager is created.
     */
    private final Random random = new Random(System.currentTimeMillis());

    /**
     * Reads the address stored for this carrier key; returns null when none has been saved.
     */
    private InetSocketAddress getLastSuccessAddress(String carrierName) {
        return this.serviceConfig.getLbsStore().getLastSuccessLbsAddress(carrierName);
    }

    /**
     * Stores the address under this carrier key for later getLastSuccessAddress calls.
     */
    private void saveSuccessAddress(String carrierName, InetSocketAddress addr) {
        this.serviceConfig.getLbsStore().saveSuccessLbsAddress(carrierName, addr);
    }

    /**
     * Returns null for a negative index or one past the end. Example: index 3 with three addresses
     * gives null.
     */
    private InetAddress getAddressAt(int index){
        ArrayList<InetSocketAddress> addrs = getLbsAddresses();
        return (index < 0 || addrs.size() <= index)?null:addrs.get(index).getAddress();
    }

    /**
     * Prefers the stored default addresses when the default version is above 0 and the list is
     * non-empty. Otherwise it resolves each configured domain with a blocking getByName on the
     * calling thread, the handler thread when called from a step, giving each its own nextPort
     * port. A failed lookup stops the loop and returns only the addresses resolved before it.
     */
    private ArrayList<InetSocketAddress> getLbsAddresses() {
        ArrayList<InetSocketAddress> addrs;
        if(this.serviceConfig.getLbsStore().getDefaultLbsVersion() > 0){
            addrs = this.serviceConfig.getLbsStore().getDefaultLbsAddresses();
            if(addrs != null && addrs.size() > 0){
                return addrs;
            }
        }


        addrs = new ArrayList<InetSocketAddress>();
        try {
            for (String domain : LbsConfig.getInstance().domains) {
                addrs.add(new InetSocketAddress(InetAddress.getByName(domain), nextPort()));
            }
        } catch (UnknownHostException e) {
            SvcLog.error("BaseLbsLinkManager", "resolve host failed", e);
        }

        return addrs;
    }

    /**
     * Does not look the name up. It maps the configured host to a position in getLbsAddresses and
     * returns the address at that position. In mode 1, mobileHost1 maps to 0, mobileHost2 or
     * wifiHost2 to 1, mobileHost3 or wifiHost1 to 2, and wifiHost3 to 3; otherwise wifiHost1, 2
     * and 3 map to 0, 1 and 2. The first match wins and an unmatched name stays at 0. Example:
     * wifiHost3 in mode 1 with three addresses gives index 3 and so null.
     */
    protected InetAddress resolveHost(String domain) {
        int index = 0;
        if(LbsConfig.getInstance().mode == 1) {
            if(LbsConfig.getInstance().mobileHost1.equals(domain)) {
                index = 0;
            } else if(LbsConfig.getInstance().mobileHost2.equals(domain) || LbsConfig.getInstance().wifiHost2.equals(domain)) {
                index = 1;
            } else if(LbsConfig.getInstance().mobileHost3.equals(domain) || LbsConfig.getInstance().wifiHost1.equals(domain)) {
                index = 2;
            } else if(LbsConfig.getInstance().wifiHost3.equals(domain)) {
                index = 3;
            }
        } else {
            if(LbsConfig.getInstance().wifiHost1.equals(domain)) {
                index = 0;
            } else if(LbsConfig.getInstance().wifiHost2.equals(domain)) {
                index = 1;
            } else if(LbsConfig.getInstance().wifiHost3.equals(domain)) {
                index = 2;
            }
        }


        return getAddressAt(index);
    }

    /**
     * Starts one AddressResolveTask per call; the port chosen here travels with it to cb.
     */
    private void resolveAsync(String carrierName, String domain, AddressCallback cb, short port){
        new AddressResolveTask(this, domain, carrierName, cb, port).start();
    }

    // 域名解析完成的回调
    interface AddressCallback {
        /**
         * Receives the host, the addresses it resolved to and the port that was chosen when the
         * resolution started.
         */
        void onResolved(String host, ArrayList<InetAddress> addresses, short port);
    }

}
