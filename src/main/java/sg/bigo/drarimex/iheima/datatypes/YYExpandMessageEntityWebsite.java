/*
 * Holds a link preview for a message: a local brief picture path, a thumbnail url and a snapshot
 * url, which move through a Parcel and a JSON object under "wb_" keys. resizeWebsiteBriefPic
 * shrinks the local picture into a JPEG of at most 120x120 stored beside the original and points
 * the path at the new file. The website url is kept only in memory. getWebsiteUrl extracts it
 * lazily from a text the caller passes in, using mPattern, and it is put in neither the Parcel nor
 * the JSON.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityWebsite extends YYExpandMessage.YYExpandMessageEntity {
    /**
     * Upper bounds, in pixels, for the picture that resizeWebsiteBriefPic writes.
     */
    public static final int BITMAP_MAX_WIDTH = 120;
    public static final int BITMAP_MAX_HEIGHT = 120;
    private static final String JSON_KEY_WEBSIT_SNAPSOT_URL = "wb_url";
    private static final String JSON_KEY_WEBSITE_BRIEF_PIC_PATH = "wb_pic_path";
    private static final String JSON_KEY_WEBSIT_THUMBNAIL_URL = "wb_thumb_url";
    private String mWebsiteBriefPicPath = "";
    private String mWebsiteThumbnailUrl = "";
    private String mWebsiteSnapshotUrl = "";
    private String mWebsiteUrl = ""; // not written to parcel or json.

    /**
     * match string like http://host/path?key=value.
     * 1. it start with "http".
     * 2. it can be followed by optional char
     * 3. it can end with any char except chinese
     */
    final static Pattern mPattern = Pattern
            .compile("http[s]?://[\\S\\.]+[:\\d]?[/\\S]+\\??[\\S=\\S&?]+[^\u4e00-\u9fa5]");

    public YYExpandMessageEntityWebsite() {
    }

    /* package */YYExpandMessageEntityWebsite(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Order must match writeToParcel: brief path, thumbnail url, snapshot url.
     */
    public void readFromParcel(Parcel in) {
        mWebsiteBriefPicPath = in.readString();
        mWebsiteThumbnailUrl = in.readString();
        mWebsiteSnapshotUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWebsiteBriefPicPath);
        dest.writeString(mWebsiteThumbnailUrl);
        dest.writeString(mWebsiteSnapshotUrl);
    }

    @Override
    public void parsemJSONObject(JSONObject json) {
        if (json != null) {
            // optString returns "" for missing keys, so after a parse these fields are never null.
            mWebsiteBriefPicPath = json.optString(JSON_KEY_WEBSITE_BRIEF_PIC_PATH);
            mWebsiteThumbnailUrl = json.optString(JSON_KEY_WEBSIT_THUMBNAIL_URL);
            mWebsiteSnapshotUrl = json.optString(JSON_KEY_WEBSIT_SNAPSOT_URL);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWebsiteBriefPicPath() {
        return mWebsiteBriefPicPath;
    }

    public void resizeWebsiteBriefPic() {
        if (!TextUtils.isEmpty(mWebsiteBriefPicPath) && mWebsiteBriefPicPath.length() > 5) {

            // minimize the brief bitmap
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds, only outWidth and outHeight are filled; no pixels are
            // allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mWebsiteBriefPicPath, opts);

            // The scale comes from the shorter side, so that side becomes 120. For a 300x600
            // picture the factor is 120/300 = 0.4.
            boolean isZoomInWidth = opts.outWidth < opts.outHeight;
            float heightZoomPercent;
            if (isZoomInWidth) {
                heightZoomPercent = (float) BITMAP_MAX_WIDTH / opts.outWidth;
            } else {
                heightZoomPercent = (float) BITMAP_MAX_HEIGHT / opts.outHeight;
            }
            // The decoder scales by inTargetDensity/inDensity. For 300x600, inDensity is 180000
            // and the target is 72000, so the decode gives about 120x240, which the crop below
            // cuts to 120x120.
            opts.inDensity = opts.outWidth * opts.outHeight;
            opts.inTargetDensity = (int) (opts.inDensity * heightZoomPercent);
            opts.inJustDecodeBounds = false;

            Bitmap briefBitmap = BitmapFactory.decodeFile(mWebsiteBriefPicPath, opts);
            // If the full decode fails, the path stays unchanged.
            if (briefBitmap == null) {
                return;
            }
            // Crops to at most 120x120; a smaller scaled bitmap keeps its own size.
            briefBitmap = Bitmap.createBitmap(briefBitmap, 0, 0,
                    Math.min(BITMAP_MAX_WIDTH, briefBitmap.getWidth()),
                    Math.min(BITMAP_MAX_HEIGHT, briefBitmap.getHeight()));
            // save the image
            String savePath = mWebsiteBriefPicPath.substring(0, mWebsiteBriefPicPath.length() - 5) + "bk.jpg";
            // savePath drops the last five characters of the source path and appends "bk.jpg"; for
            // example "/sd/img01.jpg" becomes "/sd/img0bk.jpg". The length check above keeps the
            // substring in range.
            File imageFile = new File(savePath);

            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                if (briefBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is switched to savePath whether or not the write succeeded.
            mWebsiteBriefPicPath = savePath;
        }
    }

    public void setWebsiteBriefPicPath(String websiteBriefPicPath) {
        // A null or empty path is ignored and the previous path is kept.
        if (!TextUtils.isEmpty(websiteBriefPicPath)) {
            this.mWebsiteBriefPicPath = new String(websiteBriefPicPath);
        }
    }

    public String getWebsiteThumbnailUrl() {
        return mWebsiteThumbnailUrl;
    }

    public void setWebsiteThumbnailUrl(String websiteThumbnailUrl) {
        // Unlike the brief-path setter, this one does not accept null: new String(null) throws.
        this.mWebsiteThumbnailUrl = new String(websiteThumbnailUrl);
    }

    public String getWebsiteSnapshotUrl() {
        return mWebsiteSnapshotUrl;
    }

    public void setWebsiteSnapshotUrl(String mWebsiteSnapshotUrl) {
        // Stored as given. A null value is left out of the JSON, and so comes back as "" after a
        // parse.
        this.mWebsiteSnapshotUrl = mWebsiteSnapshotUrl;
    }

    private void genWebsiteUrlFromContentBrief(String contentBrief) {
        if (!TextUtils.isEmpty(contentBrief)) {
            // Only the first match is used; with no match, mWebsiteUrl keeps its previous value.
            Matcher matcher = mPattern.matcher(contentBrief);
            if (matcher.find())
                mWebsiteUrl = matcher.group();
        }
    }

    /**
     * Returns the cached website url, extracting it from the given content brief if it is still empty.
     */
    public String getWebsiteUrl(String bigoContentBrief) {
        // Once the url is non-empty it is cached, so later calls return the first url found,
        // whatever text they pass.
        if (TextUtils.isEmpty(mWebsiteUrl))
            genWebsiteUrlFromContentBrief(bigoContentBrief);
        return mWebsiteUrl;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_WEBSITE_BRIEF_PIC_PATH, mWebsiteBriefPicPath);
            json.put(JSON_KEY_WEBSIT_THUMBNAIL_URL, mWebsiteThumbnailUrl);
            json.put(JSON_KEY_WEBSIT_SNAPSOT_URL, mWebsiteSnapshotUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityWebsite genMessageText: compose json failed" + e);
        }
        return json;
    }

    public static final Parcelable.Creator<YYExpandMessageEntityWebsite> CREATOR = new ExpandMessageEntityWebsiteCreator();
}
