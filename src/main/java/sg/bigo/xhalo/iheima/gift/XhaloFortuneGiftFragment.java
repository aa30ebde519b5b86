package sg.bigo.xhalo.iheima.gift;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Gift store page of the fortune gifts (group 1).
 */
public class XhaloFortuneGiftFragment extends GiftPageFragment {
    @Override
    int groupType() {
        // Group 1 goes with getFortuneGifts below; the common page uses 0 with its own list.
        return 1;
    }

    @Override
    GiftManager.GiftListener createListListener() {
        return new FortuneGiftFragmentListener(this);
    }

    @Override
    List<VGiftInfo> loadGifts() {
        return GiftManager.getInstance().getFortuneGifts();
    }
}
