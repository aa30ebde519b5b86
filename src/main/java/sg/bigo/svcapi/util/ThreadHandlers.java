/*
 * Hands out lazily created Handlers: one on the main looper and three on named HandlerThreads.
 * Every getter synchronizes on the class, so each thread and handler is made once and then reused.
 * setThreads can supply the threads in place of the built-in ones.
 */
package sg.bigo.svcapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class ThreadHandlers {
	
	private static HandlerThread reqThread;
	private static HandlerThread daemonThread;
	private static HandlerThread otherThread;

	private static Handler reqHandler;
	private static Handler daemonHandler;
	private static Handler otherHandler;
	private static Handler mainHandler;

	/**
	 * A handler on the main looper, created once.
	 */
	public synchronized static Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new NamedHandler(Looper.getMainLooper(), "mainHandler");
		}
		return mainHandler;
	}

	public synchronized static Handler getDaemonHandler() {
		// getLooper blocks until the started thread has a looper, so the handler is created on a
		// ready looper.
		if (daemonThread == null) {
			daemonThread = new HandlerThread("bigosdk-daemon");
			daemonThread.start();
		}
		// The thread and the handler are checked separately, so a thread passed to setThreads gets
		// its handler here on first use.
		if (daemonHandler == null) {
			daemonHandler = new NamedHandler(daemonThread.getLooper(), "handler");
		}
		return daemonHandler;
	}

	public synchronized static Handler getReqHandler() {
		if (reqThread == null) {
			reqThread = new HandlerThread("bigosdk-req");
			reqThread.start();
		}
		if (reqHandler == null) {
			reqHandler = new NamedHandler(reqThread.getLooper(), "reqHandler");
		}
		return reqHandler;
	}

	public synchronized static Handler getOtherHandler() {
		if (otherThread == null) {
			otherThread = new HandlerThread("bigosdk-other");
			otherThread.start();
		}
		if (otherHandler == null) {
			otherHandler = new NamedHandler(otherThread.getLooper(), "otherHandler");
		}
		return otherHandler;
	}
	
	/**
	 * Affects only getters whose handler does not exist yet, because a handler once created is
	 * never replaced. Passing null brings back lazy creation; a thread passed in is used as it is,
	 * so it should already be started.
	 */
	public synchronized static void setThreads(HandlerThread reqThread, HandlerThread daemonThread, HandlerThread otherThread) {
        ThreadHandlers.reqThread = reqThread;
        ThreadHandlers.daemonThread = daemonThread;
        ThreadHandlers.otherThread = otherThread;
    }

	/**
	 * Handler that keeps a name; its overrides only call the Handler behavior.
	 */
	private static final class NamedHandler extends Handler {
	
		private String name;
	
		private NamedHandler(Looper looper, String name) {
			super(looper);
			this.name = name;
		}
	
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}
	
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	
	}
}
