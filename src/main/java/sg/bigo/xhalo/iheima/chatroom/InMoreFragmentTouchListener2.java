package sg.bigo.xhalo.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class InMoreFragmentTouchListener2 implements View.OnTouchListener {
  final ChatRoomTimeLineFragmentInMoreFragment fragment;

  InMoreFragmentTouchListener2(final ChatRoomTimeLineFragmentInMoreFragment host) {
    this.fragment = host;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    fragment.hideKeyboard();
    // Returning false leaves the touch unconsumed, so the view still gets scrolls and clicks after
    // the keyboard is hidden.
    return false;
  }
}
