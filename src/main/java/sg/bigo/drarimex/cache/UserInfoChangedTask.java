package sg.bigo.drarimex.cache;

/**
 * After a user's phone, remark and name changed in the cache; announced as a name change (UserNameChangedTask).
 */
class UserInfoChangedTask extends UserNameChangedTask {
    /**
     * Same run() as UserNameChangedTask; only the class differs.
     */
    UserInfoChangedTask(NameCacheImpl manager, int uid) {
        super(manager, uid);
    }
}
