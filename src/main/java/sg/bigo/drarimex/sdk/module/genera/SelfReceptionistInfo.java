/*
 * Holds a receptionist record: uid and gid, a greeting text, a start time, three counters and a
 * bit-flag word. It crosses processes as a Parcel and goes on the wire through Marshallable. The
 * two forms use different field orders, so each reader must match its own writer. Two bits of
 * switch_flag are read and set through the has, is and set helpers. needFlagNoDisturb compares the
 * no-disturb bit with another instance.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class SelfReceptionistInfo implements Parcelable, Marshallable {

    /**
     * Bit masks within switch_flag. The setters change only their own bit and leave the other bits
     * alone.
     */
    private static final int FLAG_HAS_SETUP_HELLOMSG    = 0x01;
    private static final int FLAG_NO_DISTURB            = 0x02;

    long gid;
    int uid;
    /**
     * Starts as the empty string, but the Parcel constructor and unmarshall overwrite it with
     * whatever they read.
     */
    public String helloMsg = "";
    public int startTime;
    public int numTodayFenpei;
    public int numTodayJiedai;
    public int numTotal;
    public int switch_flag;

    public SelfReceptionistInfo() {}

    /**
     * Order is uid, gid, helloMsg, startTime, numTotal, numTodayFenpei, numTodayJiedai,
     * switch_flag, mirroring writeToParcel.
     */
    protected SelfReceptionistInfo(Parcel in) {
        uid = in.readInt();
        gid = in.readLong();
        helloMsg = in.readString();
        startTime = in.readInt();
        numTotal = in.readInt();
        numTodayFenpei = in.readInt();
        numTodayJiedai = in.readInt();
        switch_flag = in.readInt();
    }

    @Override
    public int size() {
        // The fixed part is 4 for uid, plus 8 for gid, plus 4 * 5 for the five ints, giving 32
        // bytes. ProtoUtil's size for helloMsg is added to that.
        return 4 + 8 + 4 * 5 + ProtoUtil.calcMarshallSize(helloMsg);
    }

    /** Writes the fields in the wire order that unmarshall reads. */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(gid);
        out.putInt(numTotal);
        out.putInt(numTodayFenpei);
        out.putInt(numTodayJiedai);
        out.putInt(startTime);
        out.putInt(switch_flag);
        ProtoUtil.marshall(out, helloMsg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            gid = in.getLong();
            numTotal = in.getInt();
            numTodayFenpei = in.getInt();
            numTodayJiedai = in.getInt();
            startTime = in.getInt();
            switch_flag = in.getInt();
            helloMsg = ProtoUtil.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            InvalidProtocolData invalidProtocolData = new InvalidProtocolData(e);
            throw invalidProtocolData;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(uid);
        out.writeLong(gid);
        out.writeString(helloMsg);
        out.writeInt(startTime);
        out.writeInt(numTotal);
        out.writeInt(numTodayFenpei);
        out.writeInt(numTodayJiedai);
        out.writeInt(switch_flag);
    }
    public static final Parcelable.Creator<SelfReceptionistInfo> CREATOR = new SelfReceptionistInfoCreator();

    /**
     * Compares only uid, gid, switch_flag and helloMsg, so startTime and the three counters do not
     * affect equality. helloMsg may be null on either side.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelfReceptionistInfo that = (SelfReceptionistInfo) o;

        if (uid != that.uid) { return false; }
        if (gid != that.gid) { return false; }
        if (switch_flag != that.switch_flag) { return false; }
        return !(helloMsg != null ? !helloMsg.equals(that.helloMsg) : that.helloMsg != null);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals and folds the long gid into an int by XORing its two
        // halves.
        int result = uid;
        result = 31 * result + (int)(gid ^ (gid >>> 32));
        result = 31 * result + (helloMsg != null ?
                helloMsg.hashCode() : 0);
        result = 31 * result + switch_flag;
        return result;
    }

    public SelfReceptionistInfo copy() {
        SelfReceptionistInfo info = new SelfReceptionistInfo();
        info.gid = this.gid;
        info.uid = this.uid;
        info.helloMsg = this.helloMsg;
        info.startTime = this.startTime;
        info.numTodayFenpei = this.numTodayFenpei;
        info.numTodayJiedai = this.numTodayJiedai;
        info.numTotal = this.numTotal;
        info.switch_flag = this.switch_flag;
        return info;
    }

    public boolean hasSetupHelloMsg() {
        return (this.switch_flag & FLAG_HAS_SETUP_HELLOMSG) != 0;
    }

    public boolean isNoDisturb() {
        return (this.switch_flag & FLAG_NO_DISTURB) != 0;
    }

    // Not thread-safe.
    public void setSetupHelloMsg(boolean flag) {
        // The word changes only when the bit differs, and 1 << 0 equals FLAG_HAS_SETUP_HELLOMSG.
        // For example, switch_flag 0x02 with flag true becomes 0x03.
        if (flag != hasSetupHelloMsg()) {
            if (flag) {
                this.switch_flag = this.switch_flag | (1 << 0);
            } else {
                this.switch_flag = this.switch_flag & ~(1 << 0);
            }
        }
    }

    // Not thread-safe.
    public void setNoDisturb(boolean flag) {
        // 1 << 1 equals FLAG_NO_DISTURB. Clearing with & ~2 keeps the other bits, so 0x03 becomes
        // 0x01.
        if (flag != isNoDisturb()) {
            if (flag) {
                this.switch_flag = this.switch_flag | (1 << 1);
            } else {
                this.switch_flag = this.switch_flag & ~(1 << 1);
            }
        }
    }

    /**
     * True only when otherInfo is non-null and its no-disturb bit differs from this one. A null
     * argument gives false.
     */
    public boolean needFlagNoDisturb(SelfReceptionistInfo otherInfo) {
        return otherInfo != null && isNoDisturb() != otherInfo.isNoDisturb();
    }

}
