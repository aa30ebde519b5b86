/*
 * Decodes a reply made of a seqId int, a result-code int and a list of HLUserInfo records read
 * through ProtoUtil.unmarshallList. toString reports only the two ints.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Receive-only response. The list is created up front and decoding appends HLUserInfo entries
 * to it.
 */
public class GetHelloListRes implements Marshallable {
    public int seqId;
    public int resCode;
    public List<HLUserInfo> helloList;

    public GetHelloListRes() {
        helloList = new ArrayList<>();
    }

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
            // The two ints come first, and the list starts directly after them.
            resCode = in.getInt();

            // The list is not cleared here, so decoding twice into one instance leaves earlier
            // entries in place.
            ProtoUtil.unmarshallList(in, helloList, HLUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The list contents are left out of the log text.
        return "PCS_GetHelloListRes" + " seqid=" + seqId + " rescode=" + resCode;
    }
}
