package sg.bigo.drarimex.iheima;

import android.util.SparseArray;

/**
 * The follow relations the server last told about, by user.
 */
public class RelationCache {
    /**
     * Only holds RelationManager; never instantiated.
     */
    private RelationCache() {
    }

    /** Holds the relation byte of each user the app heard about. */
    public static class RelationManager {
        /**
         * Created eagerly when the class loads.
         */
        private static final RelationManager instance = new RelationManager();

        private final SparseArray<Byte> relations = new SparseArray<Byte>();

        private RelationManager() {
        }

        public static RelationManager getInstance() {
            return instance;
        }

        /**
         * Synchronized because the SparseArray is shared through the singleton. A later call for
         * the same uid replaces the earlier byte.
         */
        public synchronized void cacheRelation(int uid, byte relation) {
            relations.put(uid, relation);
        }
    }
}
