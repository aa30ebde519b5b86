package com.velroto.superyellowpage.modelbean;

/**
 * A group-buying offer of a merchant: titles, links, prices, sales and validity.
 */
public class Groupon {

    /**
     * Fields are set only through setters. Any the source leaves out keeps the Java default: null
     * for text, false for flags, 0 for numbers.
     */
    private String shopId;
    private String id;
    private String title;
    private String shortTitle;
    private String url;
    private String wapUrl;
    private String detail;
    private String city;
    private String source;
    private String category;
    private String subCategory;
    private String logo;
    /**
     * Because the flags default to false, an offer whose answer omits them reads as not sold out,
     * not refundable and needing no reservation.
     */
    private boolean soldOut;
    private boolean refund;
    private boolean reservation;
    /**
     * Rebate, price and value are stored exactly as given. Nothing here rounds them or checks how
     * they relate.
     */
    private double rebate;
    private double price;
    private double value;
    /**
     * Start and end times are only stored; no method compares them with each other or with the
     * clock.
     */
    private long startTime;
    private int bought;
    private long endTime;

    public Groupon() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getBought() {
        return bought;
    }

    public void setBought(int bought) {
        this.bought = bought;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Lists every field, including the long detail text, so a logged offer can run long.
        return "Groupon [" + "shopId=" + shopId
                + ", id=" + id
                + ", title=" + title
                + ", shortTitle=" + shortTitle
                + ", url=" + url
                + ", wapUrl=" + wapUrl
                + ", detail=" + detail
                + ", city=" + city
                + ", source=" + source
                + ", category=" + category
                + ", subCategory=" + subCategory
                + ", logo=" + logo
                + ", soldOut=" + soldOut
                + ", refund=" + refund
                + ", reservation=" + reservation
                + ", rebate=" + rebate
                + ", price=" + price
                + ", value=" + value
                + ", startTime=" + startTime
                + ", bought=" + bought
                + ", endTime=" + endTime + "]";
    }
}
