/*
 * Extends the user-info record with a relation type and follow time, copying inherited fields from
 * src.
 */
package com.yy.iheima.contacts;

public final class FollowContactInfoStruct extends KKUserInfoStruct {
    public int relationType;
    public long followTimestamp;

    public FollowContactInfoStruct(KKUserInfoStruct src) {
        copyFrom(src);
    }

}
