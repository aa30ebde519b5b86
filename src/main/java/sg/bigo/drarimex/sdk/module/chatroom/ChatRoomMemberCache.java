package sg.bigo.drarimex.sdk.module.chatroom;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The in-memory cache of the chat-room members' brief infos, by uid, shared by the room screens.
 */
public final class ChatRoomMemberCache {
    private static ChatRoomMemberCache instance;

    /**
     * Keyed by uid. Guarded by this instance's lock; getMemberInfo reaches it only through the
     * synchronized getMember.
     */
    private final HashMap<Integer, SimpleChatRoomMemberInfoStruct> members =
            new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();

    private ChatRoomMemberCache() {
    }

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    public synchronized void saveMembers(Map<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        if (infos != null) {
            // An entry with the same uid is replaced and members absent from infos stay. A null
            // map changes nothing.
            members.putAll(infos);
        }
    }

    public synchronized SimpleChatRoomMemberInfoStruct getMember(int uid) {
        // Returns the cached object itself, not a copy, or null when the uid is not cached.
        return members.get(uid);
    }

    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        return getMember(uid);
    }

    public synchronized void removeMember(int uid) {
        members.remove(uid);
    }

    /**
     * Refreshes the cached members that are also contacts with the contacts' newer name, avatar
     * and gender; members not cached are left out.
     */
    public synchronized void updateMembers(Map<Integer, ContactInfoStruct> contacts) {
        if (contacts == null) {
            return;
        }
        for (Map.Entry<Integer, ContactInfoStruct> e : contacts.entrySet()) {
            SimpleChatRoomMemberInfoStruct member = members.get(e.getKey());
            ContactInfoStruct contact = e.getValue();
            // Contacts for uids that are not cached are skipped, so no entry is ever created here.
            if (member == null || contact == null) {
                continue;
            }
            // Mutates the shared cached object in place, so holders of a reference from getMember
            // see the new values.
            member.name = contact.name;
            member.headiconUrl = contact.headIconUrl;
            member.headIconUrlBig = contact.headIconUrlBig;
            member.gender = contact.gender;
            member.pulledTime = contact.pulledTimestamp;
        }
    }
}
