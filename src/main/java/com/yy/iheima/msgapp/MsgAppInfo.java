package com.yy.iheima.msgapp;

import com.yy.sdk.module.msgapp.StructMsgAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app the app lists offer for download: what the server sent ({@link StructMsgAppInfo}) and
 * what the phone adds (the download under way, whether the rewards were got, whether the entry is
 * still highlighted as new). pastTime is when the offer ends, in seconds.
 */
public class MsgAppInfo {
    public String id;
    public String name;
    public String packageName;
    public String iconUrl;
    public String description;
    public String downloadUrl;
    /** Free call minutes the app is rewarded with. */
    public int minute;
    /** Game rounds the app is rewarded with. */
    public int game;
    public int priority;
    public long pastTime;
    public long downloadNum;
    public boolean highlight;
    public boolean minuteGot;
    public boolean gameGot;
    public long downloadId;
    /** The list and the page of the list the entry came in. */
    public int type;
    public int pageNum;

    public MsgAppInfo() {
    }

    public static MsgAppInfo fromStruct(StructMsgAppInfo s, int type, int pageNum) {
        MsgAppInfo info = new MsgAppInfo();
        info.id = String.valueOf(s._id);
        info.name = s.name;
        info.packageName = s.pkgname;
        info.iconUrl = s.iconurl;
        info.description = s.description;
        info.downloadUrl = s.download_url;
        info.minute = s.reward_minute;
        info.game = s.reward_game;
        info.priority = s.priority;
        // Keeps the low 32 bits as an unsigned number, so 0x80000000 becomes 2147483648, not a
        // negative time.
        info.pastTime = s.off_time & 0xffffffffL;
        info.downloadNum = s.downloadNum;
        // Only 1 marks the entry as new; any other value leaves it plain.
        info.highlight = s.isNewApp == 1;
        // minuteGot, gameGot and downloadId stay false and 0 here. They are phone-side state the
        // server never sends.
        info.type = type;
        info.pageNum = pageNum;
        return info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getMinute() {
        return minute;
    }

    public int getGame() {
        return game;
    }

    public long getPastTime() {
        return pastTime;
    }

    public boolean isHighlight() {
        return highlight;
    }

    /**
     * Phone-side state; only toJson keeps it, and fromStruct resets it.
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isMinuteGot() {
        return minuteGot;
    }

    public boolean isGameGot() {
        return gameGot;
    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Phone-side state; only toJson keeps it, and fromStruct resets it.
     */
    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * The key names are the stored format and must match fromJson. Renaming one loses that value
     * in entries already stored.
     */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        // With org.json, putting a null removes the key, so a null name, or any other null string
        // here, reads back as "" in fromJson.
        o.put("name", name);
        o.put("pkg", packageName);
        o.put("icon", iconUrl);
        o.put("desc", description);
        o.put("url", downloadUrl);
        o.put("minute", minute);
        o.put("game", game);
        o.put("priority", priority);
        o.put("past", pastTime);
        o.put("dnum", downloadNum);
        o.put("highlight", highlight);
        o.put("minute_got", minuteGot);
        o.put("game_got", gameGot);
        o.put("download_id", downloadId);
        o.put("type", type);
        o.put("page", pageNum);
        return o;
    }

    /**
     * A missing key reads back as "", 0 or false, so an entry stored before a field existed loads
     * with that default.
     */
    static MsgAppInfo fromJson(JSONObject o) {
        MsgAppInfo info = new MsgAppInfo();
        info.id = o.optString("id");
        info.name = o.optString("name");
        info.packageName = o.optString("pkg");
        info.iconUrl = o.optString("icon");
        info.description = o.optString("desc");
        info.downloadUrl = o.optString("url");
        info.minute = o.optInt("minute");
        info.game = o.optInt("game");
        info.priority = o.optInt("priority");
        info.pastTime = o.optLong("past");
        info.downloadNum = o.optLong("dnum");
        info.highlight = o.optBoolean("highlight");
        info.minuteGot = o.optBoolean("minute_got");
        info.gameGot = o.optBoolean("game_got");
        info.downloadId = o.optLong("download_id");
        info.type = o.optInt("type");
        info.pageNum = o.optInt("page");
        return info;
    }

    @Override
    public String toString() {
        // Lists only some fields.
        return "MsgAppInfo[id=" + id + ", name=" + name + ", pkg=" + packageName + ", minute=" + minute
                + ", game=" + game + ", pastTime=" + pastTime + ", downloadId=" + downloadId + "]";
    }
}
