/*
 * Specializes the chat-room event into a gift event that always starts as GIVE_FLOWER with a
 * sender id and a receiver id. getMessage builds a sentence naming both users and the count, then
 * appends the gift name in a fixed color. getFromUid and getToUid read positions 0 and 1 of the
 * inherited id list, with 0 as the fallback.
 */
package sg.bigo.drarimex.iheima.chatroom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import sg.bigo.drarimex.iheima.util.StringUtils;

public class ChatRoomGiftEvent extends ChatRoomEvent {

    public final static int SHOW_TYPE_NORMAL = 0;
    public final static int SHOW_TYPE_FLY = 1;
    public final static int SHOW_TYPE_BONUS = 2;

    public String giftName;
    public String giftIcon;
    public int giftShowType = -1;
    public int giftCount = 0;
    public int giftTypeId;

    /**
     * The two ids are boxed into the superclass varargs, so the id list becomes [fromUid, toUid].
     */
    public ChatRoomGiftEvent(int fromUid, int toUid, int type, int count,
            String giftName, String giftIcon, int showType) {
        super(GIVE_FLOWER, fromUid, toUid);
        giftTypeId = type;
        giftCount = count;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        giftShowType = showType;
    }

    @Override
    public SpannableStringBuilder getMessage(Context context,
            UidNameResolver resolver) {
        if (resolver == null)
            return null;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Only GIVE_FLOWER renders; since mEventType is public and can be changed, other values
        // give an empty builder.
        switch (mEventType) {
        case GIVE_FLOWER:
            // With two ids present, both getters return real entries instead of their 0 fallback.
            if (mUidList.size() > 1) {
                int formUid = getFromUid();
                int toUid = getToUid();
                String from = resolver.resolveName(formUid);
                String to = resolver.resolveName(toUid);

                if (!StringUtils.isEmpty(from)
                        && !StringUtils.isEmpty(to)) {
                    // Example: names "A" and "B" with giftCount 3 fill the three placeholders, the
                    // text ends in a space, and the colored gift name follows it.
                    sb.append(String.format("%1$s向%2$s赠送了%3$d个 ",from, to, giftCount));
                    SpannableString giftSp = new SpannableString(giftName);
                    giftSp.setSpan(new ForegroundColorSpan(0xffffda0b), 0,
                            giftName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(giftSp);
                }
            }
            break;
        default:
            break;
        }
        return sb;
    }

    public int getFromUid() {
        // Returns 0 when the list is empty, which callers cannot tell apart from a real id of 0.
        return (getRelativedUid().size() > 0) ? getRelativedUid().get(0) : 0;
    }

    public int getToUid() {
        return (getRelativedUid().size() > 1) ? getRelativedUid().get(1) : 0;
    }

    @Override
    public String toString() {
        StringBuilder outString = new StringBuilder();
        // Gift fields are appended right after the base output, which ends with the notice text.
        outString.append(super.toString());
        outString.append("giftName:").append(giftName == null? "null" : giftName).append(" ");
        outString.append("giftIcon:").append(giftIcon == null? "null" : giftIcon).append(" ");
        outString.append("giftShowType:").append(giftShowType).append(" ");
        outString.append("giftCount:").append(giftCount).append(" ");
        outString.append("giftTypeId:").append(giftTypeId);
        return outString.toString();
    }

}
