package sg.bigo.xhalo.iheima.floatwindow;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Floating call panel with name, number, avatar and call control buttons, all sharing one click
 * listener.
 */
public class DialFloatLayout extends FrameLayout {
    private Button hangupButton;
    private TextView nameText;
    private TextView phoneText;
    private ImageView avatarView;
    private FloatClickListener clickListener;

    private Button dialButton;
    private Button muteButton;
    private Button speakerButton;

    /**
     * Listeners are bound at call time, so buttons only react after this is called; passing null
     * clears them.
     */
    public void setOnclick(FloatClickListener listener) {
        clickListener = listener;
        bindClickListeners();
    }

    /**
     * The avatar uses the same listener as the buttons, so the listener must tell them apart by
     * view.
     */
    private void bindClickListeners() {
        hangupButton.setOnClickListener(clickListener);
        dialButton.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        speakerButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setPhone(String phone) {
        phoneText.setText(phone);
    }

    /**
     * Passes a null context to FrameLayout; the view fields are never assigned in this class.
     */
    protected DialFloatLayout() {
        super(null);
    }
}
