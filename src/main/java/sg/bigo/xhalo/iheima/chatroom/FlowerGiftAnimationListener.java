/*
 * When the flower gift animation set ends, hides the gift view of the holder this listener was
 * built with. INVISIBLE keeps the view's space in the layout. Start and repeat events are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.view.animation.Animation;

class FlowerGiftAnimationListener implements Animation.AnimationListener {
    final ChatRoomMicAdapter adapter;
    final ChatRoomMicAdapter.MicViewHolder holder;

    FlowerGiftAnimationListener(ChatRoomMicAdapter adapter, ChatRoomMicAdapter.MicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.flowerGiftView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
