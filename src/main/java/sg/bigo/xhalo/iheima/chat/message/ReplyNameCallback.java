package sg.bigo.xhalo.iheima.chat.message;

import android.text.TextUtils;
import android.widget.TextView;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * The name of the member quoted by a reply loaded: the quoted text is shown under the reply as
 * "@name: text", if the row still shows that reply.
 */
class ReplyNameCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final TextView textView;
    final long chatId;
    final YYExpandMessageEntityTex entity;
    final int refUid;
    final TextView refMessageTextView;

    ReplyNameCallback(ChatMessageAdapter owner, TextView textView, long chatId, YYExpandMessageEntityTex entity,
            int refUid, TextView refMessageTextView) {
        this.owner = owner;
        this.textView = textView;
        this.chatId = chatId;
        this.entity = entity;
        this.refUid = refUid;
        this.refMessageTextView = refMessageTextView;
    }

    @Override
    public void onResult(String name, String tag) {
        // A null tag always applies. Otherwise the result is dropped unless the tag still matches,
        // because a recycled row may now show another message.
        if (tag != null && !tag.equals(textView.getTag(ChatMessageAdapter.appNameResId))) {
            return;
        }
        // With empty quoted text the line is hidden, but its text is still set below.
        refMessageTextView.setVisibility(TextUtils.isEmpty(entity.getRefTxt()) ? android.view.View.GONE
                : android.view.View.VISIBLE);
        refMessageTextView.setText(MentionUtils.buildReplySpans(owner.context, chatId, entity.getRefTxt(),
                name, refUid, new MentionNameCallback(owner)));
    }
}
