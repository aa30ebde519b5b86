package com.garvato.core.gift;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Result codes of sending gifts.
 */
public final class GiftResultCodes {
    private GiftResultCodes() {
    }

    /** Codes of sending a paid gift. */
    public static final class SendGiftCodes {
        /**
         * Codes 0, 2, 3, 4, 10 and 11 have the same values in SendFreeGiftCodes; 12 to 14 exist
         * only for free gifts and 15 only for paid ones.
         */
        public static final Uint32 success = new Uint32(0);
        public static final Uint32 notEnoughFunds = new Uint32(1);
        public static final Uint32 sendSelf = new Uint32(2);
        public static final Uint32 headMic = new Uint32(3);
        public static final Uint32 notSinger = new Uint32(4);
        public static final Uint32 giftNotUse = new Uint32(5);
        public static final Uint32 voteLimit = new Uint32(6);
        public static final Uint32 tooFrequent = new Uint32(7);
        public static final Uint32 userNotInMatch = new Uint32(8);
        /**
         * GiftCoreImpl also reports this code when a request fails without any answer.
         */
        public static final Uint32 systemError = new Uint32(9);
        public static final Uint32 voteEnded = new Uint32(10);
        public static final Uint32 votePaused = new Uint32(11);
        /** The user's Y coins are frozen. */
        public static final Uint32 ybFrozen = new Uint32(15);

        private SendGiftCodes() {
        }
    }

    /** Codes of sending a free gift. */
    public static final class SendFreeGiftCodes {
        public static final Uint32 success = new Uint32(0);
        public static final Uint32 sendSelf = new Uint32(2);
        public static final Uint32 headMic = new Uint32(3);
        public static final Uint32 notSinger = new Uint32(4);
        public static final Uint32 noBind = new Uint32(12);
        public static final Uint32 sendLimit = new Uint32(13);
        public static final Uint32 needStayTime = new Uint32(14);
        /**
         * Listed out of order, with the same values as the paid codes.
         */
        public static final Uint32 voteEnded = new Uint32(10);
        public static final Uint32 votePaused = new Uint32(11);

        private SendFreeGiftCodes() {
        }
    }
}
