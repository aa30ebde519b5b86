package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitResumeScaned, reading in the order its writeToParcel writes: the company's
 * fields, then the int and string extension maps as a count and key-value pairs.
 */
final class RecruitResumeScanedCreator implements Parcelable.Creator<RecruitResumeScaned> {

    @Override
    public RecruitResumeScaned createFromParcel(Parcel in) {
        RecruitResumeScaned scan = new RecruitResumeScaned();
        // Every read must stay in step with RecruitResumeScaned.writeToParcel.
        scan.ent_id = in.readLong();
        scan.ent_name = in.readString();
        scan.scan_time = in.readInt();
        scan.logo = in.readInt();
        scan.tel = in.readString();
        scan.industry = in.readString();
        // show travels as one byte, and any non-zero value reads as true.
        scan.show = in.readByte() != 0;
        // Each map is a count and then key-value pairs; a count of zero or less reads nothing.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            scan.extend_int.put(key, in.readInt());
        }
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            scan.extend_string.put(key, in.readString());
        }
        return scan;
    }

    @Override
    public RecruitResumeScaned[] newArray(int size) {
        return new RecruitResumeScaned[size];
    }
}
