package com.yy.sdk;

import com.yy.sdk.report.interf.IAnalyseAgent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The statistics agents of the process, in the order they were made; the report handler tells
 * the first of them about a malformed session.
 */
public final class AgentRegistry {

    private static final Map<Integer, IAnalyseAgent> AGENTS = new LinkedHashMap<Integer, IAnalyseAgent>();
    /**
     * Ids start at 1 and only grow, so an unregistered id is never reused.
     */
    private static int nextId = 1;

    private AgentRegistry() {
    }

    /** Keeps the agent; its id is returned. */
    public static synchronized int register(IAnalyseAgent agent) {
        int id = nextId++;
        AGENTS.put(id, agent);
        return id;
    }

    public static synchronized void unregister(int id) {
        AGENTS.remove(id);
    }

    /** A snapshot of the registered agents by id. */
    public static synchronized Set<Map.Entry<Integer, IAnalyseAgent>> getAgents() {
        // Copied under the lock, so callers can iterate while agents register or leave.
        return Collections.unmodifiableMap(new LinkedHashMap<Integer, IAnalyseAgent>(AGENTS)).entrySet();
    }
}
