/*
 * Tracks outgoing signalling messages until their response arrives, resending the stored buffer on
 * a schedule and reporting a timeout when the schedule runs out. qaConfigMap holds, per request
 * URI, the response URI, the step intervals counted in polling ticks and the index of the last
 * step. qaElemMap holds at most one pending message per request URI, and qaResToReqMap maps a
 * response URI back to its request. QaThread calls checkQaMap about every 500 ms; that method
 * advances tick counts, resends through session.onBufferData and passes exhausted elements to
 * handleTimeout. stopQaThread drops everything pending, and addToQaList starts a new thread when
 * needed.
 */
package sg.bigo.sdk.call.ip;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.ThreadHandlers;

class QaController {
    /**
     * Request URIs are paired by index with response URIs: a request oddSeq[k] is answered by
     * evenSeq[k], so 3 is answered by 4.
     */
    static final int[] oddSeq = {3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31};
    static final int[] evenSeq = {4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32};
    final SparseArray<QaElem> qaElemMap = new SparseArray<>();
    final SparseArray<QaConfig> qaConfigMap = new SparseArray<>();
    /**
     * Built once in the constructor. Later config refreshes change only intervals and never
     * resUri, so the map stays valid.
     */
    final SparseIntArray qaResToReqMap = new SparseIntArray();
    /**
     * Local network type that chooses the base intervals in initQaConfigs. Only 1, 2 or 3 are
     * accepted, and the default is 2.
     */
    private int localNetType = 2;
    private int remoteNetType = 2;
    /**
     * Null after stopQaThread. addToQaList then creates a fresh thread, because a stopped Thread
     * cannot be started again.
     */
    QaThread qaThread;
    final CallSession session;

    class QaThread extends Thread {
        boolean running = false;
        final Object lock = new Object();

        QaThread() {
        }

