package com.yy.iheima.ppt;

import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The page list of the PPT being opened: the pager is built from it, then a presenter or a
 * follower connects to the room's PPT control; a PPT that cannot be read closes the viewer.
 */
class PinCodeListener implements PptHelper.ConvertCallback {
    final PptPlayFragment fragment;

    PinCodeListener(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConvertSuccess(int convertStatus, String url, List<String> pageUrls) {
        // The fragment may have left its activity while the pages loaded; nothing is touched then.
        if (fragment.getActivity() == null) {
            return;
        }
        // The list is cleared first, so a second answer replaces the pages. Null pages leave the
        // list empty, and the pager is still built.
        fragment.pptUrls.clear();
        if (pageUrls != null) {
            fragment.pptUrls.addAll(pageUrls);
        }
        fragment.setupPager();
        // Local mode stays offline; presenting and following need the room's control.
        if (fragment.mode == 2 || fragment.mode == 3) {
            fragment.leavePresentation();
        }
    }

    @Override
    public void onConvertFail(int convertStatus) {
        BaseLogger.error(PptPlayFragment.TAG, "load ppt pages fail:" + convertStatus);
        // Checked after logging because the toast needs the activity as its context.
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), R.string.ppt_querying_fail, Toast.LENGTH_SHORT).show();
        fragment.exitPresentation(true);
    }
}
