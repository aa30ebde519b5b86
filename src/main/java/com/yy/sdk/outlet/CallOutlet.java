package com.yy.sdk.outlet;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SystemUtil;

/**
 * What the call layer of the service is told about the user's calls.
 */
public class CallOutlet {

    /** The chat room the user is in now (0: none); the SDK treats the user as in a room while set. */
    public static void setCurrentRoom(long roomId) throws YYServiceUnboundException {
        // Throws when the service is unbound, before the in-room flag changes.
        ServiceStatus.getService();
        // Any nonzero id, a negative one included, counts as being in a room.
        SystemUtil.setInChatRoom(roomId != 0);
    }
}
