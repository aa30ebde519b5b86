package sg.bigo.drarimex.sdk.protocol.groupchat.family;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * A family group's place in the family ranking: its gid, its rank (1 is first) and the value
 * it is ranked by.
 */
public class FamilyRankingInfo implements Marshallable, Parcelable {
    /**
     * The creator reads gid, ranking and rankingValue in the order writeToParcel writes them.
     * Reordering either side corrupts every field after the change.
     */
    public static final Parcelable.Creator<FamilyRankingInfo> CREATOR = new Parcelable.Creator<FamilyRankingInfo>() {
        @Override
        public FamilyRankingInfo createFromParcel(Parcel source) {
            FamilyRankingInfo info = new FamilyRankingInfo();
            info.gid = source.readLong();
            info.ranking = source.readInt();
            info.rankingValue = source.readLong();
            return info;
        }

        @Override
        public FamilyRankingInfo[] newArray(int size) {
            return new FamilyRankingInfo[size];
        }
    };

    public long gid;
    public int ranking;
    public long rankingValue;

    @Override
    public int size() {
        // 20 = gid 8 + ranking 4 + rankingValue 8.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(ranking);
        out.putLong(rankingValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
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
        // This parcel order matches both the wire order and createFromParcel, so keep all three in
        // step.
        dest.writeLong(gid);
        dest.writeInt(ranking);
        dest.writeLong(rankingValue);
    }

    @Override
    public String toString() {
        return "FamilyRankingInfo{gid=" + gid
                + ", ranking=" + ranking
                + ", rankingValue=" + rankingValue + "}";
    }
}
