/*
 * Drives a batched pull one slice at a time. Each answered slice is merged into the PullRequest
 * and offset moves on by REQUEST_SIZE. The next slice is then requested through
 * UserInfoPuller.pullPartUsers until offset reaches total, when the collected map goes to the
 * request's callback. The request object is the only state, and every slice shares it.
 */
package com.yy.iheima.outlets;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class PartPullCallback implements UserInfoPuller.UserInfoCallback {
    final UserInfoPuller outer;
    final UserInfoPuller.PullRequest request;

    PartPullCallback(UserInfoPuller outer, UserInfoPuller.PullRequest request) {
        this.outer = outer;
        this.request = request;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        request.users.putAll(users);
        // Offset advances by the fixed batch size, not by how many users came back, so users
        // missing from an answer do not stall the loop.
        request.offset += UserInfoPuller.PullRequest.REQUEST_SIZE;
        if (request.offset < request.total) {
            // end index of the next batch
            int endIdx = request.offset + UserInfoPuller.PullRequest.REQUEST_SIZE > request.total ? request.total
                    : request.offset + UserInfoPuller.PullRequest.REQUEST_SIZE;
            // protect array boundary
            endIdx = Math.min(endIdx, request.uids.size());
            // Example: with total 45 and offset 40, endIdx is 45, so the last slice holds 5 uids;
            // a QUERYING state stops further slices.
            if (request.state != UserInfoPuller.PullRequest.QUERYING) {
                BaseLogger.debug("JORDAN", "pullPartUsers : request.mStartIdx = " + request.offset + ", endIdx = " + endIdx
                        + ", request.mListSize = " + request.total + ", request.mRequestUids.size() ="
                        + request.uids.size() + ", request = " + request);
                outer.pullPartUsers(request.uids.subList(request.offset, endIdx), request);
            }
        } else {
            // If every batch came back empty, the caller still receives the empty map.
            if (!request.users.isEmpty()) {
                if (request.state != UserInfoPuller.PullRequest.QUERYING && request.callback != null) {
                    request.callback.onUsersLoaded(request.users);
                }
            } else if (request.state != UserInfoPuller.PullRequest.QUERYING && request.callback != null) {
                request.callback.onUsersLoaded(request.users);
            }
        }

    }

    @Override
    public void onFailed() {
        // A failed slice ends the pull: no further slice is requested, and the users gathered so
        // far are not delivered.
        if (request.state != UserInfoPuller.PullRequest.QUERYING && request.callback != null) {
            request.callback.onFailed();
        }
    }
}
