package sg.bigo.xhalo.iheima.chat.message;

import android.text.TextUtils;
import android.widget.TextView;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;

/**
 * A member named in a group notice loaded: his name replaces the placeholder (key) and the rest of
 * the notice (the tag) is drawn.
 */
class GroupMemberNameCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final long chatId;
    final YYNoticeMessage notice;
    final String originText;
    final TextView view;
    final String strKey;
    final String key;

    GroupMemberNameCallback(ChatMessageAdapter owner, long chatId, YYNoticeMessage notice, String originText,
            TextView view, String strKey, String key) {
        this.owner = owner;
        this.chatId = chatId;
        this.notice = notice;
        this.originText = originText;
        this.view = view;
        this.strKey = strKey;
        this.key = key;
    }

    @Override
    public void onResult(String name, String remainMsg) {
        // A null or empty name keeps the text unchanged, placeholder included. Otherwise every
        // occurrence of key is replaced: "KEY joined" with "Ann" gives "Ann joined".
        String text = TextUtils.isEmpty(name) ? originText : originText.replace(key, name);
        ChatMessageAdapter.access$6500(owner, chatId, notice, text, remainMsg, view, strKey);
    }
}
