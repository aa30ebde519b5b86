// Stand-in for the native YY extra-command library (com.dw.android.yyextracom), which no registry serves: its native code is absent, so no command is carried out.
package com.dw.android.yyextracom;

import android.content.Context;

/**
 * Carries out commands the channel server sends to the client. The native code that does this is
 * not part of this build: every command is answered with an empty reply.
 */
public final class Yyextracom {

    private Yyextracom() {
    }

    public static byte[] exec(Context context, byte[] request) {
        return new byte[0];
    }
}
