/*
 * Runnable that, when run, logs and then forwards six values to the dispatcher's service as
 * onGroupFlagsChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class LoginChatRoomTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final byte valueA;
    final boolean flagA;
    final byte valueB;
    final boolean flagB;
    final byte valueC;
    final byte valueD;

    /**
     * The arguments keep one order from constructor to service call, byte, boolean, byte, boolean,
     * byte, byte, the same order of types as GroupCallListener.onLoginChatRoom; since several
     * share a type, a swap would still compile.
     */
    LoginChatRoomTask(GroupCallbackDispatcher dispatcher, byte valueA, boolean flagA, byte valueB, boolean flagB, byte valueC, byte valueD) {
        this.dispatcher = dispatcher;
        this.valueA = valueA;
        this.flagA = flagA;
        this.valueB = valueB;
        this.flagB = flagB;
        this.valueC = valueC;
        this.valueD = valueD;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("GroupLet", "grouplet onLoginChatRoom");
            this.dispatcher.service.onGroupFlagsChanged(this.valueA, this.flagA, this.valueB, this.flagB, this.valueC, this.valueD);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
