/*
 * Holds the text fields of a user's business card and moves them between JSON, Android Parcels and
 * other cards. Three constructors fill the thirteen fields: one from a JSON string, one from a
 * parsed JSONObject and one from a Parcel. toJsonObject and writeToParcel are the matching ways
 * out. The Parcel constructor and writeToParcel must keep the same field order. Two static helpers
 * pack and unpack the industry and domain ids as a small separate JSON string.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/** 名片 */
public final class BusinessCard implements Parcelable{
    /**
     * These keys are shared by both JSON constructors and toJsonObject, so renaming one breaks
     * reading JSON that was written earlier. JSON_KEY_CITY fills the field named site, not
     * location.
     */
    private static final String JSON_KEY_FOREIGN_NAME = "foreign_name";
    private static final String JSON_KEY_COMPANY = "company";
    private static final String JSON_KEY_DEPARTMENT = "department";
    private static final String JSON_KEY_POST = "post";
    private static final String JSON_KEY_DISPLAY_EMAIL = "display_email";
    private static final String JSON_KEY_LOCATION = "location";
    private static final String JSON_KEY_INDUSTRY = "industry";
    private static final String JSON_KEY_DOMAIN = "domain";
    private static final String JSON_KEY_HOMETOWN = "hometown";
    private static final String JSON_KEY_INDUSTRY_ID = "industryId";
    private static final String JSON_KEY_DOMAIN_ID = "domainId";
    private static final String JSON_KEY_INTEREST = "interest";
    private static final String JSON_KEY_CITY = "city";
    
	/** 外文名 */
	public String foreignName;
	/** 公司 */
	public String company;
	/** 部门 */
	public String department;
	/** 职务 */
	public String post;
	/** 显示邮箱 */
	public String displayEmail;
	/** 所在地 */
	public String location;	
	/** 行业 */
	public String industry;
	/** 行业细部 */
	public String industryDomain;	
	/** 故乡 */
	public String hometown;
    /** 行业ID*/
    public String industryId;
    /** domainID*/
    public String industryDomainId;
    /** 所在城市*/
    public String site;
    /** 兴趣爱好*/
    public String interest;
	
	public BusinessCard() {
	}
	
	/**
	 * If the string is not valid JSON, the exception is logged and every field stays null. If the
	 * JSON is valid, org.json's optString gives "" for each missing key. A null field therefore
	 * marks a failed parse, not an absent key.
	 */
	public BusinessCard(String json) {
	    try {
	        JSONObject j = new JSONObject(json);
	        this.foreignName = j.optString(JSON_KEY_FOREIGN_NAME);
	        this.company = j.optString(JSON_KEY_COMPANY);
	        this.department = j.optString(JSON_KEY_DEPARTMENT);
	        this.post = j.optString(JSON_KEY_POST);
	        this.displayEmail = j.optString(JSON_KEY_DISPLAY_EMAIL);
	        this.location = j.optString(JSON_KEY_LOCATION);
	        this.industry = j.optString(JSON_KEY_INDUSTRY);
	        this.industryDomain = j.optString(JSON_KEY_DOMAIN);
	        this.hometown = j.optString(JSON_KEY_HOMETOWN);
	        this.industryId = j.optString(JSON_KEY_INDUSTRY_ID);
            this.industryDomainId = j.optString(JSON_KEY_DOMAIN_ID);
            this.site = j.optString(JSON_KEY_CITY);
            this.interest = j.optString(JSON_KEY_INTEREST);
	    } catch (JSONException e) {
	        LevelLogUtil.w("", "Parse BusinessCard json failed: " + e);
	    } 
	}

	/**
	 * Same key-to-field mapping as the string constructor, without the parse step. j must not be
	 * null.
	 */
	public BusinessCard(JSONObject j) {
	    this.foreignName = j.optString(JSON_KEY_FOREIGN_NAME);
	    this.company = j.optString(JSON_KEY_COMPANY);
	    this.department = j.optString(JSON_KEY_DEPARTMENT);
	    this.post = j.optString(JSON_KEY_POST);
	    this.displayEmail = j.optString(JSON_KEY_DISPLAY_EMAIL);
	    this.location = j.optString(JSON_KEY_LOCATION);
	    this.industry = j.optString(JSON_KEY_INDUSTRY);
	    this.industryDomain = j.optString(JSON_KEY_DOMAIN);
	    this.hometown = j.optString(JSON_KEY_HOMETOWN);
        this.industryId = j.optString(JSON_KEY_INDUSTRY_ID);
        this.industryDomainId = j.optString(JSON_KEY_DOMAIN_ID);
        this.site = j.optString(JSON_KEY_CITY);
        this.interest = j.optString(JSON_KEY_INTEREST);	    
	    }

	
	/**
	 * Reads strings in exactly the order writeToParcel writes them. Adding or moving a field means
	 * changing both places the same way, or every later field shifts.
	 */
	public BusinessCard(Parcel p) {
		foreignName = p.readString();
		company = p.readString();
		department = p.readString();
		post = p.readString();
		displayEmail = p.readString();
		location = p.readString();
		industry = p.readString();
		industryDomain = p.readString();
		hometown = p.readString();
		industryId = p.readString();
        industryDomainId = p.readString();
        site = p.readString();
        interest = p.readString();		
	}
	
	/**
	 * Joins the non-empty parts with " | ". For example, industry "IT" and domain "Web" give "IT |
	 * Web", only domain "Web" gives "Web", and neither gives "".
	 */
	public String buildIndustryAndDomain() {
		StringBuilder sb = new StringBuilder();
		if (industry != null && !TextUtils.isEmpty(industry)) {
			sb.append(industry);
		}
		if (industryDomain != null && !TextUtils.isEmpty(industryDomain)) {
			if (sb.length() > 0) {
				sb.append(" | ");
			} 
			sb.append(industryDomain);
		}		
		return sb.toString();
	}
	
