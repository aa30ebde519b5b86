package com.yy.sdk.protocol.relationship;

import android.content.Context;

import com.yy.sdk.util.FileUtil2;

/**
 * Settings of the relationship (industry and domain) lists.
 */
public final class RelationshipConfig {

    private RelationshipConfig() {
    }

    /** The client's side of those settings. */
    public static final class Client {

        private Client() {
        }

        /**
         * The language type the industry and domain lists are kept and asked for under: the
         * system's language code.
         */
        public static int getType(Context context) {
            // This class keeps no copy, so each call asks FileUtil2 again and follows a change of
            // system language.
            return FileUtil2.getLanguageCode(context);
        }
    }
}
