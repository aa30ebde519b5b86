package sg.bigo.drarimex.sdk.outlet;

/**
 * Call lifecycle plus a state query. resolveState takes two flags and returns an int whose meaning
 * is up to the implementor.
 */
public interface CallStateListener { 
    public void onStart();  
    public void onStop(); 
    public void onPause();  
    public void onResume();  
    public boolean isRunning();  
    public void onRelease();  
    public void onError(); 
    public int resolveState(final boolean isInner, final boolean isTemp);
}
