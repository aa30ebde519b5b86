/*
 * Carries an extended chat message: a type number, a text msg and an optional entity object whose
 * class depends on the type and which reads and writes its own JSON. genMessageText writes type,
 * msg and the entity's JSON into content behind a fixed marker. parse reads type and msg, then
 * picks the entity subclass for the type and lets it parse the entity object. For the two mention
 * types, findUsers scans msg for mention markers and passes each user, with its position in msg,
 * to addUserEntity. The Parcel methods add type, msg and the entity as a nested Parcelable after
 * the base fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageUserEntity;

public class YYExpandMessage extends YYMessage {

    private static final long serialVersionUID = 1L;

    /**
     * Counts the colon too, so the text left after stripping it starts with the JSON object.
     */
    public static final int CONTENT_PREFIX_SIZE = "/{rmexpand:".length();

    public static final String JSON_KEY_TYPE = "type";
    public static final String JSON_KEY_MSG = "msg";
    public static final String JSON_KEY_ENTITY = "entity";

    public static final int EXPAND_TYPE_IMGTEXT_SINGLE = 1;
    public static final int EXPAND_TYPE_IMGTEXT_MULTIPLE = 2;
    public static final int EXPAND_TYPE_TEXT_AT_SOMEONE = 3;
    public static final int EXPAND_TYPE_TEXT_AT_MSG = 4;
    public static final int EXPAND_TYPE_TEXT_INVITE_ROOM = 5;
    public static final int EXPAND_TYPE_TEXT_CUSTOM_EMOJI = 6;
    public static final int EXPAND_TYPE_IMG_ALBUM = 7;
    public static final int EXPAND_TYPE_LOCATION = 8;
    public static final int EXPAND_TYPE_FRIEND_ACCEPT = 9; // 添加好友通过的通知信息
    public static final int EXPAND_TYPE_WEBSITE_BRIEF = 10; // 简单网站网址消息
    public static final int EXPAND_TYPE_TEXT_SPAN_INTENT = 11; // 带意图的文本
    public static final int EXPAND_TYPE_RECRUID_POST = 12; // 招募广播
    public static final int EXPAND_TYPE_MAX = 12;
    public static final int EXPAND_TYPE_GIFT = 13; // 送礼广播

    protected int mType = 0; // 标准字段
    protected String mMsg = null; // 标准字段
    /**
     * The concrete class matches mType; parse creates it, while genMessageText only writes
     * whatever a caller has set.
     */
    protected YYExpandMessageEntity mEntity = null;   // 标准字段，针对各个消息类型而由不同的数据携带

    /**
     * findUsers also runs here, so a mention message built locally gets its user entities before
     * sending; it returns at once for other types or once users are marked parsed. If the entity
     * returns null JSON, put leaves the entity key out.
     */
    public void genMessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_TYPE, mType);
            object.put(JSON_KEY_MSG, mMsg);
            findUsers();
            if (mEntity != null) {
                JSONObject tmp = mEntity.getmJSONObjectStr();
                object.put(JSON_KEY_ENTITY, tmp);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessage genMessageText: compose json failed" + e);
        }
        content = "/{rmexpand:" + object.toString();
    }

    /**
     * Throws on empty or unmarked text and returns false only when the outer JSON cannot be read.
     * The entity object is fetched with optJSONObject, so a missing one reaches the entity parser
     * as null.
     */
    public boolean parse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            throw new IllegalArgumentException("YYExpandMessage parse: empty text");
        }
        if (!jsonData.startsWith("/{rmexpand")) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        jsonData = jsonData.substring(CONTENT_PREFIX_SIZE);
        LevelLogUtil.log("ExpandMessage", "jsonData = " + jsonData);

        try {
            JSONObject obj = new JSONObject(jsonData);
            mType = obj.optInt(JSON_KEY_TYPE);
            mMsg = obj.optString(JSON_KEY_MSG);

            switch (mType) {
                // Friend-accept and unknown types keep only type and msg; mEntity keeps any
                // earlier value.
                case EXPAND_TYPE_FRIEND_ACCEPT:
                    break;
                case EXPAND_TYPE_IMGTEXT_SINGLE:
                    mEntity = new YYExpandMessageEntitySigImgTex();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_IMGTEXT_MULTIPLE:
                    mEntity = new YYExpandMessageEntityMulImgTex();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                // For this type the mentions live only in msg, so no entity is created.
                case EXPAND_TYPE_TEXT_AT_SOMEONE:
                    findUsers();
                    break;
                case EXPAND_TYPE_TEXT_AT_MSG:
                    mEntity = new YYExpandMessageEntityTex();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    YYExpandMessageEntityTex entity = (YYExpandMessageEntityTex) mEntity;
                    // Users are collected only when the quoted message flags a mention, but the
                    // referenced user is set in both cases.
                    if(entity.getAtSomeone() > 0) {
                        findUsers();
                    }
                    setRefUser(entity.getRefUser());
                    break;
                case EXPAND_TYPE_TEXT_INVITE_ROOM:
                    mEntity = new YYExpandMessageEntityRoomInvite();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_TEXT_CUSTOM_EMOJI:
                    mEntity = new YYExpandMessageEntityEmoji();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_IMG_ALBUM:
                    mEntity = new YYExpandMessageEntityAlbum();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_LOCATION:
                    mEntity = new YYExpandMessageEntityLocation();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_WEBSITE_BRIEF:
                    mEntity = new YYExpandMessageEntityWebsite();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_TEXT_SPAN_INTENT:
                    mEntity = new YYExpandMessageEntityTextSpansIntent();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_RECRUID_POST:
                    mEntity = new YYExpandMessageEntityRecruitPost();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                case EXPAND_TYPE_GIFT:
                    mEntity = new YYExpandMessageEntityGift();
                    mEntity.parsemJSONObject(obj.optJSONObject(JSON_KEY_ENTITY));
                    break;
                default:
                    break;

            }
            return true;
        } catch (JSONException e) {
            LevelLogUtil.logException("xhalo-message", "YYExpandMessage parse: parse failed: ", e);
            return false;
        }
    }

    YYExpandMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mMsg);
        // Written together with its class name, which readFromParcel needs to rebuild the right
        // entity subclass; a null entity is read back as null.
        dest.writeParcelable(mEntity, 0);
    }

    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mType = source.readInt();
        mMsg = source.readString();
        mEntity = source.readParcelable(YYExpandMessageEntity.class.getClassLoader());
    }

    public YYExpandMessage() {

    }

    public int getmType() {
        return mType;
    }

    public String getmMsg() {
        return mMsg;
    }

    public YYExpandMessageEntity getmEntity() {
        return mEntity;
    }

    public void setmType(int aType) {
        mType = aType;
    }

    public void setmMsg(String aMsg) {
        mMsg = aMsg;
    }

    public void setmEntity(YYExpandMessageEntity aEntity) {
        mEntity = aEntity;
    }

    public static final Parcelable.Creator<YYExpandMessage> CREATOR = new ExpandMessageCreator();

    /**
     * Base for each payload kind: parsemJSONObject fills the entity from the entity JSON object,
     * and getmJSONObjectStr builds that object again for genMessageText.
     */
    public static abstract class YYExpandMessageEntity implements Parcelable {
        public abstract void parsemJSONObject(JSONObject aJSONObjectStr);

        public abstract JSONObject getmJSONObjectStr();
    }

    /**
     * Works only for a mention type with non-blank msg not yet parsed. It marks users parsed at
     * the end even if nothing matched, so later calls return at once.
     */
    private void findUsers() {
        if ((mType != EXPAND_TYPE_TEXT_AT_SOMEONE) && (mType != EXPAND_TYPE_TEXT_AT_MSG)
                || mMsg == null || mMsg.trim().length() <= 0 || isUserParsed()) {
            return;
        }

        // A mention is @_n: and a name, then @_i: and an optional sign with digits, ended by a
        // space; the recorded range covers the whole marker. For msg "hi @_n:Amy@_i:42 x" this
        // gives name Amy, uid 42, start 3 and end 17, just past the space.
        String regex = "@_n:([\\s\\S].*?)@_i:([\\+\\-]{0,1}\\d+.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mMsg);

        while (matcher.find()) {
            String name = matcher.group(1);
            String uidStr = matcher.group(2);
            // If the uid text is not a valid int, for example too large or followed by other
            // characters before the space, Integer.valueOf throws; that mention is skipped and the
            // scan goes on.
            try {
                int uid = Integer.valueOf(uidStr);
                MessageUserEntity entity = new MessageUserEntity();
                entity.uid = uid;
                entity.start = matcher.start();
                entity.end = matcher.end();
                entity.displayName = name;
                entity.displayNameCorrect = false;
                addUserEntity(entity);
            } catch (Exception e) {

            }
        }
        setUserParsed();
    }
}
