package com.bratevik.protocol.session;

/**
 * The text and voice rights of one user in a sub-channel (20040).
 */
public class SessUserChatCtrl extends SessChatCtrlBase {
    public long uid;
    public boolean disableAllText;
    public boolean disableText;
    public boolean disableVisitorText;
    public boolean disableVoice;
    public boolean inSpeakableList;

    @Override
    public int eventType() {
        return 40;
    }

    @Override
    public byte[] marshall() {
        // Five flags follow the head and uid. Only their order tells them apart on the wire, so
        // unmarshall pops them in the same sequence.
        pushHead();
        pushUint(uid);
        pushBool(disableAllText);
        pushBool(disableText);
        pushBool(disableVisitorText);
        pushBool(disableVoice);
        pushBool(inSpeakableList);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        popHead();
        uid = popUint();
        disableAllText = popBool();
        disableText = popBool();
        disableVisitorText = popBool();
        disableVoice = popBool();
        inSpeakableList = popBool();
    }
}
