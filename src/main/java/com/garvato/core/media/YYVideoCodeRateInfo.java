/*
 * Holds the video code rate state for one app id. It keeps the available rates, the current rate,
 * the rate being switched to and the result of the last switch. The index getters look a rate up
 * in codeRateList by value and give -1 when there is no list or the value is not in it.
 * changingCodeRate starts at -1.
 */
package com.garvato.core.media;

import java.util.List;

public class YYVideoCodeRateInfo {
    public int appId;
    public int changingCodeRate = -1;
    public State codeRateChangeState = State.Default;
    public List<Integer> codeRateList;
    public int codeRate;

    public boolean hasCodeRateList() {
        return this.codeRateList != null && this.codeRateList.size() > 0;
    }

    public int getCodeRateIndex() {
        // indexOf gives -1 when the rate is not in the list. Example: list [500, 1000] with
        // codeRate 1000 gives 1.
        if (hasCodeRateList()) {
            return this.codeRateList.indexOf(Integer.valueOf(this.codeRate));
        }
        return -1;
    }

    public int getChangingCodeRateIndex() {
        if (hasCodeRateList()) {
            return this.codeRateList.indexOf(Integer.valueOf(this.changingCodeRate));
        }
        return -1;
    }

    public int getCurrentRate() {
        return this.codeRate;
    }

    public int getChangingRate() {
        return this.changingCodeRate;
    }

    /** Whether there is more than one rate to choose from. */
    public boolean isMultiRate() {
        return this.codeRateList != null && this.codeRateList.size() > 1;
    }

    @Override
    public String toString() {
        return "YYVideoCodeRateInfo{appId=" + this.appId + ", codeRate=" + this.codeRate + ", changingCodeRate=" + this.changingCodeRate + ", codeRateChangeState=" + this.codeRateChangeState + ", codeRateList=" + this.codeRateList + '}';
    }

    public enum State {
        Default,
        Changing,
        ChangeSuccess,
        ChangeFail,
        StreamArrive,
        StreamStart
    }
}
