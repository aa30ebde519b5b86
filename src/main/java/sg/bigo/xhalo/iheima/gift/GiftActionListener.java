/*
 * Callback contract for a gift being selected, with whether bulk sending applies, and for a gift
 * being sent.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

public interface GiftActionListener {
    public void onGiftSelected(String type, VGiftInfo gift, boolean bulkSendSupported);

    public void onGiftSent(VGiftInfo mSelected, int count, boolean isBulked);
}
