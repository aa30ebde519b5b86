/*
 * Runs on RelationLet.mainHandler after a related-buddy list arrives. If the PullParams callback
 * in the proxy's holder is present and uids and infos are equal-length arrays, it sorts both in
 * place together by each uid's low 31 bits, ascending. It then passes them with totalCount and
 * reqId to the callback; otherwise the arrays go through unsorted.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

class RelatedBuddySortTask implements Runnable {
    final RelatedBuddyCallbackProxy proxy;
    final AppUserInfoMap[] infos;
    final int reqId;
    final int totalCount;
    final int[] uids;

    RelatedBuddySortTask(RelatedBuddyCallbackProxy proxy, int[] uids, AppUserInfoMap[] infos, int totalCount, int reqId) {
        this.proxy = proxy;
        this.uids = uids;
        this.infos = infos;
        this.totalCount = totalCount;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchRelatedBuddyList success");
            PullParams callback = (PullParams) this.proxy.holder.get();
            if (callback != null) {
                boolean alignmentOk;
                // Null or mismatched arrays skip sorting, since the pairs could not be kept
                // aligned; the callback still gets them as they are.
                if (this.uids == null || this.infos == null) {
                    alignmentOk = false;
                } else if (this.uids.length == this.infos.length) {
                    alignmentOk = true;
                } else {
                    alignmentOk = false;
                }
                if (alignmentOk) {
                    // Selection sort of uids and their infos together, keyed on the uid's low 31 bits.
                    long[] sublist = new long[this.uids.length];
                    for (int i = 0; i < this.uids.length; i++) {
                        // Clearing the sign bit and then setting bit 31 puts every key in
                        // 2^31..2^32-1, so order follows the low 31 bits. For example, uid 5 gives
                        // 2147483653 and uid -1 gives 4294967295, so 5 sorts first.
                        sublist[i] = ((long) (this.uids[i] & Integer.MAX_VALUE)) | 2147483648L;
                    }
                    for (int i2 = 0; i2 < sublist.length; i2++) {
                        int swapIndex = i2;
                        long idx = Long.MAX_VALUE;
                        for (int ii = i2; ii < sublist.length; ii++) {
                            // Strict < picks the earliest remaining index among equal keys.
                            if (sublist[ii] < idx) {
                                idx = sublist[ii];
                                swapIndex = ii;
                            }
                        }
                        // All three arrays swap at the same indices, so each uid stays beside its
                        // info.
                        int target = this.uids[i2];
                        this.uids[i2] = this.uids[swapIndex];
                        this.uids[swapIndex] = target;
                        long targetSort = sublist[i2];
                        sublist[i2] = sublist[swapIndex];
                        sublist[swapIndex] = targetSort;
                        AppUserInfoMap targetInfo = this.infos[i2];
                        this.infos[i2] = this.infos[swapIndex];
                        this.infos[swapIndex] = targetInfo;
                    }
                }
                callback.onRelatedBuddyList(this.uids, this.infos, this.totalCount, this.reqId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
