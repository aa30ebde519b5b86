/*
 * Plain Serializable holder of twelve public fields describing one recommended live entry, with no
 * behaviour beyond the default constructor.
 */
package com.garvato.core.search.data;

import java.io.Serializable;

public class LiveRecommend implements Serializable {
    public long ssid;
    public long sid;
    public long liveId;
    public String thumb;
    public int nameStyle;
    public long start;
    public long liveTime;
    public int users;
    public String liveName;
    public String recommendation;
    public int liveType;
    public int specificRecommend;

    public LiveRecommend() {
        super();
    }

}
