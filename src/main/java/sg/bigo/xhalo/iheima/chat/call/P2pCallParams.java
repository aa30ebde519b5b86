package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parties and settings of one free call: caller and callee (uid, phone), the call mode, and
 * the settings of the call-out with what the server answered about it (configs). It goes to the
 * call screen as the intent extra "extra_call_params".
 */
public class P2pCallParams implements Parcelable {

    /** The settings of the call-out, and the server's answer when it could not go out. */
    public static class ParamConfigs implements Parcelable {
        /** The caller's device, sent with the call-out. */
        public String deviceInfo;
        /** The result of the trial-line allocation. */
        public int allocRes;
        /** The text the server gave when it blocked the call. */
        public String blockMsg;
        /** The server's reason for ending the call. */
        public int reason;

        public static final Creator<ParamConfigs> CREATOR = new ParamConfigsCreator();

        public ParamConfigs() {
        }

        /**
         * This reads in the exact order writeToParcel writes. A change to one must be made to the
         * other.
         */
        ParamConfigs(Parcel in) {
            deviceInfo = in.readString();
            allocRes = in.readInt();
            blockMsg = in.readString();
            reason = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceInfo);
            dest.writeInt(allocRes);
            dest.writeString(blockMsg);
            dest.writeInt(reason);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public int callerUid;
    public String callerPhone;
    public int calleeUid;
    public String calleePhone;
    /** 1: ordinary call, 2: the call goes out to the callee's phone. */
    public int callMode;
    /**
     * configs is set at construction, so callers can fill its fields without creating it.
     */
    public ParamConfigs configs = new ParamConfigs();

    public static final Creator<P2pCallParams> CREATOR = new P2pCallParamsCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go out in this order, and whatever reads them back must keep the same order.
        dest.writeInt(callerUid);
        dest.writeString(callerPhone);
        dest.writeInt(calleeUid);
        dest.writeString(calleePhone);
        dest.writeInt(callMode);
        // writeParcelable also writes the class name of configs, so the reader must take it back
        // with readParcelable, given a class loader that knows ParamConfigs.
        dest.writeParcelable(configs, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
