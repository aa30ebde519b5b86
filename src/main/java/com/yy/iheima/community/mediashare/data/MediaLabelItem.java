package com.yy.iheima.community.mediashare.data;

/**
 * A topic label videos can carry: its id and name (shown as "#name#").
 */
public class MediaLabelItem {
    /**
     * Both fields are public and can be changed after construction.
     */
    public int id;
    public String name;

    public MediaLabelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
