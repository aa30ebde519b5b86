package com.bratevik.protocol.session;

/**
 * An admin allowed or forbade some users to speak (20043).
 */
public class SessSetUserSpeakable extends SessChatCtrlBase {
    public long[] uids = new long[0];
    public boolean speakable;

    @Override
    public int eventType() {
        return 43;
    }

    @Override
    public byte[] marshall() {
        pushHead();
        // The uid count comes before the uids, and the flag comes after them.
        pushInt(uids.length);
        for (long uid : uids) {
            pushUint(uid);
        }
        pushBool(speakable);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        popHead();
        // Each uid is read unsigned into the long array.
        int n = popCount(4);
        uids = new long[n];
        for (int i = 0; i < n; i++) {
            uids[i] = popUint();
        }
        speakable = popBool();
    }
}
