package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.sdk.call.CallMetrics;

/**
 * A snapshot of the current IP call as the service sees it: its mode (type), its state and the
 * time the snapshot was taken.
 */
public class CallMetricsInfo implements CallMetrics, Parcelable {
    private final int type;
    private final int state;
    private final long timestamp;

    public static final Parcelable.Creator<CallMetricsInfo> CREATOR = new Parcelable.Creator<CallMetricsInfo>() {
        @Override
        public CallMetricsInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads are type, state, then
            // timestamp, as writeToParcel writes them. Reordering either side swaps type and
            // state.
            return new CallMetricsInfo(in.readInt(), in.readInt(), in.readLong());
        }

        @Override
        public CallMetricsInfo[] newArray(int size) {
            return new CallMetricsInfo[size];
        }
    };

    public CallMetricsInfo(int type, int state, long timestamp) {
        this.type = type;
        this.state = state;
        this.timestamp = timestamp;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeLong(timestamp);
    }
}
