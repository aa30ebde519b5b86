package com.bratevik.base.session;

import com.bratevik.base.ProtoEvent;

/**
 * A member was kicked out of a channel. toCh is the sub-channel to move to, -1 or 0 for none;
 * kickType -1 and 0 are kicks by an admin, banType says whether the id (1) or ip (2, 3) was also
 * banned, secs how long.
 */
public abstract class KickoffEvent extends ProtoEvent {
    public long uid;
    public long sid;
    public long admin;
    public int toCh;
    public byte[] reason = new byte[0];
    public int kickType;
    public int banType;
    public int secs;

    @Override
    public int modType() {
        return MOD_SESSION;
    }

    @Override
    public byte[] marshall() {
        // The field order must match unmarshall. uid, sid and admin travel as unsigned 32-bit
        // values.
        pushInt((int) uid);
        pushInt((int) sid);
        pushInt((int) admin);
        pushInt(toCh);
        pushBytes(reason);
        pushInt(kickType);
        pushInt(banType);
        pushInt(secs);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Masked, so 0xFFFFFFFF reads as 4294967295 rather than -1.
        uid = popInt() & 0xFFFFFFFFL;
        sid = popInt() & 0xFFFFFFFFL;
        admin = popInt() & 0xFFFFFFFFL;
        // toCh, kickType, banType and secs stay signed, since -1 has a meaning for toCh and
        // kickType.
        toCh = popInt();
        reason = popBytes();
        kickType = popInt();
        banType = popInt();
        secs = popInt();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", sid=" + sid + ", admin=" + admin + ", toCh=" + toCh
                + ", kickType=" + kickType + ", banType=" + banType + ", secs=" + secs + "}";
    }
}
