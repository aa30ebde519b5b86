package sg.bigo.drarimex.iheima.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ChatRoomEvent: reads the fields back in the order writeToParcel wrote them.
 */
final class BusinessCardCreator implements Parcelable.Creator<ChatRoomEvent> {
    @Override
    public ChatRoomEvent createFromParcel(Parcel in) {
        ChatRoomEvent event = new ChatRoomEvent();
        event.readFromParcel(in);
        return event;
    }

    @Override
    public ChatRoomEvent[] newArray(int size) {
        return new ChatRoomEvent[size];
    }
}
