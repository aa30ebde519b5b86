/*
 * Edits the interest field of a business card using the shared text-editing screen. onCreate takes
 * the card and uid from the intent. onSave writes the text into the card and sends it through
 * ContactModel.updateBusinessCard, and InterestUpdateCallback reports the result back through
 * onInterestUpdated.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.model.ContactModel;
import sg.bigo.xhalo.iheima.settings.common.ModifyTextActivity;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ModifyInterestActivity extends ModifyTextActivity {

    private BusinessCard businessCard;
    private int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable extraBundle = getIntent().getParcelableExtra("business_card");
        // If the card extra is missing or of another type, the activity finishes, but finish()
        // does not return, so the uid check and the title still run.
        if (extraBundle != null && extraBundle instanceof BusinessCard) {
            businessCard = (BusinessCard) extraBundle;
        } else {
            LevelLogUtil.error("ModifyInterestActivity", "need past EXTRA_BUSINESS_CARD");
            finish();
        }
        uid = getIntent().getIntExtra("uid", 0);
        // 0 is the default when no "uid" extra was passed, and it is treated as missing.
        if (uid == 0) {
            LevelLogUtil.error("ModifyInterestActivity", "need past EXTRA_UID");
            finish();
        }
        setTitleText("修改兴趣");
    }

    @Override
    protected void onSave() {
        showProgressDialog(R.string.xhalo_relation_update_intrest_watting);
        // The card is changed before the request is sent, so after a failure it still holds the
        // new text.
        businessCard.interest = getInputText();
        ContactModel.updateBusinessCard(this, uid, businessCard, new InterestUpdateCallback(this));
    }

    void onInterestUpdated(boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent();
            // Returns the text under "input_text", the same key ModifyTextActivity reads to fill
            // in the field.
            intent.putExtra("input_text", getInputText());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // On failure the screen stays open with the text kept, so the user can save again.
            Toast.makeText(this, R.string.xhalo_relation_update_intrest_fail_tips, Toast.LENGTH_SHORT).show();
        }
    }

}
