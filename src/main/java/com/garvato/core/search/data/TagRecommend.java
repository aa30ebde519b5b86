/*
 * Serializable holder of three public strings, type, name and url, with no logic.
 */
package com.garvato.core.search.data;

import java.io.Serializable;

public class TagRecommend implements Serializable {
    public String type;
    public String name;
    public String url;

    public TagRecommend() {
        super();
    }

}
