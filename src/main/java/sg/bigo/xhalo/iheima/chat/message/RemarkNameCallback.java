package sg.bigo.xhalo.iheima.chat.message;

import android.text.TextUtils;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * The name of the sender replied to loaded: "@name: " heads the input, and the reply tag it
 * stands for is kept for sending.
 */
class RemarkNameCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final YYMessage message;

    RemarkNameCallback(ChatMessageAdapter owner, YYMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onResult(String name, String tag) {
        // A result whose tag no longer equals the one stored on the input is dropped, as is an
        // empty name.
        if (TextUtils.isEmpty(name) || owner.inputEditText == null
                || tag == null || !tag.equals(owner.inputEditText.getTag(ChatMessageAdapter.appNameResId))) {
            return;
        }
        String shown = "@" + name + ": ";
        // Only one reply is kept, so the map is cleared before the new entry.
        owner.remarkNameMap.clear();
        owner.remarkNameMap.put(shown, MentionUtils.buildReplyTag(name, message.uid));
        // Inserting at 0 puts "@Ann: " ahead of any text already typed.
        owner.inputEditText.getText().insert(0, shown);
        // Clearing the tag makes a later result with the same tag do nothing.
        owner.inputEditText.setTag(ChatMessageAdapter.appNameResId, null);
    }
}
