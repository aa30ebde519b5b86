/*
 * Callback for upload lifecycle events: start, finish and cancel.
 */
package sg.bigo.xhalo.iheima.chat.message;

public interface UploadStateCallback {
	void onStart();

	void onFinish();

	void onCancel();
}
