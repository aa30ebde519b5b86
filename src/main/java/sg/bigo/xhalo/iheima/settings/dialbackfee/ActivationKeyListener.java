/*
 * Key listener that submits whatever is typed in the activity's code field when Enter is pressed.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.view.KeyEvent;
import android.view.View;

class ActivationKeyListener implements View.OnKeyListener {

    final ActivationCodeActivity activity;
    ActivationKeyListener(ActivationCodeActivity activity) { this.activity = activity; }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN half of an Enter press submits, so one press sends the code once
        // and not again on ACTION_UP.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下回车
            String code = activity.codeInput.getText().toString();
            activity.submitCode(code);
            return true;
        }
        // Other keys are not consumed, so normal typing still reaches the field.
        return false;
    }

}
