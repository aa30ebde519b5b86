/*
 * Adds a relation type and follow timestamp to a contact; the ContactInfoStruct constructor copies
 * every field through copyFrom.
 */
package sg.bigo.drarimex.iheima.contacts;

public final class FollowContactInfoStruct extends ContactInfoStruct {
    // 关系类型
    public int relationType;
    // 关注时间
    public long followTimestamp;
    
    public FollowContactInfoStruct(KKUserInfoStruct uinfo) {
    }
    
    public FollowContactInfoStruct(ContactInfoStruct contact) {
        copyFrom(contact);
    }
}
