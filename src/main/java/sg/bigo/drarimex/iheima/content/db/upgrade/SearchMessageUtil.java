/*
 * Maintains the search_messages index. rebuildIndex empties it and refills it from the messages
 * and serverhistorymessages tables, sending batches of 2000 to SearchMessageProvider, with
 * buildValues turning each row into index values or rejecting it. buildMessageValues builds the
 * same values for a single message, and the delete methods remove index rows by id and type, by
 * chat id or by type. Both builders take their search text from searchableText, which picks the
 * text by message kind and, for expand messages, by their own type.
 */
package sg.bigo.drarimex.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import sg.bigo.drarimex.content.SearchMessageProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.datatypes.YYCardMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityGift;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.iheima.datatypes.YYLocationMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PerfTimer;
import sg.bigo.drarimex.iheima.util.TextSpacing;
import sg.bigo.drarimex.sdk.module.message.EmojiCodeHelper;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

public class SearchMessageUtil {

    private static final String TAG = "SearchMessageUtil";

    public static void rebuildIndex(Context context) {
        PerfTimer timer = new PerfTimer(TAG,"db update");
        timer.start();
        DatabaseHelper.init(context);
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase();
        sqLiteDatabase.execSQL("DELETE FROM  search_messages");
        List<ContentValues> list = new ArrayList<ContentValues>();
        // Both UNION halves select columns in the order buildValues reads them, skip status 15 and
        // tag every row with type 1. chat_name prefers a non-empty contact remark, then a
        // non-empty contact name, then the chat's chat_name. The LEFT JOINs keep messages that
        // have no chat or contact row, and UNION drops rows that are identical in both tables.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT t1._id, t1.chat_id, t1.content, time,  ( CASE WHEN t3.remark <> '' AND t3.remark NOTNULL THEN t3.remark  WHEN t3.name <> '' AND t3.name NOTNULL THEN t3.name ELSE t2.chat_name END )  AS chat_name, t2.uid, 1 as type FROM messages AS t1  LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id  LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid WHERE t1.status <> 15 UNION SELECT t1._id, t1.chat_id, t1.content, time,  ( CASE WHEN t3.remark <> '' AND t3.remark NOTNULL THEN t3.remark  WHEN t3.name <> '' AND t3.name NOTNULL THEN t3.name ELSE t2.chat_name END )  AS chat_name, t2.uid, 1 as type FROM serverhistorymessages AS t1 LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id  LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid WHERE t1.status <> 15", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues contentValues = buildValues(cursor);
                // Rows rejected by buildValues never count toward the 2000-row batch.
                if (contentValues != null) {
                    list.add(contentValues);
                    if(list.size() >= 2000) {
                        timer.mark("rawQuery");
                        insertBatch(context, list);
                        timer.mark("insert count :" + list.size());
                        list.clear();
                    }
                }
            }
            cursor.close();
        }
        timer.mark("rawQuery");
        if (list.size() > 0) {
            insertBatch(context,list);
            timer.mark("insert count :" + list.size());
        }
        timer.stop();
        timer.start();
    }


    /**
     * Passes the rows as a single bulkInsert and logs the count it returns; a null context or an
     * empty list does nothing.
     */
    public static void insertBatch(Context context, List<ContentValues> list) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        ContentValues[] dd = list.toArray(new ContentValues[list.size()]);
        int count = context.getContentResolver().bulkInsert(SearchMessageProvider.CONTENT_URI, dd);
        LevelLogUtil.debug("SearchMessageUtil", "insert count:" + count);
    }

    /**
     * Returns null, leaving the row out of the index, for a special chat id per MessageUtils, for
     * blank content, or when searchableText gives blank text. Otherwise search holds that text
     * passed through TextSpacing.insertSpaces, and content keeps the raw text.
     */
    private static ContentValues buildValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("_id", cursor.getInt(0));
        long chatId = cursor.getLong(1);
        values.put("chat_id", chatId);
        if (MessageUtils.isSpecialChatId(chatId)) {
            return null;
        }
        String src = cursor.getString(2);
        if (src == null || src.trim().length() <= 0) {
            return null;
        }
        values.put("content", src);

        String content = searchableText(src);
        if (content != null && content.trim().length() > 0) {
            values.put("search", TextSpacing.insertSpaces(content));
        } else {
            return null;
        }

        values.put("time", cursor.getLong(3));
        values.put("chat_name", cursor.getString(4));
        values.put("uid", cursor.getInt(5));
        values.put("type", cursor.getInt(6));
        return values;
    }

    /**
     * Applies the same three reject rules to one message. chat_name is set to "", and uid is
     * filled from ChatUtils.getLowInt(chatId) only when ChatUtils.hasBothHalves is false;
     * otherwise uid is left out.
     */
    public static ContentValues buildMessageValues(long id, long chatId, String src, long time, int type) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("chat_id", chatId);
        if (MessageUtils.isSpecialChatId(chatId)) {
            return null;
        }
        if (src == null || src.trim().length() <= 0) {
            return null;
        }
        values.put("content", src);

        String content = searchableText(src);
        if (content != null && content.trim().length() > 0) {
            values.put("search", TextSpacing.insertSpaces(content));
        } else {
            return null;
        }

        values.put("time", time);
        values.put("chat_name", "");
        if(!ChatUtils.hasBothHalves(chatId)) {
            values.put("uid", ChatUtils.getLowInt(chatId));
        }
        values.put("type", type);
        return values;
    }

    /**
     * The where clause concatenates the numbers: id 42 and type 1 give "_id = 42 AND type = 1".
     */
    public static void deleteByIdAndType(Context context, long id, int type) {
        if (context == null) return;
        LevelLogUtil.debug(TAG, "delete id:" + id + ", tableType:" + type);
        context.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                "_id = " + id + " AND type = " + type, null);
    }

    public static void deleteByChatId(Context context, long chatId) {
        if (context == null) return;
        LevelLogUtil.debug(TAG, "delete chatId:" + chatId);
        context.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                "chat_id = " + chatId, null);
    }

    /**
     * Unlike the other two delete methods, this one writes no debug log.
     */
    public static void deleteByType(Context ctx, int type) {
        if (ctx == null) return;
        ctx.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                "type = " + type, null);
    }

    /**
     * Kind 0 keeps the content minus emoji codes, kinds 6 and 5 use the parsed message's address
     * or nickName field, and kind 8 goes to expandMessageText. Any other kind returns "", which
     * makes both builders reject the message.
     */
    private static String searchableText(String content) {
        String searchableText = "";
        int type = YYMessage.typeOfMessage(content);
        switch (type) {
            case 0:
                searchableText = EmojiCodeHelper.stripEmojiCodes(content);
                break;
            case 6:
                YYLocationMessage instance2 = (YYLocationMessage) YYMessage.getInstance(content);
                searchableText = instance2.address;
                break;
            case 5:
                YYCardMessage instance3 = (YYCardMessage) YYMessage.getInstance(content);
                searchableText = instance3.nickName;
                break;
            case 8:
                searchableText = expandMessageText(content);
                break;
            default:
                break;
        }

        return searchableText;
    }

    /**
     * By getmType: 1 joins the message and the entity resume with a space, and 2 appends each item
     * title, padded by spaces, after the message. 3 strips mentions and emoji codes, while 8 and
     * 13 use the entity's formatted address or gift name. 5 to 7 and any unlisted type give "".
     */
    private static String expandMessageText(String content) {
        YYExpandMessage expandMessage = (YYExpandMessage) YYMessage.getInstance(content);
        int type = expandMessage.getmType();
        String res = "";
        if (type == 1) {
            YYExpandMessageEntitySigImgTex sigImgTex = (YYExpandMessageEntitySigImgTex) expandMessage.getmEntity();
            String description = sigImgTex.getResume();
            res = expandMessage.getmMsg() + " " + description;
        } else if (type == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(expandMessage.getmMsg()).append(" ");
            YYExpandMessageEntityMulImgTex en = (YYExpandMessageEntityMulImgTex) expandMessage.getmEntity();
            List<YYExpandMessageEntityMulImgTex.EntityItem> items = en.getItems();

            if (items != null) {
                for (YYExpandMessageEntityMulImgTex.EntityItem entityItem:items) {
                    sb.append(" ").append(entityItem.getTitle()).append(" ");
                }
            }
            res = sb.toString();
        } else if (type == 3) {
            res = EmojiCodeHelper.stripEmojiCodes(stripPattern(expandMessage.getmMsg()));

        } else if (type == 4) {
            YYExpandMessageEntityTex reply = (YYExpandMessageEntityTex)expandMessage.getmEntity();
            // Stripping applies only when getAtSomeone() is above 0; otherwise the message text is
            // used unchanged.
            if (reply.getAtSomeone() > 0) {
                res = EmojiCodeHelper.stripEmojiCodes(stripPattern(expandMessage.getmMsg()));
            } else {
                res = expandMessage.getmMsg();
            }
        } else if (type == 5) {
            // no searchable text
        } else if (type == 6) {
            // no searchable text
        } else if (type == 7) {
            // no searchable text
        } else if (type == 8) {
            res = ((YYExpandMessageEntityLocation)expandMessage.getmEntity()).mFormatedAddress;
        } else if(type == 13){
            YYExpandMessageEntityGift gift = (YYExpandMessageEntityGift) expandMessage.getmEntity();
            res = gift.mGiftName;
        }
        return res;
    }


    //get real message without identity mapping
    public static String stripPattern(String msg) {
        // Removes every match of MentionUtils.mentionPattern and adds a space after each piece
        // that comes before a match. Example: in a 12-character message with one 3-character match
        // at index 5, characters 0–4 plus a space are appended, then characters 8–11. Null or
        // blank input gives "".
        StringBuilder mTextMsg = new StringBuilder();
        String mentionMsg = "";
        if (msg != null && msg.trim().length() > 0) {
            Matcher matcher = MentionUtils.mentionPattern.matcher(msg);
            int begin = 0;
            int end = 0;
            while (matcher.find()) {
                mentionMsg = matcher.group();
                // Each match is found again with indexOf, starting where the previous match ended,
                // so begin + end always marks the start of unconsumed text; empty gaps between
                // adjacent matches add nothing.
                int index = msg.indexOf(mentionMsg, begin + end);
                if (index > begin + end) {
                    String subString = msg.substring(begin + end, index);
                    mTextMsg.append(subString).append(" ");
                }
                end = mentionMsg.length();
                begin = index;
            }
            if ((begin + end) < msg.length()) {
                mTextMsg.append(msg.substring(begin + end, msg.length()));
            }
        }
        return mTextMsg.toString();
    }
}
