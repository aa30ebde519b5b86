/*
 * Loader callback that builds a reply comment's text once the replied-to user's contact info
 * arrives. The text is the reply prefix, that user's name and a colon, followed by the parsed
 * comment text. The name is wrapped in a highlighted mention span that opens the user's contact
 * page through the holder's listener.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

class ReplyNameCallback implements UserInfoLoader.UserInfoCallback{
    final CommentAdapter.CommentViewHolder holder;
    final String            prefix;
    final SpannableStringBuilder builder;
    final int               userId;
    final SpannableString replyText;

    ReplyNameCallback(CommentAdapter.CommentViewHolder holder, String prefix, SpannableStringBuilder builder, int userId, SpannableString replyText) {
        this.holder = holder;
        this.prefix = prefix;
        this.builder = builder;
        this.userId = userId;
        this.replyText = replyText;
    }

    @Override
    public void onUserInfo(ContactInfoStruct item) {
        // A null result leaves the text view unchanged.
        if (item != null) {
            // Span bounds assume the builder starts empty, as bind creates it. For example, a
            // prefix of length 3 and a name of length 4 give a span from 3 to 7.
            int start = prefix.length();
            int end = start + item.name.length();
            builder.append(prefix + item.name + ": ");

            MentionUtils.MentionSpan span = new MentionUtils.MentionSpan(userId, holder.adapter.context, holder.replyListener, true, holder.adapter.context.getResources().getColor(R.color.xhalo_sharemedia_text_highlight));

            // The end is clamped to the builder's length.
            builder.setSpan(span, start, Math.min(builder.length(), end), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(replyText);
            holder.contentView.setText(new SpannableString(builder));
        }
    }
}
