package com.yy.iheima.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a {@link RecruitUtil.ExtendAttrOption} back in the order it is written: id, name, JSON. */
final class ExtendAttrOptionCreator implements Parcelable.Creator<RecruitUtil.ExtendAttrOption> {

    @Override
    public RecruitUtil.ExtendAttrOption createFromParcel(Parcel source) {
        RecruitUtil.ExtendAttrOption option = new RecruitUtil.ExtendAttrOption();
        option.optionId = source.readInt();
        option.optionName = source.readString();
        String json = source.readString();
        try {
            option.jsonSelf = json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            option.jsonSelf = new JSONObject();
        }
        return option;
    }

    @Override
    public RecruitUtil.ExtendAttrOption[] newArray(int size) {
        return new RecruitUtil.ExtendAttrOption[size];
    }
}
