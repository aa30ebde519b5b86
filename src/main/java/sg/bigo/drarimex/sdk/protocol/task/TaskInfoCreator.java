/*
 * Rebuilds TaskInfo objects from a Parcel for Android's Parcelable mechanism by delegating to
 * TaskInfo's Parcel constructor. newArray returns an array whose slots all start null.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskInfoCreator implements Parcelable.Creator<TaskInfo> {
    @Override
    public TaskInfo createFromParcel(Parcel source) {
        return newTaskInfo(source);
    }

    @Override
    public TaskInfo[] newArray(int size) {
        return newTaskInfoArray(size);
    }

    public TaskInfo[] newTaskInfoArray(int size) {
        return new TaskInfo[size];
    }

    public TaskInfo newTaskInfo(Parcel in) {
        return new TaskInfo(in);
    }
}
