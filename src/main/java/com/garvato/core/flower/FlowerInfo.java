/*
 * Tracks a flower count that regrows over time. A query response sets the cap, the amount added
 * per interval, the interval length, the owned count and the seconds already accrued toward the
 * next increment, and stamps the local time in seconds. calculate turns the elapsed seconds plus
 * that carry into whole increments, adds them up to the cap and keeps the leftover seconds as the
 * new carry. Successful send responses refresh the count and carry, reset returns to the waiting
 * state, and the parcel constructor and writeToParcel use the same field order.
 */
package com.garvato.core.flower;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.log.LiveChannelLog;

/**
 * 送花信息
 */
public class FlowerInfo implements Parcelable {


    private int flowerNumMax = 3;
    private int flowerIncNum = 1;
    private int flowerIncInterval = 300;
    private int flowerOwnedNums = 0;
    /**
     * Both -1 markers mean no query or send response has been applied yet; calculate checks them
     * and returns early.
     */
    private int hasIncreasedSecs = -1;
    private long flowerStartTime = -1;
    private int trueLoveLv = 0;

    public FlowerInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing one side needs
     * the same change on the other.
     */
    public FlowerInfo(Parcel in) {
        flowerNumMax = in.readInt();
        flowerIncNum = in.readInt();
        flowerIncInterval = in.readInt();
        flowerOwnedNums = in.readInt();
        hasIncreasedSecs = in.readInt();
        flowerStartTime = in.readLong();
        trueLoveLv = in.readInt();
    }

    private long currentSec() {
        return System.currentTimeMillis() / 1000;
    }

    public void parseFlowerInfoRsp(FlowerProtocol.QueryFlowerInfoRsp rsp) {
        flowerNumMax = rsp.maxNum.intValue();
        flowerIncNum = rsp.incNum.intValue();
        flowerIncInterval = rsp.incInterval.intValue();
        flowerOwnedNums = rsp.ownedNum.intValue();
        hasIncreasedSecs = rsp.increasedSecs.intValue();
        flowerStartTime = currentSec();
    }

    public void parseFlowerSendRsp(FlowerProtocol.SendFlowerRsp rsp) {
        if (rsp != null && rsp.result.intValue() == 0) {
            flowerOwnedNums = rsp.ownedNum.intValue();
            hasIncreasedSecs = rsp.increasedSecs.intValue();
            flowerStartTime = currentSec();
            // trueLoveLv becomes 1 whenever extendInfo has a trueLoveLv entry, whatever its value;
            // a null response or a nonzero result leaves every field unchanged.
            trueLoveLv = rsp.extendInfo.get("trueLoveLv") != null ? 1 : 0;
        }
    }

    public int getTrueLoveLv() {
        return trueLoveLv;
    }

    public int getFlowerNumMax() {
        return flowerNumMax;
    }

    public int getFlowerIncNum() {
        return flowerIncNum;
    }

    public long getFlowerStartTime() {
        return flowerStartTime;
    }

    public int getFlowerIncInterval() {
        return flowerIncInterval;
    }

    public int getHasIncreasedSecs() {
        return hasIncreasedSecs;
    }

    public int getFlowerOwnedNums() {
        return flowerOwnedNums;
    }

    public void setFlowerOwnedNums(int nums) {
        flowerOwnedNums = nums;
    }

    public int getFlowerRemainedSecs() {
        // Seconds until the next increment: interval 300, carry 100 and 50 seconds since the stamp
        // give 150; results of zero or below return 0.
        int result = flowerIncInterval - hasIncreasedSecs - (int) (currentSec() - flowerStartTime);
        return result <= 0 ? 0 : result;
    }

    public void calculate() {
        if (flowerStartTime == -1 && hasIncreasedSecs == -1) {
            LiveChannelLog.info("flowerdev", "waiting for flower query rsp");
            return;
        }
        // With interval 300, increment 1, carry 250 and 400 seconds elapsed, incSecs is 650, so
        // 650 / 300 * 1 adds 2 flowers and 650 % 300 leaves 50 seconds of carry.
        int incSecs = (int) (currentSec() - flowerStartTime) + hasIncreasedSecs;
        int increased = incSecs / flowerIncInterval * flowerIncNum;
        // Restamping the start time keeps the next call from counting the same seconds again.
        flowerStartTime = currentSec();
        hasIncreasedSecs = incSecs % flowerIncInterval;
        flowerOwnedNums += increased;
        // At or over the cap, the count is pinned to the maximum and the carry is dropped, so
        // accrual starts again from the current time.
        if (flowerOwnedNums >= flowerNumMax) {
            flowerOwnedNums = flowerNumMax;
            hasIncreasedSecs = 0;
        }
        LiveChannelLog.debug("flowerdev", "flower = " + toString());
    }

    public boolean hasMaxOwnerNums() {
        // Compares with equality; calculate clamps to the cap, but a larger value set through
        // setFlowerOwnedNums makes this return false.
        return flowerOwnedNums == flowerNumMax;
    }

    /**
     * Restores the -1 markers so calculate waits for a new response; the cap, increment amount and
     * interval keep their last values.
     */
    public void reset(){
        hasIncreasedSecs = -1;
        flowerStartTime = -1;
        flowerOwnedNums = 0;
        trueLoveLv = 0;
    }

    @Override
    public String toString() {
        return "FlowerInfo[" + "flowerNumMax = " + flowerNumMax + ", flowerIncNum = " + flowerIncNum +
                ", flowerIncInterval = " + flowerIncInterval + ", flowerOwnedNums = " + flowerOwnedNums +
                ", hasIncreasedSecs = " + hasIncreasedSecs + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flowerNumMax);
        dest.writeInt(flowerIncNum);
        dest.writeInt(flowerIncInterval);
        dest.writeInt(flowerOwnedNums);
        dest.writeInt(hasIncreasedSecs);
        dest.writeLong(flowerStartTime);
        dest.writeInt(trueLoveLv);
    }

    /**
     * Android reads this static CREATOR field to recreate FlowerInfo objects from a Parcel.
     */
    public static final Creator<FlowerInfo> CREATOR = new FlowerInfoCreator();


}
