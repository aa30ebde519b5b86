/*
 * Download listener for saving a shared video locally. When a result arrives it hides the
 * activity's progress indicator if an activity was given, then shows a failure toast when the
 * filename is null or empty and a success toast otherwise. Progress updates are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

class SaveCallback implements VideoFileUtils.DownloadListener {
    final MSPlayerItemView.ShareAdapter.ShareViewHolder owner;
    final BaseActivity activity;

    SaveCallback(MSPlayerItemView.ShareAdapter.ShareViewHolder o, BaseActivity activity) {
        owner = o;
        this.activity = activity;
    }

    @Override
    public void onResult(Object object, String url, String filename) {
        if (activity != null) {
            activity.hideProgress();
        }

        // Only the filename decides the outcome; the object and url arguments play no part, and
        // TextUtils.isEmpty counts both null and an empty name as failure.
        if (TextUtils.isEmpty(filename)) {
            Toast.makeText(owner.iconImage.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.iconImage.getContext(), "已保存到本地作品集", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onProgress(String url, int position, int max) {
    }
}
