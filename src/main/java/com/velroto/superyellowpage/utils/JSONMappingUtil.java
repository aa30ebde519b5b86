package com.velroto.superyellowpage.utils;

import com.velroto.superyellowpage.modelbean.ActionMenu;
import com.velroto.superyellowpage.modelbean.Category;
import com.velroto.superyellowpage.modelbean.Comments;
import com.velroto.superyellowpage.modelbean.CustomMenu;
import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.modelbean.Groupon;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.modelbean.Promotion;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.ServiceItem;
import com.velroto.superyellowpage.modelbean.ShopItem;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the JSON of the yellow-page server's answers onto the model beans. Object keys are those
 * of the offline data records where both have the field ("telloc", "tel":[{"tel_num",
 * "tel_des", "tel_type", "tel_rank"}], "flag":{"type", "num"}, "cat_id", ...).
 */
public class JSONMappingUtil {

    /** A number's merchant and flag: the first "tel" entry is the number, the others its other numbers. */
    public static RecognitionTelephone json2RecognitionTelephone(String json) throws JSONException {
        // This throws only if the text isn't a JSON object. A missing field never throws: strings
        // become null and numbers become 0.
        JSONObject obj = new JSONObject(json);
        RecognitionTelephone rt = new RecognitionTelephone();
        rt.setId(optString(obj, "id"));
        rt.setName(optString(obj, "name"));
        rt.setLogo(optString(obj, "logo"));
        rt.setLargeImage(optString(obj, "image"));
        rt.setLocation(optString(obj, "telloc"));
        rt.setWebsite(optString(obj, "website"));
        rt.setAddress(optString(obj, "addr"));
        rt.setIntro(optString(obj, "intro"));
        rt.setUrl(optString(obj, "url"));
        rt.setCityName(optString(obj, "city"));
        rt.setCityId(optString(obj, "city_id"));
        rt.setDistrictName(optString(obj, "district"));
        rt.setDistrictId(optString(obj, "district_id"));
        rt.setSlogan(optString(obj, "slogan"));
        rt.setSloganImg(optString(obj, "slogan_img"));
        rt.setPrice(optString(obj, "price"));
        // optInt gives 0 for a field that is missing or not a number, so a 0 here can't be told
        // apart from an absent field.
        rt.setAuth(obj.optInt("auth"));
        rt.setHighRisk(obj.optInt("highrisk"));
        rt.setLat(obj.optDouble("lat", 0));
        rt.setLng(obj.optDouble("lng", 0));
        rt.setScore((float) obj.optDouble("score", 0));
        // Stamped with the time of parsing, not a time taken from the answer.
        rt.setDateTime(System.currentTimeMillis());
        // Without a "flag" object the flag stays unset rather than empty.
        JSONObject flagObj = obj.optJSONObject("flag");
        if (flagObj != null) {
            TelephoneFlag flag = new TelephoneFlag();
            flag.setType(optString(flagObj, "type"));
            flag.setNum(flagObj.optInt("num"));
            rt.setFlag(flag);
        }
        JSONArray tels = obj.optJSONArray("tel");
        // A missing or empty "tel" leaves both fields unset. A single entry sets tel and leaves
        // otherTels unset, not empty. Three entries give tel = entry 0 and otherTels = entries 1
        // and 2.
        if (tels != null && tels.length() > 0) {
            TelephoneNum[] all = json2Tels(tels);
            rt.setTel(all[0]);
            if (all.length > 1) {
                TelephoneNum[] others = new TelephoneNum[all.length - 1];
                System.arraycopy(all, 1, others, 0, others.length);
                rt.setOtherTels(others);
            }
        }
        return rt;
    }

    /** Where a coordinate is, and the city's cache package ("icache"). */
    public static VelrotoLocation json2Address(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        VelrotoLocation location = new VelrotoLocation();
        location.setCityId(optString(obj, "city_id"));
        location.setCityName(optString(obj, "city"));
        location.setProvince(optString(obj, "province"));
        location.setDistrict(optString(obj, "district"));
        location.setAddress(optString(obj, "address"));
        location.setStreetName(optString(obj, "street"));
        location.setStreetNum(optString(obj, "street_num"));
        // Without "icache" there is no package info. A package with missing numbers gets 0 for id,
        // ver and size.
        JSONObject pkg = obj.optJSONObject("icache");
        if (pkg != null) {
            PkgInfo info = new PkgInfo();
            info.setId(pkg.optInt("id"));
            info.setName(optString(pkg, "name"));
            info.setVer(pkg.optInt("ver"));
            info.setPkgSize(pkg.optInt("size"));
            info.setPkgUrl(optString(pkg, "pkg"));
            location.setPkgInfo(info);
        }
        return location;
    }

