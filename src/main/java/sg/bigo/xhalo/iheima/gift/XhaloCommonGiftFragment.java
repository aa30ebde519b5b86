package sg.bigo.xhalo.iheima.gift;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Gift store page of the common gifts (group 0).
 */
public class XhaloCommonGiftFragment extends GiftPageFragment {
    @Override
    int groupType() {
        // Group 0 goes with getCommonGifts below; the fortune page uses 1 with its own list.
        return 0;
    }

    @Override
    GiftManager.GiftListener createListListener() {
        return new CommonGiftFragmentListener(this);
    }

    @Override
    List<VGiftInfo> loadGifts() {
        return GiftManager.getInstance().getCommonGifts();
    }
}
