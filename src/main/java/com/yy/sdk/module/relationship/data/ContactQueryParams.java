/*
 * Mutable holder of contact query parameters; scope starts at 2, the rest unset.
 */
package com.yy.sdk.module.relationship.data;

public class ContactQueryParams {

    public int scope = 2;
    public String keyword;
    public int sortOrder;
    public int pageIndex;
    public int pageSize;
    public int queryType;

}
