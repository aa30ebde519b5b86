/*
 * Callback pair notified when a connection is established and when it is lost.
 */
package sg.bigo.svcapi.callback;

public interface ConnectionListener {

	public void onConnect();
	
	public void onDisconnect();
}
