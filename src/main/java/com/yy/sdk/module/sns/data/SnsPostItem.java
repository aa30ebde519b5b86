/*
 * Holds one social post (author details, content, counters, and its comment and like lists) and
 * converts it to and from an org.json object and an Android Parcel. The JSON form leaves out
 * author details and the lists when isAnonymous is 1, and leaves out all content when isDel is 1.
 * It also keeps only one type-specific string, chosen by postType, and readFromJsonObject checks
 * the same flags. For postType 6 that string is parsed lazily into a cached SnsExtendField.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.protocol.sns.SnsPostTypeSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsPostItem implements Parcelable {
	public long id;
	public long postTime;
	public int uid;
	public byte isOfficialPoster;
	public String name;
	public String avatarUrl;
	public String gender;
	public String birthday;
	public byte isAnonymous;
	public byte isAllowForward;
	public byte isDel;
	public long oriPostId;
	public String descroption;
	public String forwardMessage;
	public List<String> urls = new ArrayList<String>();
	public int forwardCount;
	public int likeCount;
	public int commentCount;
	public byte postType;
	public List<SnsCommentItem> mCommentList = new ArrayList<SnsCommentItem>();
	public List<SnsLikeItem> mLikeList = new ArrayList<SnsLikeItem>();
	public long likeIdByGetter;
	public byte auxFlag;
	public String workInfo;
	public String eduInfo;
	public String profile;
	public int verifyStatus;
	public String extField;
	/**
	 * Parsed form of extField, filled by getExtendField. It is neither parceled nor put in JSON,
	 * so a copy rebuilt from either form starts with it unset.
	 */
	private SnsExtendField extFieldObj;

	/**
	 * True only for verifyStatus 4 or 5; every other value, including the default 0, gives false.
	 */
	public boolean isVerifyFail(){
		return ((verifyStatus == 4) || (verifyStatus == 5));
	}

	public boolean isSupported(){
		return SnsPostTypeSupport.isSupportedPostType(postType);
	}
	
	/**
	 * Returns null for any postType other than 6. Otherwise it parses extField on the first call
	 * where extField is non-empty, then returns that same cached object on later calls. While
	 * extField is null or empty, nothing is cached and each call returns null.
	 */
	public SnsExtendField getExtendField() {
		if (postType != 6) return null;
		
		if (null == extFieldObj) {
			if (!TextUtils.isEmpty(extField)) {
				SnsExtendField item = new SnsExtendField();
				item.readFromJson(extField);
				extFieldObj = item;
			}
		}
		
		return extFieldObj;
	}
	
	/**
	 * False only when isAnonymous is 1 and isOfficialPoster is 0. For example, isAnonymous 1 with
	 * isOfficialPoster 1 still returns true.
	 */
	public boolean isAlwaysVisible() {
		return !((isAnonymous == 1) && (isOfficialPoster == 0));
	}
	
	/**
	 * Builds the JSON form that readFromJsonObject reads back, using short keys. A JSONException
	 * stops further puts, and the partly filled object is still returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("time", postTime);
			jsonObj.put("uid", uid);
			jsonObj.put("official", (int) isOfficialPoster);
			// Anonymous posts leave out the author's name, avatar, gender and birthday.
			if (isAnonymous != 1) {
				if (name != null) {
					jsonObj.put("name", name);
				}
				if (avatarUrl != null) {
					jsonObj.put("aurl", avatarUrl);
				}
				if (gender != null) {
					jsonObj.put("gd", gender);
				}
				jsonObj.put("birth", birthday);
			}
			jsonObj.put("isAno", (int) isAnonymous);
			jsonObj.put("canFwd", (int) isAllowForward);
			jsonObj.put("isDel", (int) isDel);
			jsonObj.put("type", postType);
			jsonObj.put("verifySt", verifyStatus);
			// A deleted post keeps only the keys written above; content, counters, lists and
			// type-specific strings are left out.
			if (isDel != 1) {
				jsonObj.put("opid", oriPostId);
				jsonObj.put("desc", descroption);
				jsonObj.put("fwm", forwardMessage);
				if (urls != null) {
					JSONArray jsonArray = new JSONArray();
					for (String url : urls) {
						jsonArray.put(url);
					}
					jsonObj.put("urls", jsonArray);
				}
				jsonObj.put("cfwd", forwardCount);
				jsonObj.put("clike", likeCount);
				jsonObj.put("ccmt", commentCount);
				// Comment and like lists are also left out for anonymous posts, and an empty list
				// adds no key at all.
				if (isAnonymous != 1) {
					if (mCommentList != null && mCommentList.size() > 0) {
						JSONArray jsonArray = new JSONArray();
						for (SnsCommentItem item : mCommentList) {
							jsonArray.put(item.toJsonObject());
						}
						jsonObj.put("cmts", jsonArray);
					}
					if (mLikeList != null && mLikeList.size() > 0) {
						JSONArray jsonArray = new JSONArray();
						for (SnsLikeItem item : mLikeList) {
							jsonArray.put(item.toJsonObject());
						}
						jsonObj.put("lks", jsonArray);
					}
				}
				jsonObj.put("lid", likeIdByGetter);
				jsonObj.put("aux", (int) auxFlag);
				// Only one type-specific string is written, chosen by postType. For example, a
				// type 4 post stores eduInfo under "edu" and drops workInfo, profile and extField.
				if (postType == 3) {
					if (workInfo != null) jsonObj.put("work", workInfo);
				} else if (postType == 4) {
					if (eduInfo != null) jsonObj.put("edu", eduInfo);
				} else if (postType == 5) {
					if (profile != null) jsonObj.put("prof", profile);
				} else if (postType == 6) {
					if (extField != null) jsonObj.put("extf", extField);
				}	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * Mirrors toJsonObject. Missing keys fall back to the org.json defaults (0 for numbers, an
	 * empty string for strings), so a name that was null when written comes back as an empty
	 * string. isDel is read before the content block, so for a deleted post the content fields
	 * keep whatever values they had.
	 */
	public void readFromJsonObject(JSONObject jsonObj) {
		id = jsonObj.optLong("id");
		postTime = jsonObj.optLong("time");
		uid = jsonObj.optInt("uid");
		isOfficialPoster = (byte) jsonObj.optInt("official");
		name = jsonObj.optString("name");
		avatarUrl = jsonObj.optString("aurl");
		gender = jsonObj.optString("gd");
		birthday = jsonObj.optString("birth");
		isAnonymous = (byte) jsonObj.optInt("isAno");
		isAllowForward = (byte) jsonObj.optInt("canFwd");
		isDel = (byte) jsonObj.optInt("isDel");
		// postType has to be set here, before the type-specific branch below, because that branch
		// uses it to pick which extra key to read.
		postType = (byte) jsonObj.optInt("type");
		verifyStatus = jsonObj.optInt("verifySt");
		if (isDel != 1) {
			oriPostId = jsonObj.optLong("opid");
			descroption = jsonObj.optString("desc");
			forwardMessage = jsonObj.optString("fwm");
			JSONArray arrayUrls = jsonObj.optJSONArray("urls");
			if (arrayUrls != null) {
				for (int i = 0; i < arrayUrls.length(); i++) {
					String strUrl = arrayUrls.optString(i);
					// Empty or missing url entries are skipped, so urls can end up shorter than
					// the JSON array.
					if (!TextUtils.isEmpty(strUrl)) {
						urls.add(strUrl);
					}
				}
			}
			forwardCount = jsonObj.optInt("cfwd");
			likeCount = jsonObj.optInt("clike");
			commentCount = jsonObj.optInt("ccmt");
			JSONArray arrayCmts = jsonObj.optJSONArray("cmts");
			if (arrayCmts != null) {
				for (int i = 0; i < arrayCmts.length(); i++) {
					JSONObject jsonObjItem = arrayCmts.optJSONObject(i);
					if (jsonObjItem != null) {
						SnsCommentItem item = new SnsCommentItem();
						item.readFromJsonObject(jsonObjItem);
						mCommentList.add(item);
					}
				}
			}
			JSONArray arrayLks = jsonObj.optJSONArray("lks");
			if (arrayLks != null) {
				for (int i = 0; i < arrayLks.length(); i++) {
					JSONObject jsonObjItem = arrayLks.optJSONObject(i);
					if (jsonObjItem != null) {
						SnsLikeItem item = new SnsLikeItem();
						item.readFromJsonObject(jsonObjItem);
						mLikeList.add(item);
					}
				}
			}
			likeIdByGetter = jsonObj.optLong("lid");
			auxFlag = (byte) jsonObj.optInt("aux");
			if (postType == 3) {
				workInfo = jsonObj.optString("work");
			} else if (postType == 4) {
				eduInfo = jsonObj.optString("edu");
			} else if (postType == 5) {
				profile = jsonObj.optString("prof");
			} else if (postType == 6) {
				extField = jsonObj.optString("extf");
			}			
		}
	}
	
	public SnsPostItem() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in a fixed order, including all four type-specific strings regardless of
	 * postType. readFromParcel must read them in exactly this order and with matching types, or
	 * every later field shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(postTime);
		dest.writeInt(uid);
		dest.writeByte(isOfficialPoster);
		dest.writeString(name);
		dest.writeString(avatarUrl);
		dest.writeString(gender);
		dest.writeString(birthday);
		dest.writeByte(isAnonymous);
		dest.writeByte(isAllowForward);
		dest.writeByte(isDel);
		dest.writeLong(oriPostId);
		dest.writeString(descroption);
		dest.writeString(forwardMessage);
		dest.writeStringList(urls);
		dest.writeInt(forwardCount);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeList(mCommentList);
		dest.writeList(mLikeList);
		dest.writeLong(likeIdByGetter);
		dest.writeByte(auxFlag);
		dest.writeByte(postType);
		dest.writeString(workInfo);
		dest.writeString(eduInfo);
		dest.writeString(profile);
		dest.writeInt(verifyStatus);
		dest.writeString(extField);
	}
	
	/**
	 * Reads in the exact order writeToParcel writes. The three lists are cleared first, so entries
	 * already in them do not remain alongside the parceled ones.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		postTime = in.readLong();
		uid = in.readInt();
		isOfficialPoster = in.readByte();
		name = in.readString();
		avatarUrl = in.readString();
		gender = in.readString();
		birthday = in.readString();
		isAnonymous = in.readByte();
		isAllowForward = in.readByte();
		isDel = in.readByte();
		oriPostId = in.readLong();
		descroption = in.readString();
		forwardMessage = in.readString();
		urls.clear();
		in.readStringList(urls);
		forwardCount = in.readInt();
		likeCount = in.readInt();
		commentCount = in.readInt();
		mCommentList.clear();
		// The item class loaders let the Parcel recreate the SnsCommentItem and SnsLikeItem
		// elements that writeList stored.
		in.readList(mCommentList, SnsCommentItem.class.getClassLoader());
		mLikeList.clear();
		in.readList(mLikeList, SnsLikeItem.class.getClassLoader());
		likeIdByGetter = in.readLong();
		auxFlag = in.readByte();
		postType = in.readByte();
		workInfo = in.readString();
		eduInfo = in.readString();
		profile = in.readString();
		verifyStatus = in.readInt();
		extField = in.readString();
	}

	public static final Creator<SnsPostItem> CREATOR = new SnsPostItemCreator();
	
}
