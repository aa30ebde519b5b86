package com.bratevik.protocol.session;

/**
 * An admin changed the sub-channel's text rule (20042): 1 all may text, 2 nobody, 3 no visitors.
 */
public class SessSetChannelText extends SessChatCtrlBase {
    public int status;

    @Override
    public int eventType() {
        return 42;
    }

    @Override
    public byte[] marshall() {
        pushHead();
        // Only status follows the head. Values outside 1 to 3 are passed through unchecked.
        pushInt(status);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        popHead();
        status = popInt();
    }
}
