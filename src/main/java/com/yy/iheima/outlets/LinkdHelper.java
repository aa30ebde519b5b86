/*
 * Static wrappers around the remote LinkdService obtained from ServiceStatus. Each method looks
 * the service up again on every call. An unbound service or a RemoteException is printed and
 * turned into a default result instead of being thrown. The listener methods forward to the shared
 * LinkdConnManager.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.util.AppLog;
import com.yy.sdk.service.RequestCallbackStub;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.v.LinkdService;
import com.yy.sdk.v.NetworkStateListener;

public class LinkdHelper {

	/**
	 * True only when getConnStat yields 2; a failure to reach the service gives 0 and therefore
	 * false.
	 */
	public static boolean isConnected() {
		return getConnStat() == 2;
	}

	/**
	 * Returns 0 when the service is unbound or the remote call fails, so callers cannot tell that
	 * case apart from a status of 0 reported by the service.
	 */
	public static int getConnStat() {
		int conn = 0;
		LinkdService linkd = null;
		try {
			linkd = ServiceStatus.getLinkdService();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (linkd != null) {
			try {
				conn = linkd.getConnStat();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return conn;
	}

	/**
	 * Follows the same lookup pattern as getConnStat and defaults to 0 on either failure.
	 */
	public static int getConnExtra() {
		int extra = 0;
		LinkdService linkd = null;
		try {
			linkd = ServiceStatus.getLinkdService();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (linkd != null) {
			try {
				extra = linkd.getConnExtra();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return extra;
	}

	/**
	 * Does nothing when the service is unbound; other exceptions from reset are logged rather than
	 * thrown.
	 */
	public static void resetConnection() {
		LinkdService linkd = null;
		try {
			linkd = ServiceStatus.getLinkdService();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (linkd != null) {
			try {
				linkd.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				AppLog.errorWithThrowable(
						"yymeet-app", "LinkdLet.reset error", e);
			}
		}
	}

	/**
	 * Returns true only once connect has been handed to the service without throwing, after which
	 * the callback hears back through the RequestCallbackStub. On each failure path the callback
	 * instead gets the result 9 with a null string, and false is returned.
	 */
	public static boolean connect(ServiceCallback2 callback) {
		boolean result = false;
		LinkdService linkd = null;
		try {
			linkd = ServiceStatus.getLinkdService();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		if (linkd == null) {
			CallbackPoster.postIntStringResult(callback,
					9,
					null);
		} else {
			try {
				linkd.connect(
						new RequestCallbackStub(
								callback));
				result = true;
			} catch (RemoteException e) {
				CallbackPoster.postIntStringResult(callback,
						9,
						null);
				e.printStackTrace();
			} catch (Exception e) {
				AppLog.errorWithThrowable(
						"yymeet-app", "LinkdLet.connect error", e);
				CallbackPoster.postIntStringResult(callback,
						9,
						null);
			}
		}
		return result;
	}

	public static void addConnListener(final NetworkStateListener listener) {
		ServiceStatus.getLinkdConnManager().addConnListener(listener);
	}

	public static void removeConnListener(final NetworkStateListener listener) {
		ServiceStatus.getLinkdConnManager().removeConnListener(listener);
	}

    /** Same as addConnListener. */
    public static void addConnStatListener(NetworkStateListener listener) {
        addConnListener(listener);
    }

    /** Same as removeConnListener. */
    public static void removeConnStatListener(NetworkStateListener listener) {
        removeConnListener(listener);
    }
}
