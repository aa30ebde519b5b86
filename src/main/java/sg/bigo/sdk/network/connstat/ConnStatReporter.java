package sg.bigo.sdk.network.connstat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.channel.Channel;
import sg.bigo.svcapi.log.SvcLog;

/**
 * Keeps the last disconnects of the linkd connection (address, network, reason, login time) for
 * the network diagnosis.
 */
public final class ConnStatReporter {
    private static final int MAX_RECORDS = 20;
    private static final ConnStatReporter INSTANCE = new ConnStatReporter();

    private final ArrayList<String> records = new ArrayList<String>();

    private ConnStatReporter() {
    }

    public static ConnStatReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Builds one record line, logs it and keeps it.
     */
    public void onDisconnect(Channel channel, int reason, long loginUseTime, boolean fromLbs) {
        String record = channel.getAddress() + " net=" + channel.getNetType() + " reason=" + reason
                + " connectCost=" + channel.getConnectCost() + " loginTime=" + loginUseTime + " fromLbs=" + fromLbs;
        SvcLog.info("ConnStatReporter", "linkd disconnected: " + record);
        synchronized (records) {
            // At most 20 records are kept; the oldest goes first.
            if (records.size() >= MAX_RECORDS) {
                records.remove(0);
            }
            records.add(record);
        }
    }

    /** The kept disconnect records, oldest first. */
    public List<String> getRecords() {
        synchronized (records) {
            // A copy, so the caller reads it without the lock and later disconnects don't change
            // it.
            return new ArrayList<String>(records);
        }
    }
}
