/*
 * Runs doUploadFile on the daemon handler's thread when uploadFile is called from a thread without
 * a looper.
 */
package sg.bigo.drarimex.iheima.util;

final class UploadFileTask implements Runnable {
	final String returnUrl;
	final String filePath;
	
	UploadFileTask(String url, String path) {
		this.returnUrl = url;
		this.filePath = path;

	}
	
	@Override
	public void run() {
		HttpFileTransfer.doUploadFile(returnUrl, filePath);
	}
}
