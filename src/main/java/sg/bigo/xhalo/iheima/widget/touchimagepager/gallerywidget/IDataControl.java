/*
 * Per-position data source that FilePagerAdapterV2 reads for page count, direction, URL, local and
 * cache paths, and lock state.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

public interface IDataControl{
    /**
     * FilePagerAdapterV2 displays getPath for IN items and getCachePath for OUT items.
     */
    public enum DIRECTION{
        OUT,
        IN,
    }
    public String getCachePath(int position);
    public DIRECTION getDirection(int position);
    public String getUrl(int position);
    public String getThumbUrl(int position);
    public String getPath(int position);
    public int getCount();
    public Object getItem(int position);
    public boolean isLocked(int position);
}
