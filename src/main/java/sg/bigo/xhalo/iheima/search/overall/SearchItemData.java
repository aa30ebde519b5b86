package sg.bigo.xhalo.iheima.search.overall;

/**
 * Common base for search rows; itemType tells row kinds apart.
 */
public class SearchItemData {
    public int itemType;
    public String title;
}
