package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;
import sg.bigo.xhalo.iheima.settings.AboutActivity;
import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;

/**
 * The link of the "unknown message, update the app" tip: opens the about screen, where the app is
 * updated.
 */
class InboxUnknownTipListener implements CallbackClickableSpan.SpanClickListener {
    final ChatMessageAdapter owner;

    InboxUnknownTipListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSpanClick() {
        // Each tap starts AboutActivity from the adapter's context, with no extras or flags.
        owner.context.startActivity(new Intent(owner.context, AboutActivity.class));
    }
}
