/*
 * Passes call statistics from the stat manager to the call selector's managers, sending IP-call
 * stats to the IP manager and PSTN stats to the PSTN manager.
 */
package sg.bigo.sdk.call;

import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.sdk.call.stat.PSTNCallStat;

/**
 * Forwards call statistics to the ip and pstn managers of the call selector.
 */
class CallStatForwarder implements CallStatManager.StatListener {

    /**
     * Selector whose ipManager and pstnManager fields are read on each report, so a manager set
     * later is still used.
     */
    final CallSelector processor;

    CallStatForwarder(CallSelector processor) {
        this.processor = processor;
    }

    @Override
    public void onStat(int requestType, IPCallStat requested, IPCallDotStat selected) {
        // Passes the request type, the requested stat and the selected dot stat on unchanged.
        processor.ipManager.reportStat(requestType, requested, selected);
    }

    @Override
    public void onPstnStat(PSTNCallStat stat) {
        // PSTN stats are dropped when the selector has no PSTN manager.
        if (processor.pstnManager != null) {
            processor.pstnManager.reportStat(stat);
        }
    }
}
