/*
 * Copies one image file into the gallery under a name made of "img_" and the current file time
 * stamp. It then posts a SaveFileResultToast carrying the saved path to the given handler, so the
 * result is reported on that handler's thread rather than on the thread that ran the copy.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.drarimex.iheima.util.ImageSaver;

class SaveFileTask implements Runnable {
    final AlbumViewerFragment fragment;
    final Context context;
    final File file;
    final Handler handler;

    SaveFileTask(AlbumViewerFragment fragment, Context context, File file, Handler handler) {
        this.fragment = fragment;
        this.context = context;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public void run() {
        String stamp = TimeFormatUtils.currentFileStamp();
        String savedPath = ImageSaver.saveToGallery(this.context, this.file.getAbsolutePath(), "img_" + stamp);
        this.handler.post(new SaveFileResultToast(this, savedPath));
    }
}
