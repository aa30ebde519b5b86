/*
 * Holds a list of recruitment post items for an expanded message and converts it between JSON and
 * an Android Parcel. parsemJSONObject reads the "items" array and hands each element to parse.
 * parse splits that element's keys between an EntityItem and a RecruitPositionInfoBrief, then
 * attaches the brief to the item. getmJSONObjectStr writes the same flat keys back out, one object
 * per item. Parcel transport writes the item list, and each EntityItem writes its fields in a
 * fixed order that its readFromParcel must mirror.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// {"items":[{"title":"qqqq","salary":"1ee","post":"-1","gouri":"45，46"}]}
@SuppressWarnings("PMD.AvoidFieldNameMatchingTypeName")
public class YYExpandMessageEntityRecruitPost extends YYExpandMessage.YYExpandMessageEntity {
    /**
     * Top-level key under which the array of post items is stored and read.
     */
    private final static String JSON_KEY_ITEMS = "items";
    /**
     * Stays null until parsemJSONObject sees an "items" array or a parcel is read; until then
     * getmJSONObjectStr writes an empty items array.
     */
    private List<EntityItem> items;

    public YYExpandMessageEntityRecruitPost() {

    }

    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    public static final Parcelable.Creator<YYExpandMessageEntityRecruitPost> CREATOR = new YYExpandMessageEntityRecruitPostCreator();
    /**
     * Builds an instance from a Parcel, so items becomes whatever list the parcel holds.
     */
    YYExpandMessageEntityRecruitPost(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // readList appends into the list it is given, so a fresh list must exist before the call.
        items = new ArrayList<EntityItem>();
        in.readList(items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each EntityItem as a Parcelable, so the field order inside
        // EntityItem.writeToParcel defines the layout read back here.
        dest.writeList(items);
    }

    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    @Override
    public void parsemJSONObject(JSONObject data) {
        // Null data, or a missing or non-array "items" entry, returns early and leaves the current
        // items untouched, so an earlier result survives.
        if (data == null) {
            return;
        }

        JSONArray array = data.optJSONArray(JSON_KEY_ITEMS);
        if (array == null) {
            return;
        }

    	// The list is replaced on each call rather than appended to, so parsing twice keeps only
    	// the second array.
    	items = new ArrayList<EntityItem>();
        for (int i=0; i<array.length(); i++) {
        	// The entity is added after the try whether or not reading its element threw a
        	// JSONException, so such an element still occupies a slot with default fields.
        	final EntityItem entity = new EntityItem();
        	try {
        		// Each element gets its own RecruitPositionInfoBrief, so items never share job
        		// info.
        		final RecruitPositionInfoBrief jobInfo = new RecruitPositionInfoBrief();
        		parse(((JSONObject)array.get(i)), jobInfo, entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	items.add(entity);
        }
    }


    /**
     * The first six keys feed EntityItem and the last seven feed its RecruitPositionInfoBrief,
     * matching the two blocks in parse and the two groups in getmJSONObjectStr.
     */
    private final static String JSON_KEY_POST = "post";
    private final static String JSON_KEY_TITLE = "title";
    private final static String JSON_KEY_SALARY = "salary";
    private final static String JSON_KEY_GOURI = "gouri";
    private final static String JSON_KEY_WELFARE = "welfare";
    private final static String JSON_KEY_LOGO = "logo";
    private final static String JSON_KEY_ENTERPRISE_NAME = "enterprise_name";
    private final static String JSON_KEY_LONGITUDE = "longitude";
    private final static String JSON_KEY_LATITUDE = "latitude";
    private final static String JSON_KEY_REFRESH_TIME = "refresh_time";
    private final static String JSON_KEY_SALARY_TYPE = "salary_type";
    private final static String JSON_KEY_SALARY_LOW = "salary_low";
    private final static String JSON_KEY_SALARY_UP = "salary_up";

    /**
     * Walks each key once and copies recognized ones into entity or jobInfo, ignoring unknown
     * keys; any null argument returns without changes. String fields use optString, but integer
     * fields use getInt, which throws when the value is not numeric. The catch then ends the whole
     * loop, so later keys are skipped and jobInfo is never attached. Example: if keys() yields
     * "title":"a" and then "logo":"x", title becomes "a", getInt throws on "x", and the entity
     * keeps a null jobInfo.
     */
    public void parse(JSONObject object, RecruitPositionInfoBrief jobInfo, EntityItem entity) {
    	if (object == null || jobInfo == null || entity == null) return;
    	try {
				final Iterator<?> it = object.keys();
				while (it.hasNext()) {
					final String key = (String) it.next();
					// The do-while(false) block lets break skip the remaining tests after the
					// first match, and its trailing break still lets a non-matching key fall
					// through to the second block.
					do {
						if (JSON_KEY_POST.equals(key)) {
							entity.setPost(object.optString(JSON_KEY_POST));
							break;
						}
						if (JSON_KEY_TITLE.equals(key)) {
							entity.setTitle(object.optString(JSON_KEY_TITLE));
							break;
						}
						if (JSON_KEY_SALARY.equals(key)) {
							entity.setSalary(object.optString(JSON_KEY_SALARY));
							break;
						}
						if (JSON_KEY_GOURI.equals(key)) {
							entity.setGouri(object.optString(JSON_KEY_GOURI));
							break;
						}
						if (JSON_KEY_WELFARE.equals(key)) {
							entity.setWelfare(object.getInt(JSON_KEY_WELFARE));
							break;
						}
						if (JSON_KEY_LOGO.equals(key)) {
							entity.setLogo(object.getInt(JSON_KEY_LOGO));
							break;
						}
						break;
					} while (false);
					// Second block for RecruitPositionInfoBrief keys; a key already handled above
					// matches nothing here.
					do {
						if (JSON_KEY_ENTERPRISE_NAME.equals(key)) {
							jobInfo.enterpriseName = object.getString(JSON_KEY_ENTERPRISE_NAME);
							break;
						}
						if (JSON_KEY_LONGITUDE.equals(key)) {
							jobInfo.longitude = object.getInt(JSON_KEY_LONGITUDE);
							break;
						}
						if (JSON_KEY_LATITUDE.equals(key)) {
							jobInfo.latitude = object.getInt(JSON_KEY_LATITUDE);
							break;
						}
						if (JSON_KEY_REFRESH_TIME.equals(key)) {
							jobInfo.refreshTime = object.getInt(JSON_KEY_REFRESH_TIME);
							break;
						}
						if (JSON_KEY_SALARY_TYPE.equals(key)) {
							jobInfo.salaryType = object.getInt(JSON_KEY_SALARY_TYPE);
							break;
						}
						if (JSON_KEY_SALARY_LOW.equals(key)) {
							jobInfo.salaryLow = object.getInt(JSON_KEY_SALARY_LOW);
							break;
						}
						if (JSON_KEY_SALARY_UP.equals(key)) {
							jobInfo.salaryUp = object.getInt(JSON_KEY_SALARY_UP);
							break;
						}
						break;
					} while (false);
				}

				// Reached only if no getInt or getString threw. The same jobInfo object is stored
				// by reference, not copied.
				entity.setJobInfo(jobInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    }

	@Override
	public int describeContents() {
		return 0;
	}

	public List<EntityItem> getItems() {
		return items;
	}

	@Override
	public JSONObject getmJSONObjectStr() {
		JSONObject json = new JSONObject();
        try {
			JSONArray array = new JSONArray();
			// The null check in the loop condition yields the empty array before any parse or
			// parcel read has happened.
			for (int i=0; items != null && i<items.size(); i++) {
				JSONObject object = new JSONObject();
				object.put(JSON_KEY_SALARY, items.get(i).getSalary());
				object.put(JSON_KEY_TITLE, items.get(i).getTitle());
				object.put(JSON_KEY_POST, items.get(i).getPost());
				object.put(JSON_KEY_GOURI, items.get(i).getGouri());
				object.put(JSON_KEY_WELFARE, items.get(i).getWelfare());
				object.put(JSON_KEY_LOGO, items.get(i).getLogo());
				final RecruitPositionInfoBrief jobInfo = items.get(i).getJobInfo();
				if (jobInfo != null) {
					object.put(JSON_KEY_ENTERPRISE_NAME, jobInfo.enterpriseName);
					object.put(JSON_KEY_LONGITUDE, jobInfo.longitude);
					object.put(JSON_KEY_LATITUDE, jobInfo.latitude);
					object.put(JSON_KEY_REFRESH_TIME, jobInfo.refreshTime);
					object.put(JSON_KEY_SALARY_TYPE, jobInfo.salaryType);
					object.put(JSON_KEY_SALARY_LOW, jobInfo.salaryLow);
					object.put(JSON_KEY_SALARY_UP, jobInfo.salaryUp);
				}
				array.put(object);
			}                     
		    json.put(JSON_KEY_ITEMS, array);
		} catch (JSONException e) {
		    // JSON building errors surface as an unchecked IllegalArgumentException carrying the
		    // original exception text.
		    throw new IllegalArgumentException("YYExpandMessageEntityRecruitPost genMessageText: compose json failed" + e);
		}
        return json;
	}

	/**
	 * One post entry with public fields plus accessors, parcelled as four strings, two ints and a
	 * nested parcelable.
	 */
	public static class EntityItem implements Parcelable {
        public String salary;
        public String title;
		public String post;
		public String gouri;
		public int welfare;
		public int logo;
		public RecruitPositionInfoBrief jobInfo;
			
		public EntityItem() {
				
		}

		/**
		 * Fills the fields straight from the parcel via readFromParcel.
		 */
		EntityItem(Parcel parcel) {
			super();
			readFromParcel(parcel);
		}

		/**
		 * Read order must match writeToParcel exactly; changing one side alone shifts every field
		 * that follows.
		 */
		public void readFromParcel(Parcel in) {
			salary = in.readString();
			title = in.readString();
			post = in.readString();
			gouri = in.readString();
			welfare = in.readInt();
			logo = in.readInt();
			// readParcelable gives null when null was written, so an item without job info
			// round-trips with a null jobInfo.
			jobInfo = (RecruitPositionInfoBrief)in.readParcelable(RecruitPositionInfoBrief.class.getClassLoader());
		}
			
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(salary);
			dest.writeString(title);
			dest.writeString(post);
			dest.writeString(gouri);
			dest.writeInt(welfare);
			dest.writeInt(logo);
			dest.writeParcelable(jobInfo, 0);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@SuppressWarnings("PMD.AvoidPrintStackTrace")
		public static final Creator<EntityItem> CREATOR = new YYExpandMessageEntityRecruitPostEntityItemCreator();
		
		public RecruitPositionInfoBrief getJobInfo() {
			return jobInfo;
		}

		public int getWelfare() {
			return welfare;
		}

		public int getLogo() {
			return logo;
		}

		public String getSalary() {
			return salary;
		}

		public String getTitle() {
			return title;
		}

		public String getPost() {
			return post;
		}

		public void setJobInfo(RecruitPositionInfoBrief jobInfo) {
			this.jobInfo = jobInfo;
		}

		public void setWelfare(int welfare) {
			this.welfare = welfare;
		}

		public void setLogo(int logo) {
			this.logo = logo;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public String getGouri() {
			return gouri;
		}

		public void setGouri(String gouri) {
			this.gouri = gouri;
		}
	}
}
