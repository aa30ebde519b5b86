/*
 * Sends statistics events and flush requests to the IStatManager from YYGlobals. Unlike the other
 * outlets, none of these methods throws: an unbound service is printed and treated as a missing
 * manager, so the call quietly does nothing.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.stat.IStatManager;

public class StatReportOutlet {

    public static void flushStats() {
        IStatManager yymgr = null;
        try {
            yymgr = YYGlobals.getSnsManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (yymgr == null) {
            return;
        }
        try {
            yymgr.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(String message) {
        IStatManager yymgr = null;
        try {
            yymgr = YYGlobals.getSnsManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (yymgr == null) {
            return;
        }
        try {
            // Passes the fixed leading arguments 1, 2, 0 and the event code 200, together with the
            // message.
            yymgr.reportStat(1, 2, 0, 200, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithCode(String message, int reportStatEvent) {
        IStatManager yymgr = null;
        try {
            yymgr = YYGlobals.getSnsManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (yymgr == null) {
            return;
        }
        try {
            // Uses the same fixed leading arguments as reportEvent, with the caller's code in
            // place of 200.
            yymgr.reportStat(1, 2, 0, reportStatEvent, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void report(String message) {
        // Plain alias of reportEvent.
        reportEvent(message);
    }
}
