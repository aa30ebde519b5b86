package com.velroto.superyellowpage.modelbean;

/**
 * A resolved location: city, coordinates, address parts, the server's answer it came from and the city's cache package.
 */
public class VelrotoLocation {

    /**
     * The city id is text here, while PkgInfo ids are ints, so matching a location to its package
     * needs a conversion.
     */
    private String cityId;
    private String cityName;
    /**
     * Coordinates default to 0, so an unset position can't be told from the point at latitude 0,
     * longitude 0.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String district;
    private String address;
    private String streetName;
    private String streetNum;
    /**
     * Keeps the raw server answer the fields came from. Nothing here keeps the two in step when a
     * setter changes a field.
     */
    private String responseJson;
    private PkgInfo pkgInfo;

    public VelrotoLocation() {
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public PkgInfo getPkgInfo() {
        return pkgInfo;
    }

    public void setPkgInfo(PkgInfo pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

    @Override
    public String toString() {
        // Prints the whole raw answer and the package, so a logged location can run long.
        return "VelrotoLocation [" + "cityId=" + cityId
                + ", cityName=" + cityName
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", province=" + province
                + ", district=" + district
                + ", address=" + address
                + ", streetName=" + streetName
                + ", streetNum=" + streetNum
                + ", responseJson=" + responseJson
                + ", pkgInfo=" + pkgInfo + "]";
    }
}
