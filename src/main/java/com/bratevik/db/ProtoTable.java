/*
 * Declares enums that name data tables and the columns of each table. TABLE_ID lists the tables,
 * and each other enum lists one table's fields, so a constant's ordinal gives a position in that
 * order.
 */
package com.bratevik.db;

public class ProtoTable {
    public enum TABLE_ID {
        E_TBL_LOGINUINFO,
        E_TBL_SESSUINFO,
        E_TBL_SESSINFO,
        E_TBL_SLIST,
        E_TBL_QLIST,
        E_TBL_GUILD,
        /**
         * E_TBL_NUM is last, so its ordinal, 6, equals the count of table constants before it; new
         * tables must go above it to keep that count right.
         */
        E_TBL_NUM
    }

    public enum LOGINUINFO {
        dwUid,
        blobCookie,
        strToken,
        dwSid,
        dwSubSid,
        dwLoginState,
        strPassport,
        strUdb,
        strExtension,
        dwVideoAppId,
        strNick,
        strSign
    }

    /**
     * dwUid, strNick and strSign also appear in LOGINUINFO but at other ordinals (strNick is 1
     * here and 10 there), so the two enums' ordinals can't be swapped.
     */
    public enum SESSUINFO {
        dwUid,
        strNick,
        strSign,
        btSex,
        dwYYid
    }

    public enum SESSINFO {
        dwSid,
        strName,
        btCodec,
        btStyle,
        dwSort,
        dwPid,
        bIsProtected,
        bSubMemberOnly,
        bIsTextLimit,
        bTextLimitGuestOnly,
        bIsGuestLimit,
        dwGuestWaitTime,
        dwGuestMaxText,
        bGuestJoinMicQueue,
        bGuestNoSpeak,
        bGuestNoEnter,
        bTopAccessLimit,
        dwFrameTransMode,
        dwFrameNumOfLow,
        dwFrameNumOfHigh,
        dwOnline,
        dwTemplateId,
        bGuestNoUrl,
        bMemberNoUrl
    }

    public enum LOGINSLIST {
        dwSid,
        dwAsid,
        strName
    }

    public enum LOGINQLIST {
        dwSid,
        dwAsid,
        dwTid,
        strName
    }

    public enum LOGINGUILD {
        dwSid,
        dwAsid,
        strName
    }
}
