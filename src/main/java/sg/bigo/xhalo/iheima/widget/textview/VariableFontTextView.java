/*
 * Animated-span text view whose text appearance follows a stored font size setting. When a tapped
 * link fails to open and its target contains "@", it opens a mailbox instead. It can also widen a
 * linked TextView to at least its own measured width.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class VariableFontTextView extends GifAnimationSpanTextView {
	private int fontSize = 1;
    private Context context;
    private TextView matchedView;
    
    public VariableFontTextView(Context context) {
		this(context, null);
	}
    
    public VariableFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
    public VariableFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 先从设置中获取字体大小
        fontSize = context.getSharedPreferences("xhalo_setting_pref",
                Context.MODE_PRIVATE).getInt("font_size", 1);
        // The style is applied after the superclass has read the layout attributes, so the chosen
        // style's values take precedence over them.
        applyTextSize();
    }

    /**
     * 根据设置设置字体大小
     */
    private void applyTextSize() {
        // Settings 0 to 3 pick small to extra large. Any other stored value falls back to the
        // middle style, the same as the default of 1.
        switch (fontSize) {
            case 0:
                setTextAppearance(context, R.style.xhalo_smallTextSize);
                break;

            case 1:
                 setTextAppearance(context, R.style.xhalo_middleTextSize);
                break;

            case 2:
                 setTextAppearance(context, R.style.xhalo_largeTextSize);
                break;
            case 3:
                 setTextAppearance(context, R.style.xhaloExtraLargeTextSize);
                break;
			default:
				setTextAppearance(context, R.style.xhalo_middleTextSize);
        }

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try{
            ret = super.onTouchEvent(event);
        }catch(ActivityNotFoundException e){
            // 邮件链接无法打开时，改为打开邮箱
            if(e.getMessage().contains("@")){
                // The new-task flag lets the view's context start this activity even when that
                // context is not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("content://ui.email.android.com/view/mailbox"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    getContext().startActivity(intent);  
                } catch (Exception e2) {
                }
            }
        } catch (Exception e) {
        }
        // Stays false when any exception was caught, so the event counts as unhandled.
        return ret;
    }
    
    
    /**
     * 该控件宽度小于本控件时，将其宽度设为与本控件一致
     * @param view
     */
    public void setmAt(TextView view) {
    	matchedView = view;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	// Example: with this view 300 px wide and the matched view 200 px, the matched view is
    	// remeasured to exactly 300 px. At 350 px it would keep 350 as an upper bound. Its height
    	// stays capped at its previous measured height.
    	if (matchedView != null) {
			if (matchedView.getMeasuredWidth() < getMeasuredWidth()) {
				matchedView.measure(
						MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(matchedView.getMeasuredHeight(),
								MeasureSpec.AT_MOST));
			} else {
				matchedView.measure(
						MeasureSpec.makeMeasureSpec(matchedView.getMeasuredWidth(),
								MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(matchedView.getMeasuredHeight(),
								MeasureSpec.AT_MOST));
			}
		}
    }
}
