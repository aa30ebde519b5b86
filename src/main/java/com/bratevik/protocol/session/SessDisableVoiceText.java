package com.bratevik.protocol.session;

/**
 * An admin disabled or enabled one user's voice (type 0) or text (type 1) (20041).
 */
public class SessDisableVoiceText extends SessChatCtrlBase {
    public long uid;
    public int type;
    public boolean disable;

    @Override
    public int eventType() {
        return 41;
    }

    /**
     * After the shared head come uid, type and the flag, in the order unmarshall pops them.
     */
    @Override
    public byte[] marshall() {
        pushHead();
        pushUint(uid);
        pushInt(type);
        pushBool(disable);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        popHead();
        uid = popUint();
        type = popInt();
        disable = popBool();
    }
}
