/*
 * Supplies FilePagerAdapterV2 with per-position picture data: count, IN or OUT direction, path,
 * thumbnail and full URLs, lock flag and item.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

public interface IDataControl {
    public enum DIRECTION{
        OUT, IN
    }
    public String getPath(int pos);
    public boolean isLockVisible(int pos);
    public DIRECTION getDirection(int pos);
    public String getThumbUrl(int pos);
    public String getUrl(int pos);
    public int getCount();
    public Object getItem(int position);
}
