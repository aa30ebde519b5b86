package sg.bigo.drarimex.cache;

/**
 * After a user's remark in a group changed in the cache; announced as a name change (UserNameChangedTask).
 */
class GroupRemarkChangedTask extends UserNameChangedTask {
    /**
     * Same run() as UserNameChangedTask; only the class differs.
     */
    GroupRemarkChangedTask(NameCacheImpl manager, int uid) {
        super(manager, uid);
    }
}
