package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.List;

/**
 * Noble info of users for a screen; answers reach IEntIdentityClient.onQueryNobleInfoByUids.
 */
public interface IEntIdentityCore {
    /**
     * Returns nothing. The answer arrives later through IEntIdentityClient.
     */
    void getNobleInfoByUids(int type, List<Uint32> uids);
}
