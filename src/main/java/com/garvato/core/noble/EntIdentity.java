/*
 * Holds the noble-title state of the logged-in user and of other users in static fields, plus the
 * helpers that read and reshape it. NobleGrowthInfo and HonourInfo are built from protocol
 * responses: numeric fields are unboxed directly, and optional values are pulled as strings out of
 * the response's extendInfo map. The shared growthInfo card feeds isNobleValid, isNobleLongTerm,
 * isNobleNormal, isNobleExpired and getExpireText, so their answers change as soon as that card is
 * replaced or reset. The list helpers splice queued cards in right after the current user's card,
 * and fold honour entries of type 0 into one. buildWebUrl picks a page address by WebEntry and
 * appends channel and user ids to it.
 */
package com.garvato.core.noble;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.WebUrls;
import com.garvato.core.noble.NobleProtocol.NobleActFlashLightRsp;
import com.garvato.core.noble.NobleProtocol.NobleGrowthRsp;
import com.garvato.core.noble.NobleProtocol.NobleHonourInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class EntIdentity {
    public static String url;

    /**
     * Holds static fields only, so one set of values is shared by every caller; the numbers start
     * at 0 and the string ids at "0".
     */
    public static class NobleState {
        public static long lastUpdateTime = 0;
        public static long lastTopSid = 0;
        public static long lastSubSid = 0;
        public static int lastLevel = 0;
        public static String lastSource = "";
        public static int lastStatus = 0;
        public static String lastCid = "0";
        public static String lastSid = "0";
        public static int lastCount = 0;
        /** The nick the noble service knows the user by. */
        public static String nickName;
    }

    /** Whether the user's noble title ran out, as the noble service last said. */
    public static class OverdueInfo {
        public static int isOverdue = 0;
        /**
         * The times are kept as strings that start at "0", not as numbers.
         */
        public static String overTime = "0";
        public static String nowTime = "0";
        public static int renewNum = 0;
    }

    /**
     * One user's growth card, built either empty or from a NobleGrowthRsp; the static growthInfo
     * is one such instance that is reset or replaced rather than set to null.
     */
    public static class NobleGrowthInfo {
        public long uid;
        public int nobelLevel;
        public long honourLevel;
        public long curHonour;
        public long goalHonour;
        public long nobleEndTime;
        public long imageId;
        public long vipType;
        public long nobleUnvalidTime;
        public long honourCap;
        public long levelUpgradeType;
        public String nick;
        public String sex;
        public String upgradeTime;
        public String cardImgUri;
        public String upgradeGifUri;
        public String upgradeHalfUri;
        public String headUrl;
        public long topcid;
        public long subcid;
        /**
         * 代金卷数量
         */
        public long voucherNum;
        public int showGif;
        public boolean isFengDingUp;
        public long showGifCD;
        public long shortCid;
        public long showFengdingTime;
        public String chatFaceUrl;
        public NobleGrowthInfo() {

        }

        /**
         * Each numeric wrapper on growthRsp is unboxed, so each must be non-null. Optional values
         * come from extendInfo, and a missing key leaves the field at its default (0, null or
         * false).
         */
        public NobleGrowthInfo(NobleGrowthRsp growthRsp) {
            uid = growthRsp.uid.longValue();
            nobelLevel = growthRsp.nobleLevel.intValue();
            honourLevel = growthRsp.honourLevel.longValue();
            curHonour = growthRsp.curHonour.longValue();
            goalHonour = growthRsp.goalHonour.longValue();
            nobleEndTime = growthRsp.nobleEndTime.longValue();
            imageId = growthRsp.imageId.longValue();
            vipType = growthRsp.vipType.longValue();
            nobleUnvalidTime = growthRsp.nobleUnvalidTime.longValue();
            // The response's hasHonourCap value is kept here as a long, not as a boolean.
            honourCap = growthRsp.hasHonourCap.longValue();
            levelUpgradeType = growthRsp.levelUpgradeType.longValue();
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("nick") != null) {
                nick = growthRsp.extendInfo.get("nick");
            }
            // For the logged-in user the local profile nick overrides the one from extendInfo,
            // provided the user core has current info; e.g. an extendInfo nick "a" and a profile
            // nick "b" give "b".
            if (this.uid == CoreManager.getAuthCore().getUserId() && CoreManager.getUserCore().getCurrentUserInfo() != null) {
                nick = CoreManager.getUserCore().getCurrentUserInfo().nickName;
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("sex") != null) {
                sex = growthRsp.extendInfo.get("sex");
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("upgradeTime") != null) {
                upgradeTime = growthRsp.extendInfo.get("upgradeTime");
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("cardImgUri") != null) {
                cardImgUri = growthRsp.extendInfo.get("cardImgUri");
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("upgradeGifUri") != null) {
                upgradeGifUri = growthRsp.extendInfo.get("upgradeGifUri");
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("upgradeHalfUri") != null) {
                upgradeHalfUri = growthRsp.extendInfo.get("upgradeHalfUri");
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("headUrl") != null) {
                headUrl = growthRsp.extendInfo.get("headUrl");
            }

            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("voucherNum") != null) {
                // The numeric extendInfo values here and below go through StringUtils parse
                // helpers rather than Long.parseLong or Integer.parseInt.
                voucherNum = StringUtils.safeParseLong(growthRsp.extendInfo.get("voucherNum"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("showGif") != null) {
                showGif = StringUtils.safeParseInt(growthRsp.extendInfo.get("showGif"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("topcid") != null) {
                topcid = StringUtils.safeParseLong(growthRsp.extendInfo.get("topcid"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("subcid") != null) {
                subcid = StringUtils.safeParseLong(growthRsp.extendInfo.get("subcid"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("shortCid") != null) {
                shortCid = StringUtils.safeParseLong(growthRsp.extendInfo.get("shortCid"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("showGifCD") != null) {
                showGifCD = StringUtils.safeParseLong(growthRsp.extendInfo.get("showGifCD"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("showFengdingTime") != null) {
                showFengdingTime = StringUtils.safeParseLong(growthRsp.extendInfo.get("showFengdingTime"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("isFengDingUp") != null) {
                // Only the exact string "1" sets this; values such as "true" or "01" leave it
                // false.
                isFengDingUp = "1".equals(growthRsp.extendInfo.get("isFengDingUp"));
            }
            if (growthRsp.extendInfo != null && growthRsp.extendInfo.get("chatFaceUrl") != null) {
                chatFaceUrl = growthRsp.extendInfo.get("chatFaceUrl");
            }
        }

        /**
         * Clears the card in place and sets strings to empty rather than null. A shared instance
         * such as growthInfo therefore stays usable, and the static checks see nobelLevel 0 and
         * report no title.
         */
        public void reset() {
            uid = 0;
            nobelLevel = 0;
            honourLevel = 0;
            curHonour = 0;
            goalHonour = 0;
            nobleEndTime = 0;
            imageId = 0;
            vipType = 0;
            nobleUnvalidTime = 0;
            honourCap = 0;
            levelUpgradeType = 0;
            nick = "";
            sex = "";
            upgradeTime = "";
            cardImgUri = "";
            upgradeGifUri = "";
            upgradeHalfUri = "";
            headUrl = "";
            topcid = 0;
            subcid = 0;
            voucherNum = 0;
            showGif = 0;
            isFengDingUp = false;
            showGifCD = 0;
            chatFaceUrl = "";
        }

        @Override
        public String toString() {
            return "NobleGrowthInfo{" +
                    "uid=" + uid +
                    ", nobelLevel=" + nobelLevel +
                    ", honourLevel=" + honourLevel +
                    ", curHonour=" + curHonour +
                    ", goalHonour=" + goalHonour +
                    ", nobleEndTime=" + nobleEndTime +
                    ", imageId=" + imageId +
                    ", vipType=" + vipType +
                    ", nobleUnvalidTime=" + nobleUnvalidTime +
                    ", hasHonourCap=" + honourCap +
                    ", levelUpgradeType=" + levelUpgradeType +
                    ", nick='" + nick + '\'' +
                    ", sex='" + sex + '\'' +
                    ", upgradeTime='" + upgradeTime + '\'' +
                    ", cardImgUri='" + cardImgUri + '\'' +
                    ", upgradeGifUri='" + upgradeGifUri + '\'' +
                    ", upgradeHalUri='" + upgradeHalfUri + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    ", voucherNum=" + voucherNum +
                    ", showGif=" + showGif +
                    ", topcid=" + topcid +
                    ", subcid=" + subcid +
                    ", showGifCD=" + showGifCD +
                    ", isFengDingUp=" + isFengDingUp +
                    ", chatFaceUrl=" + chatFaceUrl +
                    '}';
        }
    }

    /**
     * ************************************  荣誉墙*****************************************************
     */
    public static LinkedList<HonourInfo> honourList = new LinkedList<HonourInfo>();

    /**
     * One honour change. type starts at -1, so an entry built from null never counts as type 0 in
     * mergeHonourList.
     */
    public static class HonourInfo {
        public int type = -1;
        public long myUid = 0;
        public long honour = 0;
        public boolean hasHonourCap = false;
        public long showTime;
        public String source;
        public String presentId;

        public HonourInfo() {
        }

        /**
         * A null info leaves every default in place. For a non-null info, extendInfo must also be
         * non-null, since it is read directly; note that the presentId key is the lowercase
         * "presentid".
         */
        public HonourInfo(NobleHonourInfo info) {
            if (info != null) {
                type = info.type.intValue();
                myUid = info.uid.longValue();
                honour = info.honour.longValue();
                // Only the exact string "1" makes hasHonourCap true.
                if (info.extendInfo.get("hasHonourCap") != null)
                    hasHonourCap = "1".equals(info.extendInfo.get("hasHonourCap"));

                if (info.extendInfo.get("showTime") != null)
                    showTime = StringUtils.safeParseLong(info.extendInfo.get("showTime"));

                if (info.extendInfo.get("source") != null)
                    source = info.extendInfo.get("source");

                if (info.extendInfo.get("presentid") != null)
                    presentId = info.extendInfo.get("presentid");
            }
        }

        @Override
        public String toString() {
            return "NobelCardHonour{" +
                    "type=" + type +
                    ", myuid=" + myUid +
                    ", honour=" + honour +
                    ", hasHonourCap=" + hasHonourCap +
                    ", showTime=" + showTime +
                    ", source='" + source + '\'' +
                    ", presentid='" + presentId + '\'' +
                    '}';
        }
    }

    /**
     * The card every static check below reads. It starts as an empty card rather than null, so
     * those checks see level 0 until it is filled or replaced.
     */
    public static NobleGrowthInfo growthInfo = new NobleGrowthInfo();

    public static LinkedList<NobleGrowthInfo> nobleList = new LinkedList<NobleGrowthInfo>();

    public static LinkedList<NobleGrowthInfo> pendingNobleList = new LinkedList<NobleGrowthInfo>();

    public static LinkedList<NobleGrowthInfo> chatNobleList = new LinkedList<NobleGrowthInfo>();

    public static LinkedList<NobleGrowthInfo> videoNobleList = new LinkedList<NobleGrowthInfo>();
    public static Map<Long, Boolean> noticeShownMap = new HashMap<Long, Boolean>();

    /** Growth cards of other users shown floating over the video, and those still to come. */
    public static LinkedList<NobleGrowthInfo> userNobleFloatGrowth = new LinkedList<NobleGrowthInfo>();
    public static LinkedList<NobleGrowthInfo> pendingNobleFloatGrowth = new LinkedList<NobleGrowthInfo>();

    /**
     * Has the same effect as mergeNobleLists: sourceList ends up empty, and its cards sit after
     * the current user's card in destList.
     */
    public static void mergeGrowth(final LinkedList<NobleGrowthInfo> destList, final LinkedList<NobleGrowthInfo> sourceList) {
        mergeNobleLists(destList, sourceList);
    }

    /** A title that ran out over a month ago counts as none. */
    public static boolean isNobleExpired() {
        // Delegates to isNobleLongTerm, so it is true only when isNobleValid also holds and no
        // vouchers remain.
        return isNobleLongTerm();
    }

    /**
     * Each source card is inserted, in order, right after the first dest entry whose uid equals
     * the logged-in id, or at the front if there is no such entry. E.g. dest [A, me, B] with
     * source [C, D] gives [A, me, C, D, B], while dest [A, B] gives [C, D, A, B]. The source list
     * is then cleared so the same cards are not merged twice; a null list on either side changes
     * nothing.
     */
    public static void mergeNobleLists(final LinkedList<NobleGrowthInfo> destList,
                                       final LinkedList<NobleGrowthInfo> sourceList) {
        if (destList != null && sourceList != null) {
            int pos = 0;
            NobleGrowthInfo npi;
            //先找到自己，在自己后面插入 sourceList 的全部数据
            for (int i = 0; i < destList.size(); i++) {
                npi = destList.get(i);
                if (npi.uid == CoreManager.getAuthCore().getUserId()) {
                    pos = i + 1;
                    break;
                }
            }
            destList.addAll(pos, sourceList);
            sourceList.clear();
        }
    }

    /**
     * True when growthInfo has a level above 0, a positive nobleUnvalidTime and a nobleEndTime of
     * 0 or less; this is the same test as isNobleValidFor, applied to growthInfo.
     */
    public static boolean isNobleValid() {
        if (growthInfo != null && growthInfo.nobelLevel > 0 && growthInfo.nobleUnvalidTime > 0 && growthInfo.nobleEndTime <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否有效贵族
     */
    public static boolean isNobleValidFor(int growthInfo,long validTime,long nobleEndTime) {
        if (growthInfo > 0 && validTime > 0 && nobleEndTime <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 已经过期，显示到期的时间，不足1天的当1天算
     */
    public static String getExpireText() {
        // growthInfo must be non-null here, and nobleUnvalidTime is read as seconds (86400 per
        // day, 2592000 for 30 days). Beyond 30 days only the bare "已过期" (expired) comes back.
        // Above one day and up to 30, the day count is rounded up: e.g. 90000 / 86400 ≈ 1.04 gives
        // "已过期2天". At 86400 or less, no count is added.
        long notValid = growthInfo.nobleUnvalidTime;
        if (notValid > 30 * 24 * 3600) {
            return "已过期";
        } else {
            String str = "已过期";
            if (notValid > 3600 * 24) {
                str += (int) Math.ceil(notValid * 1d / (3600 * 24)) + "天";
            }
            return str;
        }
    }

    /**
     * 已到期一个月的，划分到非贵族
     */
    public static boolean isNobleLongTerm() {
        boolean longTern = false;
        if (isNobleValid()) {
            long notValid = growthInfo.nobleUnvalidTime;
            // Requires isNobleValid first. After that, any voucher (voucherNum above 0) keeps the
            // user out of this group however long ago the title ran out; e.g. nobleUnvalidTime
            // 2600000 gives true with voucherNum 0 and false with voucherNum 1.
            longTern = growthInfo.voucherNum <= 0 && notValid > 30 * 24 * 3600;
        }
        return longTern;
    }

    /**
     * 从贵族中去除长期贵族
     */
    public static boolean isNobleNormal() {
        // Unlike isNobleValid, this looks at nobleUnvalidTime and nobleEndTime only through
        // isNobleLongTerm. Any level above 0 passes unless isNobleLongTerm is true.
        if (growthInfo != null && growthInfo.nobelLevel > 0 && !isNobleLongTerm()) {
            return true;
        }
        return false;
    }

    /**
     * 荣誉值计算方法
     */
    public static String formatHonourValue(long value) {
        // The raw value is first scaled by 0.1. Above 10000 it is shown in units of 10000 with one
        // decimal and "万", e.g. 123456 → 12345.6 → "1.2万". Below 1 it keeps one decimal, e.g. 5 →
        // "0.5". Otherwise it is truncated to a whole number, e.g. 57 → "5" and 100000 → "10000".
        // String.format uses the default locale, so the decimal mark can vary.
        double v = value * 0.1;
        MLog.info("EntIdentity", "[getMathValue] value=" + v);
        String str = "";
        if (v > 10000) {
            str = str + String.format("%.1f", v * 1.0 / 10000) + "万";
        } else if (v < 1) {
            str = str + String.format("%.1f", v);
        } else {
            str = String.format("%d", (int) v);
        }
        return str;
    }

    /**
     * Folds every type 0 entry into one: honour values are summed, the other fields come from the
     * last such entry in list order, and the merged entry is pushed to the front. E.g. [type 0
     * honour 5, type 1, type 0 honour 7] becomes [type 0 honour 12, type 1]. temp starts at type
     * -1, so a list with no type 0 entries is left unchanged.
     */
    public static void mergeHonourList() {
        MLog.info("merge", "merge front size=" + honourList.size());
        HonourInfo temp = new HonourInfo();

        for (Iterator<HonourInfo> itr = honourList.iterator(); itr.hasNext(); ) {
            HonourInfo ni = itr.next();
            if (ni.type == 0) {
                temp.type = ni.type;
                temp.myUid = ni.myUid;
                temp.honour += ni.honour;
                temp.source = ni.source;
                temp.hasHonourCap = ni.hasHonourCap;
                temp.showTime = ni.showTime;
                temp.presentId = ni.presentId;
                // Removing through the iterator lets entries be dropped while the list is being
                // walked, without a ConcurrentModificationException.
                itr.remove();
            }
        }
        if (temp.type == 0) {
            honourList.push(temp);
        }

        MLog.info("merge", "merge last size=" + honourList.size());
    }

    public static NobleActFlashLightRsp nobleActFlashLight;

    /**
     * Levels 1 to 7 map to titles from king (国王) down to lord (勋爵); 0, negative values and
     * anything above 7 fall back to ordinary user (普通用户).
     */
    public static String getNobleName(int level) {
        String levelStr = "普通用户";
        switch (level) {
            case 1:
                levelStr = "国王";
                break;
            case 2:
                levelStr = "公爵";
                break;
            case 3:
                levelStr = "侯爵";
                break;
            case 4:
                levelStr = "伯爵";
                break;
            case 5:
                levelStr = "子爵";
                break;
            case 6:
                levelStr = "男爵";
                break;
            case 7:
                levelStr = "勋爵";
                break;
            default:
                break;
        }
        return levelStr;
    }

    /**
     * Each value has exactly one matching base address in buildWebUrl.
     */
    public enum WebEntry {
        profile, // 查看个人资料
        channelNobleOpen, // 频道，开通贵族
        channelNobleRecharge, // 频道，充值贵族
        channelTrueLoveOpen, // 频道，开通真爱
        channelTrueLoveRecharge, // 频道，充值真爱
        moreItemNobleSet, // 更多面板，贵族设置
        moreItemNobleGrowup, // 更多面板，贵族成长
        noble_grow_acount, // 查看贵族成长账户
        open_noble // 开启贵族
    }

    /**
     * 构造网页链接。
     *
     * @param entry 入口
     * @param piUid piUid
     * @param topSid topSid
     * @param subSid subSid
     * @param userUid userUid
     * @return the web url
     */
    public static String buildWebUrl(final WebEntry entry, final long piUid, final long topSid, final long subSid, final long userUid) {
        // Picks the base address for entry, then appends the four ids as a query string in a fixed
        // order. E.g. profile with 1, 2, 3, 4 gives NOBLE_PROFILE_URL followed by
        // "?piUid=1&topSid=2&subSid=3&userUid=4". A null entry throws NullPointerException at the
        // switch.
        String baseUrl = "";
        switch (entry) {
            case profile:
                baseUrl = WebUrls.NOBLE_PROFILE_URL;
                break;
            case open_noble:
                baseUrl = WebUrls.NOBLE_OPEN_URL;
                break;
            case channelNobleOpen:
                baseUrl = WebUrls.CHANNEL_NOBLE_OPEN_URL;
                break;
            case channelNobleRecharge:
                baseUrl = WebUrls.CHANNEL_NOBLE_RECHARGE_URL;
                break;
            case moreItemNobleSet:
                baseUrl = WebUrls.NOBLE_SET_URL;
                break;
            case moreItemNobleGrowup:
                baseUrl = WebUrls.NOBLE_GROWUP_URL;
                break;
            case noble_grow_acount:
                baseUrl = WebUrls.NOBLE_GROW_ACCOUNT_URL;
                break;
            case channelTrueLoveOpen:
                baseUrl = WebUrls.CHANNEL_TRUE_LOVE_OPEN_URL;
                break;
            case channelTrueLoveRecharge:
                baseUrl = WebUrls.CHANNEL_TRUE_LOVE_RECHARGE_URL;
                break;
            default:
                break;
        }

        StringBuffer sb = new StringBuffer(baseUrl);
        // The "?" is always added, so a base address must not already carry a query of its own.
        sb.append("?");
        sb.append("piUid=" + piUid);
        sb.append("&topSid=" + topSid);
        sb.append("&subSid=" + subSid);
        sb.append("&userUid=" + userUid);
        MLog.verbose("EntIdentity", "noble web url=" + sb.toString());
        return sb.toString();
    }
}
