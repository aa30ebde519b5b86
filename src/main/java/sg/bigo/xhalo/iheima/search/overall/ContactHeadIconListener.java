/*
 * Applies a fetched contact's head icon URL and gender to a search row's avatar once the contact
 * info arrives, if the row's tag still names that key.
 */
package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactHeadIconListener implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    
    final SearchItemDataView itemView;
    
    ContactHeadIconListener(SearchItemDataView itemView) {
        super();
        this.itemView = itemView;
    }
    
    @Override
    public void onResult(ContactInfoStruct obj, String key) {
        Object urlTag = itemView.avatarView.getTag(SearchItemDataView.layoutRes);
        if (obj != null && key != null && urlTag != null) {
            // Comparing the tag's text form lets a tag of any type match the string key; on a
            // mismatch the avatar is left unchanged.
            if (key.equals(urlTag.toString())) {
                itemView.avatarView.setAvatarUrlWithGender(obj.headIconUrl, obj.gender);
            }
        }
    }
}
