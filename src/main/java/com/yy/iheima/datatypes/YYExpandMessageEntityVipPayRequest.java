/*
 * Carries a VIP payment request with a target uid, product id, product type, operation type and a
 * platform string. It converts them between JSON, a Parcel and getters. JSON reads use strict
 * getters, while the Parcel layout is four ints followed by the platform string. toString prints
 * all five fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//{
// "target_uid":1233253, //被充值用户的uid
// "product_id":1,    //VIP产品id
// "product_type":1,    //VIP的产品类型
// "operation_type":1,  //VIP的操作类型
// "platform": "1,2,3" //需要同步到的user的平台
// }
@SuppressWarnings("PMD.AvoidFieldNameMatchingTypeName")
public class YYExpandMessageEntityVipPayRequest extends YYExpandMessage.YYExpandMessageEntity {

	private final static String JSON_KEY_TARGET_UID = "target_uid";
	private final static String JSON_KEY_PRODUCT_ID = "product_id";
	private final static String JSON_KEY_PRODUCT_TYPE = "product_type";
	private final static String JSON_KEY_OPERATION_TYPE = "operation_type";
	private final static String JSON_KEY_PLATFORM = "platform";

	private int mTargetUid;
	private int mProductId;
	private int mProductType;
	private int mOperationType;
	private String mPlatform;

	public YYExpandMessageEntityVipPayRequest() {

	}

	public static final Parcelable.Creator<YYExpandMessageEntityVipPayRequest> CREATOR = new YYExpandMessageEntityVipPayRequestCreator();

	YYExpandMessageEntityVipPayRequest(Parcel parcel) {
		super();
		readFromParcel(parcel);
	}

	/**
	 * Reads four ints and then the platform string, the order writeToParcel uses.
	 */
	public void readFromParcel(Parcel in) {
		mTargetUid = in.readInt();
		mProductId = in.readInt();
		mProductType = in.readInt();
		mOperationType = in.readInt();
		mPlatform = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTargetUid);
		dest.writeInt(mProductId);
		dest.writeInt(mProductType);
		dest.writeInt(mOperationType);
		dest.writeString(mPlatform);
	}

	@SuppressWarnings("PMD.AvoidPrintStackTrace")
	@Override
	public void parsemJSONObject(JSONObject data) {
		if (data == null) {
			return;
		}

		// Fields are read in order with strict getters, so the first missing or non-numeric key
		// throws. The catch logs the error, and that field and all later ones keep their previous
		// values. Example: a payload lacking product_type sets target uid and product id but
		// leaves product type, operation type and platform unchanged.
		try {
			mTargetUid = data.getInt(JSON_KEY_TARGET_UID);
			mProductId = data.getInt(JSON_KEY_PRODUCT_ID);
			mProductType = data.getInt(JSON_KEY_PRODUCT_TYPE);
			mOperationType = data.getInt(JSON_KEY_OPERATION_TYPE);
			mPlatform = data.getString(JSON_KEY_PLATFORM);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public JSONObject getmJSONObjectStr() {
		JSONObject json = new JSONObject();
		try {
			// All five keys are written; a null mPlatform leaves the platform key out.
			json.put(JSON_KEY_TARGET_UID, mTargetUid);
			json.put(JSON_KEY_PRODUCT_ID, mProductId);
			json.put(JSON_KEY_PRODUCT_TYPE, mProductType);
			json.put(JSON_KEY_OPERATION_TYPE, mOperationType);
			json.put(JSON_KEY_PLATFORM, mPlatform);
		} catch (JSONException e) {
			// A failure while building the JSON is rethrown unchecked, with the original exception
			// text appended.
			throw new IllegalArgumentException(
					"YYExpandMessageEntityVipPayRequest genMessageText: compose json failed"
							+ e);
		}
		return json;
	}

	@Override
	public String toString() {
		// Lists all five fields in declaration order; a null platform prints as the text null.
		return "YYExpandMessageEntityVipPayRequest{" +
				"mTargetUid=" + mTargetUid +
				", mProductId=" + mProductId +
				", mProductType=" + mProductType +
				", mOperationType=" + mOperationType +
				", mPlatform=" + mPlatform +
				'}';
	}

	public int getTargetUid() {
		return mTargetUid;
	}

	public int getProductId() {
		return mProductId;
	}

	public int getProductType() {
		return mProductType;
	}

	public int getOperationType() {
		return mOperationType;
	}

	public String getPlatform() {
		return mPlatform;
	}
}
