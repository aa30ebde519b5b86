/*
 * Receives the outcome of fetching all album pictures for saving, and does nothing if the fragment
 * no longer has an activity. A success with at least one path posts a SavePicturesTask to the
 * daemon handler. A failure hides the loading view. A success with no paths does nothing, so the
 * loading view stays as it is.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.content.Context;

import java.util.List;

import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class SaveAllCallback implements AlbumGridViewerFragment.DownloadCallback {
    final AlbumGridViewerFragment fragment;
    final Context context;

    SaveAllCallback(AlbumGridViewerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onPicturesReady(boolean success, List<String> paths) {
        if(this.fragment.getActivity() != null) {
            if(success) {
                if(paths != null && !paths.isEmpty()) {
                    ThreadHandlers.getDaemonHandler().post(new SavePicturesTask(this, paths));
                }
            } else {
                this.fragment.loadingView.setVisibility(View.GONE);
            }
        }

    }
}
