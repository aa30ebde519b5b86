package com.velroto.superyellowpage.modelbean;

import java.util.List;

/**
 * What a merchant's page adds to its entry: its services, offers, latest review and custom page address.
 */
public class CustomService {

    /**
     * CustomMenu entries carry their own shopId, and nothing here keeps the two in step.
     */
    private String shopId;
    private List<CustomMenu> customList;
    private List<Groupon> grouponList;
    /**
     * A single Comments object, holding the latest review and the total count, not a list.
     */
    private Comments comments;
    private String customUrl;

    public CustomService() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<CustomMenu> getCustomList() {
        return customList;
    }

    public void setCustomList(List<CustomMenu> customList) {
        this.customList = customList;
    }

    public List<Groupon> getGrouponList() {
        return grouponList;
    }

    public void setGrouponList(List<Groupon> grouponList) {
        this.grouponList = grouponList;
    }

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    @Override
    public String toString() {
        // Expands the nested lists and comments through their own toString.
        return "CustomService [" + "shopId=" + shopId
                + ", customList=" + customList
                + ", grouponList=" + grouponList
                + ", comments=" + comments
                + ", customUrl=" + customUrl + "]";
    }
}
