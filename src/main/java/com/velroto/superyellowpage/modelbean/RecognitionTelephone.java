/*
 * Holds the data for one telephone entry: names, images, address, coordinates, extra numbers,
 * flags, scores and two long values. It is Parcelable: writeToParcel writes the fields in a fixed
 * order, and readFromParcel, reached through the protected constructor from CREATOR, reads them
 * back in that same order. Extra numbers are kept internally as a List but exposed as arrays, with
 * null standing for none.
 */
package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecognitionTelephone implements Parcelable {
    private String id;
    private String name;
    private TelephoneNum tel;
    private String location;
    private String logo;
    private String sloganImg;
    private String largeImage;
    private String website;
    private String price;
    private String intro;
    private float score;
    private String cityName;
    private String districtName;
    private String address;
    private String url;
    /**
     * Starts at 0 and travels through the Parcel as an int, placed after price.
     */
    private int favorites = 0;
    /**
     * Starts at 0; it is a separate long from dateTime, and both are parcelled.
     */
    private long historyTime = 0;

    /**
	 * @return the sloganImg
	 */
	public String getSloganImg() {
		return sloganImg;
	}

	/**
	 * @param sloganImg the sloganImg to set
	 */
	public void setSloganImg(String sloganImg) {
		this.sloganImg = sloganImg;
	}

	public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    /**
     * These fields, like lat, lng and otherTels below, are declared between accessors but are
     * still part of the Parcel order.
     */
    private String weibo;
    private String slogan;

    public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	private double lat;
    private double lng;

    public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * Held as a List so it can go through Parcel.writeList; the accessors convert it to and from
	 * arrays.
	 */
	private List<TelephoneNum> otherTels;
    private TelephoneFlag flag;
    private int auth;
    private String cityId;
    private String districtId;
    private long dateTime;
    private int highRisk;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getHighRisk() {
        return highRisk;
    }

    public void setHighRisk(int highRisk) {
        this.highRisk = highRisk;
    }

    public RecognitionTelephone() {
    }

    /**
     * Protected, so instances are rebuilt from a Parcel through CREATOR or a subclass.
     */
    protected RecognitionTelephone(Parcel in) {
        this.readFromParcel(in);
    }


    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the tel
     */
    public TelephoneNum getTel() {
        return tel;
    }

    /**
     * @param tel the tel to set
     */
    public void setTel(TelephoneNum tel) {
        this.tel = tel;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return the logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     * @param logo the logo to set
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * @return the largeImage
     */
    public String getLargeImage() {
        return largeImage;
    }

    /**
     * @param largeImage the largeImage to set
     */
    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    /**
     * @return the cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @param cityName the cityName to set
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @return the districtName
     */
    public String getDistrictName() {
        return districtName;
    }

    /**
     * @param districtName the districtName to set
     */
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the website
     */
    public String getWebsite() {
        return website;
    }

    /**
     * @param website the website to set
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * @return the intro
     */
    public String getIntro() {
        return intro;
    }

    /**
     * @param intro the intro to set
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the otherTels
     */
    public TelephoneNum[] getOtherTels() {
        // Returns a new array, so writing into the result does not change this object. An empty or
        // null list gives null, not an empty array.
        if (otherTels != null && otherTels.size() > 0) {
            return otherTels.toArray(new TelephoneNum[otherTels.size()]);
        }
        return null;
    }

    /**
     * @param otherTels the otherTels to set
     */
    public void setOtherTels(TelephoneNum[] otherTels) {
        // A non-empty array is wrapped by Arrays.asList, which is fixed-size and backed by the
        // caller's array, so later changes to that array show up here. Null or empty input stores
        // a new empty ArrayList, which getOtherTels still reports as null.
        if (otherTels != null && otherTels.length > 0) {
            this.otherTels = Arrays.asList(otherTels);
        } else {
            this.otherTels = new ArrayList<TelephoneNum>();
        }
    }

    /**
     * @return the flag
     */
    public TelephoneFlag getFlag() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(TelephoneFlag flag) {
        this.flag = flag;
    }

    /**
     * @return the auth
     */
    public int getAuth() {
        return auth;
    }

    /**
     * @param auth the auth to set
     */
    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * @param cityId the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * @return the districtId
     */
    public String getDistrictId() {
        return districtId;
    }

    /**
     * @param districtId the districtId to set
     */
    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * @return the score
     */
    public float getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(float score) {
        this.score = score;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Covers every field; otherTels prints through the List's toString rather than as an
        // array.
        return "RecognitionTelephone [id=" + id + ", name=" + name + ", tel="
                + tel + ", location=" + location + ", logo=" + logo
                + ", largeImage=" + largeImage + ", cityName=" + cityName
                + ", districtName=" + districtName + ", address=" + address
                + ", website=" + website + ", intro=" + intro + ", url=" + url
                + ", otherTels=" + otherTels + ", flag=" + flag + ", auth="
                + auth + ", cityId=" + cityId + ", districtId=" + districtId
                + ", dateTime=" + dateTime + ", highRisk=" + highRisk
                + ", lat=" + lat + ", lng=" + lng + ", slogan=" + slogan
                + ", weibo=" + weibo + ", sloganImg="+sloganImg +", favorites=" + favorites + ", historyTime=" + historyTime + ", score=" + score + ", price=" + price + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and readFromParcel mirrors it line by line. A
        // new field must go in the same position in both methods, for example at the end after
        // sloganImg.
        dest.writeString(this.id);
        dest.writeString(this.name);
        // tel and flag are nested Parcelables written with flags 0; their classes must be found
        // through this class's loader when read back.
        dest.writeParcelable(this.tel, 0);
        dest.writeString(this.location);
        dest.writeString(this.logo);
        dest.writeString(this.largeImage);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        dest.writeString(this.address);
        dest.writeString(this.website);
        dest.writeString(this.intro);
        dest.writeString(this.url);
        // After reading back, otherTels is an ArrayList from readArrayList, not the fixed-size
        // Arrays.asList view that setOtherTels may have stored.
        dest.writeList(this.otherTels);
        dest.writeParcelable(this.flag, 0);
        dest.writeInt(this.auth);
        dest.writeString(this.cityId);
        dest.writeString(this.districtId);
        dest.writeLong(this.dateTime);
        dest.writeInt(this.highRisk);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.slogan);
        dest.writeString(this.weibo);
        // score is written as a float and must be read with readFloat at the matching position; a
        // type mismatch shifts every field that follows.
        dest.writeFloat(this.score);
        dest.writeString(this.price);
        dest.writeInt(this.favorites);
        dest.writeLong(this.historyTime);
        dest.writeString(this.sloganImg);
    }

    /**
     * Called only from the protected constructor. Any mismatch with writeToParcel in order or type
     * fills fields with wrong values or makes a read fail.
     */
    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // getClass().getClassLoader() is used here and for flag and otherTels to locate the
        // classes of nested objects.
        this.tel = in.readParcelable(getClass().getClassLoader());
        this.location = in.readString();
        this.logo = in.readString();
        this.largeImage = in.readString();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.address = in.readString();
        this.website = in.readString();
        this.intro = in.readString();
        this.url = in.readString();
        this.otherTels = in.readArrayList(getClass().getClassLoader());
        this.flag = in.readParcelable(getClass().getClassLoader());
        this.auth = in.readInt();
        this.cityId = in.readString();
        this.districtId = in.readString();
        this.dateTime = in.readLong();
        this.highRisk = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.slogan = in.readString();
        this.weibo = in.readString();
        this.score = in.readFloat();
        this.price = in.readString();
        this.favorites = in.readInt();
        this.historyTime = in.readLong();
        this.sloganImg = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<RecognitionTelephone> CREATOR = new Parcelable.Creator<RecognitionTelephone>() {
        public RecognitionTelephone createFromParcel(Parcel source) {
            return new RecognitionTelephone(source);
        }

        public RecognitionTelephone[] newArray(int size) {
            return new RecognitionTelephone[size];
        }
    };
}
