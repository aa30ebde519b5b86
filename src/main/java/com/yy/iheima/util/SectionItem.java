/*
 * A titled section with an id and a sort order, plus a list of City items that stays null until
 * setItems is called. toString returns the title, so the section prints as its title.
 */
package com.yy.iheima.util;

import java.util.List;

public class SectionItem {
    private String title;
    private int id;
    private int order;
    private List<City> items;

    public SectionItem(String title, int id, int order) {
        this.title = title;
        this.id = id;
        this.order = order;
    }

    public List<City> getItems() {
        return items;
    }

    public int getOrder() {
        return order;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return title;
    }
}
