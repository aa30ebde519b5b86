package com.velroto.superyellowpage.modelbean;

/**
 * The large image a merchant's page showed last, kept by shop id.
 */
public class MemoryImageBean {

    private String shopId;
    private String imageUrl;

    /**
     * Both values are needed up front: unlike the other beans here, this class has no no-argument
     * constructor.
     */
    public MemoryImageBean(String shopId, String imageUrl) {
        this.shopId = shopId;
        this.imageUrl = imageUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "MemoryImageBean [shopId=" + shopId + ", imageUrl=" + imageUrl + "]";
    }
}
