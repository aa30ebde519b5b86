package com.yy.iheima.login;

/**
 * One hit of a location search: what kind of place it is (2 a city, 3 a district) and the
 * location it stands for.
 */
public class SearchResult {
    public int type;
    /**
     * What it holds depends on type; readers cast it.
     */
    public Object data;

    @Override
    public String toString() {
        return "SearchResult[type=" + type + ", data=" + data + "]";
    }
}
