/*
 * Holds a named group with two paging numbers fixed at construction and a list of ModelRelation
 * items that is set later; items stays null until setItems is called.
 */
package sg.bigo.drarimex.iheima.util;

import java.util.List;

public class PageGroup {

    private String name;

    private int pageCount;

    private int pageSize;

    private List<ModelRelation> items;

    public PageGroup(String name, int pageIndex, int pageSize) {
        this.name = name;
        this.pageCount = pageIndex;
        this.pageSize = pageSize;
    }

    public List<ModelRelation> getItems() {
        return items;
    }

    public int getPageCount() {
        return this.pageSize;
    }

    public int getPageSize() {
        return this.pageCount;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<ModelRelation> items) {
        this.items = items;
    }

    /**
     * Returns the name, so the group shows by its name wherever it is turned into text.
     */
    @Override
    public String toString() {
        return name;
    }
}
