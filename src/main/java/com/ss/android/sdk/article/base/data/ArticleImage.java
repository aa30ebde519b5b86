package com.ss.android.sdk.article.base.data;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image of an article: its address, its key on the image server ("uri"), and its other
 * addresses (the "url_list" JSON, kept in extra for the downloader).
 */
public class ArticleImage {

    public String url;
    public String uri;
    public String extra;
    public int width;
    public int height;

    public ArticleImage(String url, String uri) {
        this.url = url;
        this.uri = uri;
    }

    /**
     * Reads {"url", "uri", "width", "height", "url_list":[...]}; without "url" the first listed
     * address is used. With large set, the "large_url" address comes first when present.
     */
    public static ArticleImage fromJson(JSONObject obj, boolean large) throws JSONException {
        ArticleImage image = new ArticleImage(optString(obj, "url"), optString(obj, "uri"));
        // large_url overrides url only when it is non-empty.
        if (large && !StringUtils.isEmpty(optString(obj, "large_url"))) {
            image.url = optString(obj, "large_url");
        }
        image.width = obj.optInt("width");
        image.height = obj.optInt("height");
        JSONArray list = obj.optJSONArray("url_list");
        // extra keeps the list exactly as given; url_list fills in url only when url is missing.
        if (list != null && list.length() > 0) {
            image.extra = list.toString();
            if (StringUtils.isEmpty(image.url)) {
                // No host, so listed addresses are used as they are.
                List<ImageUrl> urls = parseImageUrls(null, image.extra);
                image.url = urls.isEmpty() ? null : urls.get(0).url;
            }
        }
        return image;
    }

    /** Whether the image has an address to load. */
    public boolean isValid() {
        return !StringUtils.isEmpty(url);
    }

    /**
     * The addresses of an address list: a JSON array of strings or {"url"} objects, or a single
     * address; relative ones are put under host.
     */
    public static List<ImageUrl> parseImageUrls(String host, String imageUris) {
        // Never null; empty input gives an empty list.
        List<ImageUrl> result = new ArrayList<ImageUrl>();
        if (StringUtils.isEmpty(imageUris)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(imageUris);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // An entry is either an object with "url" or a plain string; entries without an
                // address are skipped.
                String u = o != null ? optString(o, "url") : array.optString(i, null);
                if (!StringUtils.isEmpty(u)) {
                    result.add(new ImageUrl(absolute(host, u), null));
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON array is taken as one address.
            result.add(new ImageUrl(absolute(host, imageUris), null));
        }
        return result;
    }

    private static String absolute(String host, String url) {
        if (StringUtils.isEmpty(host) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return host.endsWith("/") || url.startsWith("/") ? host + url : host + "/" + url;
    }

    private static String optString(JSONObject obj, String key) {
        // A JSON null becomes Java null instead of the text "null".
        return obj.isNull(key) ? null : obj.optString(key, null);
    }
}
