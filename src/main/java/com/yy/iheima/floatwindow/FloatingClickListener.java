/*
 * Names View.OnClickListener as a distinct type without adding any members.
 */
package com.yy.iheima.floatwindow;

import android.view.View;

public interface FloatingClickListener extends View.OnClickListener {
}
