package sg.bigo.xhalo.iheima.chat.message.picture;

import android.widget.Toast;

import sg.bigo.xhalo.R;

/**
 * The pictures of the chat could not be loaded (result -1): the viewer says so and closes.
 */
class LazyAdapter implements Runnable {
    final MiddleLoadCallback callback;

    LazyAdapter(MiddleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Toast first, then finish. The toast stays on screen after the activity closes.
        Toast.makeText(callback.activity, R.string.xhalo_chat_decode_image_fail, Toast.LENGTH_SHORT).show();
        callback.activity.finish();
    }
}
