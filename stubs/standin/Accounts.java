// Stands in for the account store of the app's servers: accounts in memory.
package standin;

import java.util.ArrayList;
import java.util.List;

/** The accounts the stand-in server knows, in memory. */
public final class Accounts {

    /** One account. */
    public static final class Account {
        public final int uid;
        public final String phone;
        public volatile String password;
        public volatile String name;

        Account(int uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }
    }

    private final List<Account> mAccounts = new ArrayList<>();

    public synchronized Account byUid(int uid) {
        for (Account a : mAccounts) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : mAccounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(mAccounts);
    }
}
