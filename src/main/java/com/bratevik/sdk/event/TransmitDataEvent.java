package com.bratevik.sdk.event;

/**
 * Data another server forwards through the signal tunnel (10020); commandType says what it is.
 */
public class TransmitDataEvent extends LoginEvent {
    public int commandType;
    public byte[] data = new byte[0];

    @Override
    public int eventType() {
        return 20;
    }

    @Override
    public byte[] marshall() {
        pushInt(commandType);
        pushBytes32(data);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        commandType = popInt();
        // The parameter data shadows the field, so "this." is required. Without it the popped
        // bytes go to the parameter and the field stays empty.
        this.data = popBytes32();
    }

    @Override
    public String toString() {
        return "TransmitDataEvent{commandType=" + commandType + ", length=" + data.length + "}";
    }
}
