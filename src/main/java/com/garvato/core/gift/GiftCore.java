package com.garvato.core.gift;

import java.util.HashMap;
import java.util.Map;

/**
 * Sending gifts to the anchor; results reach IGiftClient.
 */
public interface GiftCore {
    /** What a payment to confirm is about: the server's params (Y_Price, HZ_Price, gift_num, gift_type). */
    class GiftInfo {
        /**
         * Copied from the answer that asked for the confirmation; the keys are the server's, not
         * this client's.
         */
        public Map<String, String> params = new HashMap<>();
        public int giftId;
        public long anchorUid;
        public int count;
    }

    /** A gift that waits for the user's confirmation. */
    class GiftConfirm {
        public GiftInfo info = new GiftInfo();
        /** The text the user is asked to confirm. */
        public String message = "";
        /** The core that sends the gift once the user confirmed it. */
        GiftCore core;

        /**
         * The user's answer: a confirmed gift is sent again as confirmed; neverShow also asks the
         * service to stop asking. A refused gift is dropped.
         */
        public void onConfirm(boolean confirm, boolean neverShow) {
            // Only GiftCoreImpl sets core, so a confirm built anywhere else does nothing, even
            // when confirmed.
            if (confirm && core != null) {
                core.confirmPaidGift(info, neverShow);
            }
        }
    }

    /** A paid gift the server asks to confirm: whether it must be, with which currency (payType) and text. */
    class MakeMoneyConfirm extends GiftConfirm {
        public boolean needConfirm;
        public int payType;
    }

    /** A paid gift the user turned confirmation on for. */
    class PaidConfirm extends GiftConfirm {
    }

    /**
     * comboId 0 sends the gift outside any combo.
     */
    void sendPaidGift(int giftId, long anchorUid, int count, int comboId);

    void sendFreeGift(int giftId, long anchorUid, int count);

    /** Sends a paid gift the user confirmed; closeConfirm turns the payment confirmation off. */
    void confirmPaidGift(GiftInfo info, boolean closeConfirm);

    FreeGiftManager getFreeGiftManager();
}