    /**
     * A merchant's extras from the "customs" object: "menus" (services), "groupons" (offers),
     * "dianping" (latest review) and "detail_url" (its custom page).
     */
    public static CustomService json2CustomService(String customs, String shopId) throws JSONException {
        JSONObject obj = new JSONObject(customs);
        CustomService service = new CustomService();
        // The shopId from the caller is also stamped on each groupon and on the review below.
        service.setShopId(shopId);
        JSONArray menus = obj.optJSONArray("menus");
        if (menus != null) {
            // The array is turned back into text because json2Customs takes a string; it is parsed
            // twice.
            service.setCustomList(json2Customs(menus.toString()));
        }
        JSONArray groupons = obj.optJSONArray("groupons");
        if (groupons != null) {
            List<Groupon> list = new ArrayList<Groupon>();
            for (int i = 0; i < groupons.length(); i++) {
                // Entries that aren't objects are skipped, so the list can be shorter than the
                // array.
                JSONObject g = groupons.optJSONObject(i);
                if (g != null) {
                    list.add(json2Groupon(g, shopId));
                }
            }
            service.setGrouponList(list);
        }
        JSONObject review = obj.optJSONObject("dianping");
        if (review != null) {
            Comments comments = new Comments();
            comments.setShopId(shopId);
            comments.setCount(review.optInt("count"));
            comments.setMore_reviews_url(optString(review, "more_reviews_url"));
            comments.setReview_id(review.optInt("review_id"));
            comments.setUser_nickname(optString(review, "user_nickname"));
            // created_time is stored as the answer gives it, with no unit conversion.
            comments.setCreated_time(review.optLong("created_time"));
            comments.setText_excerpt(optString(review, "text_excerpt"));
            comments.setReview_rating(review.optDouble("review_rating", 0));
            comments.setProduct_rating(review.optInt("product_rating"));
            comments.setDecoration_rating(review.optInt("decoration_rating"));
            comments.setService_rating(review.optInt("service_rating"));
            comments.setReview_url(optString(review, "review_url"));
            service.setComments(comments);
        }
        service.setCustomUrl(optString(obj, "detail_url"));
        return service;
    }

    private static Groupon json2Groupon(JSONObject g, String shopId) {
        Groupon groupon = new Groupon();
        groupon.setShopId(shopId);
        groupon.setId(optString(g, "groupon_id"));
        groupon.setTitle(optString(g, "title"));
        groupon.setShortTitle(optString(g, "short_title"));
        groupon.setUrl(optString(g, "url"));
        groupon.setWapUrl(optString(g, "wap_url"));
        groupon.setDetail(optString(g, "detail"));
        groupon.setCity(optString(g, "city"));
        groupon.setSource(optString(g, "source"));
        groupon.setCategory(optString(g, "category"));
        groupon.setSubCategory(optString(g, "subcategory"));
        groupon.setLogo(optString(g, "logo"));
        // Only 1 counts as true; any other value, or a missing field, is false.
        groupon.setSoldOut(g.optInt("sold_out") == 1);
        groupon.setRefund(g.optInt("refund") == 1);
        groupon.setReservation(g.optInt("reservation") == 1);
        groupon.setRebate(g.optDouble("rebate", 0));
        groupon.setPrice(g.optDouble("price", 0));
        groupon.setValue(g.optDouble("value", 0));
        groupon.setStartTime(g.optLong("start_time"));
        groupon.setBought(g.optInt("bought"));
        groupon.setEndTime(g.optLong("end_time"));
        return groupon;
    }

