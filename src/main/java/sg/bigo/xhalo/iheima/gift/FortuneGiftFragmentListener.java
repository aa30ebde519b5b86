/*
 * Updates XhaloFortuneGiftFragment when GiftManager broadcasts a loaded list. A non-empty list of
 * group type 1 goes into the fragment's adapter, and the loading view is hidden after every load.
 */
package sg.bigo.xhalo.iheima.gift;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

class FortuneGiftFragmentListener extends GiftManager.GiftListener {
    final XhaloFortuneGiftFragment fragment;
    FortuneGiftFragmentListener(XhaloFortuneGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftListLoaded(List<VGiftInfo> gifts, int groupType) {
        // An empty list of either group type shows the fetch error toast, because every listener
        // is told about both lists.
        if (gifts.size() == 0) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_gift_fetch_lists_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.adapter != null && groupType == 1) {
                fragment.adapter.setGifts(gifts);
            }
        }

        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

}
