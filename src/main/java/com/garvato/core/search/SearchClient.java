package com.garvato.core.search;

/**
 * Search of the live part: history and hot keys, association, channel and v3 searches, hot tags
 * and lives. Answers reach ISearchClient.
 */
public interface SearchClient {
    void getHisSearchKeys();

    void clearHisSearchKeys();

    void saveSerachKey(String key);

    void deleteSearchKey(String key);

    void getHotSearchKeys();

    void reqSearch(String key);

    void reqAssocSearch(String key);

    /**
     * An alias of reqAssocSearch. Implementations need only supply reqAssocSearch.
     */
    default void getAssocSearchKeys(String key) {
        reqAssocSearch(key);
    }

    void reqNewSearch(String key, int type, int category);

    void reqV3Search(String key, int type, int category);

    void reqHotTagShenqu();

    void reqHotTagSerachKey();

    void reqHotLive();
}
