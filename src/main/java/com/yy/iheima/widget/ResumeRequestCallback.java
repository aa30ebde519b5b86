package com.yy.iheima.widget;

import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;

import java.util.List;

/**
 * Answer of the resume request of {@link RecruitFilter#refreshFilter}: with the resume's wanted job
 * types the list loads filtered by them; without, the user is asked to pick job types (when a
 * suggestion was asked for) or the list loads by industry only. A failed request loads unfiltered.
 */
public class ResumeRequestCallback implements OutletServiceManager.ResponseListener {
    private final RecruitFilter filter;
    private final boolean retrieveSuggestion;
    private final boolean forceLoadData;

    public ResumeRequestCallback(RecruitFilter filter, boolean retrieveSuggestion, boolean forceLoadData) {
        this.filter = filter;
        this.retrieveSuggestion = retrieveSuggestion;
        this.forceLoadData = forceLoadData;
    }

    @Override
    public void onRequestSelfResumeInfo(final int resCode, final RecruitSelfResumeInfo resumeInfo) {
        // The answer may arrive off the main thread; filter and view state is touched only inside
        // this post.
        filter.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 200 with a body counts; the resume is kept even when it has no job
                // types.
                if (resCode == 200 && resumeInfo != null) {
                    filter.selfResumeInfo = resumeInfo;
                    if (resumeInfo.expJobType != null && !resumeInfo.expJobType.isEmpty()) {
                        // applyResumeJobTypes does the loading here, so nothing below runs;
                        // forceLoadData is used only on this path.
                        filter.applyResumeJobTypes(resumeInfo, forceLoadData);
                        return;
                    }
                    // Without a recruit listener this falls through to loading by industry.
                    if (retrieveSuggestion && filter.recruitListener != null) {
                        filter.recruitListener.onNeedJobTypeSelect();
                        return;
                    }
                }
                // Shared fallback for failure and for no job types: the label goes back to "行业",
                // the type filter is emptied, and the list loads.
                filter.jobTypeText.setText("行业");
                filter.postTypeFilter.clear();
                filter.pullPositionList();
            }
        });
    }

    @Override
    public void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
        // not asked by this request
    }

    @Override
    public void onSaveSelfResueResponse(int resCode, int optype) {
        // not asked by this request
    }

    @Override
    public void onFetchHotCities(int resCode, List<HotCityStruct> hotCities) {
        // not asked by this request
    }
}
