// Stands in for the app servers' phone-book matching: the upload and the import of numbers.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.yy.sdk.protocol.friend.ByteFlagsPacket;
import com.yy.sdk.protocol.friend.IdFlagPacket;
import com.yy.sdk.protocol.friend.IdOnlyPacket;
import com.yy.sdk.protocol.friend.PhoneBookMap;
import com.yy.sdk.protocol.friend.RelationInfo;
import com.yy.sdk.protocol.friend.UidListsWithNames;
import com.yy.sdk.protocol.friend.UserInfoFields;

/**
 * The phone-book job's linkd answers, with the seq echoed: an upload (UserInfoFields 144669,
 * answered by PhoneBookMap on 144925) gets each number that belongs to another account back as an
 * app user (relation 1) with its name and phone; an import (UidListsWithNames 136477, answered by
 * ByteFlagsPacket on 136733) succeeds and asks for the upload when an added number is an account;
 * the sync-flag query (IdOnlyPacket 693789, answered by IdFlagPacket on 694045) asks for a full
 * sync (1) while the account has not uploaded its phone book, 0 after; a phone lookup
 * (PhoneUidListReq 563485, answered by UidTypeInfoRes on 563741) gets each asked number that
 * belongs to another account with its uid and appId 14, which the client reads as a user of this
 * app; numbers of no account are left out.
 */
final class PhonebookAnswers {
    static final int URI_SYNC_CONTACTS = 144669;
    static final int URI_SYNC_CONTACTS_RES = 144925;
    static final int URI_IMPORT_CONTACTS = 136477;
    static final int URI_IMPORT_CONTACTS_RES = 136733;
    static final int URI_SYNC_FLAG = 693789;
    static final int URI_SYNC_FLAG_RES = 694045;
    static final int URI_QUERY_PHONES = 563485;
    static final int URI_QUERY_PHONES_RES = 563741;
    static final int APP_ID_THIS_APP = 14;
    static final byte RELATION_APP_USER = 1;

    private PhonebookAnswers() {
    }

    static void register(final StandInServer server) {
        final Set<Integer> uploaded = ConcurrentHashMap.newKeySet();
        server.on(URI_SYNC_CONTACTS, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                UserInfoFields req = new UserInfoFields();
                req.unmarshall(body);
                uploaded.add(from.uid());
                PhoneBookMap res = new PhoneBookMap();
                res.appId = req.appId;
                res.uid = req.uid;
                res.seq = req.seq;
                for (Long phone : req.fieldMap.keySet()) {
                    Accounts.Account account = other(server, from, phone);
                    if (account != null) {
                        RelationInfo relation = new RelationInfo();
                        relation.uid = account.uid;
                        relation.relation = RELATION_APP_USER;
                        relation.infos = UserInfoAnswers.infos(account, null).infos;
                        res.members.put(phone, relation);
                    }
                }
                ChatAnswers.send(from, URI_SYNC_CONTACTS_RES, res);
            }
        });
        server.on(URI_IMPORT_CONTACTS, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                UidListsWithNames req = new UidListsWithNames();
                req.unmarshall(body);
                ByteFlagsPacket res = new ByteFlagsPacket();
                res.appId = req.appId;
                res.uid = req.uid;
                res.seq = req.seq;
                for (Map.Entry<Long, String> added : req.nameMap.entrySet()) {
                    if (other(server, from, added.getKey()) != null) {
                        res.extraFlag = 1;
                    }
                }
                ChatAnswers.send(from, URI_IMPORT_CONTACTS_RES, res);
            }
        });
        server.on(URI_SYNC_FLAG, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                IdOnlyPacket req = new IdOnlyPacket();
                req.unmarshall(body);
                IdFlagPacket res = new IdFlagPacket();
                res.seqId = req.seqId;
                res.flag = (byte) (uploaded.contains(from.uid()) ? 0 : 1);
                ChatAnswers.send(from, URI_SYNC_FLAG_RES, res);
            }
        });
        server.on(URI_QUERY_PHONES, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                // PhoneUidListReq only writes: uid, appId, seqId, the phones.
                int uid = body.getInt();
                int appId = body.getInt();
                int seqId = body.getInt();
                List<long[]> found = new ArrayList<>();
                for (int n = body.getInt(); n > 0; n--) {
                    long phone = body.getLong();
                    Accounts.Account account = other(server, from, phone);
                    if (account != null) {
                        found.add(new long[] {account.uid, phone});
                    }
                }
                // UidTypeInfoRes only reads: uid, appId, seqId, then {uid, appId, telNo} each.
                ByteBuffer res = ByteBuffer.allocate(16 + 16 * found.size()).order(ByteOrder.LITTLE_ENDIAN);
                res.putInt(uid).putInt(appId).putInt(seqId).putInt(found.size());
                for (long[] info : found) {
                    res.putInt((int) info[0]).putInt(APP_ID_THIS_APP).putLong(info[1]);
                }
                res.flip();
                from.send(URI_QUERY_PHONES_RES, res);
            }
        });
    }

    /** The account signed up with the phone, unless it is the asker's own. */
    private static Accounts.Account other(StandInServer server, Peer from, Long phone) {
        Accounts.Account account = phone == null ? null : server.accounts().byPhone(String.valueOf(phone));
        return account == null || account.uid == from.uid() ? null : account;
    }
}
