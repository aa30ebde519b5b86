package com.yy.mobile.ui.notify;

import java.util.HashMap;

/**
 * One live push: its type (0: an anchor one follows went live), the channel it points at, the
 * anchor's nick and picture, and the other values of the push by name.
 */
public class NotifyInfo extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public int type;
    public long topchid;
    public long subchid;
    public String anchornick;
    public String photourl;

    /**
     * An empty push has its numbers at 0 and its texts at null.
     */
    public NotifyInfo() {
    }

    /** A push from its values by name: type, topchid, subchid, anchornick, photourl and the rest. */
    public NotifyInfo(java.util.Map<String, String> values) {
        putAll(values);
        // A missing or non-numeric value becomes 0, so a broken type reads as type 0. For example,
        // " 42 " gives 42 and "12a" gives 0.
        type = parseInt(values.get("type"));
        topchid = parseLong(values.get("topchid"));
        subchid = parseLong(values.get("subchid"));
        anchornick = values.get("anchornick");
        photourl = values.get("photourl");
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
