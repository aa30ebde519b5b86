/*
 * A linked list pre-filled with the combo controller's first, second and third layouts in that
 * order, keeping a reference to the controller.
 */
package com.yy.mobile.ui.channel;

import android.widget.LinearLayout;

import java.util.LinkedList;

class ComboLayoutList extends LinkedList<LinearLayout> {
	ComboLayoutList(ComboController combocontroller) {
		comboController = combocontroller;
		add(comboController.firstLayout);
		add(comboController.secondLayout);
		add(comboController.thirdLayout);
	}

	final ComboController comboController;
}
