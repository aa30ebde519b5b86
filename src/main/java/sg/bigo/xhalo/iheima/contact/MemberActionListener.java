/*
 * Turns a choice in a member's options dialog into a group action. The dialog position indexes the
 * actions array, and the code found there decides what happens to the held contact.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class MemberActionListener implements ItemOptionsDialog.OptionListener {

    final GroupMemberActivity activity;
    final int[] actions;
    final SimpleContactStruct contact;
    final ItemOptionsDialog dialog;
    
    MemberActionListener(GroupMemberActivity grp, int[] acts, SimpleContactStruct scs, ItemOptionsDialog dlg) {
        activity = grp;
        actions = acts;
        contact = scs;
        dialog = dlg;
    }

    @Override
    public void onOptionSelected(int position) {
        // Positions past the actions array are ignored, as are unknown codes. Codes 1 and 2 pass a
        // one-uid list to addAdmins and removeAdmins, code 3 asks to confirm deleting the member,
        // and code 4 opens the contact's profile by uid.
        if (position < actions.length) {
            final int op = actions[position];
            switch (op) {
                case 1: {
                    List<Integer> admins = new ArrayList<Integer>();
                    admins.add(contact.uid);
                    activity.addAdmins(admins);
                    break;
                }
                case 2: {
                    List<Integer> admins = new ArrayList<Integer>();
                    admins.add(contact.uid);
                    activity.removeAdmins(admins);
                    break;
                }
                case 3: {
                    activity.confirmDeleteMember(contact);
                    break;
                }
                case 4: {
                    ContactLauncher.openContactByUid(activity, contact.uid);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling closes the dialog this listener was built with.
        dialog.dismiss();
    }
}
