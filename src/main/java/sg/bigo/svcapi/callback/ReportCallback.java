/*
 * Receives one report made of an app name, an action and a comment.
 */
package sg.bigo.svcapi.callback;

public interface ReportCallback {

	public void onReport(String app, String action, String comment);
}