	/**
	 * A null card leaves this one untouched. Strings are immutable, so sharing the references
	 * gives an independent copy.
	 */
	public void copyFrom(BusinessCard card) {
		if (card == null) {
			return;
		}
		
		this.foreignName = card.foreignName;
		this.company = card.company;
		this.department = card.department;
		this.post = card.post;
		this.displayEmail = card.displayEmail;
		this.location = card.location;
		this.industry = card.industry;
		this.industryDomain = card.industryDomain;
		this.hometown = card.hometown;
		this.industryId = card.industryId;
        this.industryDomainId = card.industryDomainId;
        this.site = card.site;
        this.interest = card.interest;		
		
	}
	
	/**
	 * Null fields are left out of the object, while empty strings are written.
	 */
	public JSONObject toJsonObject() {
	    try {
	        JSONObject j = new JSONObject();
	        if (this.foreignName != null) {
	            j.put(JSON_KEY_FOREIGN_NAME, this.foreignName);
	        }
	        if (this.company != null) {
	            j.put(JSON_KEY_COMPANY, this.company);
	        }
	        if (this.department != null) {
	            j.put(JSON_KEY_DEPARTMENT, this.department);
	        }
	        if (this.post != null) {
                j.put(JSON_KEY_POST, this.post);
            }
	        if (this.displayEmail != null) {
                j.put(JSON_KEY_DISPLAY_EMAIL, this.displayEmail);
            }
	        if (this.location != null) {
                j.put(JSON_KEY_LOCATION, this.location);
            }
            // Industry and its id are written only as a pair, and the same holds for domain and
            // domainId. If industry is "IT" but industryId is null, neither key appears.
            if (this.industry != null && this.industryId != null) {
                j.put(JSON_KEY_INDUSTRY, this.industry);
                j.put(JSON_KEY_INDUSTRY_ID, this.industryId);
            }
            if (this.industryDomain != null && this.industryDomainId != null) {
                j.put(JSON_KEY_DOMAIN, this.industryDomain);
                j.put(JSON_KEY_DOMAIN_ID, this.industryDomainId);
            }
            if (this.hometown != null) {
                j.put(JSON_KEY_HOMETOWN, this.hometown);
            }
            if (this.site != null) {
                j.put(JSON_KEY_CITY, this.site);
            }
            if (this.interest != null) {
                j.put(JSON_KEY_INTEREST, this.interest);
            }
	        return j;
	    } catch (JSONException e) {
	        // Returning null here makes toJsonString return null as well.
	        LevelLogUtil.w("", "Gen BusinessCard json failed: " + e);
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
		dest.writeString(foreignName);
		dest.writeString(company);
		dest.writeString(department);
		dest.writeString(post);
		dest.writeString(displayEmail);
		dest.writeString(location);
		dest.writeString(industry);
		dest.writeString(industryDomain);
		dest.writeString(hometown);
		dest.writeString(industryId);
        dest.writeString(industryDomainId);
        dest.writeString(site);
        dest.writeString(interest);
	}
	
    /**
     * Android reads this static field to rebuild BusinessCard instances from a Parcel.
     */
    public static final Parcelable.Creator<BusinessCard> CREATOR 
                    = new BusinessCardCreator();
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("BusinessCard [foreignName=").append(foreignName)
		.append(", company=").append(company)
		.append(", department=").append(department)
		.append(", post=").append(post)
		.append(", displayEmail=").append(displayEmail)
		.append(", location=").append(location)
		.append(", industry=").append(industry)
		.append(", industryDomain=").append(industryDomain)
		.append(", hometown=").append(hometown)
		.append(", industryId=").append(industryId)
        .append(", industryDomainId=").append(industryDomainId)
        .append(", site=").append(site)
        .append(", interest=").append(interest)
        .append("]");
		return sb.toString();
	}

    /** return值是pair，the first是industryId，the second是industryDomainId*/
    public static Pair<String, String> getExtraJson(String extraJson) {
        Pair<String,String> ret;
        // Empty input and unparsable input both give ("", ""), so callers cannot tell them apart.
        // The literal keys match JSON_KEY_INDUSTRY_ID and JSON_KEY_DOMAIN_ID.
        if (TextUtils.isEmpty(extraJson)) {
            ret = new Pair<String,String>("", "");
        } else {
            try {
                JSONObject obj = new JSONObject(extraJson);
                ret =  new Pair<String, String>(obj.optString("industryId"), obj.optString("domainId"));
            } catch (JSONException e) {
                e.printStackTrace();
                ret = new Pair<String,String>("", "");
            }
        }
            return ret;
    }

    /**
     * Packs the two ids into JSON that getExtraJson can read back. For example, ("3", "7") gives
     * {"industryId":"3","domainId":"7"}, which unpacks to the pair ("3", "7"). Two empty values
     * give "". The second argument is stored under "domainId". A null argument is dropped, because
     * JSONObject.put with a null value removes the key.
     */
    public static String setExtraJson(String industryId, String industryDomain) {
        String ret;
        if (TextUtils.isEmpty(industryId) && TextUtils.isEmpty(industryDomain)) {
            ret = "";
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("industryId",industryId);
                obj.put("domainId", industryDomain);
                ret = obj.toString();
            } catch (JSONException e) {
                ret = "";
                e.printStackTrace();
            }
        }
        
        return ret;
    }

    
}
