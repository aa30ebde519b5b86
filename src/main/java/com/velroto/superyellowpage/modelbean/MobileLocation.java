package com.velroto.superyellowpage.modelbean;

/**
 * Where a mobile number range is registered: province, city and operator ids.
 */
public class MobileLocation {

    /**
     * All three ids are ints, so an unset one reads as 0 and can't be told from a real id of 0.
     */
    private int provinceId;
    private int cityId;
    private int mobileOperatorType;

    /**
     * Filled through the setters after construction; until then every id is 0.
     */
    public MobileLocation() {
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getMobileOperatorType() {
        return mobileOperatorType;
    }

    public void setMobileOperatorType(int mobileOperatorType) {
        this.mobileOperatorType = mobileOperatorType;
    }

    @Override
    public String toString() {
        return "MobileLocation [" + "provinceId=" + provinceId
                + ", cityId=" + cityId
                + ", mobileOperatorType=" + mobileOperatorType + "]";
    }
}
