package sg.bigo.drarimex.iheima.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of RandomChatRoomEvent: reads the fields back in the order writeToParcel
 * wrote them.
 */
final class FreeTimeCallback implements Parcelable.Creator<RandomChatRoomEvent> {
    @Override
    public RandomChatRoomEvent createFromParcel(Parcel in) {
        // The event reads its own fields, so their order must match its writeToParcel.
        RandomChatRoomEvent event = new RandomChatRoomEvent();
        event.readFromParcel(in);
        return event;
    }

    @Override
    public RandomChatRoomEvent[] newArray(int size) {
        // Only allocates the array; its slots stay null.
        return new RandomChatRoomEvent[size];
    }
}
