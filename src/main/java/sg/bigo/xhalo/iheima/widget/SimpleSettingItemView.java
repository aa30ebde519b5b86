package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.xhalo.R;

/**
 * A settings row whose value is shown in a text view (layout
 * xhalo_item_simple_setting_item_with_textview), as the profile editor's rows.
 */
public class SimpleSettingItemView extends SimpleItemView {

    public SimpleSettingItemView(Context context) {
        super(context);
    }

    public SimpleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutRes() {
        // Read during the superclass constructor. This layout must hold the same two text view ids
        // as the base layout.
        return R.layout.xhalo_item_simple_setting_item_with_textview;
    }
}
