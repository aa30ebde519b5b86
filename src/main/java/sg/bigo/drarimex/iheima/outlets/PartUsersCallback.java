/*
 * Continues a batched user-info query. Each loaded batch is merged into the QueryRequest, the
 * start index moves on by 20, and the next slice is requested through pullUnknownUsers until all
 * uids are covered; the merged map then goes to the request's callback. A status of 1 suppresses
 * further pulls and every callback.
 */
package sg.bigo.drarimex.iheima.outlets;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PartUsersCallback implements UserInfoPuller.UserInfoCallback {
    final UserInfoPuller outer;

    final UserInfoPuller.QueryRequest request;

    PartUsersCallback(UserInfoPuller outer,
            UserInfoPuller.QueryRequest request) {
        this.outer = outer;

        this.request = request;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> resultMap) {
        request.resultMap.putAll(resultMap);
        // Example: 45 uids give slices 0-20, 20-40 and 40-45. After the third batch startIdx is
        // 60, which is not below 45, so the results are delivered.
        request.startIdx += 20;
        if (request.startIdx < request.totalCount) {
            int endIdx = request.startIdx + 20 > request.totalCount ? request.totalCount
                    : request.startIdx + 20;
            // Also clamped to the list's current size, in case the list is shorter than
            // totalCount.
            endIdx = Math.min(endIdx, request.uids.size());
            if (request.status != 1) {
                LevelLogUtil.debug("TOBIAS", "pullPartUsers : request.mStartIdx = "
                        + request.startIdx + ", endIdx = " + endIdx
                        + ", request.mListSize = " + request.totalCount
                        + ", request.mRequestUids.size() ="
                        + request.uids.size() + ", request = "
                        + request);
                outer.pullUnknownUsers(
                        request.uids.subList(request.startIdx, endIdx), request);
            }
        } else {
            if (request.status != 1 && request.callback != null) {
                request.callback.onLoaded(request.resultMap);
            }
        }
    }

    @Override
    public void onFailed() {
        // One failed batch fails the whole request, and the results merged so far are not
        // delivered.
        if (request.status != 1 && request.callback != null) {
            request.callback.onFailed();
        }
    }
}
