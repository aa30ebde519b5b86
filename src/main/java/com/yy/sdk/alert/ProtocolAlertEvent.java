/*
 * An alert event for a protocol-level failure. It carries an event type, an error type, a numeric
 * code, optional detail text and string extras. Each of the two enums maps its constants to the
 * integers placed in report items, and its valueOf(int) reverses that mapping. The event key is
 * built from the PROTOCOL ordinal, the event type's number and the code. The manager groups and
 * counts events by this key, so events that differ only in error type, detail or extras share one
 * report item.
 */
package com.yy.sdk.alert;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolAlertEvent extends AlertEvent {
    /**
     * the event type
     */
    public ProtocolAlertType eventType;

    /**
     * the error type
     */
    public ProtocolAlertErrorType errorType;

    /**
     * the code
     */
    public int code;

    /**
     * the detail
     */
    public String detail;

    /**
     * Created with the event and filled through putExtra; the manager copies these entries into
     * the report item.
     */
    public Map<String, String> extras = new HashMap<String, String>();

    /*
     * the event key
     */
    private String eventKey;

    /**
     * The integer values have gaps: 3, 12, 13 and 15 have no constant, and debug events use 999.
     */
    public enum ProtocolAlertType {
        MESSAGE_1V1(1),
        MESSAGE_GROUP(2),
        CALL_OPTION(4),
        CALL_OPTION_PREV(5),
        USER_INFO(6),
        REGISTER_LOGIN(7),
        FRIEND_CONTACT_SYNC(8),
        ROOM_TYPE(9),
        OFFICIAL_EVENT(10),
        HTTP_UPLOAD_FAIL(11),
        SOCIAL(14),
        RANDOM_ROOM(16),
        VIP(17),
        KANKAN(18),
        DEBUG_EVENT(999);

        private int mEventType;

        ProtocolAlertType(int eventType) {
            mEventType = eventType;
        }

        public int getEventType() {
            return mEventType;
        }

        /**
         * Overloads the enum's built-in valueOf(String). A number with no case here, such as 3,
         * returns null instead of throwing.
         */
        public static ProtocolAlertType valueOf(int type) {
            ProtocolAlertType alertType = null;

            switch (type) {
            case 1:
                alertType = MESSAGE_1V1;
                break;

            case 2:
                alertType = MESSAGE_GROUP;
                break;

            case 4:
                alertType = CALL_OPTION;
                break;

            case 5:
                alertType = CALL_OPTION_PREV;
                break;

            case 6:
                alertType = USER_INFO;
                break;

            case 7:
                alertType = REGISTER_LOGIN;
                break;

            case 8:
                alertType = FRIEND_CONTACT_SYNC;
                break;

            case 9:
                alertType = ROOM_TYPE;
                break;

            case 10:
                alertType = OFFICIAL_EVENT;
                break;

            case 11:
                alertType = HTTP_UPLOAD_FAIL;
                break;

            case 14:
                alertType = SOCIAL;
                break;

            case 16:
                alertType = RANDOM_ROOM;
                break;

            case 17:
                alertType = VIP;
                break;
                
            case 18:
                alertType = KANKAN;
                break;

            case 999:
                alertType = DEBUG_EVENT;
                break;

            default:
                break;
            }

            return alertType;
        }
    }

    /**
     * Integer codes reported in each item's errorType field.
     */
    public static enum ProtocolAlertErrorType {
        MISSED_ACK(1),
        OTHER(2),
        CONNECT_LBS_FAIL(3),
        CONNECT_LINKD_FAIL(4),
        UPOLAD_HEAD_ICON_FAIL(5),
        UPOLAD_LOCATION_THUMB_FAIL(6),
        UPLOAD_MEDIA_FILE_FAIL(7),
        UPLOAD_PICTURE_FAIL(8),

        DEBUG_ERROR(999);

        private int mErrorType;

        ProtocolAlertErrorType(int type) {
            mErrorType = type;
        }

        public int getErrorType() {
            return mErrorType;
        }

        /**
         * Reverses getErrorType; any number other than 1 to 8 or 999 returns null.
         */
        public static ProtocolAlertErrorType valueOf(int type) {
            ProtocolAlertErrorType errorType = null;

            switch (type) {
            case 1:
                errorType = MISSED_ACK;
                break;
            case 2:
                errorType = OTHER;
                break;
            case 3:
                errorType = CONNECT_LBS_FAIL;
                break;
            case 4:
                errorType = CONNECT_LINKD_FAIL;
                break;
            case 5:
                errorType = UPOLAD_HEAD_ICON_FAIL;
                break;
            case 6:
                errorType = UPOLAD_LOCATION_THUMB_FAIL;
                break;
            case 7:
                errorType = UPLOAD_MEDIA_FILE_FAIL;
                break;
            case 8:
                errorType = UPLOAD_PICTURE_FAIL;
                break;

            case 999:
                errorType = DEBUG_ERROR;
                break;

            default:
                break;
            }

            return errorType;
        }
    }

    /**
     * The key is fixed at construction from the values passed in, so later changes to the public
     * eventType or code fields do not change it.
     */
    public ProtocolAlertEvent(ProtocolAlertType eventType, ProtocolAlertErrorType errorType, int code) {
        this.eventType = eventType;
        this.errorType = errorType;
        this.code = code;

        buildEventKey();
    }

    public ProtocolAlertEvent(ProtocolAlertType eventType, ProtocolAlertErrorType errorType, int code, int detail) {
        this.eventType = eventType;
        this.errorType = errorType;
        this.code = code;
        // The detail is stored as decimal text; for example, 42 becomes "42".
        this.detail = String.valueOf(detail);

        buildEventKey();
    }

    @Override
    public String getEventKey() {
        // Rebuilds only when the key is still null; otherwise the stored key is returned as is.
        if (eventKey == null) {
            buildEventKey();
        }

        return eventKey;
    }
    
    @Override
    public void putExtra(String key, String value) {
        // A null or empty key or value is ignored, so extras never gains blank entries through
        // this method.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        extras.put(key, value);
    }

    private void buildEventKey() {
        StringBuilder builder = new StringBuilder();
        // PROTOCOL is the only constant in AlertEventType, so its ordinal is 0. Example: USER_INFO
        // (6) with code 500 gives "0:6:500". A null eventType throws NullPointerException here.
        builder.append(AlertEventManager.AlertEventType.PROTOCOL.ordinal()).append(":").append(eventType.getEventType()).append(":").append(code);
        eventKey = builder.toString();
    }
}
