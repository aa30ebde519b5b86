package com.garvato.core.db;

import android.content.Context;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthDb;
import com.garvato.core.user.IUserDb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the cores' database and hands out its stores by interface.
 */
public final class DbManager {
    private static CoreDbHelper helper;
    /**
     * A single daemon thread runs tasks one at a time, in the order they were submitted, and
     * doesn't keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CoreDb");
        t.setDaemon(true);
        return t;
    });

    private DbManager() {
    }

    /**
     * Built on first use under the class lock. CoreManager's context must be set by then, or this
     * throws.
     */
    static synchronized CoreDbHelper helper() {
        if (helper == null) {
            Context context = CoreManager.getContext();
            if (context == null) {
                throw new IllegalStateException("CoreManager.init was not called");
            }
            helper = new CoreDbHelper(context);
        }
        return helper;
    }

    /** Runs database work off the calling thread. */
    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDb(Class<T> type) {
        if (type == IAuthDb.class) {
            return (T) AuthDb.INSTANCE;
        }
        if (type == IUserDb.class) {
            return (T) UserDb.INSTANCE;
        }
        if (type == RecentChannelDb.class) {
            return (T) RecentChannelDb.INSTANCE;
        }
        throw new IllegalArgumentException("no store for " + type);
    }
}
