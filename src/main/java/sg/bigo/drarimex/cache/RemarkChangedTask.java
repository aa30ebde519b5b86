package sg.bigo.drarimex.cache;

/**
 * After a user's remark changed in the cache; announced as a name change (UserNameChangedTask).
 */
class RemarkChangedTask extends UserNameChangedTask {
    /**
     * Same run() as UserNameChangedTask; only the class differs.
     */
    RemarkChangedTask(NameCacheImpl manager, int uid) {
        super(manager, uid);
    }
}
