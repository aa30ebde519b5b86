package com.bratevik.protocol.mic;

import com.bratevik.protocol.session.SessEvent;

/**
 * A change of a channel's mic queue (20002). Every kind starts with its type and the top channel;
 * the subclasses add their fields. Types with no fields of their own (9 turn timed out, 13 queue
 * cleared) stay plain MicEvents. create() reads the type and builds the matching class.
 */
public class MicEvent extends SessEvent {
    public static final int ADD = 2;
    public static final int ADD_BATCH = 3;
    public static final int SYNC = 4;
    public static final int DISABLE = 5;
    public static final int KICK = 6;
    public static final int DOUBLE_TIME = 7;
    public static final int TURN = 8;
    public static final int TIMEOUT = 9;
    public static final int LEAVE = 10;
    public static final int DRAG = 11;
    public static final int MUTE = 12;
    public static final int CLEAR = 13;
    public static final int MUTI_INVITE = 17;
    public static final int REPLY_MUTI_INVITE = 18;
    public static final int MUTI_SYNC = 19;
    public static final int OVER_MUTI_LIMIT = 20;
    public static final int TOP_MUTI_LEAVE = 21;
    public static final int OPERA_FAILED = 23;

    /**
     * Set by the subclass constructor, then overwritten by whatever type the body carries.
     */
    protected int evtType;
    /**
     * A long so the unsigned 32-bit channel id keeps values above Integer.MAX_VALUE.
     */
    public long channelId;

    public MicEvent() {
    }

    public MicEvent(int evtType) {
        this.evtType = evtType;
    }

    @Override
    public int eventType() {
        // All mic kinds share event type 2, which is event id 20002. micEvtType() tells them
        // apart.
        return 2;
    }

    public int micEvtType() {
        return evtType;
    }

    @Override
    public byte[] marshall() {
        // The head (type, channelId) always comes before the subclass fields.
        pushInt(evtType);
        pushUint(channelId);
        pushFields();
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        evtType = popInt();
        channelId = popUint();
        // Runs after the head has been consumed, so subclasses read only their own fields.
        popFields();
    }

    /** The fields after the head, in wire order. */
    protected void pushFields() {
    }

    protected void popFields() {
    }

    /** Decodes a 20002 body into the class of its type. */
    public static MicEvent create(byte[] body) {
        // Peeks at the type without consuming it: the first four bytes as a little-endian int, so
        // 02 00 00 00 reads as 2 (MicAdd). A null body or one shorter than 4 bytes gives 0.
        int type = body != null && body.length >= 4
                ? (body[0] & 0xFF) | (body[1] & 0xFF) << 8 | (body[2] & 0xFF) << 16 | (body[3] & 0xFF) << 24 : 0;
        MicEvent event;
        switch (type) {
            case ADD: event = new MicAdd(); break;
            case ADD_BATCH: event = new MicAddBatch(); break;
            case SYNC: event = new MicSync(); break;
            case DISABLE: event = new MicDisable(); break;
            case KICK: event = new MicKick(); break;
            case DOUBLE_TIME: event = new MicDoubleTime(); break;
            case TURN: event = new MicTurn(); break;
            case LEAVE: event = new MicLeave(); break;
            case DRAG: event = new MicDrag(); break;
            case MUTE: event = new MicMute(); break;
            case MUTI_INVITE: event = new MicMutiInvite(); break;
            case REPLY_MUTI_INVITE: event = new MicReplyMutiInvi(); break;
            case MUTI_SYNC: event = new MicMutiSync(); break;
            case OVER_MUTI_LIMIT: event = new MicOverMutiMicLimit(); break;
            case TOP_MUTI_LEAVE: event = new MicTopMutiMicLeave(); break;
            case OPERA_FAILED: event = new MicOperaFailed(); break;
            // Unknown types, and 9 and 13 which have no fields, become a plain MicEvent whose
            // evtType still comes from the body.
            default: event = new MicEvent(); break;
        }
        // Reads the body from the start again, type included.
        event.unmarshall(body);
        return event;
    }
}
