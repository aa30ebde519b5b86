package sg.bigo.xhalo.iheima.chat.message.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 15 returns the (compressed or original) path with action 1 as the result; message 255
 * shows the preview.
 */
class PreviewHandler extends Handler {
    final PicturePreviewActivity activity;

    PreviewHandler(PicturePreviewActivity activity) {
        // Bound to the main looper, so messages sent from any thread are handled where views may
        // be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 15) {
            activity.progressBar.setVisibility(View.GONE);
            Intent intent = new Intent();
            // The result carries the data of the starting intent, so the caller can tell which
            // picture it was.
            intent.setData(activity.getIntent().getData());
            intent.putExtra("path", activity.imagePath);
            intent.putExtra("action", 1);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (msg.what == 255) {
            activity.progressBar.setVisibility(View.GONE);
            activity.showBitmap(activity.imagePath);
        }
    }
}
