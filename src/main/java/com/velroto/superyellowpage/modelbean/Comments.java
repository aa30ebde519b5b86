package com.velroto.superyellowpage.modelbean;

/**
 * The latest review of a merchant from the review site, with its ratings and the review count.
 */
public class Comments {

    /**
     * The merchant id is kept as text, while review_id is an int.
     */
    private String shopId;
    /**
     * The total review count, while this bean carries a single review.
     */
    private int count;
    private String more_reviews_url;
    private int review_id;
    private String user_nickname;
    private long created_time;
    private String text_excerpt;
    /**
     * The only fractional rating, e.g. 4.5. The product, decoration and service ratings are whole
     * numbers.
     */
    private double review_rating;
    private int product_rating;
    private int decoration_rating;
    private int service_rating;
    private String review_url;

    /**
     * Unset counts and ratings read 0, the same as a real zero.
     */
    public Comments() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Accessor names follow the underscored field names, so renaming a field also renames its
     * accessors.
     */
    public String getMore_reviews_url() {
        return more_reviews_url;
    }

    public void setMore_reviews_url(String more_reviews_url) {
        this.more_reviews_url = more_reviews_url;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getText_excerpt() {
        return text_excerpt;
    }

    public void setText_excerpt(String text_excerpt) {
        this.text_excerpt = text_excerpt;
    }

    public double getReview_rating() {
        return review_rating;
    }

    public void setReview_rating(double review_rating) {
        this.review_rating = review_rating;
    }

    public int getProduct_rating() {
        return product_rating;
    }

    public void setProduct_rating(int product_rating) {
        this.product_rating = product_rating;
    }

    public int getDecoration_rating() {
        return decoration_rating;
    }

    public void setDecoration_rating(int decoration_rating) {
        this.decoration_rating = decoration_rating;
    }

    public int getService_rating() {
        return service_rating;
    }

    public void setService_rating(int service_rating) {
        this.service_rating = service_rating;
    }

    public String getReview_url() {
        return review_url;
    }

    public void setReview_url(String review_url) {
        this.review_url = review_url;
    }

    @Override
    public String toString() {
        // Prints the review excerpt and the reviewer's nickname.
        return "Comments [" + "shopId=" + shopId
                + ", count=" + count
                + ", more_reviews_url=" + more_reviews_url
                + ", review_id=" + review_id
                + ", user_nickname=" + user_nickname
                + ", created_time=" + created_time
                + ", text_excerpt=" + text_excerpt
                + ", review_rating=" + review_rating
                + ", product_rating=" + product_rating
                + ", decoration_rating=" + decoration_rating
                + ", service_rating=" + service_rating
                + ", review_url=" + review_url + "]";
    }
}
