/*
 * Provides a search bar with a text field, a search button, a close button and a clear icon, and
 * reports user actions through one SearchViewListener. The layout is inflated once from the
 * constructors. The view itself watches text changes, while SearchClickListener handles the
 * buttons and SearchEditorActionListener handles the keyboard action, both reading the listener
 * and the text field from package-visible fields. No listener callback can fire while no listener
 * is set, but text changes still toggle the clear icon.
 */
package sg.bigo.xhalo.iheima.search;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import sg.bigo.xhalo.R;

public class MainSearchView extends FrameLayout implements TextWatcher {

    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when initViews attaches it to the buttons.
     */
    private OnClickListener clickListener = new SearchClickListener(this);

    private ImageButton searchButton;
    private ImageButton closeButton;
    /**
     * The text field and the listener are package-visible so that SearchClickListener and
     * SearchEditorActionListener can read them.
     */
    EditText searchEdit;
    SearchViewListener eventListener;

    private ImageView clearView;

    /**
     * 定义事件回调
     */
    public static interface SearchViewListener{
        /**
         * 关闭按钮点击时触发
         */
        void onCloseClicked();
        /**
         * 搜索框内容清空
         */
        void onTextCleared();
        /**
         * 搜索按钮或者回车键点击触发
         */
        void onSearchSubmitted(String text, EditText editText);
    }

    public MainSearchView(Context context) {
        this(context, null);
    }

    public MainSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and added with addView only at the end, after every
        // child has been found and wired.
        View searchview = inflater.inflate(R.layout.xhalo_widget_main_searchview, this, false);

        closeButton = (ImageButton)searchview.findViewById(R.id.ib_close);
        searchEdit = (EditText)searchview.findViewById(R.id.et_search);
        searchButton = (ImageButton)searchview.findViewById(R.id.ib_search);
        clearView = (ImageView)searchview.findViewById(R.id.clear_search_iv);
        // The view is its own text watcher, so afterTextChanged drives the clear icon and the
        // cleared callback.
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        closeButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        clearView.setOnClickListener(clickListener);
        addView(searchview);
    }

    /**
     * 事件监听的接口
     */
    public void setISearchViewEvent(SearchViewListener listener){
        this.eventListener = listener;
    }

    /**
     * Takes a string resource id, not the hint text itself.
     */
    public void setSearchHit(int sid) {
        if (searchEdit != null) {
            searchEdit.setHint(sid);
        }
    }

    public void setSearchInputtype(int inputType){
        if (searchEdit != null) {
            searchEdit.setInputType(inputType);
        }
    }

    public void setSearchMaxLength(int length) {
        if (searchEdit != null) {
            // Replaces any existing input filters with a single length filter; for example, a
            // length of 20 drops characters typed past the 20th.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            searchEdit.setFilters(filterArray);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = "";
        if(s!=null)text = s.toString();
        // A lone space is wiped; setText("") fires afterTextChanged again with empty text, which
        // hides the clear icon and reports onTextCleared.
        if(" ".equals(text)){
            searchEdit.setText("")  ;
        }
        else if(text!=null && text.length()>0){
            // Any other non-empty text shows the clear icon.
            clearView.setVisibility(View.VISIBLE);
        }else{
            clearView.setVisibility(View.GONE);
            // The clear event is reported only when a listener is set.
            if(eventListener != null) eventListener.onTextCleared();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter submits the current text only when a listener is set; otherwise the key falls
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_ENTER  && eventListener  != null){
            eventListener.onSearchSubmitted(searchEdit.getText().toString(), searchEdit);
            return  true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
