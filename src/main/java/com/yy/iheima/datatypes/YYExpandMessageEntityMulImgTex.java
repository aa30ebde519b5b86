/*
 * Describes a multi-image-and-text card, exposing four display flags through isNeedToken,
 * isHasTopbar, isFollowWebTitle and goExternalWeb. The card has one large image with its target
 * URL, plus a list of smaller items, each with an image, a caption and a target URL. Both the
 * outer entity and the nested EntityItem are Parcelable; the outer Parcel holds the flags as
 * single bytes, then the two URLs, then the item list. parsemJSONObject and getmJSONObjectStr use
 * the same keys, so JSON written by one is read back by the other.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityMulImgTex extends YYExpandMessage.YYExpandMessageEntity{

    private static final String JSON_KEY_NEED_TOKEN = "need_token";
    private static final String JSON_KEY_HASTOPBAR = "has_topbar";
    private static final String JSON_KEY_FOLLOW_WEB_TITLE = "follow_web_title";
    private static final String JSON_KEY_EXTERNAL_WEB = "external_web";
    private static final String JSON_KEY_IMGURL = "imgurl";
    private static final String JSON_KEY_GOTOURL = "gotourl";
    private static final String JSON_KEY_ITEMS = "items";
    /**
     * Defaults for a fresh entity. Parsing keeps whatever value a flag already has when its key is
     * absent, so has_topbar stays true unless the JSON sets it.
     */
    private boolean need_token = false;
    private boolean has_topbar = true;
    private boolean follow_web_title = false;
    private boolean external_web = false;
    private String imgurl; //大图
    private String gotourl; //大图跳转链接
    //小图等
    private List<EntityItem> items;

    /**
     * One small tile. Its Parcel layout is imgurl, title, gotourl, and readFromParcel must follow
     * the same order as writeToParcel.
     */
    public static class EntityItem implements Parcelable{
        private static final String JSON_KEY_IMGURL = "imgurl";
        private static final String JSON_KEY_TITLE = "title";
        private static final String JSON_KEY_GOTOURL = "gotourl";
        private String imgurl; //小图
        private String title; //小图标签
        private String gotourl; //跳转链接

        public EntityItem(){

        }

        EntityItem(Parcel parcel) {
            readFromParcel(parcel);
        }

        public void readFromParcel(Parcel source){
            imgurl = source.readString();
            title = source.readString();
            gotourl = source.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(imgurl);
            parcel.writeString(title);
            parcel.writeString(gotourl);
        }

        public static final Parcelable.Creator<EntityItem> CREATOR = new YYExpandMessageEntityMulImgTexEntityItemCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getGotourl() {
            return gotourl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGotourl(String gotourl) {
            this.gotourl = gotourl;
        }
    }

    public YYExpandMessageEntityMulImgTex(){
    }

    YYExpandMessageEntityMulImgTex(Parcel source){
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source){
        // Booleans travel as bytes, and any non-zero byte means true. They are read in the same
        // order writeToParcel writes them: external_web, follow_web_title, has_topbar, need_token.
        external_web = source.readByte() != 0;
        follow_web_title = source.readByte() != 0;
        has_topbar = source.readByte() != 0;
        need_token = source.readByte() != 0;
        imgurl = source.readString();
        gotourl = source.readString();
        // A fresh list is created before readList, so items is non-null after unparcelling. The
        // EntityItem class loader lets readList rebuild EntityItem objects.
        items = new ArrayList<>();
        source.readList(items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeByte((byte) (external_web ? 1 : 0));
        dest.writeByte((byte) (follow_web_title ? 1 : 0));
        dest.writeByte((byte) (has_topbar ? 1 : 0));
        dest.writeByte((byte) (need_token ? 1 : 0));
        dest.writeString(imgurl);
        dest.writeString(gotourl);
        dest.writeList(items);
    }

    public static final Creator<YYExpandMessageEntityMulImgTex> CREATOR = new YYExpandMessageEntityMulImgTexCreator();

    @Override
    public void parsemJSONObject(JSONObject json) {
       if (json != null) {
           // Each flag passes its current value as the optBoolean fallback, so a missing key
           // leaves that flag as it was. By contrast, imgurl and gotourl become empty strings when
           // their keys are absent.
           external_web = json.optBoolean(JSON_KEY_EXTERNAL_WEB, external_web);
           follow_web_title = json.optBoolean(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
           has_topbar = json.optBoolean(JSON_KEY_HASTOPBAR, has_topbar);
           need_token = json.optBoolean(JSON_KEY_NEED_TOKEN, need_token);
           imgurl = json.optString(JSON_KEY_IMGURL);
           gotourl = json.optString(JSON_KEY_GOTOURL);
           JSONArray json_items = json.optJSONArray(JSON_KEY_ITEMS);
           // The list is replaced only when an items array is present; otherwise the previous
           // list, possibly null, is kept.
           if (json_items != null) {
               items = new ArrayList<>();
               for (int i = 0; i < json_items.length(); i++) {
                   EntityItem item = new EntityItem();
                   // A JSONException here leaves the item's remaining fields unset, yet the item
                   // is still added, so list positions stay aligned with the JSON array.
                   try {
                       item.setGotourl(((JSONObject) json_items.get(i)).optString(EntityItem.JSON_KEY_GOTOURL));
                       item.setTitle(((JSONObject) json_items.get(i)).optString(EntityItem.JSON_KEY_TITLE));
                       item.setImgurl(((JSONObject) json_items.get(i)).optString(EntityItem.JSON_KEY_IMGURL));
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   items.add(item);
               }
           }
       }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGotourl() {
        return gotourl;
    }

    public List<EntityItem> getItems() {
        return items;
    }

    public boolean isNeedToken(){
       return  need_token;
   }

   public boolean isHasTopbar(){
       return has_topbar;
   }

   public boolean isFollowWebTitle(){
       return follow_web_title;
   }

   public boolean goExternalWeb(){
       return external_web;
   }

    @Override
    public JSONObject getmJSONObjectStr() {
        // The items array is always written, and is empty when items is null or empty. A null
        // string field is dropped by put, so parsing the result back yields an empty string for
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_EXTERNAL_WEB, external_web);
            jsonObject.put(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
            jsonObject.put(JSON_KEY_HASTOPBAR, has_topbar);
            jsonObject.put(JSON_KEY_NEED_TOKEN, need_token);
            jsonObject.put(JSON_KEY_IMGURL, imgurl);
            jsonObject.put(JSON_KEY_GOTOURL, gotourl);
            JSONArray array = new JSONArray();
            for(int i=0;items!=null&&i<items.size();i++){
                JSONObject json = new JSONObject();
                json.put(EntityItem.JSON_KEY_IMGURL, items.get(i).getImgurl());
                json.put(EntityItem.JSON_KEY_TITLE, items.get(i).getTitle());
                json.put(EntityItem.JSON_KEY_GOTOURL, items.get(i).getGotourl());
                array.put(json);
            }
            jsonObject.put(JSON_KEY_ITEMS, array);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityMulImgTex genMessageText: compose json failed" + e);
        }
        return jsonObject;
    }
}
