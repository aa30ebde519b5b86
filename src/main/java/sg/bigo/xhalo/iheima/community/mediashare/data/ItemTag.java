package sg.bigo.xhalo.iheima.community.mediashare.data;

/**
 * A label a video can be published under: its id and its text.
 */
public class ItemTag {
    /**
     * Both fields are set once, at construction.
     */
    public final int id;
    public final String label;

    public ItemTag(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
