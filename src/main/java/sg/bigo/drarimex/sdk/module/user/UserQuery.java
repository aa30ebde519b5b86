package sg.bigo.drarimex.sdk.module.user;

/**
 * Holds the callback type of the uid-by-phone query that the screens hand to the user outlets.
 */
public final class UserQuery {

    /**
     * This class has no instances; it only holds the nested listener type.
     */
    private UserQuery() {
    }

    /**
     * Base of a screen's uid-by-phone callback: the binder side of {@link UidCallback}.
     */
    public abstract static class QueryUidListener extends UidCallback.Stub {
    }
}
