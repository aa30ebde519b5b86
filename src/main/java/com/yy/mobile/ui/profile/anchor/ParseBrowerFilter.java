/*
 * Turns web addresses in a text into tappable links, each followed by an icon. applySpans hands
 * the text to linkifyUrls, which inserts a placeholder of two spaces and "a" after every
 * urlPattern match and rebuilds the text into the spannableText field. It then finds the suffixed
 * addresses with findUrlsWithSuffix. For each one it puts a BrowserUrlSpan, an underline and a
 * blue colour on the address, and an ImageSpan over the placeholder's last character. The passed
 * Spannable is only read; the spans and the lengthened text are held in spannableText.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import com.duowan.mobile.R;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseBrowerFilter extends AnchorSpanFilter{
  
	/**
	 * Holds the text built by the last linkifyUrls call: the input with a placeholder after each
	 * address, carrying all the spans; each call replaces it.
	 */
	Spannable spannableText;
	
	public static final Pattern urlPattern = Pattern.compile("(http://|ftp://|https://|www|rtsp://|igmp://|file://|rtspt://|rtspu://)?[^\u4e00-\u9fbb\\s]*?\\.(com|net|cn|me|tw|fr|htm|html|php|jpg|png|asp|css|bmp|ico|js|xml|swf)[^\u4e00-\u9fbb\\s]*");   
	// Same as urlPattern, but only matches urls followed by the "  a" placeholder
	public static final Pattern urlPatternWithSuffix = Pattern.compile("(http://|ftp://|https://|www|rtsp://|igmp://|file://|rtspt://|rtspu://)?[^\u4e00-\u9fbb\\s]*?\\.(com|net|cn|me|tw|fr|htm|html|php|jpg|png|asp|css|bmp|ico|js|xml|swf)[^\u4e00-\u9fbb\\s]*  a"); 
	                                                                                                                                          
	/**
	 * One match in a text: its start and end offsets (end exclusive, as Matcher reports them), the
	 * matched string and a safety value, which both finders here set to 1.
	 */
	public static class ParseBrowerInfo implements Parcelable {	                                                                              
	                                                                                                                                          
	    public int start; //	在文本中的开始位置                                                                                               
	    public int end; //	在文本中的结束位置                                                                                                 
	    public String url;
	    public int safety; //安全系数
	                                                                                                                                          
	    public ParseBrowerInfo(int start, int end, String url, int safety) {                                                                  
	        this.start = start;	                                                                                                              
	        this.end = end;                                                                                                                   
	        this.url = url;      
	        this.safety = safety;
	    }                                                                                                                                     
	                                                                                                                                          
	    @Override                                                                                                                             
	    public String toString() {                                                                                                            
	        return "[start = " + start + "; end = " + end + "; id = " + url + ";safety = " + safety +"]";                                                                 
	    }                                                                                                                                     
	                                                                                                                                          
	    @Override
	    public int describeContents() {                                                                                                       
	        return 0;                                                                                                                         
	    }                                                                                                                                     
	                                                                                                                                          
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {                                                                                   
	        dest.writeString(url);                                                                                                                 
	        dest.writeInt(start);                                                                                                             
	        dest.writeInt(end); 
	        dest.writeInt(safety); 
	    }                                                                                                                                     
	                                                                                                                                          
	}                                 
	
	/**
	 * Runs urlPattern over the text and returns one entry per match, keyed by the match's start
	 * offset; matches from find never overlap, so keys don't collide, but the HashMap does not
	 * keep them in text order.
	 */
	public static Map<Integer, ParseBrowerInfo> findUrls(final String text) {
	    Map<Integer, ParseBrowerInfo> urls = new HashMap<Integer, ParseBrowerInfo>();
	    Matcher matcher = urlPattern.matcher(text);
	    String url = "";
	    while (matcher.find()) {
			try {
				url = text.substring(matcher.start(), matcher.end());
				urls.put(matcher.start(), new ParseBrowerInfo(matcher.start(), matcher.end(), url, 1));
			} catch (NumberFormatException e) {
				LiveChannelLog.error("zs---", "parse Brower id o error :%s", e, new Object[0]);
			}
           LiveChannelLog.error("", "url = %d", url);
	    }
	    return urls;
	}
	
	/**
	 * Same scan with urlPatternWithSuffix, so each stored url and end include the three
	 * placeholder characters; linkifyUrls strips them by subtracting 3.
	 */
	public static Map<Integer, ParseBrowerInfo> findUrlsWithSuffix(final String text) {
	    Map<Integer, ParseBrowerInfo> urls = new HashMap<Integer, ParseBrowerInfo>();
	    Matcher matcher = urlPatternWithSuffix.matcher(text);
	    String url = "";
	    while (matcher.find()) {
			try {
				url = text.substring(matcher.start(), matcher.end());
				urls.put(matcher.start(), new ParseBrowerInfo(matcher.start(), matcher.end(), url, 1));
			} catch (NumberFormatException e) {
				LiveChannelLog.error("zs---", "parse Brower id o error :%s", e, new Object[0]);
			}
           LiveChannelLog.error("", "url = %d", url);
	    }
	    return urls;
	}
	
	private void linkifyUrls(Context context, final Spannable text) {
		Map<Integer, ParseBrowerInfo> urls = findUrls(text.toString());
		Set<Map.Entry<Integer, ParseBrowerInfo>> entrySets = urls.entrySet();
		
		
		Set<Map.Entry<Integer, ParseBrowerInfo>> entrySetsWithSuffix;
		
		
		String str = text.toString();
		// Append a placeholder after every url; its last character later carries the icon
		str = urlPattern.matcher(str).replaceAll("$0  a");
		// From here on all offsets refer to the rebuilt string, not the caller's text, because
		// each placeholder shifts every later address by three characters.
		spannableText = new SpannableString(str);
		entrySetsWithSuffix = findUrlsWithSuffix(spannableText.toString()).entrySet();
		
        for (Map.Entry<Integer, ParseBrowerInfo> entry : entrySetsWithSuffix) {
        	BrowserUrlSpan urlSpan = new BrowserUrlSpan(entry.getValue().url.substring(0, entry.getValue().url.length()-3));
        	LiveChannelLog.error("ParseBrowerFilter...", "zs -- url = " +entry.getValue().url );
        	// A fresh drawable is loaded for each address, since each one gets its own bounds and
        	// ImageSpan.
        	Drawable drawable =context.getResources().getDrawable(R.drawable.wap_url_question);
        	// Link span, underline and opaque blue (ARGB 0xFF0000FF) cover only start to end-3,
        	// 4..15 in the example, leaving the placeholder out; EXCLUSIVE_INCLUSIVE lets text
        	// typed at the span's end join it.
        	setSpans(CollectionUtils.asList(new Object[]{urlSpan, new UnderlineSpan(), new ForegroundColorSpan(
        			0xFF0000FF)}), spannableText, entry.getValue().start, entry.getValue().end-3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        	// realUrl is the address without the placeholder, the same address the span above
        	// takes.
        	String realUrl = entry.getValue().url.substring(0,entry.getValue().url.length()-3);
        	// A drawable starts with empty bounds and ImageSpan draws within them, so they are set
        	// to the drawable's intrinsic size.
        	drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);                                         
        	// The icon is drawn in place of the last placeholder character, the "a" at end-1..end
        	// (17..18 in the example); the two spaces before it stay as a gap between the address
        	// and the icon.
        	setSpans(CollectionUtils.asList(new Object[]{span}), spannableText, entry.getValue().end-1, entry.getValue().end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
    }
	
	/**
	 * Delegates with a null extra; neither overload reads defaultColor or extra.
	 */
	@Override
	public void applySpans(Context context, Spannable text, int defaultColor) {
		applySpans(context, text, defaultColor, null);
	}

	@Override
	public void applySpans(Context context, Spannable text, int defaultColor, Object extra) {
		linkifyUrls(context, text);
	}
	

	
	/**
	 * Inner span class for an address; url holds the address without the placeholder.
	 */
	public class BrowserUrlSpan extends SpanBase {
		String url;

		public BrowserUrlSpan(String url) {
			this.url = url;
		}
	}
}
