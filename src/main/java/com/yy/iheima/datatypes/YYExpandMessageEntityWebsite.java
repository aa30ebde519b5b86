/*
 * Holds the website preview attached to an expanded message. It keeps a local brief picture path,
 * a thumbnail URL and a snapshot URL, and carries those three through a Parcel and through JSON
 * under the keys wb_pic_path, wb_thumb_url and wb_url. resizeWebsiteBriefPic decodes the picture
 * scaled down, crops a 120 by 120 square, saves it as JPEG beside the original and points the path
 * at the new file. The link itself is found lazily: getWebsiteUrl scans caller-supplied text with
 * a regular expression and caches the match in a field that neither the Parcel nor the JSON form
 * carries.
 */
package com.yy.iheima.datatypes;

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

public class YYExpandMessageEntityWebsite extends YYExpandMessage.YYExpandMessageEntity
{

    /**
     * Edge length in pixels of the square crop saved by resizeWebsiteBriefPic.
     */
    public static final int BITMAP_MAX_WIDTH = 120;
    public static final int BITMAP_MAX_HEIGHT = 120;

    private static final String JSON_KEY_WEBSITE_BRIEF_PIC_PATH = "wb_pic_path";
    private static final String JSON_KEY_WEBSIT_THUMBNAIL_URL = "wb_thumb_url";
    private static final String JSON_KEY_WEBSIT_SNAPSOT_URL = "wb_url";

    public static final Parcelable.Creator<YYExpandMessageEntityWebsite> CREATOR = new YYExpandMessageEntityWebsiteCreator();
    
    private String mWebsiteBriefPicPath = "";
    private String mWebsiteThumbnailUrl = "";
    private String mWebsiteSnapshotUrl = "";
    private String mWebsiteUrl = "";
    
    /**
     * Used by the Parcelable creator; the fields are read in the same order writeToParcel wrote
     * them.
     */
    YYExpandMessageEntityWebsite (Parcel in)
    {
        readFromParcel(in);
    }
    
    public YYExpandMessageEntityWebsite ()
    {
         
    }

