package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Keys of the noble chat maps, which the noble service sends keyed by number.
 */
public final class NobleConstants {
    private NobleConstants() {
    }

    /** Keys of a noble chat line for the video screen. */
    public static final class ChatMsgKey {
        /**
         * Field numbers of a video-screen noble chat map; they must match the numbers the noble
         * service sends.
         */
        public static final Uint32 UID = new Uint32(1);
        public static final Uint32 NICK_NAME = new Uint32(2);
        public static final Uint32 CONTENT = new Uint32(3);
        public static final Uint32 EXTEND_INFO = new Uint32(4);

        private ChatMsgKey() {
        }
    }

    /** Keys of a broadcast noble chat line. */
    public static final class NobleChatBcKeys {
        /**
         * The first four numbers match ChatMsgKey; this map adds the sender's noble level at 5.
         */
        public static final Uint32 UID = new Uint32(1);
        public static final Uint32 NICK_NAME = new Uint32(2);
        public static final Uint32 CONTENT = new Uint32(3);
        public static final Uint32 EXTEND = new Uint32(4);
        public static final Uint32 NOBLE_LEVEL = new Uint32(5);

        private NobleChatBcKeys() {
        }
    }

    /** Keys of the answer to sending a noble chat line. */
    public static final class NobleChatSendKeys {
        /**
         * Keys of the send answer: lines left, then the full allowance they count down from.
         */
        public static final Uint32 REMAIN_COUNT = new Uint32(1);
        public static final Uint32 TOTAL_COUNT = new Uint32(2);

        private NobleChatSendKeys() {
        }
    }
}
