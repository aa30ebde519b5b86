// Stands in for the account store of the app's servers: accounts, sessions, PIN codes and tokens in memory.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The accounts the stand-in server knows, in memory: each with its uid, phone, password hash and
 * name; the sessions (cookie to uid) it gave; the phones a PIN code went to; the auth tokens it
 * issued (token to uid).
 */
public final class Accounts {

    /** One account. */
    public static final class Account {
        public final int uid;
        /** The phone as the client sends it (digits with the country code). */
        public final String phone;
        /** The password hash as the client sends it; empty when none was set. */
        public volatile String password;
        public volatile String name;
        /** The salt an account query answers with. */
        public final byte[] salt;
        /**
         * For an account made by a sign-in with an auth token (the chat-room module's), the uid of
         * the account the token was issued to; 0 otherwise.
         */
        public final int hostUid;
        /** The profile columns the user set, other than the name. */
        public final Map<String, String> profile = Collections.synchronizedMap(new HashMap<>());

        Account(int uid, String phone, String password, String name, int hostUid) {
            this.uid = uid;
            this.phone = phone;
            this.password = password == null ? "" : password;
            this.name = name;
            this.salt = random(16);
            this.hostUid = hostUid;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<Account> mAccounts = new ArrayList<>();
    private final Map<String, Integer> mSessions = new HashMap<>();
    private final Set<String> mPinPhones = new HashSet<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    /** Above the ids the client keeps for official, public, group and discussion chats (to 2999999). */
    private int mNextUid = 10000001;

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public synchronized Account byUid(int uid) {
        for (Account a : mAccounts) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    /** The account that signed up with the phone (not one made by a token sign-in), or null. */
    public synchronized Account byPhone(String phone) {
        for (Account a : mAccounts) {
            if (a.hostUid == 0 && a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account of a name a user signs in or is searched with: its phone, else its uid; or null. */
    public synchronized Account byName(String name) {
        Account account = byPhone(name);
        return account == null && name != null && name.matches("\\d{1,9}") ? byUid(Integer.parseInt(name)) : account;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(mAccounts);
    }

    /**
     * Signs the phone up with the password hash and name; a phone that has an account keeps its
     * uid and takes the new password and name.
     */
    public synchronized Account register(String phone, String password, String name) {
        Account account = byPhone(phone);
        if (account == null) {
            account = new Account(mNextUid++, phone, password, name, 0);
            mAccounts.add(account);
        } else {
            account.password = password == null ? "" : password;
            account.name = name;
        }
        return account;
    }

    /** The account that signs in with a token issued to hostUid, under the given name. */
    public synchronized Account tokenAccount(int hostUid, String name) {
        for (Account a : mAccounts) {
            if (a.hostUid == hostUid) {
                return a;
            }
        }
        Account host = byUid(hostUid);
        Account account = new Account(mNextUid++, host == null ? null : host.phone, null, name, hostUid);
        mAccounts.add(account);
        return account;
    }

    /** A new session of the uid: the cookie its client signs in to linkd with. */
    public synchronized byte[] newSession(int uid) {
        byte[] cookie = random(16);
        mSessions.put(hex(cookie), uid);
        return cookie;
    }

    /** The uid of the session with this cookie, or 0. */
    public synchronized int sessionUid(byte[] cookie) {
        Integer uid = cookie == null ? null : mSessions.get(hex(cookie));
        return uid == null ? 0 : uid;
    }

    synchronized void endSessions(int uid) {
        mSessions.values().removeIf(v -> v == uid);
    }

    /** A PIN code went to the phone. */
    synchronized void pinSent(String phone) {
        mPinPhones.add(phone);
    }

    /** Whether the PIN is six digits and a PIN code went to the phone. */
    synchronized boolean pinMatches(String phone, String pin) {
        return pin != null && pin.matches("\\d{6}") && mPinPhones.contains(phone);
    }

    /** A new auth token of the uid. */
    synchronized String newToken(int uid) {
        String token = hex(random(16));
        mTokens.put(token, uid);
        return token;
    }

    /** The uid a token was issued to, or 0. */
    synchronized int tokenUid(String token) {
        Integer uid = token == null ? null : mTokens.get(token);
        return uid == null ? 0 : uid;
    }
}
