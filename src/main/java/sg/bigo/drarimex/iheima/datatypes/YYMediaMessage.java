/*
 * Base for media messages that keeps the uploaded resource url and an uploaded flag. setUrl marks
 * the upload as done and calls genMessageText, which does nothing here, so content is left for
 * subclasses to build. Only the url goes into the Parcel.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class of media messages.
 * 
 */
public class YYMediaMessage extends YYMessage {
    public static final Parcelable.Creator<YYMediaMessage> CREATOR = new MediaMessageCreator();
    private static final long serialVersionUID = 2956289458711463317L;
    protected static final String JSON_KEY_URL = "url";
    protected static final String JSON_KEY_THUMB_URL = "url_t";

    /**
     * Url of the uploaded media resource.
     */
    protected String url = new String();

    /**
     * Not parceled, so an instance rebuilt from a Parcel reports false until setUrl is called.
     */
    protected boolean mUploaded = false;

    public YYMediaMessage() {
        super();
    }

    public YYMediaMessage(Parcel in) {
        this.readFromParcel(in);
    }

    public boolean uploaded() {
        return mUploaded;
    }

    public void setUrl(String url) {
        mUploaded = true;
        this.url = url;
        genMessageText();
    }

    public String getUrl() {
        return url;
    }

    public void genMessageText() {
    }

    /**
     * Always returns true without reading content.
     */
    public boolean parse(String content) {
        return true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; readFromParcel reads it back in the same position.
        dest.writeString(url);
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        url = in.readString();
    }
}
