package sg.bigo.drarimex.iheima.util;

/**
 * One line of the relation table under a PageGroup (a city under its province): its name, its
 * own id, the id of the group it belongs to (getPageSize, matched against the group's) and its
 * last field.
 */
public class ModelRelation {

    private final String name;

    private final int id;

    /**
     * Despite its name, this holds the owning group's id, which lines are matched on.
     */
    private final int pageSize;

    /**
     * Only stored and returned here.
     */
    private final int pageCount;

    public ModelRelation(String name, int id, int pageSize, int pageCount) {
        this.name = name;
        this.id = id;
        this.pageSize = pageSize;
        this.pageCount = pageCount;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /** The id of the group this line belongs to. */
    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        // The name alone, so a list that shows toString shows the place name.
        return name;
    }
}
