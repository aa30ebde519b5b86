/*
 * Reacts to the end of a big-avatar HTTP download. On success it hides the activity's progress
 * bar, sets the shared flag and decodes the downloaded file into the view. On failure it hides the
 * bar and shows a short toast. Progress updates are ignored.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

class AvatarDownloadCallback implements HttpFileTransfer.ResultCallback {
	final ShowBigAvatarActivity activity;
	final AtomicBoolean downloaded;

	AvatarDownloadCallback(ShowBigAvatarActivity activity, AtomicBoolean downloaded) {
		this.activity = activity;
		this.downloaded = downloaded;
	}

	@Override
	public void onProgress(int progress, int max) {
	}

	@Override
	public void onSuccess(int code, String url) {
		activity.progressBar.setVisibility(View.GONE);
		// Set before the bitmap is loaded, so any code holding the same AtomicBoolean sees the
		// download as done.
		downloaded.set(true);
		activity.loadSampledBitmap(activity.avatarFile.getAbsolutePath());
	}

	@Override
	public void onFailure(int code, String message, Throwable e) {
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(activity,
				R.string.xhalo_download_failed, Toast.LENGTH_SHORT)
				.show();
	}
}
