package com.yy.mobile.ui.widget.tagview;

/**
 * A tag of a TagView: its text (also the key it stands for), the address it may lead to, and how
 * it is marked (hot, recommended, highlighted, premium).
 */
public class TagViewItem {
    /** Hears a tag tapped. */
    public interface OnTagClickListener {
        void onTagItemClick(TagViewItem item);
    }

    /**
     * text is fixed; url and the marks are plain fields that TagView reads only when the tag is
     * added.
     */
    public final String text;
    public String url;
    public boolean hot;
    public boolean recommend;
    public boolean highlight;
    public boolean premium;

    public TagViewItem(String text) {
        // Null becomes "", so the label and getKey never get null.
        this.text = text == null ? "" : text;
    }

    /** The key the tag searches. */
    public String getKey() {
        return text;
    }
}
