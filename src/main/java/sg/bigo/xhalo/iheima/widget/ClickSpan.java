package sg.bigo.xhalo.iheima.widget;

/**
 * A clickable run of text that reports its clicks to an OnSpanClickListener, in the link colour
 * and without underline.
 */
public class ClickSpan extends CallbackClickableSpan {

    /** Told when the run of text is tapped. */
    public interface OnSpanClickListener extends SpanClickListener {
    }

    /**
     * The listener must be an OnSpanClickListener, which adds nothing to SpanClickListener.
     */
    public ClickSpan(OnSpanClickListener listener) {
        super(listener);
    }
}
