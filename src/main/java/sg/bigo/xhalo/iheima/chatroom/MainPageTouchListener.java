package sg.bigo.xhalo.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the topic bar and the more-menu close the soft keyboard; the touch itself goes on
 * to the view.
 */
class MainPageTouchListener implements View.OnTouchListener {
    final ChatRoomMainPageFragment fragment;

    MainPageTouchListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This reacts only to ACTION_DOWN, so it runs once per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !fragment.isActivityMissing()) {
            fragment.hideKeyboard(v);
        }
        // False leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
