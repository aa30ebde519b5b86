/*
 * Routes a choice from the family-detail option dialog to an activity action; what each option
 * index does depends on the dialog type.
 */
package sg.bigo.xhalo.iheima.family;

import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class DetailDialogCallback implements OptionDialog.ChoiceDialogListener {
	final FamilyDetailInfoActivity activity;
	final int dialogType;

	DetailDialogCallback(FamilyDetailInfoActivity activity, int dialogType) {
		this.activity = activity;
		this.dialogType = dialogType;
	}

	@Override
	public void onOptionSelected(int option) {
		// Type 0 maps options 0 and 1 to manage or dissolve, type 1 to manage or quit, and type 2
		// maps option 0 to quit; any other pair does nothing.
		switch (dialogType) {
		case 0:
			switch (option) {
			case 0:
				activity.manageFamily();
				break;
			case 1:
				activity.dissolveFamily();
				break;
			}
			break;
		case 1:
			switch (option) {
			case 0:
				activity.manageFamily();
				break;
			case 1:
				activity.quitFamily();
				break;
			}
			break;
		case 2:
			switch (option) {
			case 0:
				activity.quitFamily();
				break;
			}
			break;
		}
	}

	@Override
	public void onDismiss() {
	}
}
