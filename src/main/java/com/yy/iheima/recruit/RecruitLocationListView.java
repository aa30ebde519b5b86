/*
 * A compound view that inflates a location list layout into itself and pairs its ListView with an
 * AlphabetBar side index. All three constructors run the same initView. The side bar is linked to
 * the list only when setAdapter is called.
 */
package com.yy.iheima.recruit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.iheima.widget.AlphabetBar;
import com.yy.yymeet.R;

public class RecruitLocationListView extends RelativeLayout {
    
    private ListView listView;
    private AlphabetBar sideBar;
    
    public RecruitLocationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RecruitLocationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public RecruitLocationListView(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_yylocation_listview, this, true);
        listView = (ListView) rootView.findViewById(R.id.lv_recruit_location);
        // Single choice mode lets the list keep one highlighted row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sideBar = (AlphabetBar) rootView.findViewById(R.id.recruit_sideBar);
        // Brought to the front so the side bar draws above the list inside the relative layout.
        sideBar.bringToFront();
    }
    
    public void setAdapter(LocationAdapter adapter) {
        listView.setAdapter(adapter);
        // The bar is linked after the adapter is set, so it is attached to a list that already has
        // its data source.
        sideBar.setListView(listView);
    }

}
