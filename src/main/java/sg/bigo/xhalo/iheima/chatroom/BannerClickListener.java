package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.advert.AdvertManager;

/**
 * Opens the advert of the tapped banner.
 */
class BannerClickListener implements View.OnClickListener {
    final ChatRoomListHeaderAdapter adapter;

    BannerClickListener(ChatRoomListHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views tagged with AdvertData open anything.
        if (!(tag instanceof AdvertManager.AdvertData)) {
            return;
        }
        AdvertManager manager = AdvertManager.getInstance(adapter.context);
        // A BaseActivity gets the activity-bound open and another Activity the plain one; any
        // other context opens nothing.
        if (adapter.context instanceof BaseActivity) {
            manager.openAdvertFromActivity(adapter.context, (BaseActivity) adapter.context, (AdvertManager.AdvertData) tag);
        } else if (adapter.context instanceof Activity) {
            manager.openAdvert(adapter.context, (AdvertManager.AdvertData) tag);
        }
    }
}
