/*
 * Describes one protocol failure by type, error type, code, optional subCode and extras, and
 * provides the key that AlertEventManager uses to merge events. The key is 0:<type number>:<code>,
 * so events that differ only in error type, subCode or extras share a key. Such events are
 * reported once, with the first event's values. Both nested enums map their constants to the
 * numbers sent in reports, and each has a valueOf(int) that maps a number back to its constant.
 */
package sg.bigo.drarimex.sdk.alert;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolAlertEvent extends AlertEvent {
    /**
     * The getEventType numbers go into the event key and into the report's eventType; 3, 12 and 13
     * have no constant.
     */
    public static enum ProtocolAlertType {
        /** 一对一消息协议 */
        MESSAGE_1V1(1),
        /** 群消息协议 */
        MESSAGE_GROUP(2),
        /** 电话协议 */
        CALL_OPTION(4),
        /** 电话协议(之前的) */
        CALL_OPTION_PREV(5),
        /** 用户信息协议 */
        USER_INFO(6),
        /** 注册登录协议 */
        REGISTER_LOGIN(7),
        /** 通迅录同步协议 */
        FRIEND_CONTACT_SYNC(8),
        /** 房间类型 */
        ROOM_TYPE(9),
        /** 官方活动 */
        OFFICIAL_EVENT(10),
        /** HTTP上传失败 */
        HTTP_UPLOAD_FAIL(11),
        SOCIAL(14),
        /** 招募 */
        RECRUIT_EVENT(15),
        /** 随机房 */
        RANDOM_ROOM(16),
        /** VIP */
        VIP(17),
        KANKAN(18),
        /** 调试事件 */
        DEBUG_EVENT(999);
        private int mEventType;

        private ProtocolAlertType(int type) {
            mEventType = type;
        }

        public int getEventType() {
            return mEventType;
        }

        /**
         * Overloads the generated valueOf(String); unlike that method, an unmatched number such as
         * 3 or 12 returns null instead of throwing, so callers must check for null.
         */
        public static ProtocolAlertType valueOf(int type) {
            switch (type) {
                case 1:
                    return MESSAGE_1V1;
                case 2:
                    return MESSAGE_GROUP;
                case 4:
                    return CALL_OPTION;
                case 5:
                    return CALL_OPTION_PREV;
                case 6:
                    return USER_INFO;
                case 7:
                    return REGISTER_LOGIN;
                case 8:
                    return FRIEND_CONTACT_SYNC;
                case 9:
                    return ROOM_TYPE;
                case 10:
                    return OFFICIAL_EVENT;
                case 11:
                    return HTTP_UPLOAD_FAIL;
                case 14:
                    return SOCIAL;
                case 15:
                    return RECRUIT_EVENT;
                case 16:
                    return RANDOM_ROOM;
                case 17:
                    return VIP;
                case 18:
                    return KANKAN;
                case 999:
                    return DEBUG_EVENT;
                default:
                    return null;
            }
        }
    };

    public static enum ProtocolAlertErrorType {
        MISSED_ACK(1), OTHER(2), CONNECT_LBS_FAIL(3), CONNECT_LINKD_FAIL(4), UPOLAD_HEAD_ICON_FAIL(
                5), UPOLAD_LOCATION_THUMB_FAIL(
                6), UPLOAD_MEDIA_FILE_FAIL(7), UPLOAD_PICTURE_FAIL(
                8), DEBUG_ERROR(999);

        private int mErrorType;

        private ProtocolAlertErrorType(int errType) {
            mErrorType = errType;
        }

        public int getErrorType() {
            return mErrorType;
        }

        /**
         * Same lookup for error types: numbers outside 1 to 8 and 999, such as 0 or 9, return
         * null.
         */
        public static ProtocolAlertErrorType valueOf(int errType) {
            switch (errType) {
                case 1:
                    return MISSED_ACK;
                case 2:
                    return OTHER;
                case 3:
                    return CONNECT_LBS_FAIL;
                case 4:
                    return CONNECT_LINKD_FAIL;
                case 5:
                    return UPOLAD_HEAD_ICON_FAIL;
                case 6:
                    return UPOLAD_LOCATION_THUMB_FAIL;
                case 7:
                    return UPLOAD_MEDIA_FILE_FAIL;
                case 8:
                    return UPLOAD_PICTURE_FAIL;
                case 999:
                    return DEBUG_ERROR;
                default:
                    return null;
            }
        }
    };

    /** 事件类型 */
    public ProtocolAlertType type;
    /** 错误类型 */
    public ProtocolAlertErrorType errorType;
    /** 错误码 */
    public int code;
    /** 错误子码 */
    public String subCode;

    /**
     * Copied into the report with putAll; addExtra filters out empty pairs, but the field is
     * public and can be changed directly.
     */
    public Map<String, String> extras = new HashMap<String, String>();
    private String eventKey;

    public ProtocolAlertEvent(ProtocolAlertType type, ProtocolAlertErrorType errorType, int code) {
        this.type = type;
        this.errorType = errorType;
        this.code = code;
        // The key is built here and cached, so later changes to the public type or code fields do
        // not change it; a null type throws NullPointerException.
        buildEventKey();
    }

    public ProtocolAlertEvent(ProtocolAlertType type, ProtocolAlertErrorType errorType, int code,
            int subCode) {
        this.type = type;
        this.errorType = errorType;
        this.code = code;
        // The three-argument constructor leaves subCode null.
        this.subCode = String.valueOf(subCode);
        buildEventKey();
    }

    @Override
    public String getEventKey() {
        if (eventKey == null) {
            buildEventKey();
        }
        return eventKey;
    }

    @Override
    public void addExtra(String key, String value) {
        // TextUtils.isEmpty is true for null or empty strings, so a pair with either part missing
        // is silently dropped; a repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }

    private void buildEventKey() {
        StringBuilder builder = new StringBuilder();
        // Example: type MESSAGE_GROUP (2) and code 5 give 0:2:5, where the first part is the
        // PROTOCOL ordinal.
        builder.append(AlertEventManager.AlertEventType.PROTOCOL.ordinal()).append(":").append(type.getEventType())
                .append(":").append(code);
        eventKey = builder.toString();
    }
}
