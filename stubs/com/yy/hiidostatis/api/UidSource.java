// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), which no registry serves: the user id source.
package com.yy.hiidostatis.api;

/**
 * Gives the statistics SDK the id of the current user.
 */
public interface UidSource {

    long getUid();
}
