/*
 * Holds one feedback category: a top-level label, its SuggestInfo sub-items, a tips message and a
 * placeholder. It is Parcelable, and writeToParcel and the Parcel constructor must keep the same
 * field order, or values land in the wrong fields.
 */
package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 用户反馈功能原型
 */
public class SuggestClassify implements Parcelable {
    private String superClassify = "";
    private ArrayList<SuggestInfo> mClassify = new ArrayList<SuggestInfo>();
    private String messageTips = "";
    private String placeholder = "";

    public String getSuperClassify() {
        return this.superClassify;
    }

    public String getSuperMessageTips() {
        return this.messageTips;
    }

    /**
     * Returns the live list, so a caller that modifies it changes this object.
     */
    public ArrayList<SuggestInfo> getmClassify() {
        return this.mClassify;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    /**
     * The argument order differs from the parcel order: messageTips comes second here but last in
     * the parcel.
     */
    public SuggestClassify(String superClassify,String messageTips,
            ArrayList<SuggestInfo> mClassify,String placeholder) {
        this.superClassify = superClassify;
        this.mClassify = mClassify;
        this.messageTips = messageTips;
        this.placeholder = placeholder;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 增加Parcelable 的支持 **/
    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        dest.writeString(this.superClassify);
        dest.writeTypedList(this.mClassify);
        dest.writeString(this.placeholder);
        dest.writeString(this.messageTips);
    }

    public static final Parcelable.Creator<SuggestClassify> CREATOR = new SuggestClassifyCreator();

    public SuggestClassify(Parcel in) {
        // A null parcel leaves the defaults in place, which are empty strings and an empty list.
        if(null != in) {
        	this.superClassify = in.readString();
        	// Fills the list made by the field initializer, which exists already because
        	// initializers run before the constructor body.
        	in.readTypedList(mClassify, SuggestInfo.CREATOR);
        	this.placeholder = in.readString();
        	this.messageTips = in.readString();
        }
    }

}
