/*
 * Shows a strip of up to seven section labels centered on a given position, with neighbouring
 * labels fading with distance from the center. setUpSectionsFloatView stores the labels and finds
 * the text views, so it must run before updateSections. updateSections fills each slot from the
 * array and blanks any slot whose index falls outside it. The view starts hidden and becomes
 * visible only when updateSections finds a label for the center position.
 */
package com.yy.iheima.widget.listview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.yy.yymeet.R;

public class FloatSectionsView extends LinearLayout {

    /**
     * Told, as the list scrolls, whether its first rows are in sight (the list is at its top), so
     * the views that belong above the first section can show or hide with them.
     */
    public interface OnSectionsViewShowingChangedListener {
        void onShowingChanged(boolean isDuplicate);
    }

    private Context context;
    private String[] sections;
    private TextView currentText;
    private TextView prevText1;
    private TextView nextText1;
    private TextView prevText2;
    private TextView nextText2;
    private TextView prevText3;
    private TextView nextText3;
    /**
     * Font asset loaded once in init; when non-null, the center label uses it in bold.
     */
    Typeface typeface;

    public FloatSectionsView(Context context) {
        super(context);
        init(context);
    }

    public FloatSectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listview_float_sections, this);

        this.context = context;
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Arial.ttf");
        // Hidden until updateSections has a center label to show.
        this.setVisibility(GONE);
    }

    /**
     * data must be a String[]. The text views are looked up here rather than in init, so calling
     * updateSections first would fail.
     */
    public void setUpSectionsFloatView(Object[] data) {
        sections = (String[]) data;
        currentText = (TextView) this.findViewById(R.id.tv_float);
        if (typeface != null) {
            currentText.setTypeface(typeface, Typeface.BOLD);
        }
        prevText3 = (TextView) this.findViewById(R.id.tv_float_m_3);
        prevText2 = (TextView) this.findViewById(R.id.tv_float_m_2);
        prevText1 = (TextView) this.findViewById(R.id.tv_float_m_1);
        nextText1 = (TextView) this.findViewById(R.id.tv_float_p_1);
        nextText2 = (TextView) this.findViewById(R.id.tv_float_p_2);
        nextText3 = (TextView) this.findViewById(R.id.tv_float_p_3);

        // Alpha falls with distance from the center: 0.9 for the center, then 0.4, 0.2 and 0.1 on
        // each side.
        ViewHelper.setAlpha(prevText3, (float) 0.1);
        ViewHelper.setAlpha(prevText2, (float) 0.2);
        ViewHelper.setAlpha(prevText1, (float) 0.4);
        ViewHelper.setAlpha(currentText, (float) 0.9);
        ViewHelper.setAlpha(nextText1, (float) 0.4);
        ViewHelper.setAlpha(nextText2, (float) 0.2);
        ViewHelper.setAlpha(nextText3, (float) 0.1);
    }

    public void hideSections() {
        this.setVisibility(GONE);
    }

    /**
     * Looks up the label at position and at three slots on each side. For example, position 1 in a
     * 5-label array fills the center, prev1 and next1 to next3, while prev2 and prev3 fall below
     * zero and are blanked.
     */
    public void updateSections(int position) {
        String sectionCurrent = getSection(position);
        String sectionPrev3 = getSection(position - 3);
        String sectionPrev2 = getSection(position - 2);
        String sectionPrev1 = getSection(position - 1);
        String sectionNext1 = getSection(position + 1);
        String sectionNext2 = getSection(position + 2);
        String sectionNext3 = getSection(position + 3);

        // An empty center only blanks that label and does not hide the view itself; hideSections
        // does that.
        if (!TextUtils.isEmpty(sectionCurrent)) {
            currentText.setVisibility(VISIBLE);
            currentText.setText(sectionCurrent);
            this.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the other labels stay in
            // place.
            currentText.setText("");
            currentText.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionPrev3)) {
            prevText3.setVisibility(VISIBLE);
            prevText3.setText(sectionPrev3);
        } else {
            prevText3.setText("");
            prevText3.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionPrev2)) {
            prevText2.setVisibility(VISIBLE);
            prevText2.setText(sectionPrev2);
        } else {
            prevText2.setText("");
            prevText2.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionPrev1)) {
            prevText1.setVisibility(VISIBLE);
            prevText1.setText(sectionPrev1);
        } else {
            prevText1.setText("");
            prevText1.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionNext1)) {
            nextText1.setVisibility(VISIBLE);
            nextText1.setText(sectionNext1);
        } else {
            nextText1.setText("");
            nextText1.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionNext2)) {
            nextText2.setVisibility(VISIBLE);
            nextText2.setText(sectionNext2);
        } else {
            nextText2.setText("");
            nextText2.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(sectionNext3)) {
            nextText3.setVisibility(VISIBLE);
            nextText3.setText(sectionNext3);
        } else {
            nextText3.setText("");
            nextText3.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns null for a missing array, an empty array or an out-of-range pos; updateSections
     * treats null and empty strings alike.
     */
    public String getSection(int pos) {
        if (sections != null && sections.length >= 1) {
            if (pos >= 0 && pos < sections.length) {
                return sections[pos];
            }
        }
        return null;
    }
}
