// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush / com.xiaomi.push), which no registry serves: push registers nothing and delivers nothing.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message: its topic, content and extra values.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String topic;
    private final String content;
    private final HashMap<String, String> extra;
    private final boolean notified;

    public MiPushMessage(String topic, String content, Map<String, String> extra, boolean notified) {
        this.topic = topic;
        this.content = content;
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        this.notified = notified;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /** Whether the push service already showed the message as a notification. */
    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", content=" + content + ", extra=" + extra + ", notified=" + notified + "}";
    }
}
