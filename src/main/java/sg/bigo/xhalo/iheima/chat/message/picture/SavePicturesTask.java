/*
 * Copies every downloaded picture into the gallery on the daemon handler, then reports once on the
 * main thread. Each copy is named from "img_", a time stamp and its list index. Only the parent
 * directory of the first successful save is kept. SaveResultToast shows that directory, or a
 * failure message if no save succeeded.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.drarimex.iheima.util.ImageSaver;

class SavePicturesTask implements Runnable {
    final SaveAllCallback listener;
    final List paths;

    SavePicturesTask(SaveAllCallback listener, List paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public void run() {
        String savedDir = null;

        for(int i = 0; i < this.paths.size(); ++i) {
            String path = (String)this.paths.get(i);
            String stamp = TimeFormatUtils.currentFileStamp();
            // The index suffix keeps names distinct when several pictures share one time stamp,
            // for example img_<stamp>_0 and img_<stamp>_1.
            String savePath = ImageSaver.saveToGallery(this.listener.context, path, "img_" + stamp + '_' + i);
            Log.d("save", "savePath = " + savePath);
            if(!TextUtils.isEmpty(savePath) && TextUtils.isEmpty(savedDir)) {
                savedDir = (new File(savePath)).getParent();
            }
        }

        // When the fragment is detached, being removed or has no loading view, no toast is shown
        // and the loading view is left unchanged.
        if(this.listener.fragment.loadingView != null && !this.listener.fragment.isDetached() && !this.listener.fragment.isRemoving()) {
            // A main-looper handler moves the toast and the view change onto the UI thread,
            // because this method runs on the daemon handler.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SaveResultToast(this, savedDir));
        }

    }
}
