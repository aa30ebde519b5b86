/*
 * Decodes a ranking reply of five ints read in this order: seqId, current ranking, previous
 * ranking, value and result code, 20 bytes in total.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GetRankingListRes implements Marshallable{
    public int seqId;
    public int rankingNow;
    public int rankingPrev;
    public int value;
    public int resCode;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            rankingNow = in.getInt();
            rankingPrev = in.getInt();
            value = in.getInt();
            // resCode is the last int on the wire, after the ranking values. In GetHelloListRes,
            // by contrast, the result code directly follows seqId.
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The labels srn, srp and sv print rankingNow, rankingPrev and value in that order.
        return "PCS_GetRankingListRes seqid=" + seqId + " rescode=" + resCode
                + " srn=" + rankingNow
                + " srp=" + rankingPrev
                + " sv=" + value;
    }
}
