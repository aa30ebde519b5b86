/*
 * Tries to delete each entry directly inside the draft directory, then broadcasts a draft-change
 * intent carrying chat id -1 rather than a single chat's id.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.content.Intent;

import java.io.File;

final class DraftClearRunnable implements Runnable {
    final Context context;

    DraftClearRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File dir = new File(DraftPreferences.getDraftDir(this.context));
        if (dir != null && dir.isDirectory()) {
            // Only direct children are removed; File.delete does not remove a subdirectory that
            // still has contents.
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        Intent intent = new Intent();
        intent.setAction("sg.bigo.xhalo.action.DRAFT_CHANGE");
        intent.putExtra("chatId", -1);
        this.context.sendBroadcast(intent);
    }
}
