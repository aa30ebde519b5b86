package com.bratevik.protocol.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles a user holds in the sub-channels of a top channel (20045).
 */
public class SessChannelRolers extends SessEvent {
    public long topSid;
    public long uid;
    public List<SessChannelRoler> rolers = new ArrayList<>();

    @Override
    public int eventType() {
        return 45;
    }

    @Override
    public byte[] marshall() {
        pushUint(topSid);
        pushUint(uid);
        // The count goes first, then one subSid and roler pair per entry.
        pushInt(rolers.size());
        for (SessChannelRoler r : rolers) {
            pushInt(r.subSid);
            pushInt(r.roler);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topSid = popUint();
        uid = popUint();
        int n = popCount(8);
        rolers = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // subSid is read before roler, matching the order marshall pushes them.
            int subSid = popInt();
            rolers.add(new SessChannelRoler(subSid, popInt()));
        }
    }
}
