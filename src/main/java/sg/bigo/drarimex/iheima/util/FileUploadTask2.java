package sg.bigo.drarimex.iheima.util;

/**
 * Posts the file at filePath to returnUrl from the daemon handler when the caller's thread has no
 * Looper.
 */
final class FileUploadTask2 implements Runnable {
	final String returnUrl;
	final String filePath;
	
	FileUploadTask2(String url, String path) {
		this.returnUrl = url;
		this.filePath = path;

	}
	
	@Override
	public void run() {
		HttpFileTransfer.doUploadFile(returnUrl, filePath);
	}
}
