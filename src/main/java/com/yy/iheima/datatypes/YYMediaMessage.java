/*
 * Serves as the base for chat messages that carry the URL of an uploaded media file. setUrl
 * records the URL, marks the message uploaded and calls genMessageText, which does nothing here,
 * so a subclass can override it to rebuild content from the new URL. parse likewise accepts any
 * text at this level.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class YYMediaMessage extends YYMessage {
    private static final long serialVersionUID = 2956289458711463317L;

    protected static final String JSON_KEY_URL = "url";
    protected static final String JSON_KEY_THUMB_URL = "url_t";

    protected String url;
    /**
     * Set to true by setUrl and never reset in this class.
     */
    protected boolean mUploaded;

    public YYMediaMessage() {
        super();
        url = new String();
        mUploaded = false;
    }

    public boolean uploaded() {
        return mUploaded;
    }

    public void setUrl(String url) {
        // The flag is set before genMessageText runs, so an override already sees the message as
        // uploaded.
        mUploaded = true;
        this.url = url;

        genMessageText();
    }

    public String getUrl() {
        return this.url;
    }

    public void genMessageText() {

    }

    public boolean parse(String context) {
        return true;
    }

    @Override
    public int describeContents() {
        return 0; // do not need to special something
    }

    /**
     * Rebuilds instances from a Parcel.
     */
    public final static Parcelable.Creator<YYMediaMessage> CREATOR = new YYMediaMessageCreator();

    public YYMediaMessage(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // After a Parcel round trip url is restored, but mUploaded keeps its default false, since
        // only the URL is written.
        this.url = in.readString();
    }
}
