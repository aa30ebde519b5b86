package com.yy.iheima.util;

/**
 * A city of the area lists (R.raw.cities, "id,name,regionId,order"): it belongs to the region
 * (province) whose id is regionId.
 */
public class City {
    private final String name;
    private final int id;
    private final int regionId;
    /**
     * Kept as read; nothing in this class sorts by it.
     */
    private final int order;

    public City(String name, int id, int regionId, int order) {
        this.name = name;
        this.id = id;
        this.regionId = regionId;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        // The name alone, for lists and views that show items through toString.
        return name;
    }
}