    /**
     * Reads brief picture path, thumbnail URL, then snapshot URL; this order must match
     * writeToParcel exactly, or values land in the wrong fields.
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
    public void parsemJSONObject(JSONObject inObject) {
        // A null object leaves every field unchanged, and a missing key gives optString's empty
        // string.
        if (inObject != null) {
            mWebsiteBriefPicPath = inObject.optString(JSON_KEY_WEBSITE_BRIEF_PIC_PATH);
            mWebsiteThumbnailUrl = inObject.optString(JSON_KEY_WEBSIT_THUMBNAIL_URL);
            mWebsiteSnapshotUrl = inObject.optString(JSON_KEY_WEBSIT_SNAPSOT_URL);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getWebsiteBriefPicPath()
    {
        return mWebsiteBriefPicPath;
    }
    
    /**
     * Resamples the brief picture of the website to 120px * 120px and writes it
     * to a separate file next to the original, so the original picture is kept.
     */
    public void resizeWebsiteBriefPic()
    {
        // Paths of five characters or fewer are skipped because the output name is made by cutting
        // the last five characters off the path.
        if (TextUtils.isEmpty(mWebsiteBriefPicPath) || mWebsiteBriefPicPath.length() <= 5) {
            return;
        }

        // resample the bitmap according to the special size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are decoded, so the bitmap
        // returned here is null.
        options.inJustDecodeBounds = true;

        Bitmap originImg = BitmapFactory.decodeFile(mWebsiteBriefPicPath, options);

        int heigth = options.outHeight;
        int width = options.outWidth;

        // Scaling is done through density: with inDensity set to the pixel count and
        // inTargetDensity set to that count times a ratio, the decoder scales both sides by that
        // ratio.
        options.inDensity = options.outHeight * options.outWidth;

        float heightRatio = BITMAP_MAX_HEIGHT / (float) heigth;
        float widthRatio = BITMAP_MAX_WIDTH / (float) width;

        // The ratio of the shorter side is used so that side becomes 120: a 240 by 480 image has
        // width ratio 0.5, so it decodes to about 120 by 240.
        if (width < heigth)
            options.inTargetDensity = (int) (options.inDensity * widthRatio);
        else
            options.inTargetDensity = (int) (options.inDensity * heightRatio);

        // The second pass decodes real pixels with the scaling applied; a null result, such as for
        // a missing or unreadable file, returns with the path unchanged.
        options.inJustDecodeBounds = false;
        originImg = BitmapFactory.decodeFile(mWebsiteBriefPicPath, options);
        if (originImg == null) {
            return;
        }

        /* the original brief picture stays untouched; the resized one gets its own file. */
        int startX = 0;
        int startY = 0;

        // Takes the top-left 120 by 120 region of the scaled image, so any excess on the longer
        // side is cut from its far end.
        Bitmap briefBitmap = Bitmap.createBitmap(originImg, startX, startY, BITMAP_MAX_HEIGHT,
                BITMAP_MAX_WIDTH);

        // Drops the last five characters and appends bk.jpg: /a/pic.jpeg gives /a/picbk.jpg.
        String origPath = mWebsiteBriefPicPath.substring(0, mWebsiteBriefPicPath.length() - 5);
        origPath += "bk.jpg";
        File outPutFile = new File(origPath);
        FileOutputStream outPutStream;
        try {
            outPutStream = new FileOutputStream(outPutFile);
            if (briefBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPutStream)) {
                outPutStream.flush();
                outPutStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after the try block, so the path points at the new name whether or not the
        // write succeeded.
        mWebsiteBriefPicPath = origPath;
    }

    public void setWebsiteBriefPicPath (String path)
    {
        // A null or empty path is ignored, and the previous value is kept.
        if (TextUtils.isEmpty(path) == false)
            this.mWebsiteBriefPicPath = new String (path);
    }
    
    public String getWebsiteThumbnailUrl()
    {
        return mWebsiteThumbnailUrl;
    }
    
    public void setWebsiteThumbnailUrl(String thumbnailUrl)
    {
        this.mWebsiteThumbnailUrl = new String (thumbnailUrl);
    }
    
    public String getWebsiteSnapshotUrl()
    {
        return mWebsiteSnapshotUrl;
    }
    
    public void setWebsiteSnapshotUrl (String websiteSnapshotUrl)
    {
        this.mWebsiteSnapshotUrl = websiteSnapshotUrl;
    }
    
    /**
     * Matches an http or https link followed by runs of non-whitespace characters; the last
     * matched character must lie outside the CJK range U+4E00 to U+9FA5, so a match never ends on
     * such a character.
     */
    static final Pattern mPattern = Pattern.compile("http[s]?://[\\S\\.]+[:\\d]?[/\\S]+\\??[\\S=\\S&?]+[^\u4e00-\u9fa5]");
    
    private void genWebsiteUrlFromContentBrief(String content) {
        if (!TextUtils.isEmpty(content)) {
            Matcher m = mPattern.matcher(content);
            if (m.find()) {
                mWebsiteUrl = m.group();
            }
        }
    }
    
    /**
     * Only a call made while the cache is empty scans contentBrief; after that, the cached link is
     * returned whatever text is passed. If nothing matches, the field stays empty and the next
     * call scans again.
     */
    public String getWebsiteUrl(String contentBrief)
    {
        if (TextUtils.isEmpty(mWebsiteUrl)) {
            genWebsiteUrlFromContentBrief(contentBrief);
        }
        
        return mWebsiteUrl;
    }
    

    /**
     *  {wb_pic_path:<path>, wb_thumb_url:<url>, wb_url:<url>}
     */
    @Override
    public JSONObject getmJSONObjectStr() {
        // A failed put is rethrown as an unchecked IllegalArgumentException.
        JSONObject j = new JSONObject();
        try
        {
            j.put(JSON_KEY_WEBSITE_BRIEF_PIC_PATH, mWebsiteBriefPicPath);
            j.put(JSON_KEY_WEBSIT_THUMBNAIL_URL, mWebsiteThumbnailUrl);
            j.put(JSON_KEY_WEBSIT_SNAPSOT_URL, mWebsiteSnapshotUrl);
        } catch (JSONException e)
        {
            throw new IllegalArgumentException("YYExpandMessageEntityWebsite genMessageText: compose json failed" + e);
        }
        
        return j;
    }
}