    /** Home page services: [{"id", "name", "icon", "link"}]. */
    public static List<ServiceItem> json2ServiceItem(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ServiceItem> list = new ArrayList<ServiceItem>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that aren't objects are skipped, here and in the other list parsers, so list
            // positions need not match array positions.
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            ServiceItem item = new ServiceItem();
            item.setId(optString(o, "id"));
            item.setName(optString(o, "name"));
            item.setIcon(optString(o, "icon"));
            item.setLink(optString(o, "link"));
            list.add(item);
        }
        return list;
    }

    /** Categories: [{"id", "pid", "name", "icon", "link", "loc", "hot", "new", "shops", "customs"}]. */
    public static List<Category> json2Category(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Category> list = new ArrayList<Category>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Category cat = new Category();
            cat.setId(optString(o, "id"));
            cat.setPid(optString(o, "pid"));
            cat.setName(optString(o, "name"));
            cat.setIcon(optString(o, "icon"));
            cat.setLink(optString(o, "link"));
            // loc, hot and new are 0 when absent.
            cat.setLoc(o.optInt("loc"));
            cat.setHot(o.optInt("hot"));
            cat.setNew(o.optInt("new"));
            JSONArray shops = o.optJSONArray("shops");
            if (shops != null) {
                // Nested merchants are parsed the same way as a top-level merchant list.
                cat.setShopList(json2ShopItem(shops.toString()));
            }
            JSONArray customs = o.optJSONArray("customs");
            if (customs != null) {
                cat.setCustomList(json2Customs(customs.toString()));
            }
            list.add(cat);
        }
        return list;
    }

    /** The category groups a search answer shows ("dispgrp"), in the category form. */
    public static List<Category> json2Cat(String json) throws JSONException {
        // A search answer's groups have the category shape, so the same parser reads them.
        return json2Category(json);
    }

    /** Promotions: [{"id", "title", "image", "link", "action":{"action", "category", "data", "type", "package"}}]. */
    public static List<Promotion> json2Promotion(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Promotion> list = new ArrayList<Promotion>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Promotion promotion = new Promotion();
            promotion.setId(optString(o, "id"));
            promotion.setTitle(optString(o, "title"));
            promotion.setImage(optString(o, "image"));
            promotion.setLink(optString(o, "link"));
            JSONObject a = o.optJSONObject("action");
            if (a != null) {
                ActionMenu menu = new ActionMenu();
                menu.setAction(optString(a, "action"));
                menu.setCategory(optString(a, "category"));
                menu.setData(optString(a, "data"));
                menu.setType(optString(a, "type"));
                menu.setPackageName(optString(a, "package"));
                promotion.setActionMenu(menu);
            }
            list.add(promotion);
        }
        return list;
    }

    /** Merchants: [{"id", "name", "logo", "cat_id":[...], "tel":[...], "addr", "dist"}]. */
    public static List<ShopItem> json2ShopItem(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ShopItem> list = new ArrayList<ShopItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            ShopItem item = new ShopItem();
            item.setId(optString(o, "id"));
            item.setName(optString(o, "name"));
            item.setLogo(optString(o, "logo"));
            item.setAddress(optString(o, "addr"));
            // A missing "dist" gives 0, the same as a merchant at distance 0.
            item.setDistance(o.optDouble("dist", 0));
            JSONArray cats = o.optJSONArray("cat_id");
            if (cats != null) {
                String[] ids = new String[cats.length()];
                for (int j = 0; j < ids.length; j++) {
                    // A numeric id comes back as its decimal text.
                    ids[j] = cats.optString(j);
                }
                item.setCatIds(ids);
            }
            JSONArray tels = o.optJSONArray("tel");
            if (tels != null) {
                item.setTels(json2Tels(tels));
            }
            list.add(item);
        }
        return list;
    }

    /** Merchant services: [{"title", "subtitle", "icon", "url", "shop_id"}]. */
    public static List<CustomMenu> json2Customs(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<CustomMenu> list = new ArrayList<CustomMenu>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            CustomMenu menu = new CustomMenu();
            menu.setTitle(optString(o, "title"));
            menu.setSubTitle(optString(o, "subtitle"));
            menu.setIcon(optString(o, "icon"));
            menu.setUrl(optString(o, "url"));
            menu.setShopId(optString(o, "shop_id"));
            list.add(menu);
        }
        return list;
    }

    private static TelephoneNum[] json2Tels(JSONArray tels) {
        // There is one TelephoneNum per entry, and an entry that isn't an object gives a blank
        // one. Positions therefore match the array, and in json2RecognitionTelephone a blank first
        // entry still becomes tel.
        TelephoneNum[] result = new TelephoneNum[tels.length()];
        for (int i = 0; i < tels.length(); i++) {
            JSONObject t = tels.optJSONObject(i);
            TelephoneNum tel = new TelephoneNum();
            if (t != null) {
                tel.setTelNum(optString(t, "tel_num"));
                tel.setTelDesc(optString(t, "tel_des"));
                tel.setTelType(t.optInt("tel_type"));
                tel.setTelRanking(t.optInt("tel_rank"));
                tel.setTelSource(optString(t, "tel_source"));
                tel.setTelFlag(optString(t, "tel_flag"));
            }
            result[i] = tel;
        }
        return result;
    }

    /** The string value, or null when the key is absent or JSON null. */
    private static String optString(JSONObject obj, String key) {
        // isNull is checked first so an absent key doesn't become "" and a JSON null doesn't
        // become text. An empty string therefore means the server sent one.
        return obj.isNull(key) ? null : obj.optString(key);
    }
}
