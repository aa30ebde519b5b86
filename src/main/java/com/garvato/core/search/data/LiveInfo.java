package com.garvato.core.search.data;

import java.io.Serializable;

/**
 * A live show in the search results; status "1" is living.
 */
public class LiveInfo implements Serializable {
    public String title = "";
    public String subtitle = "";
    public String cover = "";
    public String nickname = "";
    /**
     * Compared as text: "1" marks a living show.
     */
    public String status = "";
}
