/*
 * Each message runs one animation step: the owner's scroller advances, the movement since the last
 * step goes to its listener, and the message is posted again until the scroller finishes. After
 * that, message code 0 asks for justification and any other code ends the scroll.
 */
package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final AlbumUploadManager owner;

    ScrollHandler(AlbumUploadManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message message) {
        owner.scroller.computeScrollOffset();
        int x = owner.scroller.getCurrX();
        // The delta is last minus current x, so moving toward larger x reports a negative value.
        int delta = owner.lastScrollX - x;
        owner.lastScrollX = x;
        if (delta != 0) {
            owner.listener.onScroll(delta);
        }
        // Within one pixel of the target the scroller is forced to finish, which ends the repost
        // loop.
        if (Math.abs(x - owner.scroller.getFinalX()) < 1){
            owner.scroller.getFinalX();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.animationHandler.sendEmptyMessage(message.what);
        } else if (message.what == 0) {
            owner.justify();
        } else {
            owner.finishScrolling();
        }
    }
}
