/*
 * Encodes and decodes a 48-byte status reply for a ctrlId: a header of appId, operatorUid, seqId
 * and resCode, the ctrlId and roomId longs, then subscribeNum, action, value and timestamp.
 * marshall and unmarshall walk the fields in the same order, and a buffer that runs short becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * 48 bytes: four ints (16), ctrlId and roomId (16), then subscribeNum, action, value,
 * timestamp (16).
 */
public class PptCtrlQueryDynamicRes implements ProtocolMessage {
    public long ctrlId;
    public int seqId;
    public int appId;
    /**
     * resCode is the fourth int on the wire, after seqId.
     */
    public int resCode;
    public long roomId;
    /**
     * action and value appear in toString as status_flg and status_value.
     */
    public int action;
    public int value;
    public int subscribeNum;
    /**
     * operatorUid takes the second int slot, where the request types put uid.
     */
    public int operatorUid;
    /**
     * Printed as update_time in toString.
     */
    public int timestamp;

    @Override
    public int size() {
        // 48 must change if any field is added or widened; timestamp is a 4-byte int, not a long.
        return 48;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.operatorUid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.ctrlId);
        out.putLong(this.roomId);
        out.putInt(this.subscribeNum);
        out.putInt(this.action);
        out.putInt(this.value);
        out.putInt(this.timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields decoded before an underflow keep their new values when InvalidProtocolData is
            // thrown.
            this.appId = in.getInt();
            this.operatorUid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.ctrlId = in.getLong();
            this.roomId = in.getLong();
            this.subscribeNum = in.getInt();
            this.action = in.getInt();
            this.value = in.getInt();
            this.timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only operatorUid is shown unsigned; all other ints, including timestamp, print signed.
        return "" + ("PCS_PptCtrlQueryDynamicRes: operatorUid=" + (this.operatorUid & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId + ", roomId=" + this.roomId + ", subscribeNum=" + this.subscribeNum + ", status_flg=" + this.action + ", status_value=" + this.value + ", update_time=" + this.timestamp);
    }
}
