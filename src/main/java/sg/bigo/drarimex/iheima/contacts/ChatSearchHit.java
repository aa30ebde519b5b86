/*
 * Builds one search-result row from a database cursor. The first ten columns go into a YYMessage
 * kept as historyItem, and the later columns go into display and match fields. matchFilter then
 * tests a query against those fields with case ignored. The second constructor makes an otherwise
 * empty hit that only carries a selection flag.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.database.Cursor;

import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

public final class ChatSearchHit {
    private boolean selected = false;

    public String text;
    public YYHistoryItem historyItem;
    public boolean isPinned;
    public boolean isRead = true;

    public int type;
    public String title;
    public String subtitle;

    public String nickName;
    public String name;
    public String pinyin;
    private String phonePinyin;
    public String remark;
    public String sign;
    private String numberKey;
    public String extra;

    /**
     * Columns are read by fixed index, so the query feeding this cursor must keep exactly this
     * column order. Column 6 is read first because YYMessage.getInstance is given that content
     * before any other message field is set.
     */
    public ChatSearchHit(Cursor cursor) {
        String c = cursor.getString(6);
        YYMessage msg = YYMessage.getInstance(c);
        msg.id = cursor.getLong(0);
        msg.chatId = cursor.getLong(1);
        msg.uid = cursor.getInt(2);
        msg.seq = cursor.getInt(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = c;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = cursor.getLong(9);
        historyItem = msg;
        text = cursor.getString(10);
        isPinned = (cursor.getInt(11) == 1);
        // isRead is true only when column 12 holds 0, which is the opposite of the pinned test
        // above.
        isRead = (cursor.getInt(12) == 0);
        type = cursor.getInt(13);
        title = cursor.getString(14);
        subtitle = cursor.getString(15);

        // column 16 is not read
        name = cursor.getString(17);
        pinyin = cursor.getString(18);
        remark = cursor.getString(19);
        sign = cursor.getString(20);
        phonePinyin = cursor.getString(21);
        numberKey = cursor.getString(22);
        nickName = cursor.getString(23);
        extra = cursor.getString(24);
    }

    public ChatSearchHit(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both sides are upper-cased before each contains test. text, name, nickName and pinyin match
     * the query anywhere. numberKey, extra and phonePinyin match only where the query follows a
     * hyphen. For example, query "ab" matches numberKey "x-AB1" through "-AB" but does not match
     * "ABx".
     */
    public boolean matchFilter(String filter) {
        if (filter != null) {
            filter = filter.toUpperCase();
        }
        return (text != null && text.toUpperCase().contains(filter))
                || (name != null && name.toUpperCase().contains(filter))
                || (nickName != null && nickName.toUpperCase().contains(filter))
                || (pinyin != null && pinyin.toUpperCase().contains(filter))
                || (numberKey != null && numberKey.toUpperCase().contains("-" + filter))
                || (extra != null && extra.toUpperCase().contains("-" + filter))
                || (phonePinyin != null && phonePinyin.toUpperCase().contains("-"
                + filter));
    }

    public boolean isSelected() {
        return selected;
    }
}
