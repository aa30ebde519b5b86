package com.garvato.core.gift;

import com.garvato.core.ICoreClient;

/**
 * Answers of the gift core.
 */
public interface IGiftClient extends ICoreClient {
    /** The gift config was read. */
    void onGiftConfigGet();

    /** result 0 is sent. */
    void onSendFreeGift(int result, int giftId, int count);

    /**
     * result is a SendGiftCodes value, or PaidGiftResult.COMBO_BREAK; NEED_CONFIRM arrives through
     * onMoneyMinConfirm instead.
     */
    void onSendPaidGift(int result, int giftId, int count);

    /** How many free gifts the user holds now. */
    void onFreeGiftCountChange(int count);

    /** A paid gift needs the user's confirmation first. */
    void onMoneyMinConfirm(GiftCore.GiftConfirm confirm);
}
