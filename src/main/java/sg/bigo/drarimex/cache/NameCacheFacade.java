/*
 * Exposes the shared name cache instance through the NameCache interface.
 */
package sg.bigo.drarimex.cache;

public class NameCacheFacade {
    public static NameCache getInstance() {
        return NameCacheImpl.getInstance();
    }
}
