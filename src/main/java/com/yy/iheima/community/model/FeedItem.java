package com.yy.iheima.community.model;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.sns.data.SnsFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the feed list: a post or the "people you may know" strip.
 */
public class FeedItem {
    public static final int TYPE_FEED = 0;
    public static final int TYPE_RELATION = 1;

    public int type;
    public SnsFeedItem feed;
    /** Suggested people of a relation row; the strip's adapter shares and edits this list. */
    public List<RelationSnsContactStruct> relations;

    public static FeedItem ofFeed(SnsFeedItem feed) {
        FeedItem item = new FeedItem();
        item.type = TYPE_FEED;
        item.feed = feed;
        return item;
    }

    public static FeedItem ofRelations(List<RelationSnsContactStruct> relations) {
        FeedItem item = new FeedItem();
        item.type = TYPE_RELATION;
        item.relations = relations != null ? relations : new ArrayList<RelationSnsContactStruct>();
        return item;
    }

    public List<RelationSnsContactStruct> getRelations() {
        return relations;
    }
}
