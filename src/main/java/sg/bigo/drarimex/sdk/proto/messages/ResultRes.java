/*
 * Decodes a generic result reply holding one 4-byte code; size and marshall throw, so it can only
 * be read.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * <p/>
 * //统一的返回结果包
 * struct  ResultRes {
 * uint32_t    result;        //返回结果
 * }
 */
public class ResultRes implements Marshallable {
    public int result;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // With fewer than 4 bytes left this throws InvalidProtocolData and result keeps its
            // old value.
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking prints the code unsigned, so -1 appears as "res(4294967295) ".
        sb.append("res(" + (result & 0xffffffffL) + ") ");

        return "" + sb.toString();
    }
}
