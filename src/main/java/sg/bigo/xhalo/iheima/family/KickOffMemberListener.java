/*
 * Responds to the choice made in a member's option dialog. Choice 0 opens that member's contact
 * page; choice 1 pulls the member's user info and hands the result to ContactLookupCallback, which
 * shows the kick-off confirmation. Other choices and cancel do nothing.
 */
package sg.bigo.xhalo.iheima.family;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class KickOffMemberListener implements OptionDialog.ChoiceDialogListener {
    final FamilyDetailInfoActivity activity;
    final FamilyDetailInfoMemberAdapter.FamilyMemberInfo member;

    KickOffMemberListener(FamilyDetailInfoActivity activity, FamilyDetailInfoMemberAdapter.FamilyMemberInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onChoice(int index) {
        switch (index) {
            case 0:
                ContactLauncher.openContactByUid(activity, member.uid);
                break;
            case 1:
                try {
                    UserInfoPuller.getInstance(activity.getApplicationContext()).pullUsersByUids(new int[]{member.uid}, new ContactLookupCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
