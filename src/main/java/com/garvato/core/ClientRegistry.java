package com.garvato.core;

/**
 * The core registry under the name the channel screens use; every call goes to CoreManager's
 * registry.
 */
public class ClientRegistry {
    /**
     * Static calls only. Every register variant replaces an existing registration, and every check
     * gives the same isRegistered answer.
     */
    private ClientRegistry() {
    }

    public static <T> T getCore(Class<T> core) {
        return CoreManager.getCore(core);
    }

    /**
     * Returns the core itself, not its clients, the same as getCore.
     */
    public static <T> T getClient(Class<T> core) {
        return CoreManager.getCore(core);
    }

    public static int getCoreCount() {
        return CoreManager.getCoreCount();
    }

    public static <T> void register(Class<T> core, Class<? extends T> impl) {
        CoreManager.registerCore(core, impl);
    }

    public static <T> void registerCore(Class<T> core, Class<? extends T> impl) {
        CoreManager.registerCore(core, impl);
    }

    public static <T> void registerClient(Class<T> core, Class<? extends T> impl) {
        CoreManager.registerCore(core, impl);
    }

    public static <T> void registerCoreClass(Class<T> core, Class<? extends T> impl) {
        CoreManager.registerCore(core, impl);
    }

    public static boolean isRegistered(Class<?> core) {
        return CoreManager.isRegistered(core);
    }

    public static boolean hasRegistered(Class<?> core) {
        return CoreManager.isRegistered(core);
    }

    public static boolean hasRegisteredCoreClass(Class<?> core) {
        return CoreManager.isRegistered(core);
    }

    public static boolean hasClient(Class<?> core) {
        return CoreManager.isRegistered(core);
    }
}