        @Override
        public void run() {
            while (this.running) {
                synchronized (this.lock) {
                    try {
                        // Waits up to 500 ms per tick. An interrupt from stopThread ends the wait
                        // early, and one more checkQaMap pass can run before the loop sees running
                        // false.
                        this.lock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
                QaController.this.checkQaMap();
            }
        }

        public void startThread() {
            // The running guard keeps start() from being called twice on the same thread, which
            // Thread would reject.
            if (!this.running) {
                this.running = true;
                start();
            }
        }

        public void stopThread() {
            this.running = false;
            try {
                interrupt();
            } catch (Exception e) {
                SvcLog.info("sdk-call", "interrupt call qa thread failed", e);
            }
        }
    }

    static class QaElem {
        ByteBuffer buffer;
        QaConfig config;
        /**
         * ackTimes counts resends of 6088 since the last reset, elapsedTicks counts ticks since
         * the last send (starting from -1 when added), and stepIndex selects the interval in use.
         */
        int ackTimes;
        int elapsedTicks;
        int stepIndex;

        QaElem() {
        }
    }

    static class QaConfig {
        int reqUri;
        int resUri;
        /**
         * Tick counts per step; once intervals[lastIndex] ticks pass on the last step, the message
         * times out.
         */
        int[] intervals;
        int lastIndex;

        public QaConfig(int reqUri, int resUri, int[] intervals, int lastIndex) {
            this.reqUri = reqUri;
            this.resUri = resUri;
            this.intervals = intervals;
            this.lastIndex = lastIndex;
        }
    }

    public QaController(CallSession callSession) {
        this.session = callSession;
        this.qaThread = new QaThread();
        // Configs must exist before buildResToReqMap reads them. The thread starts even with
        // nothing pending, and checkQaMap only stops it after a pass that found elements and left
        // the map empty.
        initQaConfigs();
        buildResToReqMap();
        this.qaThread.startThread();
    }

    void refreshNetworkType(int localNet, int remoteNet) {
        SvcLog.debug("sdk-call", "refreshNetworkType localNet:" + localNet + " remoteNet:" + remoteNet);
        // Values other than 1, 2 or 3 keep the previous type. The configs are rebuilt either way,
        // and because putQaConfig updates existing QaConfig objects in place, pending elements see
        // the new intervals at once.
        if (localNet == 2 || localNet == 3 || localNet == 1) {
            this.localNetType = localNet;
        }
        if (remoteNet == 2 || remoteNet == 3 || remoteNet == 1) {
            this.remoteNetType = remoteNet;
        }
        initQaConfigs();
    }

    void initQaIntervals() {
        // Example with fpsHigh 20: i is 2 and there are 6 steps. The loop gives 6, 6, 6, 6, 8, 8,
        // which totals 40, twice fpsHigh, because each step takes its share of what remains and
        // the last step takes the rest.
        int i = (CallConfig.fpsHigh - 1) / 8;
        int stepCount = (i + 1) * 2;
        // Spread the total budget evenly over the resend steps
        int[] stepIntervals = new int[stepCount];
        int spent = 0;
        for (int step = 0; step < stepCount; step++) {
            stepIntervals[step] = 2 * ((CallConfig.fpsHigh - spent) / (stepCount - step));
            spent += stepIntervals[step] / 2;
        }
        int lastStep = stepCount - 1;
        // 6088 and every oddSeq request share this schedule and time out after its last step.
        putQaConfig(6088, 7112, stepIntervals, lastStep);
        for (int pair = 0; pair < oddSeq.length; pair++) {
            putQaConfig(oddSeq[pair], evenSeq[pair], stepIntervals, lastStep);
        }
    }

    void buildResToReqMap() {
        for (int i = 0; i < this.qaConfigMap.size(); i++) {
            this.qaResToReqMap.put(this.qaConfigMap.valueAt(i).resUri, this.qaConfigMap.valueAt(i).reqUri);
        }
    }

    void initQaConfigs() {
        int[] stepIntervals = new int[4];
        // The base value depends on the local network: 1 uses bitrateMid, 3 uses bitrateHigh and
        // anything else uses fpsLow. The four steps are half the base twice, rounded down, then
        // half twice, rounded up, so they total twice the base; for example, 7 gives 3, 3, 4, 4.
        int i = this.localNetType == 1 ? CallConfig.bitrateMid : this.localNetType == 3 ? CallConfig.bitrateHigh : CallConfig.fpsLow;
        stepIntervals[0] = i / 2;
        stepIntervals[1] = stepIntervals[0];
        int upperHalf = (i + 1) / 2;
        stepIntervals[2] = upperHalf;
        stepIntervals[3] = upperHalf;
        // Calling initQaIntervals here means each refresh also rebuilds the 6088 and oddSeq
        // schedules.
        initQaIntervals();
        putQaConfig(7112, 8648, stepIntervals, 3);
        putQaConfig(8648, 8904, stepIntervals, 3);
        putQaConfig(6600, 7368, stepIntervals, 3);
        putQaConfig(6344, 9160, stepIntervals, 3);
        putQaConfig(8136, 8392, stepIntervals, 3);
        // Request 1 has a single step of 2 × fpsMid ticks, so it times out after that wait with no
        // resend.
        putQaConfig(1, 2, new int[]{CallConfig.fpsMid * 2}, 0);
    }

    void addToQaList(int requestUri, ByteBuffer byteBuffer) {
        SvcLog.debug("sdk-call", "addToQAList reqUri:" + requestUri);
        synchronized (this.qaElemMap) {
            // A URI without a config, or one already pending, is refused, so a duplicate neither
            // replaces the earlier buffer nor restarts its schedule.
            QaConfig findAddableConfig = findAddableConfig(requestUri);
            if (findAddableConfig == null) {
                SvcLog.debug("sdk-call", "addToQAList fail:qaConfig == null");
            } else {
                SvcLog.info("sdk-call", "addToQAList reqUri:" + requestUri);
                QaElem qaElem = new QaElem();
                qaElem.buffer = byteBuffer;
                // Starting at -1 makes the first step one tick longer; with intervals[0] = 3 the
                // first resend happens on the fourth check.
                qaElem.elapsedTicks = -1;
                qaElem.stepIndex = 0;
                qaElem.ackTimes = 0;
                qaElem.config = findAddableConfig;
                this.qaElemMap.put(requestUri, qaElem);
                // Restarts polling after stopQaThread has set the thread to null.
                if (this.qaThread == null) {
                    this.qaThread = new QaThread();
                    this.qaThread.startThread();
                }
            }
        }
    }

    /**
     * When requestUri is 0, it is looked up from responseUri. Otherwise requestUri is taken as the
     * request URI directly.
     */
    void removeFromQaList(int responseUri, int requestUri) {
        SvcLog.debug("sdk-call", "removeDataFromQAList resUri:" + responseUri + " reqUri:" + requestUri);
        synchronized (this.qaElemMap) {
            if (this.qaElemMap.size() != 0) {
                QaElem findRemovableElem = findRemovableElem(responseUri, requestUri);
                if (findRemovableElem == null) {
                    SvcLog.warn("sdk-call", "removeStringDataFromQAList not find:cachedElem == null");
                } else {
                    // Removes the element by its own request URI, which also covers an element
                    // found through its response URI.
                    this.qaElemMap.remove(findRemovableElem.config.reqUri);
                }
            }
        }
    }

    void resetAckCheckTimes(int requestUri) {
        SvcLog.debug("sdk-call", "resetAckCheckTimesFromQAList reqUri:" + requestUri);
        synchronized (this.qaElemMap) {
            if (this.qaElemMap.size() != 0) {
                QaElem findResetableElem = findResetableElem(requestUri);
                if (findResetableElem == null) {
                    SvcLog.warn("sdk-call", "resetAckCheckTimesFromQAList not find:cachedElem == null");
                } else {
                    // Clearing ackTimes postpones the 6088 ack timeout until three further resends
                    // have happened.
                    findResetableElem.ackTimes = 0;
                }
            }
        }
    }

    void checkQaMap() {
        synchronized (this.qaElemMap) {
            if (this.qaElemMap.size() != 0) {
                QaElem qaElem = null;
                int i = 0;
                while (true) {
                    // Running past the end sets qaElem to null, so only an element that broke out
                    // of the loop reaches handleTimeout.
                    if (i >= this.qaElemMap.size()) {
                        qaElem = null;
                        break;
                    }
                    qaElem = this.qaElemMap.valueAt(i);
                    QaConfig qaConfig = qaElem.config;
                    qaElem.elapsedTicks++;
                    // The count is reset to 0 after each step so the next interval is measured
                    // from the last send. A count already past a shortened interval fires at once.
                    if (qaElem.elapsedTicks >= qaConfig.intervals[qaElem.stepIndex]) {
                        // Last step reached: this element has timed out
                        if (qaElem.stepIndex == qaConfig.lastIndex) {
                            // Breaking ends the pass, so at most one element times out per tick,
                            // and elements after it are not ticked this time.
                            break;
                        }
                        qaElem.stepIndex++;
                        qaElem.elapsedTicks = 0;
                        if (qaConfig.reqUri == 6088) {
                            qaElem.ackTimes++;
                        }
                        SvcLog.info("sdk-call", "onCheckQaMap msg resend req uri:" + qaElem.config.reqUri + " res uri:" + qaElem.config.resUri + " retry times:"+ qaElem.stepIndex + " ack times:" + qaElem.ackTimes);
                        // Resends the stored buffer as it was added.
                        this.session.onBufferData(qaElem.buffer);
                    } else if (qaConfig.reqUri == 6088 && qaElem.ackTimes >= 3) {
                        handleAckTimeout(qaElem);
                    }
                    i++;
                }
                if (qaElem != null) {
                    handleTimeout(qaElem);
                }
                // Once nothing is pending the thread is stopped, and the next addToQaList starts a
                // new one.
                if (this.qaElemMap.size() == 0) {
                    stopQaThread();
                }
            }
        }
    }

    QaElem findRemovableElem(int responseUri, int requestUri) {
        int targetUri = requestUri;
        if (requestUri == 0) {
            // A response URI without a mapped request gives null.
            if (this.qaResToReqMap.indexOfKey(responseUri) < 0) {
                SvcLog.debug("sdk-call", "checkRemoveValid mQaRes2ReqConfig not find for res uri =" + responseUri);
                return null;
            }
            targetUri = this.qaResToReqMap.get(responseUri);
        }
        QaElem qaElem = this.qaElemMap.get(targetUri);
        if (qaElem == null) {
            SvcLog.debug("sdk-call", "checkRemoveValid mQAElemMap not find for res uri =" + responseUri);
        }
        return qaElem;
    }

    QaElem findResetableElem(int requestUri) {
        QaElem qaElem = this.qaElemMap.get(requestUri);
        if (qaElem == null) {
            SvcLog.debug("sdk-call", "checkResetValid mQAElemMap not find for req uri =" + requestUri);
        }
        return qaElem;
    }

    QaConfig findAddableConfig(int requestUri) {
        QaConfig qaConfig = this.qaConfigMap.get(requestUri);
        if (qaConfig == null) {
            SvcLog.debug("sdk-call", "checkAddValid mQAConfigMap no contains reqUri:" + requestUri);
            return null;
        } else if (this.qaElemMap.indexOfKey(requestUri) < 0) {
            return qaConfig;
        } else {
            SvcLog.debug("sdk-call", "checkAddValid mQAElemMap contains reqUri:" + requestUri);
            return null;
        }
    }

    void putQaConfig(int requestUri, int responseUri, int[] stepIntervals, int lastStep) {
        QaConfig qaConfig = this.qaConfigMap.get(requestUri);
        // An existing config keeps its resUri and only gets new intervals and a new last index.
        // This keeps qaResToReqMap valid and affects pending elements that share the object.
        if (qaConfig != null) {
            qaConfig.intervals = stepIntervals;
            qaConfig.lastIndex = lastStep;
            return;
        }
        this.qaConfigMap.put(requestUri, new QaConfig(requestUri, responseUri, stepIntervals, lastStep));
    }

    void clearQaMap() {
        if (this.qaElemMap != null) {
            this.qaElemMap.clear();
        }
    }

    void stopCallOnTimeout(QaElem qaElem) {
        SvcLog.info("sdk-call", "timeoutErrorHandler stopCall");
        // Every pending message is dropped before the session handles the timeout.
        clearQaMap();
        this.session.onCallMsgTimeOut(qaElem.config.reqUri);
    }

    void handleAckTimeout(QaElem qaElem) {
        SvcLog.info("sdk-call", "timeoutAckHandler msg timeout req uri:" + qaElem.config.reqUri + " res uri:" + qaElem.config.resUri + " retry times:" + qaElem.stepIndex + " ack times:" + qaElem.ackTimes);
        int i = qaElem.config.reqUri;
        // ackTimes is reset, so the next ack timeout needs three more resends.
        qaElem.ackTimes = 0;
        switch (i) {
            case 6088:
                this.session.onCallMsgAckTimeout(i);
                return;
            default:
                return;
        }
    }

    void handleTimeout(QaElem qaElem) {
        SvcLog.info("sdk-call", "timeoutErrorHandler msg timeout req uri:" + qaElem.config.reqUri + " res uri:" + qaElem.config.resUri + " retry times:" + qaElem.stepIndex);
        int i = qaElem.config.reqUri;
        switch (i) {
            // These are removed and reported through the daemon handler, so the session callback
            // runs later and outside the qaElemMap lock.
            case 1:
            case 6088:
            case 7112:
                this.qaElemMap.remove(i);
                ThreadHandlers.getDaemonHandler().post(new TimeoutStopTask(this, i));
                return;
            case 6344:
                // 6344 calls into the session on this thread. Its release re-enters stopQaThread,
                // which the reentrant monitor allows, so the following stopQaThread finds the
                // thread already null.
                stopCallOnTimeout(qaElem);
                stopQaThread();
                return;
            // These time out silently: the element is dropped and nothing is reported.
            case 6600:
            case 8136:
            case 8648:
                this.qaElemMap.remove(i);
                return;
            default:
                this.qaElemMap.remove(i);
                // Only request URIs in the oddSeq range 3 to 31 are reported, through
                // TimeoutRetryTask.
                if (oddSeq[0] <= i && i <= oddSeq[oddSeq.length - 1]) {
                    ThreadHandlers.getDaemonHandler().post(new TimeoutRetryTask(this, i));
                    return;
                }
                return;
        }
    }

    public void stopQaThread() {
        synchronized (this.qaElemMap) {
            if (this.qaThread != null) {
                // Stops the thread, drops the reference and clears all pending messages, all under
                // the map lock; a second call finds null and does nothing.
                this.qaThread.stopThread();
                this.qaThread = null;
                clearQaMap();
            }
        }
    }

    /**
     * Maps a request URI to a stop code. forLocal selects the local code and !forLocal the code
     * sent to the peer. -1 means there is none for that side.
     */
    public int getQaUri(int requestUri, boolean forLocal) {
        // For example, a 7112 timeout tells the peer 7936 and ends locally with 2816, while
        // request 1 has only a local code, 3072.
        switch (requestUri) {
            case 1:
                return forLocal ? 3072 : -1;
            case 2:
                return forLocal ? -1 : 8192;
            case 7112:
                return forLocal ? 2816 : 7936;
            case 6088:
                return forLocal ? 2560 : 7680;
            default:
                return -1;
        }
    }

    public static boolean isQaUri(int uri) {
        // Scans oddSeq only, so 6088 and the even response URIs give false.
        boolean found = false;
        for (int oddUri : oddSeq) {
            if (uri == oddUri) {
                found = true;
            }
        }
        return found;
    }
}
