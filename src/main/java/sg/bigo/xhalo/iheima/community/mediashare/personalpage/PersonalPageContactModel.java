package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Context;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

/**
 * The user whose video page is shown: a contact model for that uid.
 */
public class PersonalPageContactModel extends ContactInfoModel {
    /**
     * The uid given to ContactInfoModel, fixed for the model's life.
     */
    public final int uid;

    public PersonalPageContactModel(Context context, int uid) {
        super(context, uid);
        this.uid = uid;
    }

    /** Whether the page is the user's own. */
    public boolean isMyself() {
        return isSelf();
    }
}
