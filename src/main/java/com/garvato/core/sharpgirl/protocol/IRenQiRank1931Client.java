/*
 * Callback interface with a single method that receives an updated list of RenQiRankInfo entries.
 */
package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.ICoreClient;
import com.garvato.core.channel.model.RenQiRankInfo;

import java.util.List;

public interface IRenQiRank1931Client extends ICoreClient {

    public void onUpdateRenQiRank(List<RenQiRankInfo> infos);
}
