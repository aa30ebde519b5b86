/*
 * Holds display settings for one button: its title, icon, badge text and identifier, plus flags
 * for enabled, hidden and selection state.
 */
package com.garvato.core.live.gson;

import com.yy.mobile.util.DontProguardClass;

/**
 * 按钮信息
 *
 */
@DontProguardClass
public class RightBtnInfo {
    public boolean enable;  //可用或者不可用，默认可用 true
    public boolean hidden;  //显不显示，默认显示(false)
    public String title;    //按钮的title
    public int icon;        //按钮的icon
    public String badge;    //按钮的角标，一般是数字等
    public int identifier;

    public boolean selectable;      //是否有选中状态
    public boolean selected;        //是否选中

    public RightBtnInfo() {
        // A new button starts enabled and shown, while selectable and selected start false.
        enable = true;
        hidden = false;
    }

    @Override
    public String toString() {
        // Leaves out enable and hidden.
        return "[" + " identifier = " + identifier +
                ", icon = " + icon + ", title = " + title + ", badge = " + badge +
                ", selected =" + selected + ", selectable =" + selectable + "]";
    }
}
