package sg.bigo.xhalo.iheima.chat.message;

import java.util.HashMap;
import java.util.List;
import android.widget.TextView;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.message.MessageUserEntity;

/**
 * One mentioned member's name loaded while a message's mentions are resolved in turn: it is kept
 * (and marked correct on the message), then the next mention is resolved.
 */
class MentionListCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final HashMap<Integer, String> displayMap;
    final int uid;
    final List<MessageUserEntity> userEntityList;
    final int index;
    final TextView textView;
    final YYExpandMessage message;
    final long chatId;
    final List<Integer> uids;

    MentionListCallback(ChatMessageAdapter owner, HashMap<Integer, String> displayMap, int uid,
            List<MessageUserEntity> userEntityList, int index, TextView textView, YYExpandMessage message,
            long chatId, List<Integer> uids) {
        this.owner = owner;
        this.displayMap = displayMap;
        this.uid = uid;
        this.userEntityList = userEntityList;
        this.index = index;
        this.textView = textView;
        this.message = message;
        this.chatId = chatId;
        this.uids = uids;
    }

    @Override
    public void onResult(String name, String tag) {
        // A null or empty name changes nothing, but the chain still moves on to index + 1, so one
        // failed lookup does not stop the rest.
        if (name != null && name.length() > 0) {
            // The entity is touched only when index lies inside the list and its entry is not
            // null; displayMap is filled either way.
            if (userEntityList != null && userEntityList.size() > index && userEntityList.get(index) != null) {
                userEntityList.get(index).displayName = name;
                userEntityList.get(index).displayNameCorrect = true;
            }
            displayMap.put(uid, name);
        }
        ChatMessageAdapter.access$6600(owner, textView, message, displayMap, chatId, uids, index + 1);
    }
}
