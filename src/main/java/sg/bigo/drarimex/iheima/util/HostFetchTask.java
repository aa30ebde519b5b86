/*
 * Runs requestHostFromServers for fileUrl on the daemon handler's thread, on behalf of
 * resolveUrlHost.
 */
package sg.bigo.drarimex.iheima.util;

final class HostFetchTask implements Runnable {
	final String fileUrl;
	
	HostFetchTask(String u) {
		fileUrl = u;
	}
	
	@Override
	public void run() {
		HttpFileTransfer.requestHostFromServers(fileUrl);
	}
}
