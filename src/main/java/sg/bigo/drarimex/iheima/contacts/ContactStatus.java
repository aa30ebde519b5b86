/*
 * Holds a user's moderation status flags and family group id as plain numbers, built from JSON, a
 * Parcel or another instance. All JSON parsing goes through readFromJSONObject. toJsonObject
 * writes only the non-zero values, which read back as 0 anyway. isForbidden and isFrozen read the
 * account status.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/** 用户状态 */
public final class ContactStatus implements Parcelable {
    /**
     * The family id key, JSON_KEY_FAMILY_GID, is read as a string but written as a long.
     */
    private static final String JSON_KEY_ACCOUNT_STATUS = "accountStat";
    private static final String JSON_KEY_NAME_STATUS = "nameStat";
    private static final String JSON_KEY_PERSONAL_STATUS = "personalStat";
    private static final String JSON_KEY_HEAD_ICON_STATUS = "headIconStat";
    private static final String JSON_KEY_INTEREST_STATUS = "interestStat";
    private static final String JSON_KEY_FAMILY_GID = "duangfamily";
    /** 账号状态，0为正常，1为冻结，2为封停 */
    public int accountStatus;
    /** 昵称状态 */
    public int nameStatus;
    /** 个人状态 */
    public int personalStatus;
    /** 头像状态 */
    public int headIconStatus;
    /** 兴趣状态 */
    public int interestStatus;
    /** 家族ID */
    public long familyGid;
    
    public ContactStatus() {
    }
    
    /**
     * If the JSON is malformed, the exception is logged and every field stays 0.
     */
    public ContactStatus(String json) {
        try {
            JSONObject j = new JSONObject(json);
            readFromJSONObject(j);
        } catch (JSONException e) {
            LevelLogUtil.w("", "Parse ContactStatus json failed: " + e);
        } 
    }
    
    public ContactStatus(JSONObject j) {
        readFromJSONObject(j);
    }
    
    /**
     * optInt gives 0 for a missing key or one that is not a number.
     */
    private void readFromJSONObject(JSONObject obj) {
        this.accountStatus = obj.optInt(JSON_KEY_ACCOUNT_STATUS);
        this.nameStatus = obj.optInt(JSON_KEY_NAME_STATUS);
        this.personalStatus = obj.optInt(JSON_KEY_PERSONAL_STATUS);
        this.headIconStatus = obj.optInt(JSON_KEY_HEAD_ICON_STATUS);
        this.interestStatus = obj.optInt(JSON_KEY_INTEREST_STATUS);
        // Reading the id as a string accepts both a quoted and a plain number. If the key is
        // missing, optString gives "", parseLong throws, and familyGid keeps its earlier value.
        String gid = obj.optString(JSON_KEY_FAMILY_GID);
        if (gid != null) {
            try {
                this.familyGid = Long.parseLong(gid);
            } catch (Exception e) {
                // do nothing
            }
        }
    }
    
    /**
     * Field order must match writeToParcel. familyGid is a long, read last.
     */
    public ContactStatus(Parcel p) {
        this.accountStatus = p.readInt();
        this.nameStatus = p.readInt();
        this.personalStatus = p.readInt();
        this.headIconStatus = p.readInt();
        this.interestStatus = p.readInt();
        this.familyGid = p.readLong();
    }
    
    /**
     * A null argument leaves this instance unchanged.
     */
    public void copyFrom(ContactStatus other) {
        if (other == null) {
            return;
        }

        this.accountStatus = other.accountStatus;
        this.nameStatus = other.nameStatus;
        this.personalStatus = other.personalStatus;
        this.headIconStatus = other.headIconStatus;
        this.interestStatus = other.interestStatus;
        this.familyGid = other.familyGid;
    }
    
    /**
     * Zero fields are left out, so an all-zero status turns into {}.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject j = new JSONObject();
            if (this.accountStatus != 0) {
                j.put(JSON_KEY_ACCOUNT_STATUS, this.accountStatus);
            }
            if (this.nameStatus != 0) {
                j.put(JSON_KEY_NAME_STATUS, this.nameStatus);
            }
            if (this.personalStatus != 0) {
                j.put(JSON_KEY_PERSONAL_STATUS, this.personalStatus);
            }
            if (this.headIconStatus != 0) {
                j.put(JSON_KEY_HEAD_ICON_STATUS, this.headIconStatus);
            }
            if (this.interestStatus != 0) {
                j.put(JSON_KEY_INTEREST_STATUS, this.interestStatus);
            }
            if (this.familyGid != 0) {
                j.put(JSON_KEY_FAMILY_GID, this.familyGid);
            }
            return j;
        } catch (JSONException e) {
            LevelLogUtil.w("", "Gen ContactStatus json failed: " + e);
            return null;
        }
    }
    
    public String toJsonString() {
        JSONObject j = toJsonObject();
        return j != null ? j.toString() : null;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.accountStatus);
        dest.writeInt(this.nameStatus);
        dest.writeInt(this.personalStatus);
        dest.writeInt(this.headIconStatus);
        dest.writeInt(this.interestStatus);
        dest.writeLong(this.familyGid);
    }
    
    public static final Parcelable.Creator<ContactStatus> CREATOR 
                    = new ContactStatusCreator();

    @Override
    public String toString() {
        return "ContactStatus [accountStatus=" + accountStatus + ", nameStatus=" + nameStatus
                + ", personalStatus=" + personalStatus + ", headIconStatus=" + headIconStatus
                + ", interestStatus=" + interestStatus + ", familyGid=" + familyGid + "]";
    }

    /**
     * Account status 2 means forbidden and 1 means frozen.
     */
    public boolean isForbidden() {
        return accountStatus == 2;
    }

    public boolean isFrozen() {
        return accountStatus == 1;
    }

}
