/*
 * Bundles eight values (an int, a long, three lists, a map and two booleans) and replays them in
 * exactly that order to onGroupFullSync on the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

class IntLongListsMapBooleansCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;
    final List listArg1;
    final List listArg2;
    final List listArg3;
    final Map mapArg;
    final boolean boolArg1;
    final boolean boolArg2;

    IntLongListsMapBooleansCall(GroupCallbackDispatcher outlet, int intArg, long longArg, List listArg1,
                                List listArg2, List listArg3, Map mapArg, boolean boolArg1, boolean boolArg2) {
        // The three lists keep their parameter order: listArg1, listArg2 and listArg3 are passed
        // third, fourth and fifth.
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
        this.listArg1 = listArg1;
        this.listArg2 = listArg2;
        this.listArg3 = listArg3;
        this.mapArg = mapArg;
        this.boolArg1 = boolArg1;
        this.boolArg2 = boolArg2;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupFullSync(intArg, longArg, listArg1, listArg2,
                    listArg3, mapArg, boolArg1, boolArg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
