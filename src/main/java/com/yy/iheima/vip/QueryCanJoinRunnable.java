/*
 * Carries one can-join result across to the UI thread. When run, it passes the result code, the
 * join flag and the document text unchanged to the callback's activity.
 */
package com.yy.iheima.vip;

class QueryCanJoinRunnable implements Runnable {

    final QueryCanJoinCallback callback;
    final int resultCode;
    final byte canJoin;
    final String officialDoc;

    QueryCanJoinRunnable(QueryCanJoinCallback callback, int resultCode, byte canJoin,
                         String officialDoc) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.canJoin = canJoin;
        this.officialDoc = officialDoc;
    }

    @Override
    public void run() {
        callback.activity.handleCanJoinResult(resultCode, canJoin, officialDoc);
    }

}
