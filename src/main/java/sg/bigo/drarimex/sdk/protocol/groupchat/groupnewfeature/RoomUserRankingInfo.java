package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * A user's place in a chat room's ranking list: uid, rank (1 is first) and the value it is
 * ranked by.
 */
public class RoomUserRankingInfo implements Marshallable, Parcelable {
    /**
     * Reads in writeToParcel's order: int uid, int ranking, long rankingValue.
     */
    public static final Parcelable.Creator<RoomUserRankingInfo> CREATOR = new Parcelable.Creator<RoomUserRankingInfo>() {
        @Override
        public RoomUserRankingInfo createFromParcel(Parcel source) {
            RoomUserRankingInfo info = new RoomUserRankingInfo();
            info.uid = source.readInt();
            info.ranking = source.readInt();
            info.rankingValue = source.readLong();
            return info;
        }

        @Override
        public RoomUserRankingInfo[] newArray(int size) {
            return new RoomUserRankingInfo[size];
        }
    };

    public int uid;
    public int ranking;
    public long rankingValue;

    /**
     * 4 (uid) + 4 (ranking) + 8 (rankingValue) = 16, matching the three puts in marshall.
     */
    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(ranking);
        out.putLong(rankingValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow becomes InvalidProtocolData. Fields read before the failure keep their new
        // values.
        try {
            uid = in.getInt();
            ranking = in.getInt();
            rankingValue = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(ranking);
        dest.writeLong(rankingValue);
    }

    /**
     * uid is printed unsigned, so -1 shows as 4294967295.
     */
    @Override
    public String toString() {
        return "RoomUserRankingInfo{uid=" + (uid & 0xFFFFFFFFL)
                + ", ranking=" + ranking
                + ", rankingValue=" + rankingValue + "}";
    }
}
