package sg.bigo.xhalo.iheima.chat.message;

import android.text.TextUtils;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * The group name of a member long-pressed (his avatar) loaded: "@name " is put into the input, and
 * the mention tag it stands for is kept for sending.
 */
class ContactInfoCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final ContactInfoStruct contact;

    ContactInfoCallback(ChatMessageAdapter owner, ContactInfoStruct contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onResult(String name, String tag) {
        // The input's tag names the request that this answer is for. A different or cleared tag
        // means the answer is stale, and it is dropped.
        if (TextUtils.isEmpty(name) || owner.inputEditText == null
                || tag == null || !tag.equals(owner.inputEditText.getTag(ChatMessageAdapter.appNameResId))) {
            return;
        }
        String shown = "@" + name + " ";
        // The shown text is the key, so two members with the same name share one entry.
        owner.displayNameMap.put(shown, MentionUtils.buildMentionTag(name, contact.uid));
        owner.inputEditText.getText().insert(owner.inputEditText.getSelectionStart(), shown);
        // The tag is cleared so that a second answer for the same request inserts nothing more.
        owner.inputEditText.setTag(ChatMessageAdapter.appNameResId, null);
    }
}
