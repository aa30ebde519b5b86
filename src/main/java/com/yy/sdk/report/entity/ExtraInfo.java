package com.yy.sdk.report.entity;

/**
 * One key and value added to a reported event ("content", "contentId" or a free key).
 */
public class ExtraInfo {
    private String key;
    private String value;

    /**
     * Lets an entry be built through the setters. Key and value stay null until set.
     */
    public ExtraInfo() {
    }

    public ExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null key or value prints as "null".
        return key + "=" + value;
    }
}
