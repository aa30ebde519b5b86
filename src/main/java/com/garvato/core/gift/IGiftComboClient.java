package com.garvato.core.gift;

import com.garvato.core.ICoreClient;

/**
 * Hears gifts sent in a row (combo).
 */
public interface IGiftComboClient extends ICoreClient {
    /**
     * Called for each gift of a row; onComboFinish closes the row.
     */
    void onSend(GiftConfigItemBase gift, int count);

    void onComboFinish();
}
