package com.yy.iheima.chat.call;

import com.yy.sdk.outlet.GroupCall;

/**
 * Refills the group-call screen's list of speakers from the call, on the main thread, and
 * redraws the avatar strip bound to it.
 */
class SpeakersChangedTask implements Runnable {
    final GroupCallActivity activity;
    final GroupCall call;

    SpeakersChangedTask(GroupCallActivity activity, GroupCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void run() {
        // The list is cleared first, so a null speaker list leaves the strip empty rather than
        // stale.
        activity.speakersList.clear();
        if (call.getSpeakers() != null) {
            activity.speakersList.addAll(call.getSpeakers());
        }
        // The adapter may not exist yet. The list is still refilled so it is current once bound.
        if (activity.memberListAdapter != null) {
            activity.memberListAdapter.notifyDataSetChanged();
        }
    }
}
