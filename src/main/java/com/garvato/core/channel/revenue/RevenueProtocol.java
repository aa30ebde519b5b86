package com.garvato.core.channel.revenue;

import java.io.Serializable;

/**
 * The revenue activities shown over the channel (web pages of paid events).
 */
public class RevenueProtocol {
    /** One activity: its id, name and priority (the higher shows first). */
    public static class ActType implements Serializable {
        public String actId = "";
        public String actName = "";
        public int priority;

        /**
         * Identity is actId alone, so an activity whose name or priority changed still equals its
         * old entry. actId must never be set to null, because equals and hashCode call it
         * directly.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof ActType && actId.equals(((ActType) o).actId);
        }

        @Override
        public int hashCode() {
            return actId.hashCode();
        }

        @Override
        public String toString() {
            return "Act{id=" + actId + ", name=" + actName + ", priority=" + priority + "}";
        }
    }
}
